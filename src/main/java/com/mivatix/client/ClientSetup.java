package com.mivatix.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mivatix.MivaTixMod;
import com.mivatix.client.events.ClientEvents;
import com.mivatix.client.screens.TrailKitScreen;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.item.ModItems;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class ClientSetup {

    // ── Marker texture ResourceLocations ─────────────────────────────────────
    public static final ResourceLocation RL_PLAYER = new ResourceLocation(MivaTixMod.MOD_ID, "textures/gui/player_marker.png");
    public static final ResourceLocation RL_HORSE  = new ResourceLocation(MivaTixMod.MOD_ID, "textures/gui/player_marker_horse.png");
    public static final ResourceLocation RL_OTHER  = new ResourceLocation(MivaTixMod.MOD_ID, "textures/gui/other_player_marker.png");
    public static final ResourceLocation RL_DEST   = new ResourceLocation(MivaTixMod.MOD_ID, "textures/gui/dest_marker.png");

    /** All marker texture ResourceLocations — single source of truth used by all load/reload paths. */
    static final List<ResourceLocation> MARKER_RLS = List.of(RL_PLAYER, RL_HORSE, RL_OTHER, RL_DEST);

    // ── Mapping from ResourceLocation to override file name ───────────────────
    private static final Map<ResourceLocation, String> RL_FILENAME = Map.of(
            RL_PLAYER, "player_marker.png",
            RL_HORSE,  "player_marker_horse.png",
            RL_OTHER,  "other_player_marker.png",
            RL_DEST,   "dest_marker.png"
    );

    // ────────────────────────────────────────────────────────────────────────
    public static void init(FMLClientSetupEvent event) {
        MinecraftForge.EVENT_BUS.register(new ClientEvents());

        // Register Trail Kit screen on the main thread
        event.enqueueWork(() ->
                MenuScreens.m_96206_(
                        ModItems.TRAIL_KIT_MENU.get(),
                        (menu, inventory, title) -> new TrailKitScreen(menu, inventory, title)
                )
        );
    }

    // ── Texture loading helpers ───────────────────────────────────────────────

    /**
     * Loads a texture: tries the override file in the textures config directory
     * first, then falls back to the built-in resource pack.
     */
    private static NativeImage loadTexture(ResourceLocation rl, ResourceManager rm) throws IOException {
        String filename = RL_FILENAME.get(rl);
        if (filename != null) {
            Path override = TravelConfig.TEXTURES_DIR.resolve(filename);
            if (Files.exists(override)) {
                try (InputStream is = Files.newInputStream(override)) {
                    NativeImage img = NativeImage.m_85058_(is);
                    MivaTixMod.LOGGER.info("[MivaTix] Loaded custom texture: {}", override);
                    return img;
                } catch (Exception e) {
                    MivaTixMod.LOGGER.warn("[MivaTix] Failed to load custom texture {}: {}", override, e.getMessage());
                }
            }
        }
        // fall back to built-in
        try (InputStream is = rm.m_215595_(rl)) {
            return NativeImage.m_85058_(is);
        }
    }

    /** Uploads a map of decoded images to GPU as DynamicTextures. */
    private static void uploadTextures(Map<ResourceLocation, NativeImage> images) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;
        for (Map.Entry<ResourceLocation, NativeImage> entry : images.entrySet()) {
            ResourceLocation rl   = entry.getKey();
            NativeImage       img = entry.getValue();
            mc.m_91097_().m_118513_(rl); // release previous GPU texture
            DynamicTexture tex = new DynamicTexture(img);
            tex.m_117985_();
            mc.m_91097_().m_118495_(rl, tex);
        }
        MivaTixMod.LOGGER.info("[MivaTix] Uploaded {} marker textures", images.size());
    }

    // ── Resource-reload listener (fires on every resource reload) ────────────

    /**
     * Registers a SimplePreparableReloadListener so that resource-pack textures
     * are re-uploaded to the GPU on every pack reload.
     */
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new SimplePreparableReloadListener<Map<ResourceLocation, NativeImage>>() {
            @Override
            protected Map<ResourceLocation, NativeImage> m_5944_(ResourceManager rm, ProfilerFiller profiler) {
                Map<ResourceLocation, NativeImage> images = new HashMap<>();
                for (ResourceLocation rl : MARKER_RLS) {
                    try {
                        images.put(rl, loadTexture(rl, rm));
                    } catch (Exception e) {
                        MivaTixMod.LOGGER.warn("[MivaTix] Could not load marker texture {}: {}", rl, e.getMessage());
                    }
                }
                return images;
            }

            @Override
            protected void m_5787_(Map<ResourceLocation, NativeImage> images, ResourceManager rm, ProfilerFiller profiler) {
                uploadTextures(images);
            }
        });
    }

    // ── Manual reload ────────────────────────────────────────────────────────

    /**
     * Manually reloads all client config files and marker textures from disk.
     */
    public static void reload() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) return;

        // 1. Reload configs
        TravelConfig.load();
        TravelConfig.resolveBoatItems(); // load() leaves the raw wildcard patterns
        if (mc.f_91073_ != null) TravelConfig.resolveOceanBiomes(mc.f_91073_.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_256952_));
        try { BiomeSpeedConfig.load(); } catch (Exception e) {
            MivaTixMod.LOGGER.warn("[MivaTix] BiomeSpeedConfig reload failed: {}", e.getMessage());
        }

        // 2. Reload marker textures — override file takes priority over resource pack
        ResourceManager rm = mc.m_91098_();
        Map<ResourceLocation, NativeImage> images = new HashMap<>();
        for (ResourceLocation rl : MARKER_RLS) {
            try {
                images.put(rl, loadTexture(rl, rm));
            } catch (Exception e) {
                MivaTixMod.LOGGER.warn("[MivaTix] Reload: could not load {}: {}", rl, e.getMessage());
            }
        }
        uploadTextures(images);

        MivaTixMod.LOGGER.info("[MivaTix] Manual reload complete.");
    }
}
