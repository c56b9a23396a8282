// Stand-in for Minecraft 1.20.1's LevelAccessor (the game can't be had here).
package net.minecraft.world.level;

public interface LevelAccessor {
}
