/*
 * Holds the mutable travel data for one player: destination, speed, remaining distance, tick
 * counters, mount and remount bookkeeping, recruit tracking and a saved simulation distance. All
 * fields are public and callers read and write them directly. reset returns every field to its
 * starting value, while copyFrom copies only the scalar travel fields from another state and
 * leaves the recruit list, recruit positions, cached recruit counts and savedSimDistance as they
 * were.
 */
package com.mivatix.common.travel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runtime-состояние путешествия для одного игрока.
 */
public class PlayerTravelState {

    public boolean isTraveling = false;
    public String destinationLabel = "";
    public double destX = 0.0;
    public double destZ = 0.0;
    public double speed = 2.0;
    public double distanceRemaining = 0.0;
    public int nextEventTick = 0;
    public int elapsedTicks = 0;
    public boolean waitingForEventResolution = false;
    public String previousGameMode = "survival";
    public int mountEntityId = -1;
    public int pendingRemountId = -1;
    public int pendingRemountTick = -1;
    public String destBiomeName = "";
    public boolean destNeedsBoat = false;
    public final List<UUID> recruitUUIDs = new ArrayList<>();
    public final Map<UUID, long[]> recruitPositions = new HashMap<>();
    public int cachedRecruitTotal = 0;
    public int cachedRecruitFollowing = 0;
    public int savedSimDistance = -1;

    /** Fraction of journey completed (0.0 = just started, 1.0 = fully arrived). */
    public float getProgress(double totalDist) {
        // A total of zero or less counts as already arrived, which also keeps the division below
        // from running on zero.
        if (totalDist <= 0) return 1.0f;
        // Example: totalDist 1000 with 250 remaining gives 0.75. A remaining distance larger than
        // the total would give a negative value, which is clamped to 0; a negative remaining
        // distance would exceed 1 and is clamped to 1.
        return (float) Math.max(0, Math.min(1.0, 1.0 - distanceRemaining / totalDist));
    }

    /**
     * The values must match the field initialisers above; the recruit collections are final, so
     * they are cleared in place rather than replaced.
     */
    public void reset() {
        isTraveling = false;
        destinationLabel = "";
        destX = 0.0;
        destZ = 0.0;
        speed = 2.0;
        distanceRemaining = 0.0;
        nextEventTick = 0;
        elapsedTicks = 0;
        waitingForEventResolution = false;
        previousGameMode = "survival";
        mountEntityId = -1;
        pendingRemountId = -1;
        pendingRemountTick = -1;
        destBiomeName = "";
        destNeedsBoat = false;
        recruitUUIDs.clear();
        recruitPositions.clear();
        cachedRecruitTotal = 0;
        cachedRecruitFollowing = 0;
        savedSimDistance = -1;
    }

    /**
     * The strings are shared by reference, which is harmless because strings are immutable.
     */
    public void copyFrom(PlayerTravelState o) {
        isTraveling = o.isTraveling;
        destinationLabel = o.destinationLabel;
        destX = o.destX;
        destZ = o.destZ;
        speed = o.speed;
        distanceRemaining = o.distanceRemaining;
        nextEventTick = o.nextEventTick;
        elapsedTicks = o.elapsedTicks;
        waitingForEventResolution = o.waitingForEventResolution;
        previousGameMode = o.previousGameMode;
        mountEntityId = o.mountEntityId;
        pendingRemountId = o.pendingRemountId;
        pendingRemountTick = o.pendingRemountTick;
        destBiomeName = o.destBiomeName;
        destNeedsBoat = o.destNeedsBoat;
    }
}
