/*
 * Shows a pannable, zoomable top-down map on the left and an info panel on the right, lets the
 * player pick a point on the map, and asks the server to start, resume or cancel travel through
 * ModMessages packets. The view centre and zoom live in instance fields while the screen is open;
 * they are copied to static fields on close and read back on the next open, so the view persists
 * between opens. Input handlers change viewCX, viewCZ and zoom and call renderer.invalidate. Each
 * frame, m_88315_ first passes these values to renderer.update, and every world-to-screen
 * conversion then reads the renderer's effective centre, so overlays must be drawn after that
 * update. Travel state comes from ClientTravelState, and the tick handler rebuilds the buttons
 * whenever the travelling or waiting flags change.
 */
package com.mivatix.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mivatix.client.ClientMapData;
import com.mivatix.client.ClientSetup;
import com.mivatix.client.ClientTravelState;
import com.mivatix.client.ClientWorldMapRenderer;
import com.mivatix.client.MapTerrainScanner;
import com.mivatix.client.XaeroWaypointReader;
import com.mivatix.client.events.ClientEvents;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.item.TrailKitItem;
import com.mivatix.common.item.container.TrailKitMenu;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.CancelTravelPacket;
import com.mivatix.common.network.packets.ResumeTravelPacket;
import com.mivatix.common.network.packets.StartTravelPacket;
import com.mivatix.common.network.packets.SyncPlayersPacket;
import com.mivatix.common.travel.MagnetZoneTracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

/**
 * Full screen overlay — map canvas + 200 px right info panel.
 *
 * <h3>Navigation: "View centre" model</h3>
 * <ul>
 *   <li>State variables: {@code viewCX} / {@code viewCZ} = world position at
 *       the CENTRE of the map canvas. {@code zoom} scales the world blocks shown
 *       across the map width (zoom × 256 blocks).</li>
 *   <li>Scroll-wheel zoom anchors on the cursor.</li>
 *   <li>LMB-drag pans the view.</li>
 *   <li>LMB-click (no significant drag) places a travel destination.</li>
 *   <li>The player is shown as a pulsing marker (horse icon when mounted).</li>
 *   <li>The "⊙" button snaps back to centring on the player.</li>
 * </ul>
 */
public class WorldMapScreen extends Screen {

    // ── Layout ────────────────────────────────────────────────────────────
    private static final int PANEL_W = 200;
    /**
     * The canvas top sits at TITLE_H + 4. MARGIN sets the canvas's left inset and the gap left
     * below it.
     */
    private static final int TITLE_H = 18;
    private static final int MARGIN   = 4;

    /** Actual canvas rectangle (computed in init from current window size). */
    private int mapX, mapY, mapW, mapH;
    /**
     * Left edge of the info panel, 2 px to the right of the canvas's right edge.
     */
    private int panelX;

    // ── Persistent view state (survives screen close/reopen) ──────────────
    private static double  s_viewCX = 0, s_viewCZ = 0;
    /**
     * These statics outlive each screen instance. s_viewInit stays false until a player exists at
     * init, so the first open with a player centres the map on that player.
     */
    private static double  s_zoom   = 4.0;
    private static boolean s_viewInit = false;

    // ── Live view state ───────────────────────────────────────────────────
    private double viewCX, viewCZ;
    /**
     * Zoom multiplies ClientWorldMapRenderer.TEX_SIZE to give the number of world blocks shown
     * across the canvas width.
     */
    private double zoom;

    /**
     * Bounds enforced by applyZoom. Each scroll step multiplies or divides zoom by 1.25 within
     * this range.
     */
    private static final double ZOOM_MIN = 0.0625;
    private static final double ZOOM_MAX = 64.0;

    // ── Interaction ───────────────────────────────────────────────────────
    private boolean lmbDown    = false;
    /**
     * dragging turns true only once the pointer moves more than 3 px from the press point. Until
     * then, a release counts as a click that places a destination.
     */
    private boolean dragging   = false;
    /**
     * Screen position and view centre captured at the press. Panning is recomputed from the total
     * offset since the press rather than summed per event, so rounding does not build up.
     */
    private double  dragMX0, dragMZ0;
    private double  dragVX0, dragVZ0;

    /**
     * The point picked locally on this map. It is separate from ClientTravelState.destX/destZ,
     * which hold the target of the travel already running.
     */
    private boolean hasDestination = false;
    private double  destX, destZ;
    private int     destY   = 64;
    private String  destLabel = "";

    /**
     * The trail is a ring of at most TRAIL_MAX player positions, each stored as {x, z} and
     * appended once per tick while travelling.
     */
    private static final int TRAIL_MAX = 100;
    private final List<double[]> trail = new ArrayList<>();

    private final ClientWorldMapRenderer renderer = new ClientWorldMapRenderer();

    /**
     * Advanced by 0.05 every tick; drawPlayerDot turns it into the marker's pulse.
     */
    private float anim = 0;

    /**
     * Each reference is null whenever rebuildButtons did not create that button for the current
     * travel state.
     */
    private Button travelBtn, resumeBtn, cancelBtn;

    private boolean showWaypoints = true;   // toggle Xaero waypoints overlay

    // ── State-change detection: rebuild buttons only when traveling/waiting changes ──
    private boolean prevWaiting   = false;
    /**
     * The travel flags seen at the last rebuild, compared every tick to detect a change.
     */
    private boolean prevTraveling = false;

    // ─────────────────────────────────────────────────────────────────────
    public WorldMapScreen(boolean traveling) {
        super(Component.m_237115_("mivatix.map.title"));
    }

    @Override public boolean m_7043_() { return false; }

    // ─────────────────────────────────────────────────────────────────────
    //  INIT
    // ─────────────────────────────────────────────────────────────────────

    @Override
    protected void m_7856_() {
        // The canvas takes the window width minus the panel, margins and a 2 px gap. For example,
        // a width of 854 gives mapW = 854 - 200 - 8 - 2 = 644 and panelX = 4 + 644 + 2 = 650.
        super.m_7856_();

        // Reserve space for the right info panel; the map canvas fills the rest.
        mapX = MARGIN;
        mapY = TITLE_H + 4;
        mapW = f_96543_  - PANEL_W - MARGIN * 2 - 2;   // canvas width
        mapH = f_96544_ - mapY    - MARGIN;            // canvas height

        panelX = mapX + mapW + 2;

        // Paired with renderer.close in m_7379_. Every open sets the renderer up again.
        renderer.init();

        // Invalidate waypoint cache so each screen open gets a fresh load.
        XaeroWaypointReader.invalidate();

        // Initial chunk scan: run off the render thread to avoid freezing the map.
        Minecraft mc = Minecraft.m_91087_();
        // A new daemon thread is started on every init, so the scan never blocks the render thread
        // or keeps the JVM alive.
        Thread scanThread = new Thread(
            () -> ClientEvents.scanAllLoadedChunks(mc),
            "wt-chunk-scan");
        scanThread.setDaemon(true);
        scanThread.start();

        // Restore last view, or centre on player on first open.
        if (!s_viewInit && mc.f_91074_ != null) {
            s_viewCX = mc.f_91074_.m_20185_();
            s_viewCZ = mc.f_91074_.m_20189_();
            s_zoom   = 4.0;
            s_viewInit = true;
        }
        viewCX = s_viewCX;
        viewCZ = s_viewCZ;
        zoom   = s_zoom;

        // The flags are seeded with the current state so the first tick sees no change and does
        // not rebuild the buttons just built below.
        prevWaiting   = ClientTravelState.waitingForEvent;
        prevTraveling = ClientTravelState.isTraveling;
        rebuildButtons();
    }

