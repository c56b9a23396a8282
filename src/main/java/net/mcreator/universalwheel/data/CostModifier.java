package net.mcreator.universalwheel.data;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies the JJK cost deductions so the wheel can render the EFFECTIVE
 * end-cost the user will actually pay when they execute.
 */
public final class CostModifier {

    private CostModifier() {}

    /**
     * Apply JJK's cost modifiers to a base cost. Reflects:
     * <ul>
     *   <li>Star Rage re-amplification on physical attacks (cost += 10 + 9*(amp+1)),
     *       skipped during Domain Expansion unless the "Failed" flag is set.</li>
     *   <li>Sukuna Effect (× 0.5).</li>
     *   <li>Six Eyes — x0.1^(amp+1).</li>
     *   <li>Loudspeaker (zero when held and not yet used).</li>
     * </ul>
     */
    public static double apply(LivingEntity living, boolean currentPhysicalAttack, double baseCost) {
        double cost = baseCost;
        if (living == null) return cost;
        if (!JujutsuCraftCompat.isPresentOnClasspath()) return cost;

        try {
            /* Star Rage — used on physical attacks unless in a domain expansion that has not failed */
            MobEffectInstance starRage = getEffect(living, "jujutsucraft:star_rage");
            if (starRage != null && currentPhysicalAttack) {
                MobEffectInstance domain = getEffect(living, "jujutsucraft:domain_expansion");
                if (domain == null || living.getPersistentData().m_128471_("Failed")) {
                    int amp = starRage.m_19564_();
                    cost = Math.round(cost + 10.0 + 9.0 * (amp + 1));
                }
            }
            /* Sukuna Effect — halves all costs */
            MobEffectInstance sukuna = getEffect(living, "jujutsucraft:sukuna_effect");
            if (sukuna != null) cost = Math.round(cost * 0.5);
            /* Six Eyes — global cost multiplier */
            MobEffectInstance sixEyes = getEffect(living, "jujutsucraft:six_eyes");
            if (sixEyes != null) {
                int amp = sixEyes.m_19564_();
                cost = Math.round(cost * Math.pow(0.1, amp + 1));
            }
            /* Loudspeaker — free while not yet used */
            ItemStack mainHand = living.m_21205_();
            if (!mainHand.m_41619_()) {
                net.minecraft.resources.ResourceLocation id =
                        ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
                if (id != null && id.toString().equals("jujutsucraft:loudspeaker")) {
                    if (!mainHand.m_41784_().m_128471_("Used")) cost = 0;
                }
            }
        } catch (Throwable ignored) {
            /* Effective math is best-effort; missing field / mismatch leaves cost base */
        }
        return cost;
    }

    private static MobEffectInstance getEffect(LivingEntity living, String effectId) {
        try {
            net.minecraft.resources.ResourceLocation rl = new net.minecraft.resources.ResourceLocation(effectId);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(rl);
            if (effect == null) return null;
            return living.m_21124_(effect);
        } catch (Throwable t) {
            return null;
        }
    }
}
