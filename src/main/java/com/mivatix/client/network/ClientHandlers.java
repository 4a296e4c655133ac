package com.mivatix.client.network;

import com.mivatix.client.ClientTravelState;
import com.mivatix.client.screens.WorldMapScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only helpers called from packet handlers.
 */
@OnlyIn(Dist.CLIENT)
public class ClientHandlers {

    /** Open the world map screen. */
    public static void openMapScreen() {
        Minecraft.m_91087_().m_91152_(
            new WorldMapScreen(ClientTravelState.isTraveling));
    }
}
