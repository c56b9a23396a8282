// Stand-in for Forge's ForgeRegistry (Forge can't be had here): values by key and keys by value.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /** Host: what a mod's registration does; the value is returned. */
    public V register(String key, V value) {
        ResourceLocation id = new ResourceLocation(key);
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    public V getValue(ResourceLocation key) {
        return values.get(key);
    }
}
