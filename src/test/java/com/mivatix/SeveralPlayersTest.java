package com.mivatix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivatix.client.ClientMapData;
import com.mivatix.client.ClientSetup;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.packets.PlayerIconUploadPacket;
import com.mivatix.common.travel.PlayerIconRegistry;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

/** Dev (the local client) and Alex (no client here) on one server: the map's other players and their icons. */
class SeveralPlayersTest {
    private static final int OTHER_NICK = 0xFF88CCFF, OWN_NICK = 0xFFFFFF88;
    private static final ResourceLocation ALEX_RL = new ResourceLocation("mivatix", "player_icon/alex");
    private final Minecraft mc = TestHost.boot("players");
    private final Path alexIcon = TravelConfig.TEXTURES_DIR.resolve("Alex_icon.png");

    /** A fresh world with Dev at (0, 0) and Alex joined at (x, z); the next players sync has reached Dev. */
    private ServerPlayer joinAlex(double x, double z) throws Exception {
        Files.deleteIfExists(alexIcon);
        TestHost.startWorld("players");
        MinecraftServer server = mc.m_91092_();
        ServerPlayer alex = new ServerPlayer(server, server.m_129783_(), "Alex", null);
        alex.m_6021_(x, 64, z);
        server.m_6846_().placeNewPlayer(alex);
        mc.runTicks(5);
        return alex;
    }

