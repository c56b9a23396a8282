/*
 * Decides, per technique and slot, whether a wheel slot may be chosen, by checking item ids in the
 * entity's equipment or a flag on a player. isDefined picks the rule by technique number, and the
 * private helpers read the entity. Any technique and slot pair without a rule is allowed. Item
 * matching goes through the Forge item registry and compares the full "namespace:path" id text.
 */
package net.mcreator.universalwheel.data;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class SlotConditions {

    private SlotConditions() {}

    /**
     * Returns whether the given slot in the given technique is "defined" (i.e. selectable)
     * for the player, given their current equipment/state.
     *
     * If JujutsuCraft is not on the classpath, or a check fails, every slot counts as defined.
     */
    public static boolean isDefined(Entity entity, double technique, double slot) {
        if (!JujutsuCraftCompat.isPresentOnClasspath()) {
            return true;
        }
        try {
            // The technique is truncated to an int before matching, so 9.7 selects case 9. Slots
            // are compared as exact doubles, so slot 4.5 under technique 9 falls through to true.
            switch ((int) technique) {
                case 9:
                    if (slot == 4.0)
                        return heldInEitherHand(entity, "jujutsucraft:garuda_item");
                    if (slot == 5.0)
                        return heldInEitherHand(entity, "jujutsucraft:garuda_item_ball");
                    return true;
                case 14:
                    if (slot == 15.0)
                        return heldInEitherHand(entity, "jujutsucraft:hanami_hand");
                    return true;
                case 16:
                    // For technique 16, slot 19 is allowed when the head slot holds either helmet
                    // id; the body helmet is checked first.
                    if (slot == 19.0)
                        return wearingHead(entity, "jujutsucraft:mahoraga_body_helmet")
                                || wearingHead(entity, "jujutsucraft:mahoraga_wheel_helmet");
                    return true;
                case 18:
                    if (slot == 17.0 || slot == 18.0 || slot == 19.0)
                        return isCreative(entity);
                    return true;
                case 26:
                    if (slot == 5.0)
                        return heldInEitherHand(entity, "jujutsucraft:sword_ogi");
                    return true;
                default:
                    return true;
            }
        } catch (Throwable t) {
            return true;
        }
    }

    private static boolean isCreative(Entity entity) {
        // True only for a Player whose flag read through m_150110_() is set; every other entity
        // gets false.
        return entity instanceof Player p && p.m_150110_().f_35937_;
    }

    private static boolean heldInEitherHand(Entity entity, String itemId) {
        if (entity instanceof LivingEntity le) {
            // Checks two stacks taken from the living entity, and a match in either one is enough;
            // entities that are not living never match.
            return isItem(le.m_21205_(), itemId) || isItem(le.m_21206_(), itemId);
        }
        return false;
    }

    private static boolean wearingHead(Entity entity, String itemId) {
        if (entity instanceof LivingEntity le) {
            ItemStack head = le.m_6844_(EquipmentSlot.HEAD);
            return isItem(head, itemId);
        }
        return false;
    }

    private static boolean isItem(ItemStack stack, String itemId) {
        // Null and empty stacks never match. Otherwise the registry key must exist and its text
        // must equal itemId exactly, e.g. "jujutsucraft:sword_ogi".
        if (stack == null || stack.m_41619_())
            return false;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return rl != null && rl.toString().equals(itemId);
    }
}
