package com.mivatix;

import static org.junit.jupiter.api.Assertions.*;

import com.mivatix.client.ClientSetup;
import com.mivatix.client.ClientTravelState;
import com.mivatix.client.MapTerrainScanner;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.TravelStatePacket;
import com.mivatix.common.travel.PlayerTravelState;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WorldMapScreenTest {
    private static final String NAME = "worldmap";

    @Test
    void aClickThenTravelStartsAJourneyAndCancelLandsThePlayer() throws Exception {
        Minecraft mc = TestHost.boot(NAME);
        ServerPlayer dev = start(mc);
        mc.m_91092_().m_129783_().setBiome(40, 40, 70, 70, new ResourceLocation("minecraft", "ocean"));
        WorldMapScreen map = openMap(mc);
        press(mc, "⊙");

        BufferedImage shot = ImageIO.read(mc.saveScreenshot(Path.of("target", "worldmap.png")).toFile());
        assertEquals(0xFF080808, shot.getRGB(100, 300));          // canvas
        assertEquals(0xFF8B6914, shot.getRGB(436, 200));          // panel border
        assertTrue(count(shot, 0, 0, 640, 18, 0xE8D4A0) > 0);     // title
        // the terrain texture: plains grass at the view centre (the player), by day (x0.92)
        assertEquals(0xFF51AD85, mapTexture(mc).getPixelRGBA(128, 128));

        // a pick in the ocean shows the boat hint; a right click clears it
        map.m_6375_(240, 210, 0); map.m_6348_(240, 210, 0);
        assertTrue(button(mc, "Travel").f_93623_);
        assertTrue(count(mc.render(0, 0), 436, 22, 640, 356, 0xFFAA44) > 0);
        map.m_6375_(240, 210, 1);
        assertFalse(button(mc, "Travel").f_93623_);
        assertEquals(0, count(mc.render(0, 0), 436, 22, 640, 356, 0xFFAA44));

        // zoom about the cursor at P, drag P to P', click P': the destination is the block first under P
        map.m_6050_(300, 150, 1);
        mc.render(0, 0);
        map.m_6375_(300, 150, 0); map.m_7979_(270, 170, 0, -30, 20); map.m_7979_(240, 190, 0, -30, 20);
        map.m_6348_(240, 190, 0);
        assertFalse(button(mc, "Travel").f_93623_, "a drag picks nothing");
        mc.render(0, 0);
        map.m_6375_(240, 190, 0); map.m_6348_(240, 190, 0);
        press(mc, "Travel");
        assertNull(mc.f_91080_);
        mc.runTicks(2);

        PlayerTravelState state = ModCapabilities.getState(dev);
        assertTrue(state.isTraveling);
        assertEquals(192.5, state.destX, 3.0);    // (300-219) px × 1024/430 blocks a px
        assertEquals(-92.5, state.destZ, 3.0);    // (150-189) px × 1024/430
        assertEquals(220.0, dev.m_20186_(), 1e-6);
        assertEquals(GameType.SPECTATOR, dev.f_8941_.m_9290_());
        assertEquals(22, TestHost.count(dev, Items.f_42406_));
        assertInstanceOf(WorldMapScreen.class, mc.f_91080_, "the map opens at departure");
        assertNull(button(mc, "Travel"));

        press(mc, "Cancel");
        mc.runTicks(1);
        assertFalse(state.isTraveling);
        assertEquals(64.0, dev.m_20186_(), 1e-6);
        assertEquals(GameType.SURVIVAL, dev.f_8941_.m_9290_());
        assertFalse(ClientTravelState.isTraveling);
        assertNull(mc.f_91080_);
    }

    @Test
    void whileAnEventWaitsTheMapOffersResumeAndTheJourneyGoesOn() {
        Minecraft mc = TestHost.boot(NAME);
        ServerPlayer dev = start(mc);
        mc.sendCommand("/travel 60 0");
        mc.runTicks(2);
        assertNotNull(button(mc, "Cancel"));
        assertNull(button(mc, "Resume"));

        // what an interrupting event does on the server: wait, and tell the client
        PlayerTravelState state = ModCapabilities.getState(dev);
        state.waitingForEventResolution = true;
        ModMessages.sendToPlayer(new TravelStatePacket(state), dev);
        mc.runTicks(3);
        assertNull(mc.f_91080_, "the map closes while an event waits");
        double x = dev.m_20185_();
        openMap(mc);
        assertEquals(x, dev.m_20185_(), 1e-9, "no progress while the event waits");
        assertNotNull(button(mc, "Cancel"));
        press(mc, "Resume");
        mc.runTicks(1);
        assertFalse(state.waitingForEventResolution);
        assertNull(button(mc, "Resume"));
        assertNotNull(button(mc, "Cancel"));
        mc.runTicks(30);
        assertFalse(state.isTraveling);
        assertTrue(dev.m_20185_() > x + 40, "the journey went on to the destination");
        assertFalse(ClientTravelState.isTraveling);
    }

    @Test
    void theScannerColoursWaterByDepthTintsGrassByBiomeAndSeesThroughPlants() {
        Minecraft mc = TestHost.boot(NAME);
        start(mc);
        ServerLevel level = mc.m_91092_().m_129783_();
        level.m_7731_(new BlockPos(20, 63, 20), Blocks.WATER.m_49966_(), 3);
        for (int y = 59; y <= 63; y++) level.m_7731_(new BlockPos(22, y, 20), Blocks.WATER.m_49966_(), 3);
        level.setBiome(32, 32, 47, 47, new ResourceLocation("minecraft", "swamp"));
        for (int x = 19; x <= 21; x++)
            for (int z = 24; z <= 26; z++) level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50359_.m_49966_(), 3);
        level.setDayTime(18000);
        openMap(mc);
        press(mc, "⊙");
        mc.render(0, 0);

        assertEquals(0xFF3B6FD7, MapTerrainScanner.getColor(20, 20));   // plains water 3F76E4 × (1 − 1×0.055)
        assertEquals(0xFF2D55A5, MapTerrainScanner.getColor(22, 20));   // five deep: × (1 − 5×0.055)
        assertEquals(0xFF91BD59, MapTerrainScanner.getColor(10, 10));   // plains grass
        assertEquals(0xFF6A7039, MapTerrainScanner.getColor(40, 40));   // swamp grass
        assertEquals(0xFF91BD59, MapTerrainScanner.getColor(20, 25));   // the grass under the tall grass
        assertEquals(64, MapTerrainScanner.getHeight(20, 25));
        // the texture at night (×0.20), plains grass at the player
        assertEquals(0xFF11251D, mapTexture(mc).getPixelRGBA(128, 128));
    }

    @Test
    void theMapCacheIsSavedOnLeavingAndLoadedOnJoiningTheSameWorld() throws Exception {
        Minecraft mc = TestHost.boot(NAME);
        start(mc);
        Path cacheDir = mc.f_91069_.toPath().resolve("mivatix_map");
        deleteTree(cacheDir);
        ServerLevel level = mc.m_91092_().m_129783_();
        level.m_7731_(new BlockPos(-40, 63, -40), Blocks.SAND.m_49966_(), 3);
        level.setBiome(-48, -48, -33, -33, new ResourceLocation("minecraft", "desert"));
        openMap(mc);

        mc.leaveWorld();
        try (Stream<Path> files = Files.list(cacheDir)) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().matches("sp_0_[0-9a-f]+\\.dat")));
        }
        mc.startSingleplayer("New World", 0L, "Dev");                   // no tick: nothing scanned yet
        assertEquals(0xFFF7E9A3, MapTerrainScanner.getColor(-40, -40));
        assertEquals(63, MapTerrainScanner.getHeight(-40, -40));
        assertEquals("minecraft:desert", MapTerrainScanner.getBiomeKey(-40, -40));

        mc.leaveWorld();
        mc.startSingleplayer("New World", 1L, "Dev");                   // another seed, another session
        assertEquals(Integer.MIN_VALUE, MapTerrainScanner.getHeight(-40, -40));
        assertEquals("", MapTerrainScanner.getBiomeKey(-40, -40));
        mc.leaveWorld();
    }

    @Test
    void theMapDrawsTheWorldsXaeroWaypoints() throws Exception {
        Minecraft mc = TestHost.boot(NAME);
        start(mc);
        Path root = mc.f_91069_.toPath().resolve("XaeroWaypoints");
        Path dim0 = Files.createDirectories(root.resolve("New World").resolve("dim%0"));
        Files.writeString(dim0.resolve("mw$default_1.txt"), "#\nsets:gui.xaero_default\n"
                + "waypoint:Camp:C:40:64:30:12:false:0:gui.xaero_default:false:0:0:false\n"
                + "waypoint:Far:F:100000:~:0:13:false:0:gui.xaero_default:false:0:0:false\n"
                + "waypoint:Bad:B:forty:64:5:14:false:0\n");
        Files.writeString(Files.createDirectories(root.resolve("New World").resolve("dim%-1")).resolve("n.txt"),
                "waypoint:Nether:N:10:64:10:11:false:0\n");
        try {
            openMap(mc);
            press(mc, "⊙");
            BufferedImage img = mc.render(0, 0);
            assertTrue(count(img, 4, 22, 434, 356, 0xFF5555) > 0, "Camp");
            for (int other : new int[]{0xFF55FF, 0xFFFF55, 0x55FFFF})
                assertEquals(0, count(img, 4, 22, 434, 356, other), Integer.toHexString(other));
            press(mc, "📌");
            assertEquals(0, count(mc.render(0, 0), 4, 22, 434, 356, 0xFF5555), "waypoints hidden");
            mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
            assertNull(mc.f_91080_);
        } finally {
            deleteTree(root);
        }
    }

    @Test
    void anOverrideMarkerWinsAndTheCompassShowsWithACompass() throws Exception {
        Minecraft mc = TestHost.boot(NAME);
        ServerPlayer dev = start(mc);
        Path override = Files.createDirectories(TravelConfig.TEXTURES_DIR).resolve("dest_marker.png");
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 16; i++) red.setRGB(i % 4, i / 4, 0xFF12AB34);
        ImageIO.write(red, "png", override.toFile());
        NativeImage builtIn;
        try (var in = WorldMapScreenTest.class.getResourceAsStream("/assets/mivatix/textures/gui/dest_marker.png")) {
            builtIn = NativeImage.m_85058_(in);
        }
        try {
            mc.reloadResources();
            NativeImage dest = texture(mc, ClientSetup.RL_DEST);
            assertEquals(4, dest.getWidth());
            assertEquals(0xFF34AB12, dest.getPixelRGBA(1, 1));      // ABGR
            assertEquals(16, texture(mc, ClientSetup.RL_PLAYER).getWidth());
        } finally {
            Files.delete(override);
        }
        mc.reloadResources();
        NativeImage dest = texture(mc, ClientSetup.RL_DEST);
        assertEquals(builtIn.getWidth(), dest.getWidth());
        assertEquals(builtIn.getPixelRGBA(8, 8), dest.getPixelRGBA(8, 8));

        openMap(mc);
        assertNotEquals(0xFFFFFFFF, mc.render(0, 0).getRGB(407, 329));
        dev.m_150109_().add(new ItemStack(Items.f_42522_));
        mc.runTicks(1);
        assertEquals(0xFFFFFFFF, mc.render(0, 0).getRGB(407, 329), "the compass's centre");
    }

    // ── helpers ──────────────────────────────────────────────────────────

    /** A fresh world seen with a render distance of 4 chunks (x, z from -64 to 79 are scanned). */
    private static ServerPlayer start(Minecraft mc) {
        mc.f_91066_.m_231984_().m_231514_(4);
        return TestHost.startWorld(NAME);
    }

    /** The M key, one tick, then the map's background chunk scan to its end. */
    private static WorldMapScreen openMap(Minecraft mc) {
        mc.pressKey(GLFW.GLFW_KEY_M);
        mc.runTicks(1);
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("wt-chunk-scan")) {
                try { t.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        return assertInstanceOf(WorldMapScreen.class, mc.f_91080_);
    }

    private static Button button(Minecraft mc, String text) {
        for (AbstractWidget w : mc.f_91080_.children())
            if (w instanceof Button b && b.getMessage().getString().contains(text)) return b;
        return null;
    }

    /** A left click on the screen's button, through the screen's own input. */
    private static void press(Minecraft mc, String text) {
        Button b = button(mc, text);
        assertTrue(mc.f_91080_.m_6375_(b.getX() + 2, b.getY() + 2, 0), text);
    }

    /** The newest map texture (the open screen's renderer registers dynamic/mivatix/worldmap_<n>). */
    private static NativeImage mapTexture(Minecraft mc) {
        NativeImage newest = null;
        for (int n = 1; n < 100; n++) {
            AbstractTexture t = mc.m_91097_().getRegistered(new ResourceLocation("minecraft", "dynamic/mivatix/worldmap_" + n));
            if (t != null) newest = t.getPixels();
        }
        return newest;
    }

    private static NativeImage texture(Minecraft mc, ResourceLocation id) {
        return mc.m_91097_().getRegistered(id).getPixels();
    }

    static int count(BufferedImage img, int x0, int y0, int x1, int y1, int rgb) {
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++) if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    private static void deleteTree(Path dir) throws Exception {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
