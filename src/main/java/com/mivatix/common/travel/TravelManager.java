package com.mivatix.common.travel;

import com.mivatix.MivaTixMod;
import com.mivatix.common.capability.ModCapabilities;
import com.mivatix.common.config.BiomeSpeedConfig;
import com.mivatix.common.config.TravelConfig;
import com.mivatix.common.effect.ModEffects;
import com.mivatix.common.item.TrailKitItem;
import com.mivatix.common.item.container.TrailKitMenu;
import com.mivatix.common.network.ModMessages;
import com.mivatix.common.network.packets.TravelEventPacket;
import com.mivatix.common.network.packets.TravelStatePacket;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.GameType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drives overland travel on the server: each tick moves a traveling player in a straight line at
 * flight height, charges food, raises random events, and on arrival or cancel lands the player,
 * restores the game mode and the simulation distance, and releases any horse.
 */
public class TravelManager {

    private static final Random RNG              = new Random();
    private static final double FLY_Y_OVERWORLD  = 220.0;
    private static final double FLY_Y_NETHER     = 100.0;
    private static final double FLY_Y_END        = 64.0;
    /**
     * Horizontal distance at or below which the trip counts as arrived; the landing then snaps to
     * the exact destination block.
     */
    private static final double ARRIVAL_DIST     = 8.0;
    private static final int    EVENT_INTERVAL_MIN = 100;
    /**
     * Random event gaps are 100 to 299 ticks, because nextInt excludes its bound.
     */
    private static final int    EVENT_INTERVAL_MAX = 300;

    /** Tracks fractional food consumed per player (accumulators). */
    private static final Map<UUID, Double> foodDebt = new ConcurrentHashMap<>();

    /** Stores a deferred horse remount to fire on a later server tick. */
    private record PendingRemount(int entityId, double x, double y, double z, int fireOnTick) {}
    /**
     * Holds at most one pending remount per player; a newer put replaces the older one.
     */
    private static final ConcurrentHashMap<UUID, PendingRemount> PENDING_REMOUNTS = new ConcurrentHashMap<>();

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Per-tick travel update for a player.
     */
    public static void tickPlayer(ServerPlayer player) {
        // ── Cancel travel if the NoTravel effect is active ────────────────
        PlayerTravelState currentState = ModCapabilities.getState(player);
        // Checked before anything else, so the effect stops a trip even while an event is waiting
        // for resolution.
        if (currentState != null && currentState.isTraveling
                && player.m_21023_(ModEffects.NO_TRAVEL.get())) {
            cancelTravel(player);
            player.m_5661_(Component.m_237115_("mivatix.msg.travel_stopped_effect"), true);
            return;
        }

        // ── Deferred horse remount scheduled by completeTravel ──
        PendingRemount pr = PENDING_REMOUNTS.get(player.m_20148_());
        // This runs before the isTraveling return on purpose: completeTravel has already reset the
        // state when it queues a remount, so the remount must fire for players who are no longer
        // traveling.
        if (pr != null) {
            int now = player.m_284548_().m_7654_().m_129921_();
            // The entry is removed only when it fires. If the horse is gone or fails m_6084_, the
            // remount is dropped without a retry.
            if (now >= pr.fireOnTick()) {
                PENDING_REMOUNTS.remove(player.m_20148_());
                net.minecraft.world.entity.Entity mount = player.m_284548_().m_6815_(pr.entityId());
                if (mount instanceof net.minecraft.world.entity.animal.horse.AbstractHorse h && h.m_6084_()) {
                    h.m_6021_(pr.x(), pr.y(), pr.z());
                    // Sync player rider position before remounting
                    player.f_8906_.m_9774_(pr.x(), pr.y(), pr.z(), player.m_146908_(), player.m_146909_());
                    player.m_7998_(h, true);
                }
            }
        }

        PlayerTravelState state = ModCapabilities.getState(player);
        // The state is read again because the remount block above does not depend on it.
        if (state == null || !state.isTraveling) return;

        // ── Spectator re-assertion ─────────────────────────────────────────
        // Re-asserted every 20 ticks while not waiting on an event.
        if (!state.waitingForEventResolution && state.elapsedTicks % 20 == 0
                && player.f_8941_.m_9290_() != net.minecraft.world.level.GameType.SPECTATOR) {
            player.m_143403_(net.minecraft.world.level.GameType.SPECTATOR);
        }

        // ── Chunk preloading every ~0.25 s ────────────────────────────────
        if (state.elapsedTicks % 5 == 0) {
            // Runs every 5 ticks, which is 4 times a second at 20 ticks per second. It also runs
            // while an event is pending, so the area stays loaded.
            preloadChunks(player, state);
        }

        // ── Waiting for player to resolve event ───────────────────────────
        if (state.waitingForEventResolution) return;

        // ── Horse speed multiplier ────────────────────────────────────────
        double horseM = (state.mountEntityId >= 0) ? TravelConfig.getHorseSpeedMultiplier() : 1.0;
        // ── Boat check for ocean biomes ───────────────────────────────────
        String currentBiomeId = getBiomeId(player);
        // The biome is sampled at Y 64 under the player's current column.
        boolean inOceanBiome  = TravelConfig.getOceanBiomes().contains(currentBiomeId);
        double boatM = 1.0;
        if (TravelConfig.isSailingEnabled() && inOceanBiome) {
            boolean hasBoat = playerHasBoat(player);
            // Without a configured boat item in the main inventory, the trip ends as soon as the
            // player crosses into an ocean biome.
            if (!hasBoat) {
                cancelTravel(player);
                player.m_5661_(Component.m_237115_("mivatix.msg.need_boat"), false);
                return;
            }
            boatM = TravelConfig.getBoatSpeedMult();
        }
        // Speed is recomputed every tick from the biome under the player, so it changes as the
        // player moves between biomes.
        state.speed = getBiomeSpeed(player) * horseM * boatM;

        // ── Advance in a straight line toward the destination ─────────────
        double dx   = state.destX - player.m_20185_();
        double dz   = state.destZ - player.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);

