package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientSetup;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;

import java.awt.image.BufferedImage;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /travel debug biome, reload, regenconfig and the two config files they rest on. */
class ConfigCommandsTest {
    private static final String NAME = "config-commands";
    private static Minecraft mc;
    private static Path travel, speeds;

    @BeforeAll
    static void boot() throws Exception {
        // A marker override left by an earlier run would already be loaded at boot.
        Files.deleteIfExists(Path.of("target", "test-run", NAME, "config", "mivatix", "textures", "gui", "player_marker.png"));
        mc = TestHost.boot(NAME);
        travel = FMLPaths.CONFIGDIR.get().resolve("mivatix").resolve("mivatix_travel.properties");
        speeds = FMLPaths.CONFIGDIR.get().resolve("mivatix_biome_speeds.properties");
    }

    /** Writes the file with these lines, or deletes it when none are given. */
    private static void file(Path path, String... lines) throws Exception {
        if (lines.length == 0) Files.deleteIfExists(path);
        else Files.write(path, List.of(lines));
    }

    private static String last() { List<String> m = mc.gui.getMessages(); return m.get(m.size() - 1); }

    private static Set<String> lines(String prefix) throws Exception {
        return Files.readAllLines(travel).stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toSet());
    }

    @Test
    void debugBiomeNamesTheBiomeUnderThePlayerAndItsSpeed() throws Exception {
        file(speeds);
        ServerPlayer dev = TestHost.startWorld(NAME);
        mc.sendCommand("/travel debug biome");
        assertEquals("Biome: minecraft:plains — speed 3.0 blocks/tick", last());
        // West of 0 the block is the floor of x: x = -119.5 stands in block -120, the desert's first column
        dev.m_284548_().setBiome(-400, -50, -120, 50, new ResourceLocation("minecraft", "desert"));
        dev.m_6021_(-119.5, 64, 0.5);
        mc.sendCommand("/travel debug biome");
        assertEquals("Biome: minecraft:desert — speed 2.6 blocks/tick", last());
    }

    @Test
    void reloadTakesEditedValuesAndMarkerOverridesForOperatorsOnly() throws Exception {
        file(travel);
        ServerPlayer dev = TestHost.startWorld(NAME);
        assertEquals(16, mc.m_91097_().getRegistered(ClientSetup.RL_PLAYER).getPixels().getWidth());
        Files.writeString(travel, Files.readString(travel).replace("food_on_departure=10", "food_on_departure=3"));
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png",
                TravelConfig.TEXTURES_DIR.resolve("player_marker.png").toFile());

        mc.sendCommand("/deop Dev");
        assertEquals(0, mc.sendCommand("/travel reload"));   // refused by the dispatcher
        mc.runTicks(1);
        assertEquals(10, TravelConfig.getFoodOnDeparture());
        assertEquals(16, mc.m_91097_().getRegistered(ClientSetup.RL_PLAYER).getPixels().getWidth());

        mc.m_91092_().m_6846_().setPermissionLevel("Dev", 4);
        mc.sendCommand("/travel reload");
        assertEquals("§a[MivaTix] Server configs reloaded.", last());
        mc.runTicks(1);   // ReloadConfigPacket reaches Dev's client
        assertEquals(2, mc.m_91097_().getRegistered(ClientSetup.RL_PLAYER).getPixels().getWidth());
        mc.sendCommand("/travel 300 0");
        assertEquals(29, TestHost.count(dev, Items.f_42406_));
        Files.delete(TravelConfig.TEXTURES_DIR.resolve("player_marker.png"));
    }

    @Test
    void regenconfigRewritesTheDefaultFileWithTheCurrentValues() throws Exception {
        file(travel, "food_on_departure=7", "boat_item=*boat", "boat_item=minecraft:bamboo_raft",
                "ocean_biome=*ocean", "ocean_biome=custom:sea");
        TestHost.startWorld(NAME);
        mc.sendCommand("/travel regenconfig");
        assertTrue(last().startsWith("§a[MivaTix] Config regenerated"), last());

        List<String> text = Files.readAllLines(travel);
        assertEquals("# MivaTix — travel resource config", text.get(0));
        assertTrue(text.contains("food_on_departure=7"));
        assertTrue(text.contains("food_item=minecraft:bread"));
        assertTrue(text.contains("# boat_item — one line per item that counts as a boat."));
        assertEquals(Set.of("boat_item=*boat", "boat_item=minecraft:bamboo_raft"), lines("boat_item="));
        assertEquals(Set.of("ocean_biome=*ocean", "ocean_biome=custom:sea"), lines("ocean_biome="));
    }

    @Test
    void configFilesStripCommentsKeepDefaultsOnBadNumbersClampAndAreRewrittenWhenMissing() throws Exception {
        TestHost.startWorld(NAME);
        StringWriter log = new StringWriter();
        Configurator.setLevel(MivaTixMod.LOGGER.getName(), Level.WARN);
        WriterAppender appender = WriterAppender.createAppender(
                PatternLayout.newBuilder().withPattern("%m%n").build(), null, log, "test", false, true);
        appender.start();
        ((Logger) MivaTixMod.LOGGER).addAppender(appender);

        file(travel, "food_item=minecraft:apple # inline", "food_per_100_blocks=abc", "food_on_departure=4\t# tab",
                "horse_speed_multiplier=0.5", "boat_speed_multiplier=0.2", "player_icon_size=2",
                "horse_icon_size=100", "dest_icon_size=30", "trail_kit_use_ticks=0");
        file(speeds, "base_speed=100", "minecraft:plains=0.01", "minecraft:desert=99 # fast", "minecraft:forest=oops");
        mc.sendCommand("/travel reload");
        assertEquals("minecraft:apple", TravelConfig.getFoodItem());
        assertEquals(1.0, TravelConfig.getFoodPer100Blocks());
        assertEquals(4, TravelConfig.getFoodOnDeparture());
        assertEquals(1.0, TravelConfig.getHorseSpeedMultiplier());
        assertEquals(1.0, TravelConfig.getBoatSpeedMult());
        assertEquals(List.of(4, 64, 30, 1), List.of(TravelConfig.getPlayerIconSize(),
                TravelConfig.getHorseIconSize(), TravelConfig.getDestIconSize(), TravelConfig.getTrailKitUseTicks()));
        assertEquals(50.0, BiomeSpeedConfig.getBaseSpeed());
        assertEquals(2.5, BiomeSpeedConfig.getSpeed("minecraft:plains"), 1e-9);
        assertEquals(1000.0, BiomeSpeedConfig.getSpeed("minecraft:desert"), 1e-9);
        assertEquals(50.0, BiomeSpeedConfig.getSpeed("minecraft:forest"), 1e-9);
        assertEquals(50.0, BiomeSpeedConfig.getSpeed("minecraft:the_void"), 1e-9);
        assertTrue(log.toString().contains("Bad food_per_100_blocks: abc"), log.toString());
        assertTrue(log.toString().contains("Skipping bad entry: 'minecraft:forest=oops'"), log.toString());

        file(travel);
        file(speeds, "base_speed=0.01");
        mc.sendCommand("/travel reload");
        assertEquals(0.1, BiomeSpeedConfig.getBaseSpeed());
        assertTrue(Files.readString(travel).contains("food_on_departure=10"));
        assertEquals(List.of("minecraft:bread", 10, 16), List.of(TravelConfig.getFoodItem(),
                TravelConfig.getFoodOnDeparture(), TravelConfig.getPlayerIconSize()));

        file(speeds);
        mc.sendCommand("/travel reload");
        assertTrue(Files.readString(speeds).contains("minecraft:plains=1.5"));
        assertEquals(3.0, BiomeSpeedConfig.getSpeed("minecraft:plains"), 1e-9);
    }

    @Test
    void boatAndOceanWildcardsExpandFromTheRegistries() throws Exception {
        file(speeds);
        file(travel, "boat_item=*boat", "ocean_biome=*ocean");
        // Into the sea before the first tick, when only the server start has expanded the list: refused on that tick
        mc.leaveWorld();
        ServerPlayer dev = mc.startSingleplayer("New World", 0L, "Dev");
        dev.m_150109_().add(new ItemStack(Items.f_42406_, 32));
        dev.m_284548_().setBiome(-20, -50, 400, 50, new ResourceLocation("minecraft", "deep_lukewarm_ocean"));
        mc.sendCommand("/travel 300 0");
        mc.runTicks(1);
        assertTrue(mc.gui.getMessages().contains("You need a boat to cross the sea."), mc.gui.getMessages().toString());

        Set<String> oceans = Set.of("ocean", "deep_ocean", "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean",
                "cold_ocean", "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean")
                .stream().map(p -> "minecraft:" + p).collect(Collectors.toSet());
        assertEquals(oceans, TravelConfig.getOceanBiomes());
        Set<String> boats = TravelConfig.getBoatItems();
        assertTrue(boats.containsAll(Set.of("minecraft:oak_boat", "minecraft:cherry_boat", "minecraft:oak_chest_boat")), boats.toString());
        assertFalse(boats.contains("minecraft:bamboo_raft"));
        assertTrue(boats.stream().allMatch(b -> b.contains("boat")), boats.toString());

        file(travel, "boat_item=minecraft:*", "ocean_biome=*ocean");
        mc.sendCommand("/travel reload");
        assertTrue(TravelConfig.getBoatItems().containsAll(Set.of("minecraft:bread", "minecraft:bamboo_raft")));
        assertFalse(TravelConfig.getBoatItems().contains("mivatix:trail_kit"));
        mc.runTicks(1);   // Dev's client reloads the same file (the same configs in single player)
        assertEquals(oceans, TravelConfig.getOceanBiomes());
        assertTrue(TravelConfig.getBoatItems().contains("minecraft:bread"));
    }
}