    /**
     * Copies the live view back into the statics before the renderer is closed. The cancel button,
     * startTravel and keyCode 256 all go through here, so every way of leaving the screen saves
     * the view.
     */
    @Override public void m_7379_() {
        s_viewCX = viewCX;
        s_viewCZ = viewCZ;
        s_zoom   = zoom;
        renderer.close();
        super.m_7379_();
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Coordinate helpers
    //
    //  In 'zoom' mode the canvas is a square of zoom×256 blocks across,
    //  rendered as mapW × mapW pixels — bppX = bppZ = zoom*256/mapW.
    // ─────────────────────────────────────────────────────────────────────

    /** Scale in world blocks per screen pixel (X axis). */
    private double bppX() { return zoom * ClientWorldMapRenderer.TEX_SIZE / mapW; }
    /** Scale in world blocks per screen pixel (Z axis) — same as X (square). */
    private double bppZ() { return zoom * ClientWorldMapRenderer.TEX_SIZE / mapW; }

    /**
     * Screen Y of the top of the square map texture (centred vertically on the
     * canvas, so it lies above mapY when mapW > mapH).
     */
    private int sqMapY() { return mapY - (mapW - mapH) / 2; }

    /** Effective centre X from the renderer (populated after renderer.update). */
    private double ecx() { return renderer.effectiveCX; }
    /** Effective centre Z from the renderer (populated after renderer.update). */
    private double ecz() { return renderer.effectiveCZ; }

    /** World X → screen X. */
    private int toSX(double wx) {
        // Offsets from the canvas centre, scaled by blocks per pixel. For example, with bppX = 2,
        // a world X 10 blocks past ecx() lands 5 px right of the canvas centre.
        return mapX + (int) Math.round(mapW * 0.5 + (wx - ecx()) / bppX());
    }

    /** World Z → screen Y (relative to the canvas centre). */
    private int toSZ(double wz) {
        // Uses the canvas's vertical centre, which matches the centre of the square texture,
        // because sqMapY shifts its top up by (mapW - mapH) / 2.
        return mapY + (int) Math.round(mapH * 0.5 + (wz - ecz()) / bppZ());
    }

    /** Screen X → world X. */
    private double toWX(double sx) {
        // The exact inverse of toSX without rounding, so a screen point converts back to a
        // fractional world coordinate.
        return ecx() + (sx - mapX - mapW * 0.5) * bppX();
    }

    /** Screen Y → world Z. */
    private double toWZ(double sy) {
        return ecz() + (sy - mapY - mapH * 0.5) * bppZ();
    }

    /**
     * Half-open bounds: the right and bottom pixel rows fall outside the canvas.
     */
    private boolean inMap(double mx, double my) {
        return mx >= mapX && mx < mapX + mapW
            && my >= mapY && my < mapY + mapH;
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Buttons
    // ─────────────────────────────────────────────────────────────────────

    private void rebuildButtons() {
        // Starts from m_169413_ and nulls all three references, so only the buttons re-added below
        // are reachable afterwards.
        m_169413_();
        travelBtn = resumeBtn = cancelBtn = null;

        // The travel, resume and cancel buttons share a 6 px inset and span the panel width minus
        // 12 px.
        int bx = panelX + 6;
        int bw = PANEL_W - 12;

        // ⊙ — centre on player (always visible)
        m_142416_(Button.m_253074_(
                Component.m_237113_("⊙"), b -> centreOnPlayer())
            .m_252794_(panelX + PANEL_W - 26, mapY + 4).m_253046_(20, 14).m_253136_());

        // 📌 — toggle Xaero waypoints overlay (always visible)
        m_142416_(Button.m_253074_(
                Component.m_237113_("📌"), btn -> {
                    showWaypoints = !showWaypoints;
                    // The toggle only changes whether drawXaeroWaypoints runs and swaps the label
                    // to show the state. The waypoint data is untouched.
                    btn.m_93666_(Component.m_237113_(showWaypoints ? "📌" : "□"));
                })
            .m_252794_(panelX + PANEL_W - 50, mapY + 4).m_253046_(20, 14).m_253136_());

        // There are three layouts: resume plus cancel while travelling and waiting for an event,
        // cancel alone while travelling, and a travel button otherwise.
        if (ClientTravelState.isTraveling) {
            if (ClientTravelState.waitingForEvent) {
                resumeBtn = Button.m_253074_(
                    Component.m_237115_("mivatix.map.btn.resume"),
                    b -> ModMessages.sendToServer(new ResumeTravelPacket()))
                    .m_252794_(bx, mapY + mapH - 52).m_253046_(bw, 20).m_253136_();
                m_142416_(resumeBtn);
            }
            // Cancel sends the packet and closes the screen at once, without waiting for the
            // server to confirm.
            cancelBtn = Button.m_253074_(
                Component.m_237115_("mivatix.map.btn.cancel"),
                b -> { ModMessages.sendToServer(new CancelTravelPacket()); m_7379_(); })
                .m_252794_(bx, mapY + mapH - 28).m_253046_(bw, 20).m_253136_();
            m_142416_(cancelBtn);
        } else {
            travelBtn = Button.m_253074_(
                Component.m_237115_("mivatix.map.btn.travel"),
                b -> startTravel())
                .m_252794_(bx, mapY + mapH - 28).m_253046_(bw, 20).m_253136_();
            // The button is only usable once a destination exists. The tick handler reapplies this
            // every tick, so a right-click that clears the destination disables it.
            travelBtn.f_93623_ = hasDestination;
            m_142416_(travelBtn);
        }
    }

    /**
     * Moves the requested centre onto the player and saves it to the statics right away, so the
     * centre survives even without a normal close.
     */
    private void centreOnPlayer() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        viewCX = mc.f_91074_.m_20185_();
        viewCZ = mc.f_91074_.m_20189_();
        s_viewCX = viewCX; s_viewCZ = viewCZ;   // persist immediately
    }

    private void applyZoom(double nz, double mx, double my) {
        // Clamps to the zoom range and stops if nothing changed, so scrolling further at a limit
        // has no effect. For example, zoom 64 × 1.25 is clamped back to 64 and the method returns.
        nz = Math.max(ZOOM_MIN, Math.min(ZOOM_MAX, nz));
        if (nz == zoom) return;
        // The world point under the cursor is read with the old zoom and old effective centre,
        // before anything changes.
        double wx = toWX(mx), wz = toWZ(my);
        zoom = nz;
        // Recalculate effective centre for the new zoom level
        renderer.update(viewCX, viewCZ, zoom);
        // Keep the world point under the cursor fixed
        viewCX = wx - (mx - mapX - mapW * 0.5) * bppX();
        viewCZ = wz - (my - mapY - mapH * 0.5) * bppZ();
        // Marks the renderer's map output as stale after the view centre has moved.
        renderer.invalidate();
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Input
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Widgets handle the click first, so button presses never place a destination. Clicks
        // outside the canvas are not consumed here.
        if (super.m_6375_(mx, my, btn)) return true;
        if (!inMap(mx, my)) return false;

        // A left press only records its starting state. Whether it becomes a click or a drag is
        // decided by movement before release.
        if (btn == 0) {
            lmbDown    = true;
            dragging   = false;
            dragMX0    = mx;
            dragMZ0    = my;
            dragVX0    = viewCX;
            dragVZ0    = viewCZ;
            return true;
        }
        // A right click clears the destination, and the rebuild disables the travel button.
        if (btn == 1) {
            hasDestination = false;
            rebuildButtons();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        if (btn == 0) {
            if (lmbDown && !dragging && inMap(mx, my)) {
                // Snaps the point to a block centre. For example, toWX = -3.2 floors to -4 and
                // becomes -3.5.
                destX = Math.floor(toWX(mx)) + 0.5;
                destZ = Math.floor(toWZ(my)) + 0.5;
                hasDestination = true;
                destLabel = "";
                // The rebuild that follows recreates travelBtn from hasDestination anyway.
                if (travelBtn != null) travelBtn.f_93623_ = true;
                rebuildButtons();
            }
            // Both flags reset on every left release, even outside the canvas, so the next press
            // starts clean.
            lmbDown  = false;
            dragging = false;
        }
        return super.m_6348_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // Only presses that began inside the canvas set lmbDown, so drags that start on buttons or
        // the panel never pan the map.
        if (btn == 0 && lmbDown) {
            double ddx = mx - dragMX0, ddz = my - dragMZ0;
            // A threshold of 3 px. For example, a move of (2, 2) has length 2.83 and still counts
            // as a click, while (3, 1) has length 3.16 and starts a drag.
            if (!dragging && Math.hypot(ddx, ddz) > 3) dragging = true;
            if (dragging) {
                // The view moves against the pointer so the map follows it. Dragging 10 px right
                // at bppX = 2 lowers viewCX by 20 blocks.
                viewCX = dragVX0 - ddx * bppX();
                viewCZ = dragVZ0 - ddz * bppZ();
                renderer.invalidate();
            }
            return true;
        }
        return super.m_7979_(mx, my, btn, dx, dy);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (inMap(mx, my)) {
            // A positive delta divides zoom, showing fewer blocks: 4 becomes 3.2. A negative delta
            // multiplies it: 4 becomes 5. Both keep the cursor's world point fixed.
            applyZoom(delta > 0 ? zoom / 1.25 : zoom * 1.25, mx, my);
            return true;
        }
        return super.m_6050_(mx, my, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int mods) {
        // keyCode 256 closes through m_7379_, so the view is saved, and the key is consumed.
        if (keyCode == 256) { m_7379_(); return true; }
        return super.m_7933_(keyCode, scanCode, mods);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Tick
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public void m_86600_() {
        // At 0.05 per tick, the pulse argument anim * 4 grows by 0.2 rad per tick, giving a period
        // of about 31 ticks.
        anim += 0.05f;

        boolean isTraveling = ClientTravelState.isTraveling;
        boolean waitingForEvent = ClientTravelState.waitingForEvent;

        // Re-create buttons only when travelling/waiting state actually changes.
        // This lets Cancel/Resume buttons appear as soon as the sync packet arrives.
        if (isTraveling != prevTraveling || waitingForEvent != prevWaiting) {
            // The rebuild runs only on a change, so a sync packet that flips the flags makes
            // Cancel or Resume appear on the next tick.
            prevTraveling = isTraveling;
            prevWaiting   = waitingForEvent;
            rebuildButtons();
        }

        // Reapplied every tick because clicks can change hasDestination without a rebuild
        // happening.
        if (travelBtn != null) travelBtn.f_93623_ = hasDestination;

        // While travelling, one position is sampled per tick and the map is invalidated every tick
        // so it follows the moving player.
        if (isTraveling) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                trail.add(new double[]{ mc.f_91074_.m_20185_(), mc.f_91074_.m_20189_() });
                // Dropping the oldest entry keeps the list at TRAIL_MAX = 100 points.
                if (trail.size() > TRAIL_MAX) trail.remove(0);
                // Follow player during travel when not dragging
                if (!dragging) {
                    viewCX = mc.f_91074_.m_20185_();
                    viewCZ = mc.f_91074_.m_20189_();
                }
            }
            // Refresh the map as the player moves.
            renderer.invalidate();
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Render
    // ─────────────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Clears the whole screen first. The view is then passed to renderer.update before any
        // conversion, because toSX and toWX read the effective centre that the update produces.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xFF080808);

        // Update renderer with current view.
        renderer.update(viewCX, viewCZ, zoom);

        // Map canvas — hard scissor + fixed square UV, no stretching
        g.m_280588_(mapX, mapY, mapX + mapW, mapY + mapH);
        // The texture is a mapW × mapW square starting at sqMapY, so when the canvas is wider than
        // tall it runs past the canvas vertically. For example, mapW 644 and mapH 300 put its top
        // at mapY - 172, and the clip region trims the rest.
        if (renderer.isReady()) {
            renderer.drawScaled(g.m_280168_(), mapX, sqMapY(), mapW, mapW);
        } else {
            // Until the renderer reports ready, a grey square and a centred "Loading..." message
            // stand in for the map.
            g.m_280509_(mapX, sqMapY(), mapX + mapW, sqMapY() + mapW, 0xFF1A1A1A);
            String msg = "Loading...";
            g.m_280056_(f_96547_, msg,
                    mapX + mapW / 2 - f_96547_.m_92895_(msg) / 2, mapY + mapH / 2,
                    0xFFAAAAAA, false);
        }
        // The border is drawn 1 px outside the canvas on every side.
        drawBorder(g, mapX - 1, mapY - 1, mapW + 2, mapH + 2, 0xFF8B6914);

        if (ClientTravelState.isTraveling) {
            drawTrail(g);
            drawTravelPath(g);
        }
        // Later calls paint over earlier ones. Zones lie under waypoints, other players and the
        // own marker, and zone names come after the marker so they stay readable.
        drawDestPin(g);
        drawMagnetZones(g);
        if (showWaypoints) drawXaeroWaypoints(g);
        drawOtherPlayers(g);
        drawPlayerDot(g);
        drawMagnetLabels(g);
        g.m_280056_(f_96547_, "§8[Esc]", mapX + 4, mapY + 4, 0xFF444444, false);
        drawCompass(g);
        // m_280618_ closes the region opened by m_280588_ before the panel and title, which lie
        // outside the canvas, are drawn.
        g.m_280618_();

        drawInfoPanel(g);

        // Title bar
        g.m_280509_(0, 0, f_96543_, TITLE_H, 0xFF0A0705);
        g.m_280509_(0, TITLE_H - 1, f_96543_, TITLE_H, 0xFF6B5010);
        String title = Component.m_237115_("mivatix.map.title").getString();
        // The title is centred over the canvas width rather than the whole window.
        g.m_280056_(f_96547_, title, (mapX + mapW) / 2 - f_96547_.m_92895_(title) / 2, 5, 0xFFE8D4A0, false);

        // Called last so the buttons are drawn over the panel.
        super.m_88315_(g, mx, my, pt);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Compass overlay (bottom-right of the map)
    // ─────────────────────────────────────────────────────────────────────

    private void drawCompass(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Only the f_35974_ slot list is scanned. The overlay is drawn only when a stack there
        // matches Items.f_42522_.
        boolean compassFound = false;
        for (ItemStack stack : mc.f_91074_.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_150930_(Items.f_42522_)) {
                compassFound = true; break;
            }
        }
        if (!compassFound) return;

        // Position: bottom-right corner of the map (odd size = exact centre)
        int cx = (mapX + mapW - 27) | 1;   // force odd → geometric centre on a pixel
        int cy = (mapY + mapH - 27) | 1;
        int r  = 21;   // radius of the body

        // Dark rim + body
        fillCircle(g, cx, cy, r + 2, 0xAA111111);   // rim
        // The rim is a 2 px larger circle drawn first, with the body painted over it.
        fillCircle(g, cx, cy, r,     0xAA222210);   // body

        // N/S/E/W letters just inside the rim
        g.m_280056_(f_96547_, "N", cx - 2, cy - r + 2, 0xFFCCBB88, false);
        g.m_280056_(f_96547_, "S", cx - 2, cy + r - 8, 0xFF998866, false);
        g.m_280056_(f_96547_, "W", cx - r + 2, cy - 3, 0xFF998866, false);
        g.m_280056_(f_96547_, "E", cx + r - 6, cy - 3, 0xFF998866, false);

        // Needle
        float yaw = mc.f_91074_.m_146908_();
        // Yaw is turned into an 11 px needle vector. Yaw 0 gives (0, -11), and yaw 90 gives
        // roughly (11, 0).
        double rad = Math.toRadians(yaw);
        int nx = (int) Math.round(Math.sin(rad) * 11);
        int nz = (int) Math.round(-Math.cos(rad) * 11);

        // The red half points along (-nx, -nz) and the grey half the opposite way. Both start at
        // (cx - 1, cy - 1) because each 3 px step square extends right and down from its corner.
        drawThickLine(g, cx - 1, cy - 1, (cx - 1) - nx, (cy - 1) - nz, 0xFFFF3333);
        drawThickLine(g, cx - 1, cy - 1, (cx - 1) + nx, (cy - 1) + nz, 0xFF888888);

        // Center dot
        g.m_280509_(cx - 2, cy - 2, cx + 3, cy + 3, 0xFFFFFFFF);
    }

    private void drawThickLine(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Steps equal the longer axis span, so there is one square per pixel along it. For
        // example, (0,0) to (4,2) has 4 steps and hits (0,0), (1,0), (2,1), (3,1), (4,2) through
        // integer division.
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2 - x1) * i / steps;
            int py = y1 + (y2 - y1) * i / steps;
            g.m_280509_(px, py, px + 3, py + 3, color);
        }
    }

    private void fillCircle(GuiGraphics g, int cx, int cy, int r, int color) {
        // Fills pixel by pixel with a distance test. For r = 23, that is 47 × 47 candidate points,
        // each giving one 1 px fill.
        for (int dy = -r; dy <= r; dy++)
            for (int dx = -r; dx <= r; dx++)
                if (dx*dx + dy*dy <= r*r)
                    g.m_280509_(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Overlays
    // ─────────────────────────────────────────────────────────────────────

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int colour) {
        // Top, bottom, left and right strips, each 1 px thick inside the w × h box.
        g.m_280509_(x,       y,       x + w, y + 1,     colour);
        g.m_280509_(x,       y+h - 1, x + w, y + h,     colour);
        g.m_280509_(x,       y,       x + 1, y + h,     colour);
        g.m_280509_(x+w - 1, y,       x + w, y + h,     colour);
    }

    private void drawTrail(GuiGraphics g) {
        for (int i = 1; i < trail.size(); i++) {
            // Alpha grows with the index so older segments fade. With 100 points, the first
            // segment gets 180 × 1 / 100 = 1 and the last gets 180 × 99 / 100 = 178, combined with
            // a fixed orange RGB.
            int alpha = (int)((float)(180 * i) / trail.size());
            drawLine(g, toSX(trail.get(i-1)[0]), toSZ(trail.get(i-1)[1]),
                        toSX(trail.get(i  )[0]), toSZ(trail.get(i  )[1]),
                    (alpha << 24) | 0xFF8800);
        }
    }

    private void drawTravelPath(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // A straight line from the player's current position to the active travel target.
        drawLine(g, toSX(mc.f_91074_.m_20185_()), toSZ(mc.f_91074_.m_20189_()),
                    toSX(ClientTravelState.destX),  toSZ(ClientTravelState.destZ),
                0x8800FF88);
    }

    private void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2 - x1) * i / steps;
            int py = y1 + (y2 - y1) * i / steps;
            // Clipped pixel by pixel to the canvas, so lines partly off-map still draw their
            // visible part.
            if (px >= mapX && px < mapX + mapW && py >= mapY && py < mapY + mapH)
                g.m_280509_(px, py, px+1, py+1, c);
        }
    }

    private void drawDestPin(GuiGraphics g) {
        if (!hasDestination) return;
        int sx = toSX(destX), sz = toSZ(destZ);
        // If the pin's centre is off the canvas, both the icon and the coordinate label are
        // skipped.
        if (sx < mapX || sx >= mapX+mapW || sz < mapY || sz >= mapY+mapH) return;

        int size = TravelConfig.getDestIconSize();
        drawMarker(g, ClientSetup.RL_DEST, sx, sz, size, 0f);

        // Coordinate label below the icon
        String lbl = "X:" + Math.round(destX) + "  Z:" + Math.round(destZ);
        int lw = f_96547_.m_92895_(lbl) + 4;
        // Keeps the label box inside the canvas horizontally. Near the right edge, lx stops at
        // mapX + mapW - lw - 2.
        int lx = Math.max(mapX, Math.min(mapX + mapW - lw - 2, sx - lw / 2));
        int ly = sz + 7;
        // When the label would pass the canvas bottom, it moves above the icon instead.
        if (ly + 10 > mapY + mapH) ly = sz - 14;
        g.m_280509_(lx - 1, ly - 1, lx + lw + 1, ly + 10, 0xCC000000);
        g.m_280056_(f_96547_, lbl, lx + 2, ly, 0xFFFFFFFF, false);
    }

    private void drawPlayerDot(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        int sx = toSX(mc.f_91074_.m_20185_()), sz = toSZ(mc.f_91074_.m_20189_());
        // The marker and nickname are skipped when the player's position is off the canvas.
        if (sx < mapX || sx >= mapX+mapW || sz < mapY || sz >= mapY+mapH) return;

        // Determine icon: horse while travelling (ClientTravelState.onHorse) or
        // while riding an AbstractHorse.
        boolean onHorse = ClientTravelState.onHorse
                || (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof AbstractHorse);

        // The pulse swings between 0 and 1 and controls how strong drawMarker's glow pass is.
        float p = (float)(0.5 + 0.5 * Math.sin(anim * 4));
        int size = TravelConfig.getPlayerIconSize();
        drawMarker(g, onHorse ? ClientSetup.RL_HORSE : ClientSetup.RL_PLAYER, sx, sz, size, p);

        // Own nickname below the icon
        if (TravelConfig.isShowOwnNick()) {
            String nick = mc.f_91074_.m_7755_().getString();
            int following = ClientTravelState.followingRecruits;
            // The number of following recruits is added after the name in white, for example "Name
            // (3)".
            if (following > 0) {
                nick += " \u00a7f(" + following + ")";
            }
            int lw = f_96547_.m_92895_(nick);
            // The background box matches the text width, with a 1 px pad, just below the icon.
            g.m_280509_(sx - lw / 2 - 1, sz + size / 2 + 1, sx + lw / 2 + 1, sz + size / 2 + 10, 0x88000000);
            g.m_280614_(f_96547_, Component.m_237113_(nick),
                    sx - lw / 2, sz + size / 2 + 2, 0xFFFFFF88, false);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Xaero's World Map waypoints
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Draws waypoints from Xaero's World Map as a small diamond with a dark
     * outline, plus the waypoint name above it if space allows.
     */
    private void drawXaeroWaypoints(GuiGraphics g) {
        List<XaeroWaypointReader.Waypoint> wps =
            XaeroWaypointReader.getWaypoints();
        // An empty list stops before any per-waypoint work.
        if (wps.isEmpty()) return;
        for (XaeroWaypointReader.Waypoint wp : wps) {
            int sx = toSX(wp.x);
            int sz = toSZ(wp.z);
            if (sx < mapX || sx >= mapX + mapW || sz < mapY || sz >= mapY + mapH) continue;

            // Alpha is forced to fully opaque, whatever the stored colour holds.
            int c = wp.color | 0xFF000000;

            // Diamond shape via pixel pattern, centred at (sx, sz)
            // Main body
            g.m_280509_(sx,     sz - 3, sx + 1, sz - 2, c);   // top
            g.m_280509_(sx - 1, sz - 2, sx + 2, sz - 1, c);
            g.m_280509_(sx - 2, sz - 1, sx + 3, sz + 2, c);   // middle
            g.m_280509_(sx - 1, sz + 2, sx + 2, sz + 3, c);
            g.m_280509_(sx,     sz + 3, sx + 1, sz + 4, c);   // bottom

            // Dark outline (1 px around)
            int dark = 0xFF000000;
            g.m_280509_(sx,     sz - 4, sx + 1, sz - 3, dark);
            g.m_280509_(sx - 2, sz - 2, sx + 3, sz - 1, dark);
            g.m_280509_(sx - 3, sz - 1, sx - 2, sz + 3, dark);
            g.m_280509_(sx + 3, sz - 1, sx + 4, sz + 3, dark);
            g.m_280509_(sx - 2, sz + 3, sx + 3, sz + 4, dark);
            g.m_280509_(sx,     sz + 4, sx + 1, sz + 5, dark);

            // Name label (only if it fits and is non-empty)
            if (!wp.name.isEmpty() && (sz - 14) >= mapY) {
                int tw = f_96547_.m_92895_(wp.name);
                // Centred on the waypoint but clamped 2 px inside both canvas edges.
                int tx = Math.max(mapX + 2, Math.min(mapX + mapW - tw - 2, sx - tw / 2));
                g.m_280509_(tx - 1, sz - 13, tx + tw + 1, sz - 4, 0x99000000);
                g.m_280056_(f_96547_, wp.name, tx, sz - 12, c, false);
            }
        }
    }

    /**
     * Draws highlighted chunk-area overlays for all client-known magnet zones
     * as semi-transparent tinted tiles with an outline on the outer perimeter.
     */
    private void drawMagnetZones(GuiGraphics g) {
        List<MagnetZoneTracker.MagnetZone> zones =
            ClientMapData.getZones();
        // No zones means nothing to tint, and no set is built.
        if (zones.isEmpty()) return;

        // Orange tint
        final int FILL = 0x33_FF8C00;   // interior fill (~20% opacity)
        final int EDGE = 0xAA_FF8C00;   // 1-px border on the outer perimeter

        // Build a single flat set of chunk keys for all zones — deduplicates
        // overlapping magnet areas so no double-tinting occurs.
        Set<Long> allChunks = new HashSet<>();
        // Zones are matched to the current level by comparing the string that
        // MagnetZoneTracker.dim derives.
        String dim = MagnetZoneTracker.dim(Minecraft.m_91087_().f_91073_);
        for (MagnetZoneTracker.MagnetZone zone : zones) {
            if (!zone.dim().equals(dim)) continue; // only this dimension's zones
            int cr  = zone.chunkRadius();
            // The shift turns block coordinates into chunk indices. For example, 37 >> 4 = 2 and
            // -1 >> 4 = -1.
            int mcx = (int) zone.x() >> 4;
            int mcz = (int) zone.z() >> 4;
            // Each zone covers a square of (2·cr + 1)² chunks around its centre chunk; cr = 1
            // gives 9 chunks. The set merges overlaps.
            for (int cx = mcx - cr; cx <= mcx + cr; cx++)
                for (int cz = mcz - cr; cz <= mcz + cr; cz++)
                    allChunks.add(((long) cx << 32) | (cz & 0xFFFFFFFFL));
        }

        // Pass 1: fill every interior chunk in the union exactly once.
        for (long key : allChunks) {
            // The key packs cx in the high 32 bits and cz in the low 32. The mask stops a negative
            // cz from sign-extending over cx. For example, cx = -1, cz = 2 unpacks back to -1 and
            // 2.
            int cx = (int)(key >> 32), cz = (int) key;
            // Each chunk's screen rectangle is clipped to the canvas before filling.
            int sx0 = Math.max(mapX,         toSX(cx << 4));
            int sz0 = Math.max(mapY,         toSZ(cz << 4));
            int sx1 = Math.min(mapX + mapW,  toSX((cx + 1) << 4));
            int sz1 = Math.min(mapY + mapH,  toSZ((cz + 1) << 4));
            // Chunks wholly off the canvas clip to an empty rectangle and are skipped.
            if (sx0 < sx1 && sz0 < sz1) g.m_280509_(sx0, sz0, sx1, sz1, FILL);
        }

        // Pass 2: draw 1-px borders on cells that have an adjacent absent neighbour.
        for (long key : allChunks) {
            int cx = (int)(key >> 32), cz = (int) key;
            int sx0 = toSX(cx << 4),         sz0 = toSZ(cz << 4);
            int sx1 = toSX((cx + 1) << 4),   sz1 = toSZ((cz + 1) << 4);
            int vx0 = Math.max(mapX,        sx0), vz0 = Math.max(mapY,        sz0);
            int vx1 = Math.min(mapX + mapW, sx1), vz1 = Math.min(mapY + mapH, sz1);
            if (vx0 >= vx1 || vz0 >= vz1) continue;

            // Neighbour keys use the same packing, so they can be looked up directly in the set.
            long kN = ((long) cx << 32) | ((cz - 1) & 0xFFFFFFFFL);
            long kS = ((long) cx << 32) | ((cz + 1) & 0xFFFFFFFFL);
            long kW = ((long)(cx - 1) << 32) | (cz & 0xFFFFFFFFL);
            long kE = ((long)(cx + 1) << 32) | (cz & 0xFFFFFFFFL);

            // An edge is drawn only where the neighbouring chunk is not in the union, so only the
            // union's outer perimeter is outlined. Each edge is 1 px inside the visible rectangle.
            if (!allChunks.contains(kN)) g.m_280509_(vx0, vz0,     vx1, Math.min(vz1, vz0 + 1), EDGE);
            if (!allChunks.contains(kS)) g.m_280509_(vx0, Math.max(vz0, vz1 - 1), vx1, vz1,    EDGE);
            if (!allChunks.contains(kW)) g.m_280509_(vx0, vz0, Math.min(vx1, vx0 + 1), vz1,     EDGE);
            if (!allChunks.contains(kE)) g.m_280509_(Math.max(vx0, vx1 - 1), vz0, vx1, vz1,     EDGE);
        }
    }

    /** Renders zone name labels on top of all other overlays. */
    private void drawMagnetLabels(GuiGraphics g) {
        // Drawn in a separate pass after the player marker so names sit on top. Unnamed zones and
        // zones from other dimensions are skipped.
        String dim = MagnetZoneTracker.dim(Minecraft.m_91087_().f_91073_);
        for (MagnetZoneTracker.MagnetZone zone : ClientMapData.getZones()) {
            if (zone.name().isEmpty() || !zone.dim().equals(dim)) continue;
            int bsx = toSX(zone.x());
            int bsz = toSZ(zone.z());
            // A label appears only when the zone's centre point is on the canvas.
            if (bsx >= mapX && bsx < mapX + mapW && bsz >= mapY && bsz < mapY + mapH) {
                int lw = f_96547_.m_92895_(zone.name());
                g.m_280509_(bsx - lw / 2 - 2, bsz - 5, bsx + lw / 2 + 2, bsz + 6, 0xCC000000);
                g.m_280614_(f_96547_, Component.m_237113_(zone.name()), bsx - lw / 2, bsz - 4, 0xFFFF8C00, false);
            }
        }
    }

    /** Renders other players' positions as marker icons. */
    private void drawOtherPlayers(GuiGraphics g) {
        // Does nothing when the config hides other players.
        if (!TravelConfig.isShowOtherPlayers()) return;
        Minecraft mc = Minecraft.m_91087_();
        for (SyncPlayersPacket.PlayerInfo info : ClientMapData.getPlayers()) {
            // The player's own entry is skipped by name, since drawPlayerDot draws it separately.
            if (mc.f_91074_ != null && info.name().equals(mc.f_91074_.m_7755_().getString())) continue; // skip self
            int sx = toSX(info.x()), sz = toSZ(info.z());
            if (sx < mapX || sx >= mapX + mapW || sz < mapY || sz >= mapY + mapH) continue;
            int size = TravelConfig.getPlayerIconSize();
            // Priority: per-player icon > generic player_other
            ResourceLocation customRL =
                ClientMapData.getPlayerIconRL(info.name());
            // A per-player icon from ClientMapData is used when one exists. Otherwise the generic
            // ClientSetup.RL_OTHER icon is used.
            ResourceLocation iconRL =
                (customRL != null) ? customRL : ClientSetup.RL_OTHER;
            drawMarker(g, iconRL, sx, sz, size, 0f);
            if (TravelConfig.isShowOtherNicks()) {
                String nick = info.name();
                int lw = f_96547_.m_92895_(nick);
                g.m_280509_(sx - lw / 2 - 1, sz + size / 2 + 1, sx + lw / 2 + 1, sz + size / 2 + 10, 0x88000000);
                g.m_280614_(f_96547_, Component.m_237113_(nick),
                        sx - lw / 2, sz + size / 2 + 2, 0xFF88CCFF, false);
            }
        }
    }

    /**
     * Draws a single map marker by binding the given texture {@code rl} and
     * drawing a textured quad centred on the given screen position.
     *
     * @param rl        texture to draw
     * @param cx        screen-X of the marker centre
     * @param cy        screen-Y of the marker centre
     * @param screenSize  desired on-screen size in pixels (from config)
     * @param pulse     0f = no glow; &gt;0f = draws a tinted glow overlay pass
     */
    private void drawMarker(GuiGraphics g, ResourceLocation rl,
                             int cx, int cy, int screenSize, float pulse) {
        // If the texture manager returns no texture for the location, nothing is drawn.
        TextureManager texMgr = Minecraft.m_91087_().m_91097_();
        AbstractTexture texture = texMgr.m_118506_(rl);
        if (texture == null) return;

        // The square is centred on (cx, cy). For example, size 16 at cx = 100 spans 92 to 108.
        int x0 = cx - screenSize / 2, y0 = cy - screenSize / 2;
        int x1 = x0 + screenSize,     y1 = y0 + screenSize;

        // Blending is enabled for icon transparency and disabled again at the end, so later fills
        // are unaffected.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172814_);
        RenderSystem.setShaderTexture(0, texture.m_117963_());

        // The current pose matrix is used so the quad follows the same transform as the
        // GuiGraphics calls around it.
        Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Vertices go bottom-left, bottom-right, top-right, top-left, with UVs spanning the whole
        // texture.
        buf.m_252986_(mat, x0, y1, 0).m_85950_(1f,1f,1f,1f).m_7421_(0f, 1f).m_5752_();
        buf.m_252986_(mat, x1, y1, 0).m_85950_(1f,1f,1f,1f).m_7421_(1f, 1f).m_5752_();
        buf.m_252986_(mat, x1, y0, 0).m_85950_(1f,1f,1f,1f).m_7421_(1f, 0f).m_5752_();
        buf.m_252986_(mat, x0, y0, 0).m_85950_(1f,1f,1f,1f).m_7421_(0f, 0f).m_5752_();
        tess.m_85914_();

        // A second, tinted copy of the same quad adds the glow, with alpha up to 0.5. It is
        // skipped when pulse is 0, as for the pin and other players.
        if (pulse > 0.01f) {
            RenderSystem.setShaderColor(1f, 1f, 0.8f, pulse * 0.5f);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
            buf.m_252986_(mat, x0, y1, 0).m_85950_(1f,1f,1f,1f).m_7421_(0f, 1f).m_5752_();
            buf.m_252986_(mat, x1, y1, 0).m_85950_(1f,1f,1f,1f).m_7421_(1f, 1f).m_5752_();
            buf.m_252986_(mat, x1, y0, 0).m_85950_(1f,1f,1f,1f).m_7421_(1f, 0f).m_5752_();
            buf.m_252986_(mat, x0, y0, 0).m_85950_(1f,1f,1f,1f).m_7421_(0f, 0f).m_5752_();
            tess.m_85914_();
            // The shader colour is reset so the tint does not leak into later draws.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        RenderSystem.disableBlend();
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Info panel
    // ─────────────────────────────────────────────────────────────────────

    private void drawInfoPanel(GuiGraphics g) {
        // The panel background spans the same vertical range as the canvas.
        g.m_280509_(panelX, mapY, panelX + PANEL_W, mapY + mapH, 0xCC111111);
        drawBorder(g, panelX, mapY, PANEL_W, mapH, 0xFF8B6914);

        Minecraft mc = Minecraft.m_91087_();
        // py is a running cursor; each section advances it by the height of the lines it drew.
        int px = panelX + 4, pw = PANEL_W - 8, py = mapY + 6;

        // Scale indicator — blocks per pixel
        g.m_280614_(f_96547_,
            Component.m_237110_("mivatix.map.scale_panel",
                String.format("%.2f", bppX())),
            px, py, 0xFF888877, false);
        // The scale line shows blocks per pixel to two decimals.
        py += 11;

        // Player position
        if (mc.f_91074_ != null) {
            // The int cast truncates toward zero, so -3.7 shows as -3.
            String pos = String.format("§8X:§f%d §8Z:§f%d",
                (int) mc.f_91074_.m_20185_(), (int) mc.f_91074_.m_20189_());
            g.m_280614_(f_96547_, Component.m_237113_(pos), px, py, 0xFFFFFFFF, false);
            py += 12;
        }

        // Status strip: food shortcut + horse + boat icons
        drawStatusStrip(g, px, py, pw);
        // The status strip always takes 22 px, even when it draws nothing.
        py += 22;

        // Current biome + speed estimate
        String currentBiomeKey = getBiomeName(mc);
        if (!currentBiomeKey.isEmpty()) {
            // During travel, the live travel speed is shown; otherwise the configured base speed.
            double spd = ClientTravelState.isTraveling
                ? ClientTravelState.speed
                : BiomeSpeedConfig.getBaseSpeed();
            String speedStr = String.format("§8%.1f b/t", spd);
            g.m_280614_(f_96547_,
                Component.m_237115_(currentBiomeKey).m_130938_(s -> s.m_178520_(0x88CC88)),
                px, py, 0xFF88CC88, false);
            g.m_280614_(f_96547_, Component.m_237113_(speedStr),
                px, py + 10, 0xFF557755, false);
            py += 22;
        }

        // Separator
        py += 4;
        g.m_280509_(px, py, px + pw, py + 1, 0xFF3A3020);
        py += 6;

        // The panel body has three modes: active travel, a selected but unsent destination, and
        // idle help text.
        if (ClientTravelState.isTraveling) {
            // ── Active travel ──
            String destTxt = ClientTravelState.destinationLabel.isEmpty()
                ? "(" + (int) ClientTravelState.destX + "," + (int) ClientTravelState.destZ + ")"
                : ClientTravelState.destinationLabel;
            // The destination line falls back to "(x,z)" built from the truncated target when the
            // travel label is empty.
            g.m_280614_(f_96547_, Component.m_237115_("mivatix.map.traveling"),
                px, py, 0xFF88FF88, false);
            py += 11;
            g.m_280614_(f_96547_, Component.m_237113_("§7" + destTxt),
                px, py, 0xFFCCCCCC, false);
            py += 11;
            // Progress bar
            float progress = ClientTravelState.getProgress();
            // The bar fill is the proportional width. For example, progress 0.25 with barW = 190
            // fills 47 px.
            int barW = pw - 2;
            g.m_280509_(px, py, px + barW, py + 4, 0xFF222211);
            g.m_280509_(px, py, px + (int)(barW * progress), py + 4, 0xFF88CC44);
            py += 8;
            // Destination biome
            String tBiome = ClientTravelState.destBiomeName;
            if (!tBiome.isEmpty()) {
                g.m_280614_(f_96547_,
                    Component.m_237110_("mivatix.map.dest.biome",
                        Component.m_237115_(tBiome)),
                    px, py, 0xFF88AACC, false);
                py += 11;
            }
            if (ClientTravelState.destNeedsBoat) {
                g.m_280614_(f_96547_,
                    Component.m_237115_("mivatix.map.dest.needs_boat"),
                    px, py, 0xFFFFAA44, false);
                py += 11;
            }
        } else if (hasDestination) {
            // ── Destination selected ──
            g.m_280614_(f_96547_, Component.m_237115_("mivatix.map.dest.title"),
                px, py, 0xFFFFDD88, false);
            py += 11;
            if (mc.f_91074_ != null) {
                // Distance is computed from the truncated axis offsets. For example, dx = 30 and
                // dz = 40 give 50 blocks.
                int dx   = (int)(destX - mc.f_91074_.m_20185_());
                int dz   = (int)(destZ - mc.f_91074_.m_20189_());
                int dist = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
                g.m_280614_(f_96547_,
                    Component.m_237110_("mivatix.map.dest.distance", dist),
                    px, py, 0xFF999999, false);
                py += 11;
                // Food cost
                String foodId = TravelConfig.getFoodItem();
                // The food item comes from a config id. The cost line is skipped when the registry
                // yields null or Items.f_41852_.
                Item fi = ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation(foodId));
                if (fi != null && fi != Items.f_41852_) {
                    // The total food cost is derived from the same integer distance that is shown
                    // above.
                    double totalCost = TravelConfig.totalFoodCost(dist);
                    String fname = fi.m_7626_(new ItemStack(fi)).getString();
                    g.m_280614_(f_96547_,
                        Component.m_237110_("mivatix.map.dest.food",
                            String.format("%.1f", totalCost), fname),
                        px, py, 0xFFCC9944, false);
                    py += 11;
                }
                // Destination biome (from explored chunks)
                String biomeId = MapTerrainScanner.getBiomeKey((int) Math.floor(destX), (int) Math.floor(destZ));
                // The biome comes from MapTerrainScanner's scanned chunks. An empty key means the
                // area has not been scanned, and "unknown biome" is shown.
                Component biomeComp;
                if (biomeId.isEmpty()) {
                    biomeComp = Component.m_237115_("mivatix.map.unknown_biome");
                } else {
                    // The registry id is turned into a translation key. For example,
                    // "minecraft:plains" becomes "biome.minecraft.plains".
                    String biomeKey = "biome." + biomeId.replace(':', '.');
                    biomeComp = Component.m_237115_(biomeKey);
                }
                g.m_280614_(f_96547_,
                    Component.m_237110_("mivatix.map.dest.biome", biomeComp),
                    px, py, 0xFF88AACC, false);
                py += 11;
                // Needs boat hint — based on ocean biome config only
                if (!biomeId.isEmpty()
                        && TravelConfig.isSailingEnabled()
                        && TravelConfig.getOceanBiomes().contains(biomeId)) {
                    // The boat hint appears only when sailing is enabled and the scanned biome id
                    // is in the configured ocean list.
                    g.m_280614_(f_96547_,
                        Component.m_237115_("mivatix.map.dest.needs_boat"),
                        px, py, 0xFFFFAA44, false);
                    py += 11;
                }
            }
        } else {
            // ── Idle ──
            g.m_280614_(f_96547_, Component.m_237115_("mivatix.map.idle"),
                px, py, 0xFF666655, false);
            // In idle mode, control hints are listed, and lines too wide for the panel are split
            // at a dash.
            py += 12;
            g.m_280614_(f_96547_, Component.m_237115_("mivatix.map.idle.controls"),
                px, py, 0xFF888877, false);
            py += 11;
            int ctrlColor = 0xFF666655;
            for (String key : new String[]{
                    "mivatix.map.idle.ctrl.click",
                    "mivatix.map.idle.ctrl.drag",
                    "mivatix.map.idle.ctrl.rclick",
                    "mivatix.map.idle.ctrl.scroll",
                    "mivatix.map.idle.ctrl.center"}) {
                String line = Component.m_237115_(key).getString();
                if (f_96547_.m_92895_(line) > pw) {
                    int split = line.lastIndexOf(" —",
                        pw * line.length() / (f_96547_.m_92895_(line) + 1));
                    if (split > 0) {
                        g.m_280056_(f_96547_, line.substring(0, split), px, py, ctrlColor, false);
                        py += 10;
                        // The second part starts at the dash, indented by two spaces. A line with
                        // no dash before the estimate is drawn unsplit.
                        g.m_280056_(f_96547_, "  " + line.substring(split + 1), px, py, ctrlColor, false);
                        py += 10;
                        continue;
                    }
                }
                g.m_280056_(f_96547_, line, px, py, ctrlColor, false);
                py += 10;
            }
        }

        // ── Recruits strip (rendered independently of travel state) ──────────
        int total      = ClientTravelState.totalRecruits;
        // The recruits strip is drawn at a fixed row, mapY + 22, independent of the py cursor, and
        // only when totalRecruits is positive.
        int following  = ClientTravelState.followingRecruits;
        if (total > 0) {
            String rcTranslated = Component.m_237115_("mivatix.RecruitsLabel").getString();

            // Shifts left 5 px per digit so longer counts stay inside the panel. For example,
            // total 12 and following 3 give 15 px, so rx = panelX + 115.
            int rx = panelX + PANEL_W - 70 - (Integer.toString(total).length() * 5 + Integer.toString(following).length() * 5);
            int ry = mapY + 22;
            String label = "⚔ §f" + rcTranslated + "§a " + following +  "§7/§f" + total;
            g.m_280614_(f_96547_, Component.m_237113_(label), rx, ry, 0xFFCCCCCC, false);
        }
    }

    /**
     * Draws compact icons for: food shortcut (always visible), horse (if on horse),
     * boat (if the player carries one and the feature is enabled).
     */
    private void drawStatusStrip(GuiGraphics g, int px, int py, int pw) {
        // The food icon and count are on the left; the horse and boat icons are right-aligned on
        // the same row.
        Minecraft mc = Minecraft.m_91087_();

        // ── Food shortcut icon + count ─────────────────────────────────────
        // Count the food item in the held trail kit, or else in the regular inventory.
        String foodId = TravelConfig.getFoodItem();
        Item fi = ForgeRegistries.ITEMS
            .getValue(new ResourceLocation(foodId));
        if (fi != null && fi != Items.f_41852_) {
            // The icon is shown whenever the food item resolves, even if the count is 0 or there
            // is no player.
            g.m_280480_(new ItemStack(fi), px, py + 2);
            int cnt = 0;
            if (mc.f_91074_ != null) {
                // Check trail kit first
                ItemStack kit =
                    TrailKitItem.getHeldKit(mc.f_91074_);
                // A held trail kit takes precedence: only its contents are counted, and the
                // inventory is used only when no kit is held.
                if (!kit.m_41619_()) {
                    cnt = TrailKitMenu.countFood(kit, fi);
                } else {
                    // Fallback: count from main inventory
                    for (ItemStack is : mc.f_91074_.m_150109_().f_35974_)
                        if (is.m_150930_(fi)) cnt += is.m_41613_();
                }
            }
            String fn = fi.m_7626_(new ItemStack(fi)).getString();
            // Long item names are cut to 9 characters plus ".." when name and count would exceed
            // pw - 22 px.
            if (f_96547_.m_92895_(fn + " x" + cnt) > pw - 22) fn = fn.substring(0, Math.min(fn.length(), 9)) + "..";
            g.m_280056_(f_96547_, "§f" + fn + " §8x" + cnt, px + 20, py + 7, 0xFFFFFFFF, false);
        }

        // ── Horse and boat icons (right-aligned) ──────────────────────────
        boolean onHorse = ClientTravelState.onHorse
                || (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof AbstractHorse);
        // Icons fill from the right. When the horse icon is drawn, the boat icon shifts 16 px
        // left.
        int iconX = px + pw - 14;
        if (onHorse) {
            g.m_280056_(f_96547_, "§6🐴", iconX, py + 5, 0xFFFFAA00, false);
            iconX -= 16;
        }
        if (mc.f_91074_ != null && TravelConfig.isSailingEnabled()) {
            boolean hasBoat = false;
            // Stops at the first non-empty stack whose registry id string is in the configured
            // boat list.
            for (ItemStack is : mc.f_91074_.m_150109_().f_35974_) {
                if (is.m_41619_()) continue;
                // The registry key is compared as a full "namespace:path" string against the
                // config entries.
                String id = ForgeRegistries.ITEMS
                    .getKey(is.m_41720_()).toString();
                if (TravelConfig.getBoatItems().contains(id)) {
                    hasBoat = true; break;
                }
            }
            if (hasBoat) g.m_280056_(f_96547_, "§b⛵", iconX, py + 5, 0xFF55CCFF, false);
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Travel
    // ─────────────────────────────────────────────────────────────────────

    private void startTravel() {
        // Guards the button action against running with no destination chosen.
        if (!hasDestination) return;
        // Without a custom label, the label is built from truncated coordinates. For example, -3.5
        // and 10.5 give "(-3, 10)".
        String label = destLabel.isEmpty()
            ? String.format("(%d, %d)", (int) destX, (int) destZ) : destLabel;
        // The exact block-centred coordinates go to the server, and the screen closes right away
        // through m_7379_.
        ModMessages.sendToServer(new StartTravelPacket(destX, destZ, label));
        m_7379_();
    }

    // ─────────────────────────────────────────────────────────────────────
    //  Helpers
    // ─────────────────────────────────────────────────────────────────────

    private String getBiomeName(Minecraft mc) {
        // Returns "" when there is no player or level, and drawInfoPanel then skips the biome and
        // speed block.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return "";
        // Builds a "biome.<namespace>.<path>" translation key from the key of the biome at the
        // player's position, or "" if the biome has no key.
        return mc.f_91073_.m_204166_(mc.f_91074_.m_20183_()).m_203543_()
            .map(key -> "biome." + key.m_135782_().m_135827_() + "." + key.m_135782_().m_135815_())
            .orElse("");
    }

}
