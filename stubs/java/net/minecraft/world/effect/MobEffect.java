// Stand-in for Minecraft 1.20.1's MobEffect (the game can't be had here): an effect type, known by
// its registry key.
package net.minecraft.world.effect;

public class MobEffect {
}
