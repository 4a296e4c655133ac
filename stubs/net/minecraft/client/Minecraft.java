// Stand-in for Minecraft 1.20.1: Minecraft. Plain; only what MivaTix uses.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The client: its screen, its view of the world and its player, and the game loop that ticks the
 * integrated server and then the client. Packets from the server are handled on the client's tick.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public final Options f_91066_ = new Options();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final ResourceManager resourceManager = new ReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager(resourceManager);
    private final SoundManager soundManager = new SoundManager();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final Queue<Runnable> inbound = new ConcurrentLinkedQueue<>();
    private IntegratedServer server;
    public int guiWidth = 640, guiHeight = 360;

    private Minecraft(File gameDirectory) { this.f_91069_ = gameDirectory; }

    /** Starts the client: the vanilla registries and the game directory (run/, or -Dfml.gameDir). */
    public static Minecraft boot() {
        Bootstrap.bootStrap();
        instance = new Minecraft(FMLPaths.GAMEDIR.get().toFile());
        return instance;
    }

    public static Minecraft m_91087_() { return instance; }

    public ServerData m_91089_() { return null; }

    public IntegratedServer m_91092_() { return server; }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    public SoundManager getSoundManager() { return soundManager; }

    public List<PreparableReloadListener> reloadListeners() { return reloadListeners; }

    /** Runs every registered resource-reload listener (prepare, then apply). */
    public void reloadResources() { reloadListeners.forEach(l -> l.reload(resourceManager)); }

    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null) old.removed();
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** Starts a single-player world and joins it as the named player (server log-in, then client log-in). */
    public ServerPlayer startSingleplayer(String levelName, long seed, String playerName) {
        server = new IntegratedServer(levelName, seed);
        server.start();
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), playerName, this);
        player.m_6021_(0, 64, 0);
        server.m_6846_().setPermissionLevel(playerName, 4);
        server.m_6846_().placeNewPlayer(player);
        f_91073_ = new ClientLevel(server.m_129783_());
        f_91074_ = new LocalPlayer(this, f_91073_, player);
        f_91074_.sync();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91074_));
        return player;
    }

    /** Leaves the world: client log-out, then the server stops. */
    public void leaveWorld() {
        if (server == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        m_91152_(null);
        server.stop();
        server = null;
        f_91073_ = null;
        f_91074_ = null;
        inbound.clear();
    }

    /** A packet from the server, handled at the start of the next client tick. */
    public void enqueue(Runnable handler) { inbound.add(handler); }

    /** One client tick: packets, ClientTickEvent, the player's and the world's view, the screen. */
    public void tick() {
        for (Runnable r; (r = inbound.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) {
            f_91074_.sync();
            f_91073_.tickChunks(f_91074_, f_91066_.m_231984_().m_231551_());
        }
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The game loop: each step ticks the integrated server, then the client. */
    public void runTicks(int count) {
        for (int i = 0; i < count; i++) {
            if (server != null) server.tick();
            tick();
        }
    }

    /** A key press: to the open screen, else to the key mappings bound to it. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) f_91080_.m_7933_(keyCode, 0, 0);
        else f_91066_.keyMappings.stream().filter(k -> k.getKeyCode() == keyCode).forEach(KeyMapping::click);
    }

    /** A right click with the item in hand: the client's use, then the server's. */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = f_91074_.m_21120_(hand);
        if (!stack.m_41619_()) stack.m_41720_().m_7203_(f_91073_, f_91074_, hand);
        return f_91074_.getServerPlayer().useItem(hand);
    }

    /** Letting go of the use key. */
    public void releaseUseItem() { f_91074_.getServerPlayer().releaseUsingItem(); }

    /** A chat line starting with a slash: the server runs it as this player's command. */
    public int sendCommand(String command) {
        ServerPlayer p = f_91074_.getServerPlayer();
        return server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), command);
    }

    /** Renders the open screen into an image of the GUI's size. */
    public BufferedImage render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(this, guiWidth, guiHeight);
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g.image();
    }

    public Path saveScreenshot(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(render(0, 0), "png", file.toFile());
        return file;
    }
}
