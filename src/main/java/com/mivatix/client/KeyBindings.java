/*
 * Builds the open-map key mapping, defaulting to M and active only in game, and registers it
 * through Forge's key-mapping registration event.
 */
package com.mivatix.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    /**
     * Stays null until register runs, so code reading it must wait for that event.
     */
    public static KeyMapping OPEN_MAP;

    public static void register(RegisterKeyMappingsEvent event) {
        OPEN_MAP = new KeyMapping(
            "key.mivatix.open_map",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M,
            "key.categories.mivatix"
        );
        event.register(OPEN_MAP);
    }
}
