// Stand-in for Villager Recruits: RecruitsGroup. Plain; only what MivaTix uses.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A player's group of recruits, by UUID, loaded or not. */
public class RecruitsGroup {
    private final UUID playerUUID;
    private final List<UUID> members;
    private int followState;
    private boolean disabled;

    public RecruitsGroup(UUID playerUUID, List<UUID> members) {
        this.playerUUID = playerUUID;
        this.members = new ArrayList<>(members);
    }

    public void setDisabled(boolean disabled) { this.disabled = disabled; }
}
