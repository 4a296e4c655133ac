package com.mivatix.client;

import com.mivatix.client.screens.EventNotificationScreen;
import com.mivatix.client.screens.WorldMapScreen;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.network.packets.TravelEventPacket;
import com.mivatix.common.network.packets.TravelStatePacket;

import net.minecraft.client.Minecraft;

/**
 * Client-side travel state.
 * Updated when the server sends packets.
 */
public class ClientTravelState {

    public static boolean isTraveling = false;

    /** Render distance saved before traveling was reduced — -1 when not reduced. */
    private static int savedRenderDist = -1;
    public static String destinationLabel = "";

    public static double destX              = 0;
    public static double destZ              = 0;
    public static double distanceRemaining  = 0;
    public static double speed              = 8.0;
    public static boolean waitingForEvent   = false;
    public static boolean onHorse           = false;
    public static String  destBiomeName     = "";
    public static boolean destNeedsBoat     = false;

    /** Number of recruits. */
    public static int totalRecruits = 0;
    /** Subset of totalRecruits that are currently following. */
    public static int followingRecruits = 0;

    /** Total trip distance — recorded at departure for progress bar. */
    public static double totalDistance = 0;

    public static void update(TravelStatePacket pkt) {
        boolean wasTraveling    = isTraveling;
        isTraveling             = pkt.isTraveling;
        destinationLabel        = pkt.destinationLabel;
        destX                   = pkt.destX;
        destZ                   = pkt.destZ;
        speed                   = pkt.speed;
        waitingForEvent         = pkt.waitingForEvent;
        onHorse                 = pkt.onHorse;
        destBiomeName           = pkt.destBiomeName;
        destNeedsBoat           = pkt.destNeedsBoat;

        if (pkt.justStarted) {
            totalDistance      = pkt.distanceRemaining;   // initialise progress range
            distanceRemaining  = pkt.distanceRemaining;
        } else {
            distanceRemaining  = pkt.distanceRemaining;
        }

        Minecraft mc = Minecraft.m_91087_();
        int cfgDist = TravelConfig.getTravelRenderDistance();

        // ── Render-distance clamp ─────────────────────────────────────────────
        if (cfgDist > 0) {
            if (!wasTraveling && isTraveling) {
                // Travel just started — save the current setting and clamp it down
                savedRenderDist = mc.f_91066_.m_231984_().m_231551_();
                if (savedRenderDist > cfgDist) {
                    applyRenderDistance(mc, cfgDist);
                }
            } else if (wasTraveling && !isTraveling && savedRenderDist > 0) {
                // Travel stopped — restore the player's original setting
                applyRenderDistance(mc, savedRenderDist);
                savedRenderDist = -1;
            }
        }

        // ── Map screen management ─────────────────────────────────────────────
        if (pkt.justStarted && isTraveling) {
            mc.m_91152_(new WorldMapScreen(true));
            return;
        }
        if (!isTraveling && mc.f_91080_ instanceof WorldMapScreen) {
            mc.m_91152_(null);
            return;
        }
        if (waitingForEvent && mc.f_91080_ instanceof WorldMapScreen) {
            mc.m_91152_(null);
        }
        if (isTraveling && !waitingForEvent && mc.f_91080_ == null && wasTraveling) {
            mc.m_91152_(new WorldMapScreen(true));
        }
    }

    public static void onEvent(TravelEventPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91080_ instanceof WorldMapScreen) {
            mc.m_91152_(null);
        }
        mc.m_91152_(new EventNotificationScreen(
                pkt.title, pkt.description, pkt.interruptsTravel));
    }

    private static void applyRenderDistance(Minecraft mc, int chunks) {
        mc.f_91066_.m_231984_().m_231514_(chunks);
        mc.f_91060_.m_109826_();
    }

    /** 0.0 = at departure, 1.0 = at destination. */
    public static float getProgress() {
        if (totalDistance <= 0) return 0f;
        return (float) Math.max(0.0, Math.min(1.0, 1.0 - distanceRemaining / totalDistance));
    }
}
