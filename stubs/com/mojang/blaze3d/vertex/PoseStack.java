// Stand-in for Minecraft's matrix stack: nothing is transformed here.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }
}
