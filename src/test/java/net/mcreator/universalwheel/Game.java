/*
 * Test fixture that loads the mod once and sets the scene for the client, server and rules tests.
 * Static initialisation runs top to bottom: KEYS and MC come first, the static block then loads
 * the mod and posts KEYS, and the items and effects are registered after it. Helpers attach each
 * kit's variables, hold items and write spirits; connect, pressWheelKey and openWheel drive the
 * key and screen in that order. Tests keep the returned variables to read what the server later
 * writes into them.
 */
package net.mcreator.universalwheel;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.kimetsunoyaiba.network.KimetsunoyaibaModVariables;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.universalwheel.client.ModKeybindings;
import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/** Plays the game's part for the tests: loads the mod once, as Forge does, and sets the scene. */
final class Game {
    /**
     * The one key-mapping event posted at load; ClientTest reads the mappings it collected.
     */
    static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    static final Minecraft MC = Minecraft.m_91087_();

    static {
        // Must run after KEYS is built, which textual order ensures, since KEYS is posted below.
        new UniversalWheel();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        // The registration class is registered before KEYS is posted, so its handler adds the
        // wheel key to KEYS.
        modBus.register(ModKeybindings.Registration.class);
        modBus.post(KEYS);
        MinecraftForge.EVENT_BUS.register(ModKeybindings.class);
    }

    /**
     * Items and effects declared after the static block, so they are registered only once the mod
     * has loaded.
     */
    static final Item GARUDA = item("jujutsucraft:garuda_item");
    static final Item GARUDA_BALL = item("jujutsucraft:garuda_item_ball");
    static final Item HANAMI_HAND = item("jujutsucraft:hanami_hand");
    static final Item MAHORAGA_BODY = item("jujutsucraft:mahoraga_body_helmet");
    static final Item MAHORAGA_WHEEL = item("jujutsucraft:mahoraga_wheel_helmet");
    static final Item SWORD_OGI = item("jujutsucraft:sword_ogi");
    static final Item LOUDSPEAKER = item("jujutsucraft:loudspeaker");
    static final Item WATER_SWORD = item("kimetsunoyaiba:nichirinsword_water");
    static final Item STICK = item("minecraft:stick");
    static final MobEffect STAR_RAGE = effect("jujutsucraft:star_rage");
    static final MobEffect DOMAIN = effect("jujutsucraft:domain_expansion");
    static final MobEffect SUKUNA = effect("jujutsucraft:sukuna_effect");
    static final MobEffect SIX_EYES = effect("jujutsucraft:six_eyes");

    private Game() {}

    /**
     * Registers a plain item under that id and returns it for the tests to hold or equip.
     */
    private static Item item(String id) {
        return ForgeRegistries.ITEMS.register(id, new Item());
    }

    private static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.register(id, new MobEffect());
    }

    static ServerPlayer player() {
        return new ServerPlayer(new Level());
    }

    static void hold(ServerPlayer player, Item item) {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item));
    }

    /**
     * Attaches fresh jujutsucraft variables with technique, selected slot and name, and returns
     * them so a test can read what the server later writes there.
     */
    static JujutsucraftModVariables.PlayerVariables jujutsu(ServerPlayer player, double technique, double slot, String name) {
        JujutsucraftModVariables.PlayerVariables vars = new JujutsucraftModVariables.PlayerVariables();
        vars.PlayerCurseTechnique = technique;
        vars.PlayerSelectCurseTechnique = slot;
        vars.PlayerSelectCurseTechniqueName = name;
        player.attachCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return vars;
    }

    /**
     * The skill set goes into PlayerSkill1 and the selected slot into PlayerSelectNumber.
     */
    static MinepieceModVariables.PlayerVariables minepiece(ServerPlayer player, double skillSet, double slot) {
        MinepieceModVariables.PlayerVariables vars = new MinepieceModVariables.PlayerVariables();
        vars.PlayerSkill1 = skillSet;
        vars.PlayerSelectNumber = slot;
        player.attachCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return vars;
    }

    /**
     * Attaches empty variables; the forms come from the held sword or the persistent data the test
     * writes.
     */
    static KimetsunoyaibaModVariables.PlayerVariables kimetsu(ServerPlayer player) {
        KimetsunoyaibaModVariables.PlayerVariables vars = new KimetsunoyaibaModVariables.PlayerVariables();
        player.attachCapability(KimetsunoyaibaModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
        return vars;
    }

    /**
     * Writes spirit n as three persistent keys: the value, name and count; ServerTest expects a
     * spirit with value 0 or an empty name to be left out.
     */
    static void spirit(ServerPlayer player, int n, double value, String name, double count) {
        String key = "data_cursed_spirit_manipulation" + n;
        player.getPersistentData().m_128347_(key, value);
        player.getPersistentData().m_128359_(key + "_name", name);
        player.getPersistentData().m_128347_(key + "_num", count);
    }

    /** Joins the player's world with no screen open and no key press pending. */
    static void connect(ServerPlayer player) {
        // Clearing the screen and draining every pending press of the wheel key keeps an earlier
        // press from opening a wheel in the next step.
        MC.connect(player);
        MC.f_91080_ = null;
        while (ModKeybindings.openWheel.m_90859_()) ;
    }

    static void pressWheelKey() {
        // Marks the mapping as pressed and then posts the key event; 342 is the wheel key's code
        // that ClientTest checks.
        KeyMapping.click(342);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(342, 0, 1, 0));
    }

    /** Connects, presses the key and returns the wheel that opened, with the server's reply in it. */
    static RadialWheelScreen openWheel(ServerPlayer player) {
        connect(player);
        pressWheelKey();
        // Null when no wheel opened, since connect cleared the screen; a different screen would
        // fail the cast.
        return (RadialWheelScreen) MC.f_91080_;
    }

    static void click(RadialWheelScreen wheel, int index) {
        // Clicks the point where the entry is drawn; entryAt maps that angle back to the same
        // index.
        int[] at = wheel.entryPosition(index);
        wheel.m_6375_(at[0], at[1], 0);
    }
}
