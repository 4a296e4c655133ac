/*
 * Links the travel system to the recruits mod through reflection alone. init must run first: it
 * resolves the recruit class, its methods and the optional group fields into static handles, and
 * sets the available and groupsAvail flags. While available is false, most public methods return
 * early or give neutral values. Counting and the follow cache read each recruit's owner and follow
 * state through those handles, and read group member lists when the group fields resolved.
 * onTravelStart rallies and freezes the player's following recruits and records their UUIDs,
 * positions and chunks in PlayerTravelState; onTravelEnd uses those records to place and unfreeze
 * them around the arrival point, then clears them.
 */
package com.mivatix.common.recruits;

import com.mivatix.MivaTixMod;
import com.mivatix.common.travel.PlayerTravelState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Reflection-based bridge between MivaTix and Villager Recruits.
 *
 * Entity reflection (available if recruits are installed):
 *   getOwnerUUID()   → UUID or Optional&lt;UUID&gt;
 *   getFollowState() → int  (1 = following);  fallback: getShouldFollow() → bool
 *   setAggroState(int), disband(Player) → looked up optionally
 *
 * Group cache (optional):
 *   RecruitEvents.recruitsGroupsManager → manager.getAllGroups() → Collection&lt;RecruitsGroup&gt;
 *   RecruitsGroup fields: playerUUID (UUID), members (List&lt;UUID&gt;), followState (int), disabled (boolean)
 */
public final class TravelVRBridge {

    // ── Recruit entity reflection ────────────────────────────────────────────
    private static Class<?>  recruitClass;
    /**
     * Only getOwnerUUID and setOwnerUUID are required; init leaves the other methods null when
     * they are absent, and every caller checks for null before invoking one.
     */
    private static Method    m_getOwnerUUID;
    private static Method    m_setOwnerUUID;
    private static Method    m_getFollowState;
    private static Method    m_getShouldFollow;
    private static Method    m_setAggroState;
    private static Method    m_disband;

    // ── Group cache reflection ───────────────────────────────────────────────
    private static Field     f_groupsManagerStatic;
    /**
     * The group handles are either all resolved or groupsAvail stays false, because they are set
     * inside one try that sets the flag last.
     */
    private static Method    m_getAllGroups;
    private static Field     f_group_members;
    private static Field     f_group_playerUUID;
    private static Field     f_group_followState;
    private static Field     f_group_disabled;

    /**
     * Both flags are volatile, so reads from other threads see the values init last wrote.
     */
    private static volatile boolean available       = false;
    private static volatile boolean groupsAvail     = false;

    public static boolean isAvailable()    { return available; }
    public static boolean hasGroupCache()  { return groupsAvail; }

    // =========================================================================
    //  Init
    // =========================================================================

