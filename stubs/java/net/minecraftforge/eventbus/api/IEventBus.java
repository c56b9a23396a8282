// Stand-in for Forge's IEventBus (Forge can't be had here).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Hands the event to the listeners of its type. */
    boolean post(Event event);
}
