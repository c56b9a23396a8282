// Stand-in for Minecraft 1.20.1's Level (the game can't be had here): a world holds nothing the mod reads.
package net.minecraft.world.level;

public class Level implements LevelAccessor {
}
