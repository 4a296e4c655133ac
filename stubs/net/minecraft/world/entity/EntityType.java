// Stand-in for Minecraft 1.20.1: EntityType. Plain; only what MivaTix uses.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    public static final EntityType<Mob> f_20501_ = register("zombie", Mob::new);
    public static final EntityType<Mob> f_20509_ = register("phantom", Mob::new);
    public static final EntityType<Mob> f_20511_ = register("piglin", Mob::new);
    public static final EntityType<Mob> f_20562_ = register("drowned", Mob::new);
    public static final EntityType<Horse> HORSE = register("horse", Horse::new);
    public static final EntityType<Entity> PLAYER = register("player", null);

    private final EntityFactory<T> factory;

    public EntityType(EntityFactory<T> factory) { this.factory = factory; }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), new EntityType<>(factory));
    }

    /** A new entity, not yet added to the level. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.m_135827_() + "." + id.m_135815_();
    }
}
