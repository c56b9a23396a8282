// Stand-in for Minecraft 1.20.1's Entity with Forge's additions (the game can't be had here): its
// level and position, its persistent data and the capabilities attached to it.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
    private final Level level;
    public double x, y, z;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public Entity(Level level) {
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Host: what a mod's AttachCapabilitiesEvent listener does. */
    public <T> void attachCapability(Capability<T> capability, T instance) {
        capabilities.put(capability, instance);
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.of((T) capabilities.get(capability));
    }
}