        double step = 0;
        if (dist > ARRIVAL_DIST) {
            // The step is capped at the remaining distance so the player never overshoots. For
            // example, dx 300, dz 400, dist 500 and speed 5 move the player by 3 in X and 4 in Z.
            step = Math.min(dist, state.speed);
            double nx = player.m_20185_() + (dx / dist) * step;
            double nz = player.m_20189_() + (dz / dist) * step;

            // ── Magnet zone check ─────────────────────────────────────────
            if (com.mivatix.common.travel.MagnetZoneTracker.isPositionInZone(
                    player.m_284548_(), nx, nz)) {
                player.m_7292_(new MobEffectInstance(ModEffects.NO_TRAVEL.get(), 200, 0, false, false));
                cancelTravel(player);
                player.m_5661_(Component.m_237115_("mivatix.msg.magnet_zone"), true);
                return;
            }

            double ny  = getFlyY(player.m_284548_());

            // Set position without physics
            player.f_8906_.m_9774_(nx, ny, nz,
                    (float)Math.toDegrees(Math.atan2(dx, dz)), 0f);

            // Recomputed each moving tick from the real geometry, so this value always reflects
            // the current position.
            state.distanceRemaining = dist - step;

            // ── VR Recruits: tick travel entities ──
            if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
                com.mivatix.common.recruits.TravelVRBridge.onTravelTick(player, state);
            }
        } else {
            state.distanceRemaining = 0;
        }
        // Counts only ticks that are not waiting on an event, so every interval below is measured
        // in travel ticks.
        state.elapsedTicks++;

        // ── Horse: keep it on the ground below the player each tick ──
        if (state.mountEntityId >= 0) {
            Entity mount = player.m_284548_().m_6815_(state.mountEntityId);
            // The horse is placed at the centre of the player's block at a horse-safe Y, with its
            // motion cleared, so it follows below the flying player.
            if (mount instanceof AbstractHorse horse && horse.m_6084_()) {
                // Find the nearest air pocket to the player's block XZ each tick.
                ServerLevel lv = player.m_284548_();
                int hx = (int) Math.floor(player.m_20185_());
                int hz = (int) Math.floor(player.m_20189_());
                double groundY = findSafeYHorse(lv, hx, hz);
                horse.m_6021_(hx + 0.5, groundY, hz + 0.5);
                horse.m_20334_(0, 0, 0);
                horse.f_19789_ = 0f;
            } else {
                // If the horse is missing or fails m_6084_, it is dropped from the trip, and the
                // next tick no longer applies the horse multiplier.
                state.mountEntityId = -1;
            }
        }

        // ── Food consumption ──────────────────────────────────────────────
        if (step > 0) {
            consumeFood(player, step);
        }
        // consumeFood may call cancelTravel, which resets the state; everything below must not run
        // after that.
        if (!state.isTraveling) return; // food ran out: the journey was cancelled

        // ── Travel sound ──────────────────────────────────────────────────
        // Mounted: hoof sound every 40 ticks; on foot: footstep from ground block every 20 ticks
        // (skip if surface is stone/gravel). Intervals shrink at higher speeds, minimum 8 ticks.
        if (step > 0) {
            int baseInterval = state.mountEntityId >= 0 ? 40 : 20;
            // Faster travel gives shorter intervals, never below 8 ticks. On foot, speed 2 gives
            // 20 ticks, speed 3 gives 13, and speed 6 gives 8. Mounted at speed 10 gives 40 / 5 =
            // 8.
            int soundInterval = Math.max(8, (int) (baseInterval / Math.max(1.0, state.speed / 2.0)));
            if (state.elapsedTicks % soundInterval == 0) {
                playTravelSound(player, state);
            }
        }

        // ── Random event ──────────────────────────────────────────────────
        if (TravelConfig.isRandomEventsEnabled() && state.elapsedTicks >= state.nextEventTick) {
            triggerRandomEvent(player, state);
            // The next event is scheduled relative to the current travel tick, between 100 and 299
            // ticks later.
            state.nextEventTick = state.elapsedTicks
                    + EVENT_INTERVAL_MIN + RNG.nextInt(EVENT_INTERVAL_MAX - EVENT_INTERVAL_MIN);
        }

        // ── Sync state to client (every 5 ticks) ──────────────────────────
        if (state.elapsedTicks % 5 == 0) {
            ModMessages.sendToPlayer(new TravelStatePacket(state), player);
        }

        // This comes last so the final sync and any event of this tick are sent before
        // completeTravel resets the state.
        if (dist <= ARRIVAL_DIST) {
            completeTravel(player, state);
        }
    }

    /**
     * Starts travel toward the given destination.
     * @param destX   world X coordinate of destination
     * @param destZ   world Z coordinate of destination
     * @param label   human-readable destination name
     */
    public static void startTravel(ServerPlayer player, double destX, double destZ, String label) {
        PlayerTravelState state = ModCapabilities.getState(player);
        // Every refusal below returns before the state is changed or any food is taken.
        if (state == null) return;

        if (state.isTraveling) {
            TravelMessages.alreadyTravelling(player);
            return;
        }

        // Refuse to depart if player has the NoTravel effect
        if (player.m_21023_(ModEffects.NO_TRAVEL.get())) {
            player.m_5661_(Component.m_237115_("mivatix.msg.no_travel_effect"), true);
            return;
        }

        // Block departure if player is standing inside a magnet zone
        if (com.mivatix.common.travel.MagnetZoneTracker.isPlayerInZone(player)) {
            player.m_5661_(Component.m_237115_("mivatix.msg.no_travel_zone"), true);
            return;
        }

        double dx   = destX - player.m_20185_();
        double dz   = destZ - player.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);

        // ── Food check ────────────────────────────────────────────────────
        int departureCost = TravelConfig.getFoodOnDeparture();
        if (departureCost > 0) {
            net.minecraft.world.item.Item foodItem = resolveFoodItem();
            net.minecraft.world.item.ItemStack kit = TrailKitItem.getHeldKit(player);
            // A held kit pays for the trip; when the kit stack fails m_41619_, the food comes from
            // the main inventory instead. The same choice is used for charging.
            int available = kit.m_41619_()
                    ? countItemInInventory(player, foodItem)
                    : TrailKitMenu.countFood(kit, foodItem);

            if (available < departureCost) {
                TravelMessages.noFood(player, getFoodName(foodItem), departureCost, available);
                return;
            }
            if (kit.m_41619_()) {
                removeFromInventory(player, foodItem, departureCost);
            } else {
                TrailKitMenu.removeFood(kit, foodItem, departureCost);
            }
            TravelMessages.foodConsumed(player, departureCost, getFoodName(foodItem));
        }

        // The current mode must be recorded before the switch to spectator below, because landing
        // restores it.
        state.previousGameMode = player.f_8941_.m_9290_().m_46405_();
        state.destinationLabel = label;
        state.destX            = destX;
        state.destZ            = destZ;
        // Destination biome name + boat requirement check
        String destBiomeId = getDestBiomeId(player.m_284548_(), (int)destX, (int)destZ);
        state.destBiomeName = formatBiomeName(destBiomeId);
        state.destNeedsBoat = TravelConfig.isSailingEnabled()
                && TravelConfig.getOceanBiomes().contains(destBiomeId);
        double horseMultiplier = 1.0;
        // The horse flags set here are the same three that cancelTravel and completeTravel clear.
        if (player.m_20202_() instanceof AbstractHorse horse && horse.m_30614_() && horse.m_6254_()) {
            // Tamed and saddled horse only
            state.mountEntityId = horse.m_19879_();
            horseMultiplier = TravelConfig.getHorseSpeedMultiplier();
            // Ensure we're NOT starting as passenger
            player.m_8127_();
            // Prepare the horse for the trip
            horse.m_20331_(true);
            horse.m_20242_(true);
            horse.m_20225_(true);
        } else {
            state.mountEntityId = -1;
        }

        state.speed             = getBiomeSpeed(player) * horseMultiplier;
        state.distanceRemaining = dist;
        state.elapsedTicks      = 0;
        // The first event comes sooner than later ones, after 50 to 149 ticks.
        state.nextEventTick     = 50 + RNG.nextInt(100);
        state.waitingForEventResolution = false;
        state.isTraveling       = true;

        // Starts the fractional food carry-over fresh for this trip.
        foodDebt.put(player.m_20148_(), 0.0);

        // Reduce simulation distance to 2 while traveling.
        // Only lowered if this is the first player to start traveling.
        net.minecraft.server.players.PlayerList pl = player.f_8924_.m_6846_();
        int curSim = pl.m_184213_();
        // This count includes the caller, because isTraveling was set above.
        long activeTravelers = pl.m_11314_().stream()
                .filter(p -> {
                    PlayerTravelState s = ModCapabilities.getState(p);
                    return s != null && s.isTraveling;
                })
                .count();
        // activeTravelers counts this player too (isTraveling is already set); a later one keeps the first one's value
        state.savedSimDistance = activeTravelers == 1 ? curSim : pl.m_11314_().stream()
                .map(ModCapabilities::getState).filter(s -> s != null && s != state && s.isTraveling)
                .findFirst().map(s -> s.savedSimDistance).orElse(curSim);
        // Only the first traveler lowers the distance, and only when it is above 2. For example,
        // 10 becomes 2, and 10 is the value every traveler later restores.
        if (activeTravelers == 1 && curSim > 2) {
            pl.m_184211_(2);
        }

        player.m_143403_(net.minecraft.world.level.GameType.SPECTATOR);
        // The player rises at once to flight height above the departure point.
        player.f_8906_.m_9774_(player.m_20185_(), getFlyY(player.m_284548_()), player.m_20189_(),
                player.m_146908_(), player.m_146909_());

        TravelMessages.depart(player, label, dist,
                TravelConfig.totalFoodCost(dist),
                getFoodName(resolveFoodItem()));

        // Sync full state to client immediately (including mountEntityId that was just set)
        ModMessages.sendToPlayer(new com.mivatix.common.network.packets.TravelStatePacket(state, true), player);

        // ── VR Recruits ───────────────────────────────────────────────────
        if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
            com.mivatix.common.recruits.TravelVRBridge.onTravelStart(player, state);
        }
    }

    /**
     * Resumes the journey at flight altitude after an event.
     */
    public static void resumeTravel(ServerPlayer player) {
        PlayerTravelState state = ModCapabilities.getState(player);
        // Ignored unless a trip is in progress, so a stray resume cannot put an idle player into
        // spectator.
        if (state == null || !state.isTraveling) return;
        state.waitingForEventResolution = false;
        player.m_143403_(net.minecraft.world.level.GameType.SPECTATOR);
        player.f_8906_.m_9774_(
                player.m_20185_(), getFlyY(player.m_284548_()), player.m_20189_(),
                player.m_146908_(), player.m_146909_()
        );
        TravelMessages.resumed(player);
        // Sync waitingForEventResolution=false to client
        ModMessages.sendToPlayer(new com.mivatix.common.network.packets.TravelStatePacket(state), player);
    }

    /**
     * Cancels travel. Player lands at their current XZ.
     */
    public static void cancelTravel(ServerPlayer player) {
        // Order matters below: landPlayer needs previousGameMode, the bridge needs the trip data,
        // and the restore needs savedSimDistance, all before reset() clears them.
        PlayerTravelState state = ModCapabilities.getState(player);
        if (state == null || !state.isTraveling) return;

        // Release the horse from its travel state
        if (state.mountEntityId >= 0) {
            net.minecraft.world.entity.Entity m = player.m_284548_().m_6815_(state.mountEntityId);
            if (m instanceof AbstractHorse h) { h.m_20242_(false); h.m_20225_(false); h.m_20331_(false); }
        }

        landPlayer(player, state);
        foodDebt.remove(player.m_20148_());
        if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
            com.mivatix.common.recruits.TravelVRBridge.onTravelEnd(player, state);
        }
        if (state.savedSimDistance > 0) {
            net.minecraft.server.players.PlayerList pl = player.f_8924_.m_6846_();
            // The caller is excluded by UUID because its own isTraveling is still true until
            // reset().
            long stillTraveling = pl.m_11314_().stream()
                    .filter(p -> { if (p.m_20148_().equals(player.m_20148_())) return false;
                        PlayerTravelState s = ModCapabilities.getState(p); return s != null && s.isTraveling; })
                    .count();
            // Only the last traveler to stop restores the saved value.
            if (stillTraveling == 0) pl.m_184211_(state.savedSimDistance);
        }
        state.reset();
        TravelMessages.cancelled(player);
        ModMessages.sendToPlayer(new TravelStatePacket(state), player);
    }

    // ── Internals ─────────────────────────────────────────────────────────────

    private static void consumeFood(ServerPlayer player, double distanceMoved) {
        // Worked example: a step of 4 at 2 per 100 blocks costs 0.08 per tick. After 13 ticks the
        // carry is 1.04, so one item is taken and 0.04 is kept.
        double cost = distanceMoved * TravelConfig.getFoodPer100Blocks() / 100.0;
        double debt = foodDebt.getOrDefault(player.m_20148_(), 0.0) + cost;
        int toRemove = (int) debt;
        foodDebt.put(player.m_20148_(), debt - toRemove);

        if (toRemove > 0) {
            net.minecraft.world.item.Item foodItem = resolveFoodItem();
            net.minecraft.world.item.ItemStack kit = TrailKitItem.getHeldKit(player);
            int available = kit.m_41619_()
                    ? countItemInInventory(player, foodItem)
                    : TrailKitMenu.countFood(kit, foodItem);
            // The trip is cancelled only when no food at all is left. A short supply takes what
            // exists and lets the trip continue.
            if (available <= 0) {
                TravelMessages.foodOut(player, getFoodName(foodItem));
                cancelTravel(player);
                return;
            }
            int take = Math.min(toRemove, available);
            if (kit.m_41619_()) {
                removeFromInventory(player, foodItem, take);
            } else {
                TrailKitMenu.removeFood(kit, foodItem, take);
            }
        }
    }

    private static net.minecraft.world.item.Item resolveFoodItem() {
        String id = TravelConfig.getFoodItem();
        net.minecraft.world.item.Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        // An unknown id, or one that resolves to the f_41852_ item, falls back to bread.
        if (item == null || item == net.minecraft.world.item.Items.f_41852_) {
            MivaTixMod.LOGGER.warn("[MivaTix] Unknown food_item '{}', using bread", id);
            item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:bread"));
        }
        return item;
    }

    private static String getFoodName(net.minecraft.world.item.Item item) {
        return item.m_7968_().m_41786_().getString();
    }

    private static int countItemInInventory(ServerPlayer player, net.minecraft.world.item.Item item) {
        // getItems() returns the 36-slot main inventory (hotbar + main), excluding armour
        int total = 0;
        for (net.minecraft.world.item.ItemStack s : player.m_150109_().f_35974_) {
            if (s.m_150930_(item)) total += s.m_41613_();
        }
        return total;
    }

    private static void removeFromInventory(ServerPlayer player, net.minecraft.world.item.Item item, int count) {
        int rem = count;
        // Slots are drained in order. If fewer than count items exist, all matching items are
        // removed and the rest is ignored.
        for (net.minecraft.world.item.ItemStack stack : player.m_150109_().f_35974_) {
            if (rem <= 0) break;
            if (!stack.m_150930_(item)) continue;
            int take = Math.min(stack.m_41613_(), rem);
            stack.m_41774_(take);
            rem -= take;
        }
    }

    private static void triggerRandomEvent(ServerPlayer player, PlayerTravelState state) {
        // danger: 0 = normal, 1 = getting far, 2 = very far
        int danger = state.distanceRemaining > 2000 ? 2 : (state.distanceRemaining > 500 ? 1 : 0);
        RandomEvent event = RandomEvent.pick(player, danger, RNG);

        // Land player before applying an interrupting event
        if (event.interruptsTravel) {
            // The player is landed and the waiting state is synced before the event is applied, so
            // the event acts at ground level and the client knows the trip is paused.
            landPlayer(player, state);
            state.waitingForEventResolution = true;
            ModMessages.sendToPlayer(new TravelStatePacket(state), player);
        }

        event.apply(player, player.m_284548_(), RNG);

        // Storm and getting lost add distance
        if (event.type == RandomEvent.EventType.STORM || event.type == RandomEvent.EventType.LOST) {
            // Adds 200 to 399 blocks.
            state.distanceRemaining += 200 + RNG.nextInt(200);
        }
        // Friendly traveler — speed boost, capped at 20
        if (event.type == RandomEvent.EventType.FRIENDLY_TRAVELER) {
            state.speed = Math.min(state.speed * 1.5, 20.0);
        }

        ModMessages.sendToPlayer(
                new TravelEventPacket(event.title, event.description, event.interruptsTravel),
                player
        );
    }

    private static void completeTravel(ServerPlayer player, PlayerTravelState state) {
        // Capture the mount ID before reset() clears it.
        int mountId = state.mountEntityId;
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        // floor, not a plain int cast, so negative coordinates pick the block that actually
        // contains the destination.
        int dx = (int) Math.floor(state.destX);
        int dz = (int) Math.floor(state.destZ);

        // 1. Force-load the destination chunk.
        level.m_7726_().m_62227_(dx >> 4, dz >> 4, true);

        // 2. Y scan at the destination block (scans top-down, so the highest spot wins).
        double safeY = findSafeY(level, dx, dz);

        // 3. Compute gamemode.
        GameType gt = switch (state.previousGameMode) {
            // Any unlisted value lands the player in survival.
            case "creative"  -> GameType.CREATIVE;
            case "adventure" -> GameType.ADVENTURE;
            case "spectator" -> GameType.SPECTATOR;
            default          -> GameType.SURVIVAL;
        };

        // Clear food debt and notify player
        foodDebt.remove(player.m_20148_());
        TravelMessages.arrived(player, state.destinationLabel);

        // 4. Release the horse from its travel state and reset motion.
        double landY = safeY;
        if (mountId >= 0) {
            Entity m = level.m_6815_(mountId);
            if (m instanceof AbstractHorse h && h.m_6084_()) {
                h.m_20242_(false);
                h.m_20225_(false);
                h.m_20331_(false);
                h.m_20334_(0, 0, 0);
                h.f_19789_ = 0f;
                player.f_19789_ = 0f;

                // Position horse at the destination block center on a horse-safe Y
                landY = findSafeYHorse(level, dx, dz);
                h.m_6021_(dx + 0.5, landY, dz + 0.5);

                // Position player at the horse
                player.m_143403_(gt);
                // The player is placed at the horse's spot, and the remount waits for the next
                // server tick through PENDING_REMOUNTS, which tickPlayer drains.
                player.f_8906_.m_9774_(dx + 0.5, landY, dz + 0.5, player.m_146908_(), player.m_146909_());

                // 5. Deferred remount: fires on the next server tick.
                int fireTick = player.m_284548_().m_7654_().m_129921_() + 1;
                PENDING_REMOUNTS.put(player.m_20148_(),
                        new PendingRemount(h.m_19879_(), dx + 0.5, landY, dz + 0.5, fireTick));
            } else {
                player.m_143403_(gt);
                player.f_8906_.m_9774_(dx + 0.5, landY, dz + 0.5, player.m_146908_(), player.m_146909_());
            }
        } else {
            player.m_143403_(gt);
            player.f_8906_.m_9774_(dx + 0.5, landY, dz + 0.5, player.m_146908_(), player.m_146909_());
        }

        // VR Recruits: must happen before state.reset()
        if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
            com.mivatix.common.recruits.TravelVRBridge.onTravelEnd(player, state);
        }

        // Restore simulation distance — only if no other player is still traveling
        if (state.savedSimDistance > 0) {
            net.minecraft.server.players.PlayerList pl = player.f_8924_.m_6846_();
            // The caller is excluded by UUID because its own isTraveling is still true until
            // reset() below.
            long stillTraveling = pl.m_11314_().stream()
                    .filter(p -> { if (p.m_20148_().equals(player.m_20148_())) return false;
                        PlayerTravelState s = ModCapabilities.getState(p); return s != null && s.isTraveling; })
                    .count();
            if (stillTraveling == 0) pl.m_184211_(state.savedSimDistance);
        }

        // Reset happens only after every read of the trip data above.
        state.reset();
        ModMessages.sendToPlayer(new TravelStatePacket(state), player);

        // VR Recruits: sync updated recruit counts to client
        if (com.mivatix.common.recruits.TravelVRBridge.isAvailable()) {
            var summary = com.mivatix.common.recruits.TravelVRBridge
                    .countPlayerRecruits(player.m_284548_(), player.m_20148_());
            ModMessages.sendToPlayer(
                    new com.mivatix.common.network.packets.RecruitSyncPacket(
                            summary.total(), summary.following()),
                    player);
        }
    }

    /** Lands the player at their current XZ and restores the previous game mode. */
    private static void landPlayer(ServerPlayer player, PlayerTravelState state) {
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        int z = (int) Math.floor(player.m_20189_());

        // Force-load the chunk before scanning.
        level.m_7726_().m_62227_(x >> 4, z >> 4, true);
        double safeY = findSafeY(level, x, z);

        GameType gt = switch (state.previousGameMode) {
            case "creative"  -> GameType.CREATIVE;
            case "adventure" -> GameType.ADVENTURE;
            case "spectator" -> GameType.SPECTATOR;
            default          -> GameType.SURVIVAL;
        };
        player.m_143403_(gt);
        player.f_8906_.m_9774_(x + 0.5, safeY, z + 0.5, player.m_146908_(), player.m_146909_());
    }

    /**
     * Finds a landing Y at (x,z) with 2 blocks of clearance.
     */
    private static double findSafeY(net.minecraft.server.level.ServerLevel level, int x, int z) {
        return findSafeY(level, x, z, 2);
    }

    /** Horse-safe landing search: tries the block and its 8 neighbours, then falls back to a 3-block clearance scan. */
    private static double findSafeYHorse(net.minecraft.server.level.ServerLevel level, int bx, int bz) {
        for (int dx : new int[]{0, -1, 1}) {
            for (int dz : new int[]{0, -1, 1}) {
                int cx = bx + dx, cz = bz + dz;
                double y = findSafeYHorseAt(level, cx, cz);
                // A result at or below the minimum build height plus 5 counts as not found.
                // Offsets are tried with 0 first, so the player's own column wins when it works.
                if (y > level.m_141937_() + 5) return y; // found something
            }
        }
        // Fallback: full scan with 3-block clearance
        return findSafeY(level, bx, bz, 3);
    }

    /** Surface Y for a horse: scans UP from MOTION_BLOCKING to find the first 3-block air cluster. */
    private static double findSafeYHorseAt(net.minecraft.server.level.ServerLevel level, int x, int z) {
        level.m_7726_().m_62227_(x >> 4, z >> 4, true);
        int surfY = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, x, z);

        // End: fixed landing height
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46430_)) {
            // The End returns before the scan, although the chunk is already loaded.
            return 65.0;
        }
        // Nether: cap the start height below the roof
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46429_)) {
            surfY = Math.min(surfY, 110);
        }
        // Scan upward from the surface for 3 consecutive non-solid blocks
        int airCount = 0, firstAirY = -1;
        // The scan looks at most 20 blocks above the surface, and stays 2 below the build limit.
        int max = Math.min(surfY + 20, level.m_151558_() - 2);
        for (int y = surfY; y <= max; y++) {
            boolean solid = level.m_8055_(new net.minecraft.core.BlockPos(x, y, z)).m_280296_();
            if (solid) { airCount = 0; firstAirY = -1; continue; }
            if (airCount == 0) firstAirY = y;
            // Returns two above the lowest block of the first run of 3 non-solid blocks. For
            // example, non-solid blocks at 70, 71 and 72 return 72.
            if (++airCount >= 3) return firstAirY + 2.0;
        }
        return surfY + 2.0; // fallback
    }

    /**
     * @param clearance Number of air blocks needed above the feet block for the landing to be safe.
     *                  Use 2 for a player (default), 3 for a horse (needs 3-block-tall space).
     */
    private static double findSafeY(net.minecraft.server.level.ServerLevel level, int x, int z, int clearance) {
        // End: fixed landing height
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46430_)) {
            return 65;
        }

        int start;
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46428_)) {
            // The overworld scan starts at the very top, so a max build height of 320 starts at
            // 318. Other non-Nether dimensions are capped at 200.
            start = level.m_151558_() - 2;
        } else if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46429_)) {
            // Nether: start below the roof
            start = 110;
        } else {
            start = Math.min(level.m_151558_() - 2, 200);
        }
        // The scan runs top-down, so the highest candidate wins. The lowest Y tested is the
        // minimum build height plus clearance; with -64 and 2 that is -62.
        for (int y = start; y >= level.m_141937_() + clearance; y--) {
            var floor = new net.minecraft.core.BlockPos(x, y - 1, z);
            var feet  = new net.minecraft.core.BlockPos(x, y,     z);
            var head  = new net.minecraft.core.BlockPos(x, y + clearance - 1, z);

            // Fluid surface: fluid below, no fluid at the feet
            if (!level.m_8055_(floor).m_60819_().m_76178_()
                    && level.m_8055_(feet).m_60819_().m_76178_()) {
                return y;
            }

            // Solid block directly below AND all clearance blocks above are non-solid
            if (level.m_8055_(floor).m_280296_()) {
                boolean clear = true;
                // Tests the blocks from y through y + clearance - 1.
                for (int c = 0; c < clearance; c++) {
                    if (level.m_8055_(new net.minecraft.core.BlockPos(x, y + c, z)).m_280296_()) {
                        clear = false; break;
                    }
                }
                if (clear) {
                    // For horse clearance (3 blocks), reject tight spots surrounded by solid blocks
                    // so the horse has room to stand instead of clipping between walls
                    if (clearance >= 3) {
                        boolean adjacentOK = true;
                        // A side is rejected only when both its feet block and head block are
                        // solid. One open level on every side is enough.
                        for (int[] d : new int[][]{{1,0},{-1,0},{0,1},{0,-1}}) {
                            // A block at feet level that is solid = horse can't fit there
                            if (level.m_8055_(new net.minecraft.core.BlockPos(x+d[0], y, z+d[1])).m_280296_()
                                    // AND a block at head level is also solid = squeeze between walls
                                    && level.m_8055_(new net.minecraft.core.BlockPos(x+d[0], y+1, z+d[1])).m_280296_()) {
                                adjacentOK = false; break;
                            }
                        }
                        if (!adjacentOK) continue; // skip — wedged position
                    }
                    return y;
                }
            }
        }
        // Last resort — just above the world's minimum build height
        return level.m_141937_() + 5;
    }

    /**
     * Plays the travel sound:
     * - On foot:  the step sound of the block the player stands on; stone and gravel steps are skipped.
     * - Horse:   hoof sound with varied pitch.
     */
    private static void playTravelSound(ServerPlayer player, PlayerTravelState state) {
        try {
            net.minecraft.sounds.SoundEvent sound;
            float volume;
            float pitch;
            if (state.mountEntityId >= 0) {
                sound  = net.minecraft.sounds.SoundEvents.f_11977_;
                volume = 0.10f;
                pitch  = 0.6f + RNG.nextFloat() * 0.15f;  // 0.60–0.75
            } else {
                // Resolve the footstep sound from the surface block.
                // Skip stone + gravel.
                net.minecraft.server.level.ServerLevel level = player.m_284548_();
                net.minecraft.core.BlockPos below = player.m_20183_().m_7495_();
                // The player flies high, so the block below the player is air. The sound instead
                // comes from the topmost motion-blocking block of that column.
                below = new net.minecraft.core.BlockPos(below.m_123341_(), level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, below.m_123341_(), below.m_123343_()) - 1, below.m_123343_()); // ground under the flight, not the air below
                net.minecraft.world.level.block.SoundType st =
                        level.m_8055_(below).getSoundType(level, below, player);
                sound = st.m_56776_(); // step sound for this block type
                // Silence stone and gravel-type footsteps
                net.minecraft.sounds.SoundEvent stoneStep = net.minecraft.world.level.block.SoundType.f_56742_.m_56776_();
                net.minecraft.sounds.SoundEvent gravelStep = net.minecraft.world.level.block.SoundType.f_56739_.m_56776_();
                if (sound == stoneStep || sound == gravelStep) return;
                volume = 0.22f;
                pitch  = 0.90f + RNG.nextFloat() * 0.20f;  // 0.90–1.10
            }
            // Any exception from sound lookup only skips the sound for this tick; travel
            // continues.
            player.m_6330_(sound, net.minecraft.sounds.SoundSource.MASTER, volume, pitch);
        } catch (Exception ignored) {}
    }

    private static String getDestBiomeId(net.minecraft.server.level.ServerLevel level, int dx, int dz) {
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> holder =
                level.m_204166_(new net.minecraft.core.BlockPos(dx, 64, dz));
        net.minecraft.resources.ResourceLocation key = level.m_9598_()
                .m_175515_(net.minecraft.core.registries.Registries.f_256952_)
                .m_7981_(holder.m_203334_());
        return key != null ? key.toString() : "";
    }

    private static String formatBiomeName(String biomeId) {
        if (biomeId.isEmpty()) return "";
        // For example, minecraft:plains becomes biome.minecraft.plains. An empty id stays empty.
        return "biome." + biomeId.replace(':', '.');
    }

    private static net.minecraft.world.entity.Entity findNewEntity(
            net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.phys.AABB box,
            java.util.Set<Integer> beforeIds) {
        for (net.minecraft.world.entity.Entity e : level.m_45976_(
                net.minecraft.world.entity.Entity.class, box)) {
            if (!beforeIds.contains(e.m_19879_())
                    && !(e instanceof net.minecraft.world.entity.player.Player)) {
                return e;
            }
        }
        return null;
    }

    private static String getBiomeId(ServerPlayer player) {
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        int z = (int) Math.floor(player.m_20189_());
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, 64, z);
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> holder = level.m_204166_(pos);
        net.minecraft.resources.ResourceLocation key = level.m_9598_()
                .m_175515_(net.minecraft.core.registries.Registries.f_256952_)
                .m_7981_(holder.m_203334_());
        return key != null ? key.toString() : "";
    }

    private static boolean playerHasBoat(ServerPlayer player) {
        java.util.Set<String> boatIds = TravelConfig.getBoatItems();
        // Only the main inventory is searched, matching registry ids against the configured set.
        for (net.minecraft.world.item.ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41619_()) continue;
            String id = net.minecraftforge.registries.ForgeRegistries.ITEMS
                    .getKey(stack.m_41720_()).toString();
            if (boatIds.contains(id)) return true;
        }
        return false;
    }

    private static double getBiomeSpeed(ServerPlayer player) {
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        int x = (int) Math.floor(player.m_20185_());
        int z = (int) Math.floor(player.m_20189_());
        net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(x, 64, z);
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> holder = level.m_204166_(pos);
        net.minecraft.resources.ResourceLocation key = level.m_9598_()
                .m_175515_(net.minecraft.core.registries.Registries.f_256952_)
                .m_7981_(holder.m_203334_());
        // An unregistered biome is passed on as an empty id.
        String biomeId = key != null ? key.toString() : "";
        return BiomeSpeedConfig.getSpeed(biomeId);
    }

    private static void preloadChunks(ServerPlayer player, PlayerTravelState state) {
        net.minecraft.server.level.ServerLevel level = player.m_284548_();
        int px = (int) player.m_20185_() >> 4;
        int pz = (int) player.m_20189_() >> 4;
        // Preload 4-chunk radius around current position
        for (int cx = -4; cx <= 4; cx++) {
            for (int cz = -4; cz <= 4; cz++) {
                level.m_7726_().m_62227_(px + cx, pz + cz, true);
            }
        }
        // Also preload a 2-chunk radius around the point 128 blocks ahead toward the destination
        double dx = state.destX - player.m_20185_();
        double dz = state.destZ - player.m_20189_();
        double d  = Math.sqrt(dx * dx + dz * dz);
        // The distance guard avoids dividing by a near-zero length when the player is almost at
        // the destination.
        if (d > 1) {
            // Also loads a 5 by 5 area, 25 chunks, centred 128 blocks ahead along the travel line.
            int ax = (int)(player.m_20185_() + (dx / d) * 128) >> 4;
            int az = (int)(player.m_20189_() + (dz / d) * 128) >> 4;
            for (int cx = -2; cx <= 2; cx++) {
                for (int cz = -2; cz <= 2; cz++) {
                    level.m_7726_().m_62227_(ax + cx, az + cz, true);
                }
            }
        }
    }

    private static double getFlyY(net.minecraft.server.level.ServerLevel level) {
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46429_)) return FLY_Y_NETHER;
        if (level.m_46472_().equals(net.minecraft.world.level.Level.f_46430_)) return FLY_Y_END;
        return FLY_Y_OVERWORLD;
    }
}