    public static void init() {
        // Resetting both flags first means that a repeated init which fails partway leaves the
        // bridge reported as unavailable, not half-ready.
        available   = false;
        groupsAvail = false;

        // Presence is decided by whether the entity type registry knows this key; the class
        // lookups below run only after that check passes.
        ResourceLocation key = ResourceLocation.m_135820_("recruits:recruit");
        if (key == null || ForgeRegistries.ENTITY_TYPES.getValue(key) == null) {
            MivaTixMod.LOGGER.info("[MivaTix] TravelVRBridge: Villager Recruits not installed.");
            return;
        }

        // Candidate names are tried in order, and the first class that loads wins; if none loads,
        // recruitClass stays null and init stops before any method lookup.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        for (String name : new String[]{
                "com.talhanation.recruits.entities.AbstractRecruitEntity",
                "com.talhanation.recruits.entities.RecruitsEntity",
                "com.talhanation.recruits.entities.RecruitEntity"}) {
            try { recruitClass = Class.forName(name, true, cl); break; }
            catch (ClassNotFoundException ignored) {}
        }
        if (recruitClass == null) {
            MivaTixMod.LOGGER.warn("[MivaTix] TravelVRBridge: recruit class not found.");
            return;
        }

        // Entity reflection — required
        try {
            // findMethod and findMethodParam throw RuntimeException when a method is missing; the
            // catch below turns that into a warning and leaves available false.
            m_getOwnerUUID    = findMethod(recruitClass, "getOwnerUUID");
            // Only an overload whose single parameter is exactly Optional is accepted here.
            m_setOwnerUUID    = findMethodParam(recruitClass, "setOwnerUUID", Optional.class);
            m_getFollowState  = tryFindMethod(recruitClass, "getFollowState");
            m_getShouldFollow = tryFindMethod(recruitClass, "getShouldFollow");
            // The tryFind variant takes the parameter type before the name, the reverse of
            // findMethodParam's order.
            m_setAggroState   = tryFindMethodParam(recruitClass, int.class,    "setAggroState");
            m_disband         = tryFindMethodParam(recruitClass, Player.class,  "disband");

            // Null slots for optional methods that were not found are skipped, so only resolved
            // handles are made accessible.
            for (Method m : new Method[]{ m_getOwnerUUID, m_setOwnerUUID,
                    m_getFollowState, m_getShouldFollow, m_setAggroState, m_disband }) {
                if (m != null) m.setAccessible(true);
            }
            // available becomes true before the group lookup, so a failure in the group block
            // below still leaves entity-level features working.
            available = true;
        } catch (Exception e) {
            MivaTixMod.LOGGER.warn("[MivaTix] TravelVRBridge: entity reflection failed: {}", e.getMessage());
            return;
        }

        // Group cache reflection — optional (graceful degradation)
        try {
            // All three classes must load and all field and method lookups must succeed; any
            // exception skips straight to the catch and leaves groupsAvail false.
            Class<?> eventsClass = Class.forName("com.talhanation.recruits.RecruitEvents",              true, cl);
            Class<?> mgrClass = Class.forName("com.talhanation.recruits.world.RecruitsGroupsManager",true, cl);
            Class<?> grpClass = Class.forName("com.talhanation.recruits.world.RecruitsGroup",         true, cl);

            // The manager lives in a static field, so getAllGroups later reads it with a null
            // receiver.
            f_groupsManagerStatic = eventsClass.getDeclaredField("recruitsGroupsManager");
            f_groupsManagerStatic.setAccessible(true);

            m_getAllGroups = mgrClass.getDeclaredMethod("getAllGroups");
            m_getAllGroups.setAccessible(true);

            f_group_members     = grpClass.getDeclaredField("members");
            f_group_playerUUID  = grpClass.getDeclaredField("playerUUID");
            f_group_followState = grpClass.getDeclaredField("followState");
            f_group_disabled    = grpClass.getDeclaredField("disabled");
            f_group_members    .setAccessible(true);
            f_group_playerUUID .setAccessible(true);
            f_group_followState.setAccessible(true);
            f_group_disabled   .setAccessible(true);
            groupsAvail = true;
            MivaTixMod.LOGGER.info("[MivaTix] TravelVRBridge: GroupsCache ready.");
        } catch (Exception e) {
            MivaTixMod.LOGGER.warn("[MivaTix] TravelVRBridge: GroupsCache unavailable ({}), falling back to entity scan.", e.getMessage());
        }

        // Logs which optional parts resolved, so a maintainer can see which fallback paths will
        // run.
        MivaTixMod.LOGGER.info("[MivaTix] TravelVRBridge ready! groupCache={} followState={} disband={}",
            groupsAvail ? "YES" : "no",
            m_getFollowState != null ? "OK" : "none",
            m_disband        != null ? "OK" : "none");
    }

    // =========================================================================
    //  Group cache helpers
    // =========================================================================

    @SuppressWarnings("unchecked")
    private static Collection<Object> getAllGroups() {
        // Returning null, not an empty collection, tells callers to use their entity-scan
        // fallback; a null manager or a failed invoke gives the same signal.
        if (!groupsAvail) return null;
        try {
            Object mgr = f_groupsManagerStatic.get(null);
            if (mgr == null) return null;
            return (Collection<Object>) m_getAllGroups.invoke(mgr);
        } catch (Exception e) {
            return null;
        }
    }

    private static UUID groupPlayerUUID(Object group) {
        try { return (UUID) f_group_playerUUID.get(group); } catch (Exception e) { return null; }
    }

    @SuppressWarnings("unchecked")
    private static List<UUID> groupMembers(Object group) {
        // A read or cast failure yields an empty list, so a broken group adds nothing to counts or
        // to the retained set.
        try { return (List<UUID>) f_group_members.get(group); } catch (Exception e) { return Collections.emptyList(); }
    }

    private static boolean groupFollowing(Object group) {
        // Only a stored followState of exactly 1 counts as following; any other value, or a read
        // failure, gives false.
        try { return (int) f_group_followState.get(group) == 1; } catch (Exception e) { return false; }
    }

    /**
     * A failed read counts the group as enabled, so it is still included in totals.
     */
    private static boolean groupDisabled(Object group) {
        try { return (boolean) f_group_disabled.get(group); } catch (Exception e) { return false; }
    }

    // =========================================================================
    //  Entity-level helpers
    // =========================================================================

    public static boolean isRecruitEntity(Entity e) {
        // This checks recruitClass and not the available flag, so it still recognises recruits
        // when entity reflection failed after the class loaded.
        return recruitClass != null && recruitClass.isInstance(e);
    }

    @Nullable
    public static UUID getOwnerUUID(Entity e) {
        if (m_getOwnerUUID == null || !isRecruitEntity(e)) return null;
        try {
            Object v = m_getOwnerUUID.invoke(e);
            // A UUID whose two 64-bit halves are both zero is treated as having no owner and
            // yields null.
            if (v instanceof UUID u) return (u.getMostSignificantBits() == 0L && u.getLeastSignificantBits() == 0L) ? null : u;
            // Both getter shapes are handled: a plain UUID or an Optional. Any other return type,
            // or an exception, falls through to null.
            if (v instanceof Optional<?> opt) return opt.isEmpty() ? null : (opt.get() instanceof UUID u ? u : null);
        } catch (Exception ignored) {}
        return null;
    }

    public static boolean isShouldFollow(Entity e) {
        if (!isRecruitEntity(e)) return false;
        // getFollowState wins when it exists and returns a Number; only the value 1 counts as
        // following. If it throws or returns something else, the boolean getter is tried next.
        if (m_getFollowState != null) {
            try { Object v = m_getFollowState.invoke(e); if (v instanceof Number n) return n.intValue() == 1; } catch (Exception ignored) {}
        }
        if (m_getShouldFollow != null) {
            try { return Boolean.TRUE.equals(m_getShouldFollow.invoke(e)); } catch (Exception ignored) {}
        }
        return false;
    }

    // =========================================================================
    //  Recruit counting
    // =========================================================================

    public record RecruitSummary(int total, int following) {}

    /**
     * Returns total and following recruit counts for playerUUID.
     * Strategy:
     *   1. If GroupsCache available → find group by playerUUID → members.size() (full roster).
     *   2. Fallback → scan loaded entities matching ownerUUID (partial, only hired in loaded chunks).
     */
    public static RecruitSummary countPlayerRecruits(ServerLevel level, UUID playerUUID) {
        // Example of the group path: player P owns group A with 3 members, a disabled group B with
        // 2, and C belongs to Q, so total is 3. Member list sizes are added up without removing
        // UUIDs that appear in more than one group.
        if (!available) return new RecruitSummary(0, 0);

        int total     = 0;
        int following = 0;

        // Try group cache first for total count
        Collection<Object> allGroups = getAllGroups();
        if (allGroups != null) {
            for (Object grp : allGroups) {
                UUID owner = groupPlayerUUID(grp);
                if (owner != null && playerUUID.equals(owner) && !groupDisabled(grp)) {
                    total += groupMembers(grp).size();
                }
            }
        } else {
            // Fallback: scan loaded entities for total
            for (Entity e : level.m_8583_()) {
                // Without groups, total counts only recruits present in the level's entity
                // iteration whose owner equals playerUUID.
                if (!isRecruitEntity(e)) continue;
                if (playerUUID.equals(getOwnerUUID(e))) total++;
            }
        }

        // Following count always from live entity scan
        for (Entity e : level.m_8583_()) {
            // following always comes from this entity pass, even when total came from the group
            // lists.
            if (!isRecruitEntity(e)) continue;
            if (!playerUUID.equals(getOwnerUUID(e))) continue;
            if (isShouldFollow(e)) following++;
        }

        return new RecruitSummary(total, following);
    }

    // =========================================================================
    //  Periodic follow-cache
    // =========================================================================

    private static final Map<UUID, Map<UUID, Boolean>> followingCache = new ConcurrentHashMap<>();

    /**
     * Rebuilds the per-recruit follow cache for playerUUID by scanning loaded entities.
     * Returns true if any recruit's cached follow state was added or changed.
     */
    public static boolean refreshFollowCache(ServerLevel level, UUID playerUUID) {
        if (!available) return false;

        // followingCache maps an owner UUID to a map from recruit UUID to its last seen follow
        // flag. The inner map is created on first use and kept afterwards, even when it stays
        // empty.
        Map<UUID, Boolean> perRecruit = followingCache.computeIfAbsent(playerUUID, k -> new ConcurrentHashMap<>());

        boolean changed = false;
        // This pass only adds or overwrites entries; a recruit that is not seen in the scan keeps
        // its old cached value.
        for (Entity e : level.m_8583_()) {
            if (!isRecruitEntity(e)) continue;
            UUID owner = getOwnerUUID(e);
            if (owner == null || !playerUUID.equals(owner)) continue;
            boolean follows = isShouldFollow(e);
            Boolean cached  = perRecruit.put(e.m_20148_(), follows);
            // put returns the previous value, so a first sighting (null) or a flipped flag both
            // set changed. Example: cached false, now true gives changed = true.
            if (cached == null || cached != follows) changed = true;
        }
        return changed;
    }

    /** Update a single recruit's following-state in the cache immediately. */
    public static void refreshSingleRecruit(Entity e) {
        // The cache entry is filed under the recruit's own owner, so a recruit without an owner is
        // ignored.
        if (!available || !isRecruitEntity(e)) return;
        UUID owner = getOwnerUUID(e);
        if (owner == null) return;
        Map<UUID, Boolean> perRecruit = followingCache.computeIfAbsent(owner, k -> new ConcurrentHashMap<>());
        perRecruit.put(e.m_20148_(), isShouldFollow(e));
    }

    /** Remove a recruit from the cache. */
    public static void removeFromCache(UUID ownerUUID, UUID recruitUUID) {
        // A missing owner map or a missing recruit key is a no-op.
        Map<UUID, Boolean> perRecruit = followingCache.get(ownerUUID);
        if (perRecruit != null) perRecruit.remove(recruitUUID);
    }

    /**
     * Removes stale cache entries for recruits not in any active group.
     */
    public static void syncFollowCacheWithGroups(UUID playerUUID) {
        if (!available || !groupsAvail) return;
        Map<UUID, Boolean> perRecruit = followingCache.get(playerUUID);
        // An absent or empty cache returns before the groups are read, since there would be
        // nothing to prune.
        if (perRecruit == null || perRecruit.isEmpty()) return;
        Collection<Object> groups = getAllGroups();
        if (groups == null) return;
        // Build set of UUIDs that are alive in groups
        Set<UUID> alive = new HashSet<>();
        // Members of the player's enabled groups form the keep-set. If the player has no such
        // group, alive stays empty and every cached entry is removed.
        for (Object grp : groups) {
            UUID owner = groupPlayerUUID(grp);
            if (owner != null && playerUUID.equals(owner) && !groupDisabled(grp))
                alive.addAll(groupMembers(grp));
        }
        // retainAll on the key set view deletes the matching entries from the cache map itself.
        perRecruit.keySet().retainAll(alive);
    }

    // =========================================================================
    //  Travel start / end
    // =========================================================================

    /** Called when player starts travelling — rally + FREEZE recruits in place. */
    public static void onTravelStart(ServerPlayer player, PlayerTravelState state) {
        if (!available) return;
        // The previous trip's records are dropped first, so only recruits frozen on this call are
        // released at travel end.
        state.recruitUUIDs.clear();
        state.recruitPositions.clear();

        ServerLevel level    = player.m_284548_();
        UUID        playerUUID = player.m_20148_();
        Vec3        pos       = player.m_20182_();

        // UUIDs are collected before any entity is moved, which keeps teleports out of the entity
        // iteration.
        List<UUID> followingUUIDs = new ArrayList<>();
        for (Entity e : level.m_8583_()) {
            if (!isRecruitEntity(e)) continue;
            UUID owner = getOwnerUUID(e);
            if (owner != null && playerUUID.equals(owner) && isShouldFollow(e)) {
                followingUUIDs.add(e.m_20148_());
            }
        }

        // idx advances only for recruits that are actually placed, so skipped UUIDs leave no gaps
        // in the ring.
        int idx = 0;
        for (UUID uuid : followingUUIDs) {
            Entity e = resolveEntity(level, uuid);
            if (e == null || !e.m_6084_()) continue;

            // The divisor is at least 8. Example: 5 recruits step 45° and cover part of the
            // circle, while 12 recruits step 30°.
            double angle  = idx * 2.0 * Math.PI / Math.max(8, followingUUIDs.size());
            // Integer division puts the first eight recruits at 2.0 blocks and the next eight at
            // 3.5 blocks. Example: idx 9 gives 2.0 + 1 * 1.5.
            double dist   = 2.0 + (idx / 8) * 1.5;
            double nx     = pos.f_82479_ + Math.cos(angle) * dist;
            double nz     = pos.f_82481_ + Math.sin(angle) * dist;
            // findSafeY searches around the player's height, not the recruit's, so every ring slot
            // is measured from the same base.
            double ny     = findSafeY(level, nx, pos.f_82480_, nz);

            // Teleport first
            e.m_6021_(nx, ny, nz);

            // Freeze: NoAI + no gravity + invulnerable + long-lasting effects
            if (e instanceof Mob mob) {
                mob.m_21557_(true);                  // NoAI
                mob.m_20242_(true);                  // no gravity
                mob.m_20331_(true);                  // invulnerable
                mob.m_6710_(null);                   // clear attack target
                mob.m_20334_(0, 0, 0);               // stop movement
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19609_, EFFECT_DURATION, 0, false, false));
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, EFFECT_DURATION, 4, false, false));
            }

            // Force chunk loading so the mob stays loaded
            int bx = (int) Math.floor(nx), bz = (int) Math.floor(nz);
            // An arithmetic shift right by 4 floors toward negative infinity. Example: bx = -17
            // gives chunk -2, while bx = 15 gives 0.
            int rcx = bx >> 4;
            int rcz = bz >> 4;
            level.m_8602_(rcx, rcz, true);

            state.recruitUUIDs.add(uuid);
            // Store position + chunk for release later
            long[] frozenPos = { bx, (long) ny, bz, rcx, rcz };
            // Layout is {block x, y, block z, chunk x, chunk z}; onTravelEnd reads chunk x and z
            // from indices 3 and 4, and block x and z from 0 and 2.
            state.recruitPositions.put(uuid, frozenPos);

            // Add chunk ticket to prevent unloading
            ChunkPos cp = new ChunkPos(rcx, rcz);
            level.m_7726_().m_8387_(TicketType.f_9445_, cp, 2, cp);

            idx++;
        }

        // following records only the recruits actually frozen, which can be fewer than the UUIDs
        // found if some failed to resolve.
        state.cachedRecruitFollowing = state.recruitUUIDs.size();
        state.cachedRecruitTotal     = countPlayerRecruits(level, playerUUID).total();

        if (!state.recruitUUIDs.isEmpty()) {
            MivaTixMod.LOGGER.info("[MivaTix] {} recruits rallied+frozen (total owned: {})",
                state.recruitUUIDs.size(), state.cachedRecruitTotal);
        }
    }

    /**
     * Duration passed to both effects applied at travel start; onTravelEnd removes the effects
     * explicitly instead of waiting for them to expire.
     */
    private static final int EFFECT_DURATION = 24000;

    /**
     * Called during travel. Recruits stay frozen through the state applied in
     * onTravelStart, so nothing is done here.
     */
    public static void onTravelTick(ServerPlayer player, PlayerTravelState state) {
    }

    /** Called when player arrives — unfreeze recruits. */
    public static void onTravelEnd(ServerPlayer player, PlayerTravelState state) {
        // Nothing runs unless onTravelStart recorded at least one recruit.
        if (!available || state.recruitUUIDs.isEmpty()) return;

        ServerLevel level = player.m_284548_();
        BlockPos    base  = player.m_20183_();
        int count = state.recruitUUIDs.size();
        int restored = 0;

        // The index is the recruit's position in the recorded list, so recruits skipped below
        // leave gaps in the arrival ring.
        for (int i = 0; i < state.recruitUUIDs.size(); i++) {
            UUID uuid = state.recruitUUIDs.get(i);

            // Load the chunk the recruit was frozen in
            long[] frozenPos = state.recruitPositions.get(uuid);
            // The chunk request must come before resolveEntity, so the lookup runs after the
            // recruit's chunk was asked for.
            if (frozenPos != null) {
                level.m_7726_().m_62227_(
                        (int) frozenPos[0] >> 4, (int) frozenPos[2] >> 4, true);
            }

            Entity e = resolveEntity(level, uuid);

            // Recruits that cannot be found are not restored, and their chunks are still released
            // by the final loop.
            if (e == null || !e.m_6084_()) continue;

            // Remove chunk loading for recruit
            if (frozenPos != null && frozenPos.length >= 5) {
                level.m_8602_((int) frozenPos[3], (int) frozenPos[4], false);
            }

            // Same ring as at travel start but sized by the recorded count. Example: 3 recruits
            // use max(3, 8) = 8, so the steps are 45°.
            double angle = i * 2.0 * Math.PI / Math.max(count, 8);
            double dist  = 2.0 + (i / 8) * 1.5;
            // base holds integer block coordinates, so adding 0.5 centres each slot in its block.
            double nx = base.m_123341_() + Math.cos(angle) * dist + 0.5;
            double nz = base.m_123343_() + Math.sin(angle) * dist + 0.5;
            double ny = findSafeY(level, nx, base.m_123342_(), nz);
            e.m_6021_(nx, ny, nz);

            if (e instanceof Mob mob) {
                mob.m_21557_(false);                 // re-enable AI
                mob.m_20242_(false);                 // re-enable gravity
                mob.m_20331_(false);                 // remove invulnerable
                mob.m_21195_(MobEffects.f_19609_);
                mob.m_21195_(MobEffects.f_19606_);
            } else if (e instanceof LivingEntity le) {
                // Entities that are living but not a Mob get the same gravity, invulnerability and
                // effect reset, without the AI call.
                le.m_20242_(false);
                le.m_20331_(false);
                le.m_21195_(MobEffects.f_19609_);
                le.m_21195_(MobEffects.f_19606_);
            }
            restored++;
        }

        MivaTixMod.LOGGER.info("[MivaTix] Recruits arrived: {}/{}", restored, count);
        // The chat message is sent only when at least one recruit was restored.
        if (restored > 0) {
            player.m_213846_(Component.m_237113_(
                "§a" + restored + " бойцов прибыли вместе с вами."));
        }

        // Release forced chunks for all recruits
        for (Map.Entry<UUID, long[]> entry : state.recruitPositions.entrySet()) {
            // Every recorded chunk is released again, including those of recruits that were
            // skipped or already released above.
            long[] p = entry.getValue();
            if (p != null && p.length >= 5) {
                level.m_8602_((int) p[3], (int) p[4], false);
            }
        }

        // Clearing the records keeps a later onTravelEnd call from acting on the same recruits
        // again.
        state.recruitUUIDs.clear();
        state.recruitPositions.clear();
    }

    // =========================================================================
    //  Entity lookup / safe-position helpers
    // =========================================================================

    private static Entity resolveEntity(ServerLevel level, UUID uuid) {
        // The given level is searched first; after that, each level of the server is tried in
        // turn, and the first match is returned.
        Entity e = level.m_8791_(uuid);
        if (e != null) return e;
        try {
            MinecraftServer server = level.m_7654_();
            for (ServerLevel sl : server.m_129785_()) {
                e = sl.m_8791_(uuid);
                if (e != null) return e;
            }
        } catch (Exception ignored) {}
        return null;
    }

    private static double findSafeY(ServerLevel level, double x, double baseY, double z) {
        // Casting baseY truncates toward zero. Example: baseY -3.7 gives -3, while the x and z
        // coordinates are floored.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos((int) Math.floor(x), (int) baseY + 5, (int) Math.floor(z));
        // Heights are scanned from five above the base down to five below, so the highest position
        // that passes wins.
        for (int dy = 5; dy >= -5; dy--) {
            p.m_142448_((int) baseY + dy);
            // A height is accepted when the position and the one reached by m_7494_ both pass
            // m_60795_ and the one reached by m_7495_ does not.
            if (level.m_8055_(p).m_60795_() &&
                level.m_8055_(p.m_7494_()).m_60795_() &&
                !level.m_8055_(p.m_7495_()).m_60795_()) {
                return p.m_123342_();
            }
        }
        // When no height in the 11-block window passes, the unrounded base height is returned.
        return baseY;
    }

    // =========================================================================
    //  Reflection helpers
    // =========================================================================

    private static Method findMethod(Class<?> cls, String name) {
        // The search walks up the superclass chain and stops before Object, so methods declared
        // only on Object are never matched.
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            try { return c.getDeclaredMethod(name); } catch (NoSuchMethodException ignored) {}
            c = c.getSuperclass();
        }
        // This exception is what makes a missing required method abort init's entity block.
        throw new RuntimeException("Required method not found: " + name);
    }

    private static Method findMethodParam(Class<?> cls, String name, Class<?> paramType) {
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            try { return c.getDeclaredMethod(name, paramType); } catch (NoSuchMethodException ignored) {}
            c = c.getSuperclass();
        }
        throw new RuntimeException("Required method not found: " + name);
    }

    private static Method tryFindMethod(Class<?> cls, String name) {
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            try { return c.getDeclaredMethod(name); } catch (NoSuchMethodException ignored) {}
            c = c.getSuperclass();
        }
        return null;
    }

    private static Method tryFindMethodParam(Class<?> cls, Class<?> paramType, String name) {
        Class<?> c = cls;
        while (c != null && c != Object.class) {
            // The first match in getDeclaredMethods order wins, and that order is not specified by
            // the JDK.
            for (Method m : c.getDeclaredMethods()) {
                // A match needs at least one parameter and a first parameter that is the given
                // type or a supertype of it, so methods with extra parameters are also accepted.
                if (m.getName().equals(name) && m.getParameterCount() >= 1 &&
                    (m.getParameterTypes()[0] == paramType ||
                     m.getParameterTypes()[0].isAssignableFrom(paramType))) {
                    return m;
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
