/*
 * Registers a key mapping for the wheel and opens RadialWheelScreen when that key fires on the
 * client. The nested Registration class listens on the mod bus and creates openWheel during
 * RegisterKeyMappingsEvent. The outer class listens on the default Forge bus for key input and
 * reads that shared static field.
 */
package net.mcreator.universalwheel.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side key mapping + input handling for the radial wheel.
 * <p>
 * The wheel is opened with the left Alt key by default.
 */
@Mod.EventBusSubscriber(modid = "universalwheel", value = Dist.CLIENT)
public class ModKeybindings {

    public static final String CATEGORY = "key.categories.universalwheel";

    /**
     * Stays null until RegisterKeyMappingsEvent has run, which is why onKeyInput checks it before
     * use.
     */
    public static KeyMapping openWheel;

    @Mod.EventBusSubscriber(modid = "universalwheel", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Registration {

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            /* 342 = GLFW left Alt */
            openWheel = new KeyMapping("key.universalwheel.open_wheel",
                    InputConstants.Type.KEYSYM, 342, CATEGORY);
            event.register(openWheel);
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;

        // The wheel opens only while f_91080_ is null and openWheel reports true, so pressing
        // again while that field is set does nothing.
        if (mc.f_91080_ == null && openWheel != null && openWheel.m_90859_()) {
            mc.m_91152_(new RadialWheelScreen());
        }
    }
}
