/*
 * Entry point of the universalwheel mod. The constructor subscribes setup to the mod event bus,
 * and once common setup fires, setup registers the network packets and logs a load message.
 */
package net.mcreator.universalwheel;

import net.mcreator.universalwheel.network.PacketHandler;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("universalwheel")
public class UniversalWheel {
    public static final String MODID = "universalwheel";
    public static final Logger LOGGER = LogManager.getLogger(MODID);

    public UniversalWheel() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::setup);
    }

    private void setup(final FMLCommonSetupEvent event) {
        // enqueueWork defers packet registration to the main thread, because FMLCommonSetupEvent
        // handlers of different mods run in parallel.
        event.enqueueWork(PacketHandler::register);
        LOGGER.info("[UniversalWheel] Universal cursed technique wheel loaded.");
    }
}
