/*
 * Reads the animation JSON from the resource manager, turns each required field into a record
 * component, and rejects the file with an IOException if any field is missing, mistyped or out of
 * range. load calls validate before returning, so metadata it hands back already meets every range
 * and consistency rule checked there. Callers then use frameLocation to map a zero-based frame
 * index to a texture path and visualDurationNanos for the playback length.
 */
package com.obletro.skeletonrun.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obletro.skeletonrun.SkeletonRunMod;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Immutable animation metadata loaded from the resource pack.
 * The raw source-frame count is only validated; playback timing uses the
 * retained visual frames.
 */
public record SkeletonAnimationMetadata(
        int sourceWidth,
        int sourceHeight,
        double fps,
        int originalSourceFrameCount,
        int visualFrameCount,
        int firstRetainedSourceFrame,
        int lastRetainedSourceFrame,
        int visualDurationMs,
        int completeAudioDurationMs,
        String frameFilenamePattern,
        int blackThreshold,
        int feathering
) {
    public static final ResourceLocation LOCATION =
            ResourceLocation.fromNamespaceAndPath(SkeletonRunMod.MOD_ID, "animation/skeleton_run.json");
    private static final String FRAME_DIRECTORY = "textures/gui/skeleton/";

    public static SkeletonAnimationMetadata load(ResourceManager resources) throws IOException {
        // getResource returns an Optional, and an absent file becomes an IOException, so callers
        // handle missing and malformed metadata through the same checked exception.
        Resource resource = resources.getResource(LOCATION)
                .orElseThrow(() -> new IOException("Missing " + LOCATION));
        try (Reader reader = resource.openAsReader()) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                throw new IOException("Animation metadata root must be a JSON object");
            }
            JsonObject json = root.getAsJsonObject();
            SkeletonAnimationMetadata metadata = new SkeletonAnimationMetadata(
                    requiredInt(json, "source_width"),
                    requiredInt(json, "source_height"),
                    requiredDouble(json, "source_fps"),
                    requiredInt(json, "original_source_frame_count"),
                    requiredInt(json, "generated_visual_frame_count"),
                    requiredInt(json, "first_retained_source_frame"),
                    requiredInt(json, "last_retained_source_frame"),
                    requiredInt(json, "visual_duration_ms"),
                    requiredInt(json, "complete_audio_duration_ms"),
                    requiredString(json, "generated_frame_filename_pattern"),
                    requiredInt(json, "black_threshold"),
                    requiredInt(json, "feathering")
            );
            metadata.validate();
            return metadata;
        } catch (RuntimeException exception) {
            throw new IOException("Invalid animation metadata: " + exception.getMessage(), exception);
        }
    }

    /**
     * The index must lie in 0..visualFrameCount-1. Formatting with Locale.ROOT keeps the digits
     * the same on every locale, so a pattern such as frame_%04d.png with index 7 gives
     * textures/gui/skeleton/frame_0007.png.
     */
    public ResourceLocation frameLocation(int index) {
        if (index < 0 || index >= visualFrameCount) {
            throw new IndexOutOfBoundsException("Frame " + index + " outside 0.." + (visualFrameCount - 1));
        }
        String filename = String.format(Locale.ROOT, frameFilenamePattern, index);
        return ResourceLocation.fromNamespaceAndPath(
                SkeletonRunMod.MOD_ID, FRAME_DIRECTORY + filename);
    }

    /**
     * The result comes from frame count and fps rather than visual_duration_ms. For example, 48
     * frames at 24 fps is 2.0 s, which gives 2,000,000,000 ns.
     */
    public long visualDurationNanos() {
        return Math.round(visualFrameCount / fps * 1_000_000_000.0D);
    }

    private void validate() {
        if (sourceWidth < 1 || sourceWidth > 16_384 || sourceHeight < 1 || sourceHeight > 16_384) {
            throw new IllegalArgumentException("source dimensions are outside 1..16384");
        }
        if (!Double.isFinite(fps) || fps < 0.1D || fps > 240.0D) {
            throw new IllegalArgumentException("source_fps is outside 0.1..240");
        }
        if (originalSourceFrameCount < 1 || originalSourceFrameCount > 100_000) {
            throw new IllegalArgumentException("original frame count is outside 1..100000");
        }
        if (visualFrameCount < 1 || visualFrameCount > 10_000) {
            throw new IllegalArgumentException("visual frame count is outside 1..10000");
        }
        // The retained range is inclusive and must fit inside the original source frames. First 10
        // and last 57 cover 57 - 10 + 1 = 48 frames, which must equal visualFrameCount.
        if (firstRetainedSourceFrame < 0 || lastRetainedSourceFrame < firstRetainedSourceFrame
                || lastRetainedSourceFrame >= originalSourceFrameCount
                || lastRetainedSourceFrame - firstRetainedSourceFrame + 1 != visualFrameCount) {
            throw new IllegalArgumentException("retained source-frame range is inconsistent");
        }
        if (visualDurationMs < 1 || visualDurationMs > 300_000) {
            throw new IllegalArgumentException("visual_duration_ms is outside 1..300000");
        }
        if (completeAudioDurationMs < 1 || completeAudioDurationMs > 3_600_000) {
            throw new IllegalArgumentException("complete_audio_duration_ms is outside 1..3600000");
        }
        if (blackThreshold < 0 || blackThreshold > 254 || feathering < 1 || feathering > 255) {
            throw new IllegalArgumentException("black-removal settings are invalid");
        }
        // Only frame 0 is formatted for this check. The name must use lowercase letters, digits,
        // underscore, hyphen and dots, end in .png and contain no "..", which rules out path
        // separators and parent references under FRAME_DIRECTORY.
        String sampleFilename = String.format(Locale.ROOT, frameFilenamePattern, 0);
        if (!sampleFilename.matches("[a-z0-9_\\-.]+\\.png") || sampleFilename.contains("..")) {
            throw new IllegalArgumentException("frame filename pattern is unsafe");
        }
        // The tolerance is the larger of 25 ms and one frame period. For example, 48 frames at 24
        // fps computes 2000 ms with a tolerance of about 41.67 ms, so a visual_duration_ms of 1959
        // to 2041 passes.
        double computedDuration = visualFrameCount / fps * 1000.0D;
        if (Math.abs(computedDuration - visualDurationMs) > Math.max(25.0D, 1000.0D / fps)) {
            throw new IllegalArgumentException("visual duration does not match frame count and FPS");
        }
    }

    private static int requiredInt(JsonObject json, String name) {
        return required(json, name).getAsInt();
    }

    private static double requiredDouble(JsonObject json, String name) {
        return required(json, name).getAsDouble();
    }

    private static String requiredString(JsonObject json, String name) {
        return required(json, name).getAsString();
    }

    /**
     * A JSON null counts as missing. The element returned can still be the wrong type, in which
     * case the caller's getAs call throws and load wraps the exception.
     */
    private static JsonElement required(JsonObject json, String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            throw new IllegalArgumentException("missing field " + name);
        }
        return value;
    }
}
