/*
 * Chooses and carries out random events for a player who is travelling. Each event pairs a type
 * with a title, a description, an interrupt flag and the biome categories it may occur in, and the
 * shared immutable ALL list holds one event of each type. A caller first asks pick for an event.
 * pick classifies the biome under the player, keeps the events allowed there and weights
 * interrupting ones by danger level. The caller then calls apply on that event, which spawns mobs,
 * gives one random item with a chat message, or deals damage, depending on its type.
 */
package com.mivatix.common.travel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;

public class RandomEvent {

    // Biome context determines which events can happen where
    public enum BiomeCategory { LAND, OCEAN, RIVER, SWAMP, MOUNTAIN, NETHER, END, CAVE }

    /**
     * Each type selects a branch in apply; STORM, LOST and FRIENDLY_TRAVELER have none there, so
     * applying them does nothing.
     */
    public enum EventType {
        BANDIT_ATTACK, DROWNED_ATTACK, PHANTOM_ATTACK,
        MERCHANT, TREASURE, STORM, LOST, INJURED,
        FRIENDLY_TRAVELER, SHIPWRECK, BURIED_TREASURE, NETHER_AMBUSH
    }

    public final EventType type;
    public final String title, description;
    /**
     * Besides marking the event, this flag is what pick scales by danger level; events without it
     * always get weight 1.
     */
    public final boolean interruptsTravel;
    /**
     * Never empty: an event built with no categories gets every category instead.
     */
    public final Set<BiomeCategory> validBiomes;

    /**
     * EnumSet.copyOf on a collection throws when the collection is empty, so empty varargs take
     * the allOf branch and the event becomes valid in every biome; repeated categories collapse
     * into one entry.
     */
    public RandomEvent(EventType type, String title, String desc, boolean interrupts, BiomeCategory... biomes) {
        this.type            = type;
        this.title           = title;
        this.description     = desc;
        this.interruptsTravel = interrupts;
        this.validBiomes     = biomes.length == 0
                ? EnumSet.allOf(BiomeCategory.class)
                : EnumSet.copyOf(Arrays.asList(biomes));
    }

    // ---- Master list with biome restrictions ----
    public static final List<RandomEvent> ALL = List.of(
        // Combat — biome-specific
        new RandomEvent(EventType.BANDIT_ATTACK,  Component.m_237115_("mivatix.event.bandit.title").getString(), Component.m_237115_("mivatix.event.bandit.desc").getString(),  true,  BiomeCategory.LAND, BiomeCategory.SWAMP, BiomeCategory.MOUNTAIN),
        new RandomEvent(EventType.DROWNED_ATTACK, Component.m_237115_("mivatix.event.drowned.title").getString(), Component.m_237115_("mivatix.event.drowned.desc").getString(), true, BiomeCategory.OCEAN, BiomeCategory.RIVER),
        new RandomEvent(EventType.PHANTOM_ATTACK, Component.m_237115_("mivatix.event.phantom.title").getString(), Component.m_237115_("mivatix.event.phantom.desc").getString(), true, BiomeCategory.MOUNTAIN, BiomeCategory.END),
        new RandomEvent(EventType.NETHER_AMBUSH,  Component.m_237115_("mivatix.event.nether.title").getString(),  Component.m_237115_("mivatix.event.nether.desc").getString(),  true,  BiomeCategory.NETHER),
        // Loot
        new RandomEvent(EventType.MERCHANT,       Component.m_237115_("mivatix.event.merchant.title").getString(), Component.m_237115_("mivatix.event.merchant.desc").getString(), false, BiomeCategory.LAND, BiomeCategory.SWAMP, BiomeCategory.MOUNTAIN),
        new RandomEvent(EventType.TREASURE,       Component.m_237115_("mivatix.event.treasure.title").getString(), Component.m_237115_("mivatix.event.treasure.desc").getString(), false, BiomeCategory.LAND, BiomeCategory.SWAMP, BiomeCategory.MOUNTAIN),
        new RandomEvent(EventType.SHIPWRECK,      Component.m_237115_("mivatix.event.shipwreck.title").getString(), Component.m_237115_("mivatix.event.shipwreck.desc").getString(), false, BiomeCategory.OCEAN, BiomeCategory.RIVER),
        new RandomEvent(EventType.BURIED_TREASURE,Component.m_237115_("mivatix.event.buried.title").getString(), Component.m_237115_("mivatix.event.buried.desc").getString(), false, BiomeCategory.OCEAN, BiomeCategory.RIVER, BiomeCategory.LAND),
        // Neutral
        new RandomEvent(EventType.STORM,          Component.m_237115_("mivatix.event.storm.title").getString(), Component.m_237115_("mivatix.event.storm.desc").getString(), false),
        new RandomEvent(EventType.LOST,           Component.m_237115_("mivatix.event.lost.title").getString(),  Component.m_237115_("mivatix.event.lost.desc").getString(),  false),
        new RandomEvent(EventType.INJURED,        Component.m_237115_("mivatix.event.injured.title").getString(),Component.m_237115_("mivatix.event.injured.desc").getString(),false),
        new RandomEvent(EventType.FRIENDLY_TRAVELER,Component.m_237115_("mivatix.event.traveler.title").getString(),Component.m_237115_("mivatix.event.traveler.desc").getString(),false)
    );

