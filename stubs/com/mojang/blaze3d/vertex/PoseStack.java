// Stand-in for Blaze3D (Minecraft 1.20.1): PoseStack. Plain; only what MivaTix uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public Pose m_85850_() { return stack.peek(); }

    public void pushPose() { stack.push(new Pose(new Matrix4f(m_85850_().pose))); }

    public void popPose() { stack.pop(); }

    public void translate(double x, double y, double z) { m_85850_().pose.translate((float) x, (float) y, (float) z); }

    public static class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f m_252922_() { return pose; }
    }
}
