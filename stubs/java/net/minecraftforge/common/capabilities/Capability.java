// Stand-in for Forge's Capability (Forge can't be had here): a named key for data attached to an entity.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
