// Stand-in for Forge's NetworkRegistry (Forge can't be had here): builds the named channels and
// keeps them by name.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new HashMap<>();

    /** Host: the channel built under that name, or null. */
    public static SimpleChannel channel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> clientAccepts;
        private Predicate<String> serverAccepts;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            clientAccepts = accepts;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            serverAccepts = accepts;
            return this;
        }

        /** Both sides run this build, so each must accept the version it speaks. */
        public SimpleChannel simpleChannel() {
            if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get()))
                throw new IllegalStateException("Channel " + name + " refuses its own version " + version.get());
            SimpleChannel channel = new SimpleChannel(name);
            CHANNELS.put(name, channel);
            return channel;
        }
    }
}