    /** Alex's client sends an icon upload: bytes over the wire, handled on the server's next tick as from Alex. */
    private void uploadAs(ServerPlayer sender, byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        PlayerIconUploadPacket.encode(new PlayerIconUploadPacket(bytes), buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender);
        sender.f_8924_.execute(() -> PlayerIconUploadPacket.handle(PlayerIconUploadPacket.decode(buf), () -> ctx));
        mc.runTicks(1);
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0xFF000000 | rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Renders the open map; returns the bounding box {x0, y0, x1, y1} of the pixels in the colour, or null. */
    private int[] render(int colour) {
        BufferedImage img = mc.render(0, 0);
        int[] box = null;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == colour) {
                    if (box == null) box = new int[]{x, y, x, y};
                    box = new int[]{Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y)};
                }
        return box;
    }

    /** The textures the map asked for in the last render. */
    private Set<ResourceLocation> markers() { return mc.m_91097_().takeAsked(); }

    private void setConfig(String key, boolean value) throws Exception {
        Path file = TravelConfig.MOD_CONFIG_DIR.resolve("mivatix_travel.properties");
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key + "=.*$", key + "=" + value));
        mc.sendCommand("/travel reload");
    }

    @Test
    void devsMapShowsAlexsMarkerAndNickAtAlexsPosition() throws Exception {
        ServerPlayer alex = joinAlex(100, 50);
        assertEquals(Set.of("Dev@0.0,0.0", "Alex@100.0,50.0"), Set.copyOf(ClientMapData.getPlayers().stream()
                .map(p -> p.name() + "@" + p.x() + "," + p.z()).toList()));

        // Canvas x 4..434, y 22..356; Dev (0, 0) at its centre (219, 189); 1024/430 blocks a pixel.
        // Alex (100, 50) is at (261, 210); the 24 px nick sits under the 16 px marker, from (249, 220).
        mc.m_91152_(new WorldMapScreen(false));
        markers();
        int[] nick = render(OTHER_NICK);
        assertTrue(Math.abs(nick[0] - 249) <= 2 && Math.abs(nick[1] - 220) <= 2, Arrays.toString(nick));
        assertTrue(markers().containsAll(Set.of(ClientSetup.RL_OTHER, ClientSetup.RL_PLAYER)));
        int[] own = render(OWN_NICK);   // "Dev" under Dev's marker at (219, 189)
        assertTrue(Math.abs(own[0] - 210) <= 2 && Math.abs(own[1] - 199) <= 2, Arrays.toString(own));

        alex.m_6021_(-200, 64, -100);   // 84 and 42 px up-left of Dev
        mc.runTicks(5);
        nick = render(OTHER_NICK);
        assertTrue(Math.abs(nick[0] - 123) <= 2 && Math.abs(nick[1] - 157) <= 2, Arrays.toString(nick));

        try {
            setConfig("show_other_nicks", false);
            setConfig("show_own_nick", false);
            markers();
            assertNull(render(OTHER_NICK));
            assertNull(render(OWN_NICK));
            assertTrue(markers().contains(ClientSetup.RL_OTHER));
            setConfig("show_other_players", false);
            render(OTHER_NICK);
            assertFalse(markers().contains(ClientSetup.RL_OTHER));
        } finally {
            for (String key : new String[]{"show_other_nicks", "show_own_nick", "show_other_players"}) setConfig(key, true);
        }
    }

    @Test
    void alexsUploadedIconIsSavedAndDrawnOnDevsMap() throws Exception {
        ServerPlayer alex = joinAlex(100, 50);
        byte[] red = png(0xFF0000);
        uploadAs(alex, red);

        assertArrayEquals(red, Files.readAllBytes(alexIcon));
        assertArrayEquals(red, PlayerIconRegistry.getIcon("Alex"));
        assertEquals(ALEX_RL, ClientMapData.getPlayerIconRL("Alex"));
        DynamicTexture tex = (DynamicTexture) mc.m_91097_().getRegistered(ALEX_RL);
        assertEquals(0xFF0000FF, tex.getPixels().getPixelRGBA(3, 3));   // red, as ABGR

        mc.m_91152_(new WorldMapScreen(false));
        markers();
        render(OTHER_NICK);
        Set<ResourceLocation> asked = markers();
        assertTrue(asked.contains(ALEX_RL), asked.toString());
        assertFalse(asked.contains(ClientSetup.RL_OTHER), asked.toString());

        // A player joining later receives the icons of everyone online
        ClientMapData.clearPlayerIcons();
        ServerPlayer dev = mc.f_91074_.getServerPlayer();
        mc.m_91092_().m_6846_().remove(dev);
        mc.m_91092_().m_6846_().placeNewPlayer(dev);
        mc.runTicks(1);
        assertEquals(ALEX_RL, ClientMapData.getPlayerIconRL("Alex"));

        // Alex returns with the icon saved earlier: Dev, online, receives it
        ClientMapData.clearPlayerIcons();
        mc.m_91092_().m_6846_().remove(alex);
        mc.m_91092_().m_6846_().placeNewPlayer(alex);
        mc.runTicks(1);
        assertEquals(ALEX_RL, ClientMapData.getPlayerIconRL("Alex"));
    }

    @Test
    void notPngAndTooLargeUploadsAreRefusedAndAnUnchangedIconIsSkipped() throws Exception {
        ServerPlayer alex = joinAlex(100, 50);
        byte[] red = png(0xFF0000);
        uploadAs(alex, red);

        uploadAs(alex, "GIF89a not a png".getBytes());
        assertArrayEquals(red, Files.readAllBytes(alexIcon));
        assertArrayEquals(red, PlayerIconRegistry.getIcon("Alex"));

        // Unchanged bytes: nothing written (the file removed behind the server's back stays away), nothing synced
        Files.delete(alexIcon);
        ClientMapData.removePlayerIcon("Alex");
        uploadAs(alex, red);
        assertFalse(Files.exists(alexIcon));
        assertNull(ClientMapData.getPlayerIconRL("Alex"));

        byte[] blue = png(0x0000FF);
        uploadAs(alex, blue);
        assertArrayEquals(blue, Files.readAllBytes(alexIcon));
        assertEquals(ALEX_RL, ClientMapData.getPlayerIconRL("Alex"));

        // Over 64 KB (PNG magic, then padding): never stored; the wire format turns it into "no icon"
        byte[] big = Arrays.copyOf(blue, 64 * 1024 + 1);
        uploadAs(alex, big);
        assertFalse(Files.exists(alexIcon));
        assertNull(PlayerIconRegistry.getIcon("Alex"));
    }

    @Test
    void anEmptyUploadDeletesTheIconEverywhere() throws Exception {
        // Dev's log-in uploads Dev's own marker; the next log-in without one deletes it
        Path own = TravelConfig.TEXTURES_DIR.resolve("player_marker.png"), devIcon = TravelConfig.TEXTURES_DIR.resolve("Dev_icon.png");
        byte[] green = png(0x00FF00);
        Files.createDirectories(own.getParent());
        Files.write(own, green);
        try {
            joinAlex(0, 0);
            assertArrayEquals(green, Files.readAllBytes(devIcon));
        } finally {
            Files.delete(own);
        }
        ServerPlayer alex = joinAlex(100, 50);
        assertFalse(Files.exists(devIcon));
        assertNull(PlayerIconRegistry.getIcon("Dev"));

        uploadAs(alex, png(0xFF0000));
        assertEquals(ALEX_RL, ClientMapData.getPlayerIconRL("Alex"));
        uploadAs(alex, null);
        assertFalse(Files.exists(alexIcon));
        assertNull(PlayerIconRegistry.getIcon("Alex"));
        assertNull(ClientMapData.getPlayerIconRL("Alex"));
        mc.m_91152_(new WorldMapScreen(false));
        markers();
        render(OTHER_NICK);
        assertTrue(markers().contains(ClientSetup.RL_OTHER));
    }

    private int simulationDistance() { return mc.m_91092_().m_6846_().m_184213_(); }

    @Test
    void simulationDistanceIsLoweredByTheFirstTravellerAndRestoredWhenTheLastLands() throws Exception {
        ServerPlayer alex = joinAlex(100, 0);
        alex.m_150109_().add(new ItemStack(Items.f_42406_, 32));
        assertEquals(10, simulationDistance());

        mc.sendCommand("/travel 90 0");
        assertEquals(2, simulationDistance());
        mc.m_91092_().getCommands().performPrefixedCommand(alex.createCommandSourceStack(), "/travel 100 300");
        assertEquals(2, simulationDistance());

        mc.runTicks(50);   // Dev has landed, Alex is still on the way
        assertEquals(90.5, mc.f_91074_.getServerPlayer().m_20185_());
        assertEquals(2, simulationDistance());

        mc.runTicks(70);   // Alex lands too
        assertEquals(300.5, alex.m_20189_());
        assertEquals(10, simulationDistance());
    }
}