    /**
     * Samples the biome at the player's x and z but at a fixed height of 64, not the player's own
     * y. The biome's registry key decides the category.
     */
    public static BiomeCategory categorize(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos((int)Math.floor(player.m_20185_()), 64, (int)Math.floor(player.m_20189_()));
        Holder<Biome> holder = level.m_204166_(pos);
        ResourceLocation key = level.m_9598_()
                .m_175515_(Registries.f_256952_)
                .m_7981_(holder.m_203334_());
        // A biome with no registry key counts as ordinary land.
        if (key == null) return BiomeCategory.LAND;

        // Tests run in order and the first substring match wins, so a path containing both "ocean"
        // and "river" becomes OCEAN. For example, "stony_peaks" reaches the mountain test and
        // matches "peaks"; a path matching nothing falls through to LAND.
        String path = key.m_135815_();
        if (path.contains("ocean"))     return BiomeCategory.OCEAN;
        if (path.contains("river"))     return BiomeCategory.RIVER;
        if (path.contains("swamp") || path.contains("mangrove")) return BiomeCategory.SWAMP;
        if (path.contains("peaks") || path.contains("windswept") ||
            path.contains("jagged") || path.contains("stony"))   return BiomeCategory.MOUNTAIN;
        if (path.contains("nether") || path.contains("basalt") ||
            path.contains("soul_sand") || path.contains("crimson") || path.contains("warped")) return BiomeCategory.NETHER;
        if (path.contains("end") || path.contains("void"))        return BiomeCategory.END;
        if (path.contains("deep_dark") || path.contains("dripstone") || path.contains("lush_caves")) return BiomeCategory.CAVE;
        return BiomeCategory.LAND;
    }

    // ---- Weighted pick by biome and danger level ----
    public static RandomEvent pick(ServerPlayer player, int dangerLevel, Random rng) {
        // Worked case for LAND with dangerLevel 2: eight events qualify (bandit, merchant,
        // treasure, buried treasure and the four unrestricted ones). Bandit gets weight 1 + 2*2 =
        // 5 and the rest get 1 each, giving 12 slots, so a bandit attack comes up 5 times in 12.
        BiomeCategory cat = categorize(player);

        List<RandomEvent> pool = new ArrayList<>();
        for (RandomEvent e : ALL) {
            if (e.validBiomes.contains(cat)) pool.add(e);
        }
        // If no event matches the category, the whole list becomes eligible, so the later nextInt
        // always gets a positive bound as long as every weight is at least one.
        if (pool.isEmpty()) pool = new ArrayList<>(ALL);

        List<RandomEvent> weighted = new ArrayList<>();
        for (RandomEvent e : pool) {
            // Weight grows by 2 per danger level for interrupting events (danger 0 gives 1, danger
            // 3 gives 7). Non-interrupting events stay at 1, so higher danger shifts the odds
            // toward combat.
            int weight = e.interruptsTravel ? 1 + dangerLevel * 2 : 1;
            for (int i = 0; i < weight; i++) weighted.add(e);
        }
        // Each copy in the expanded list is one ticket, so uniform selection over it gives the
        // weighted choice.
        return weighted.get(rng.nextInt(weighted.size()));
    }

    // ---- Apply effect to player ----
    public void apply(ServerPlayer player, ServerLevel level, Random rng) {
        // Dispatches on this event's type, so apply must be called on the instance returned by
        // pick, not on a new one.
        switch (type) {
            case BANDIT_ATTACK ->  spawnMobs(player, level, rng, EntityType.f_20501_,  Component.m_237115_("mivatix.mob.bandit").getString(), 2, 4);
            case DROWNED_ATTACK -> spawnMobs(player, level, rng, EntityType.f_20562_,   Component.m_237115_("mivatix.mob.drowned").getString(), 2, 3);
            case PHANTOM_ATTACK -> spawnMobs(player, level, rng, EntityType.f_20509_,   Component.m_237115_("mivatix.mob.phantom").getString(), 1, 3);
            case NETHER_AMBUSH ->  spawnMobs(player, level, rng, EntityType.f_20511_,    Component.m_237115_("mivatix.mob.piglin").getString(), 2, 4);
            case MERCHANT ->       giveMerchantItems(player, rng);
            case TREASURE,
                 BURIED_TREASURE ->giveTreasure(player, rng);
            case SHIPWRECK ->      giveShipwreckLoot(player, rng);
            // Damage is 4 plus nextFloat times 4, so it lands in the range from 4 up to just under
            // 8.
            case INJURED ->        player.m_6469_(player.m_269291_().m_268989_(), 4f + rng.nextFloat() * 4f);
            default -> {}
        }
    }

