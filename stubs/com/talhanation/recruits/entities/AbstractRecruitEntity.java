// Stand-in for Villager Recruits: AbstractRecruitEntity. Plain; only what MivaTix uses.
package com.talhanation.recruits.entities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A hired recruit: owner, follow state (1 = following) and aggro state are kept; no AI runs. */
public abstract class AbstractRecruitEntity extends Mob {
    private UUID ownerUUID;
    private int followState;
    private int aggroState;

    protected AbstractRecruitEntity(EntityType<? extends AbstractRecruitEntity> type, Level level) { super(type, level); }

    /** The owner, or null for a recruit nobody hired. */
    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(Optional<UUID> id) { ownerUUID = id.orElse(null); }

    public int getFollowState() { return followState; }

    public void setFollowState(int state) { followState = state; }

    public void setAggroState(int state) { aggroState = state; }

    /** The owner lets the recruit go. */
    public void disband(Player player) {
        setOwnerUUID(Optional.empty());
        followState = 0;
    }
}
