/*
 * Draws the controller's current animation frame as one image, scaled uniformly to fit the GUI and
 * centered, with any leftover space on two sides left empty. Each render call gets a frame index
 * from the current nano time, then a texture location and source size, and draws nothing if any of
 * these is missing or invalid.
 */
package com.obletro.skeletonrun.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class SkeletonRunRenderer {
    private final SkeletonRunController controller;

    public SkeletonRunRenderer(SkeletonRunController controller) {
        this.controller = controller;
    }

    public void render(GuiGraphics graphics) {
        int frameIndex = controller.currentFrameIndex(System.nanoTime());
        // A negative index means there is no frame to show right now.
        if (frameIndex < 0) {
            return;
        }
        ResourceLocation frame = controller.frameLocation(frameIndex);
        int sourceWidth = controller.sourceWidth();
        int sourceHeight = controller.sourceHeight();
        if (frame == null || sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }

        int guiWidth = graphics.guiWidth();
        int guiHeight = graphics.guiHeight();
        // Example: a 320x180 source on a 480x320 GUI gives scale min(1.5, 1.78) = 1.5, so it is
        // drawn at 480x270 with x = 0 and y = 25.
        double scale = Math.min((double) guiWidth / sourceWidth, (double) guiHeight / sourceHeight);
        // The floor of 1 keeps the image at least one pixel wide even at very small scales.
        int drawWidth = Math.max(1, (int) Math.round(sourceWidth * scale));
        int drawHeight = Math.max(1, (int) Math.round(sourceHeight * scale));
        int x = (guiWidth - drawWidth) / 2;
        int y = (guiHeight - drawHeight) / 2;

        graphics.pose().pushPose();
        try {
            graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // The UV region spans the whole texture, so the full frame is stretched to the draw
            // size.
            graphics.blit(
                    frame, x, y, drawWidth, drawHeight,
                    0.0F, 0.0F, sourceWidth, sourceHeight, sourceWidth, sourceHeight
            );
        } finally {
            // Resetting the color and popping the pose in finally restores the graphics state even
            // if blit throws.
            graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            graphics.pose().popPose();
        }
    }
}
