/*
 * Checks that SkeletonAnimationMetadata.load rejects each broken input with an exact IOException
 * message. Each parameterized case takes the shipped metadata JSON, changes one field and serves
 * the altered text back through a resource-manager lambda, so only one rule is broken at a time. A
 * second test covers a resource that is not found and a root that is not an object.
 */
package com.obletro.skeletonrun.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SkeletonAnimationMetadataTest {
    /**
     * The lambda ignores the requested id, so any lookup yields this text, and each openAsReader
     * call gets a fresh reader over the same string.
     */
    private static String load(String text) throws IOException {
        return SkeletonAnimationMetadata.load(location -> Optional.of(() -> new BufferedReader(new StringReader(text))))
                .toString();
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "feathering |  | missing field feathering",
            "source_width | 0 | source dimensions are outside 1..16384",
            "source_fps | 0.05 | source_fps is outside 0.1..240",
            "original_source_frame_count | 0 | original frame count is outside 1..100000",
            "generated_visual_frame_count | 0 | visual frame count is outside 1..10000",
            "last_retained_source_frame | 22 | retained source-frame range is inconsistent",
            "visual_duration_ms | 0 | visual_duration_ms is outside 1..300000",
            "complete_audio_duration_ms | 0 | complete_audio_duration_ms is outside 1..3600000",
            "black_threshold | 255 | black-removal settings are invalid",
            "generated_frame_filename_pattern | \"../skeleton_%03d.png\" | frame filename pattern is unsafe",
            "generated_frame_filename_pattern | \"..skeleton_%03d.png\" | frame filename pattern is unsafe",
            "visual_duration_ms | 2500 | visual duration does not match frame count and FPS"
    })
    void rejectsEachBrokenRule(String field, String value, String message) throws IOException {
        JsonObject json = JsonParser.parseReader(Minecraft.getInstance().getResourceManager()
                .getResource(SkeletonAnimationMetadata.LOCATION).orElseThrow().openAsReader()).getAsJsonObject();
        // An empty middle CSV cell arrives as null, which means the field is deleted, as in the
        // feathering case.
        if (value == null) {
            json.remove(field);
        } else {
            // Cells are parsed as JSON, so numbers stay numbers and the escaped quotes give
            // strings; both a leading ../ and a bare .. prefix must be reported as unsafe.
            json.add(field, JsonParser.parseString(value));
        }
        IOException error = assertThrows(IOException.class, () -> load(json.toString()));
        assertEquals("Invalid animation metadata: " + message, error.getMessage());
    }

    @Test
    void rejectsMissingFileAndNonObjectRoot() {
        assertEquals("Missing skeletonrun:animation/skeleton_run.json", assertThrows(IOException.class,
                () -> SkeletonAnimationMetadata.load(location -> Optional.empty())).getMessage());
        // [] is valid JSON, so this case gets past parsing and must fail on the root type instead.
        assertEquals("Animation metadata root must be a JSON object",
                assertThrows(IOException.class, () -> load("[]")).getMessage());
    }
}
