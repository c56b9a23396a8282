// Stand-in for Minecraft 1.20.1's Item (the game can't be had here): an item type, known by its
// registry key.
package net.minecraft.world.item;

public class Item {
}