    /**
     * Spawns between min and max mobs inclusive, each within six blocks of the player on x and z
     * at the player's height; max must not be less than min, or nextInt gets a bound of zero or
     * less and throws.
     */
    private void spawnMobs(ServerPlayer player, ServerLevel level, Random rng,
                           EntityType<?> mobType, String name, int min, int max) {
        // For BANDIT_ATTACK, min 2 and max 4 give 2 + nextInt(3), that is, 2, 3 or 4 mobs.
        int count = min + rng.nextInt(max - min + 1);
        for (int i = 0; i < count; i++) {
            // (nextDouble - 0.5) * 12 spans -6 up to just under 6 blocks, which scatters the group
            // around the player.
            double ox = (rng.nextDouble() - 0.5) * 12;
            double oz = (rng.nextDouble() - 0.5) * 12;
            Entity mob = mobType.m_20615_(level);
            // Entities that are not a Mob are skipped, so fewer than count may appear.
            if (mob instanceof Mob m) {
                m.m_6034_(player.m_20185_() + ox, player.m_20186_(), player.m_20189_() + oz);
                // The difficulty argument is taken at the player's block position, not at the
                // mob's offset spot.
                m.m_6518_(level, level.m_6436_(player.m_20183_()), MobSpawnType.EVENT, null, null);
                m.m_6593_(Component.m_237113_(name));
                level.m_7967_(m);
            }
        }
    }

    /**
     * Every stack is built before the choice, so rng is drawn once for each random count whether
     * or not that stack is picked, which fixes how far the shared generator advances.
     */
    private void giveMerchantItems(ServerPlayer player, Random rng) {
        ItemStack[] pool = {
            new ItemStack(Items.f_42616_, 1 + rng.nextInt(5)),
            new ItemStack(Items.f_42436_),
            new ItemStack(Items.f_42412_, 16 + rng.nextInt(16)),
            new ItemStack(Items.f_42406_, 5 + rng.nextInt(5)),
            new ItemStack(Items.f_42416_, 3 + rng.nextInt(5)),
            new ItemStack(Items.f_42589_)
        };
        // One stack is chosen uniformly; for example, the first entry holds 1 + nextInt(5), that
        // is, 1 to 5 items.
        ItemStack gift = pool[rng.nextInt(pool.length)].m_41777_();
        player.m_36356_(gift.m_41777_());
        // The chat message reports the chosen stack's name and count, read from the same stack
        // that was given.
        player.m_213846_(Component.m_237113_(Component.m_237110_("mivatix.event.merchant.loot", gift.m_41786_().getString(), gift.m_41613_()).getString()));
    }

    /**
     * Works the same way as the merchant gift: five candidate stacks with rolled counts, one
     * picked uniformly, given, then announced.
     */
    private void giveTreasure(ServerPlayer player, Random rng) {
        ItemStack[] t = {
            new ItemStack(Items.f_42415_, 1 + rng.nextInt(3)),
            new ItemStack(Items.f_42417_, 3 + rng.nextInt(5)),
            new ItemStack(Items.f_42690_),
            new ItemStack(Items.f_42616_, 3 + rng.nextInt(7)),
            new ItemStack(Items.f_42416_, 5 + rng.nextInt(10))
        };
        ItemStack item = t[rng.nextInt(t.length)].m_41777_();
        player.m_36356_(item.m_41777_());
        player.m_213846_(Component.m_237113_(Component.m_237110_("mivatix.event.treasure.loot", item.m_41786_().getString(), item.m_41613_()).getString()));
    }

    /**
     * Shipwreck loot follows the same pattern; counts such as 4 + nextInt(8) range from 4 to 11.
     */
    private void giveShipwreckLoot(ServerPlayer player, Random rng) {
        ItemStack[] s = {
            new ItemStack(Items.f_42716_),
            new ItemStack(Items.f_42715_, 1 + rng.nextInt(3)),
            new ItemStack(Items.f_42616_, 2 + rng.nextInt(5)),
            new ItemStack(Items.f_42416_, 4 + rng.nextInt(8)),
            new ItemStack(Items.f_42417_, 2 + rng.nextInt(4))
        };
        ItemStack item = s[rng.nextInt(s.length)].m_41777_();
        player.m_36356_(item.m_41777_());
        player.m_213846_(Component.m_237113_(Component.m_237110_("mivatix.event.shipwreck.loot", item.m_41786_().getString(), item.m_41613_()).getString()));
    }
}
