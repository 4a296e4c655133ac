/*
 * Gives each Player a capability that holds a PlayerTravelState, and persists that state to NBT.
 * The capability type is registered by the RegisterCapabilitiesEvent listener that register adds,
 * and attachToPlayer puts a fresh provider on every Player entity. Each provider owns one state
 * object, returns it only when asked for TRAVEL_CAP, and copies its fields to and from a
 * CompoundTag under fixed keys. getState is the lookup that returns that state, or null when the
 * capability is absent.
 */
package com.mivatix.common.capability;

import com.mivatix.common.travel.PlayerTravelState;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModCapabilities {

    // ----------------------------------------------------------------
    // Travel capability
    // Stores PlayerTravelState alongside the player entity.
    // ----------------------------------------------------------------

    public static final Capability<ITravelCapability> TRAVEL_CAP =
        CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * The key passed to addCapability in attachToPlayer.
     */
    public static final ResourceLocation TRAVEL_CAP_ID =
        new ResourceLocation("mivatix", "travel");

    // ----------------------------------------------------------------
    // Interface
    // ----------------------------------------------------------------

    public interface ITravelCapability {
        PlayerTravelState getState();
    }

    // ----------------------------------------------------------------
    // Implementation
    // ----------------------------------------------------------------

    public static class TravelCapabilityImpl implements ITravelCapability {
        /**
         * Created once per implementation, so reads and writes through getState reach the same
         * object that serializeNBT and deserializeNBT use.
         */
        private final PlayerTravelState state = new PlayerTravelState();

        @Override
        public PlayerTravelState getState() {
            return state;
        }

        // NBT helpers are in the provider below
    }

    // ----------------------------------------------------------------
    // Provider (attaches to every Player)
    // ----------------------------------------------------------------

    public static class TravelCapabilityProvider implements ICapabilitySerializable<CompoundTag> {

        private final TravelCapabilityImpl inst = new TravelCapabilityImpl();
        /**
         * Returns the same inst on every query rather than building a new one.
         */
        private final LazyOptional<ITravelCapability> opt = LazyOptional.of(() -> inst);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Any other capability gets an empty optional, and the side argument is ignored.
            return cap == TRAVEL_CAP ? opt.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // The keys written here must match the keys read in deserializeNBT; renaming a key on
            // only one side drops that field on load.
            CompoundTag tag = new CompoundTag();
            PlayerTravelState s = inst.getState();
            tag.m_128379_("isTraveling",    s.isTraveling);
            tag.m_128359_("destLabel",      s.destinationLabel);
            tag.m_128347_("destX",          s.destX);
            tag.m_128347_("destZ",          s.destZ);
            tag.m_128347_("speed",          s.speed);
            tag.m_128347_("distRemaining",  s.distanceRemaining);
            tag.m_128405_("elapsedTicks",   s.elapsedTicks);
            tag.m_128405_("nextEventTick",  s.nextEventTick);
            tag.m_128359_("prevGameMode",   s.previousGameMode);
            tag.m_128379_("waiting",        s.waitingForEventResolution);
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            PlayerTravelState s = inst.getState();
            s.isTraveling             = tag.m_128471_("isTraveling");
            s.destinationLabel        = tag.m_128461_("destLabel");
            s.destX                   = tag.m_128459_("destX");
            s.destZ                   = tag.m_128459_("destZ");
            // Only speed checks for its key, falling back to 8.0 when the key is missing, for
            // example in a tag written without it. Every other field takes whatever the tag getter
            // returns for an absent key.
            s.speed                   = tag.m_128441_("speed") ? tag.m_128459_("speed") : 8.0;
            s.distanceRemaining       = tag.m_128459_("distRemaining");
            s.elapsedTicks            = tag.m_128451_("elapsedTicks");
            s.nextEventTick           = tag.m_128451_("nextEventTick");
            s.previousGameMode        = tag.m_128461_("prevGameMode");
            s.waitingForEventResolution = tag.m_128471_("waiting");
        }
    }

    // ----------------------------------------------------------------
    // Registration helpers
    // ----------------------------------------------------------------

    public static void register(IEventBus bus) {
        // Only adds the listener; the capability type is registered once RegisterCapabilitiesEvent
        // fires on that bus.
        bus.addListener(ModCapabilities::registerCapabilities);
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ITravelCapability.class);
    }

    public static void attachToPlayer(AttachCapabilitiesEvent<Entity> event) {
        // Only Player entities get a provider; any other entity passing through this event is left
        // without the capability.
        if (event.getObject() instanceof Player) {
            event.addCapability(TRAVEL_CAP_ID, new TravelCapabilityProvider());
        }
    }

    // ----------------------------------------------------------------
    // Convenience accessor
    // ----------------------------------------------------------------

    @Nullable
    public static PlayerTravelState getState(Player player) {
        // Resolves the capability and unwraps its state, returning null when the player has no
        // provider attached, so callers must check for null.
        return player.getCapability(TRAVEL_CAP)
                     .map(ITravelCapability::getState)
                     .orElse(null);
    }
}
