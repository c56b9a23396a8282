// Stand-in for Minecraft 1.20.1's MobEffectInstance (the game can't be had here).
package net.minecraft.world.effect;

public class MobEffectInstance {
    public final MobEffect effect;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }
}
