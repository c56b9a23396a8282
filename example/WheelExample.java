/*
 * Drives the mod by hand from the command line, for one player on one chosen kit. It loads the mod
 * through the same bus sequence as the tests, attaches that kit's variables, and opens the wheel
 * by pressing its key. It then prints the entries, renders the wheel with the mouse on the chosen
 * entry and saves it as a PNG under target. Last, it clicks that entry and prints the selection
 * read back through the slot and name suppliers. The order matters: the suppliers are set up
 * before the click but read only after it.
 */
import java.io.File;
import java.awt.image.BufferedImage;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;
import javax.imageio.ImageIO;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure;
import net.mcreator.kimetsunoyaiba.network.KimetsunoyaibaModVariables;
import net.mcreator.minepiece.network.MinepieceModVariables;
import net.mcreator.universalwheel.UniversalWheel;
import net.mcreator.universalwheel.client.ModKeybindings;
import net.mcreator.universalwheel.client.gui.RadialWheelScreen;
import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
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

/**
 * Plays the game's part for the mod: loads it, puts one player on a kit, opens the wheel with its
 * key, saves the rendered wheel as a PNG and clicks an entry.
 */
public class WheelExample {
    /**
     * Shown whenever the kit is unknown, or a kit other than none comes without its second
     * argument.
     */
    private static final String USAGE = "usage: jujutsucraft <technique> | minepiece <skill set> | "
        + "kimetsunoyaiba <item id, e.g. nichirinsword_water> | none   [slot to click]";

    public static void main(String[] args) throws Exception {
        // With no arguments the kit is the empty string, which fails the pattern below and prints
        // the usage.
        String kit = args.length > 0 ? args[0] : "";
        boolean none = kit.equals("none");
        // Only none may go without args[1]; each of the three kits reads it, as a number for two
        // of them and as an item id for kimetsunoyaiba.
        if (!none && (args.length < 2 || !kit.matches("jujutsucraft|minepiece|kimetsunoyaiba"))) {
            System.out.println(USAGE);
            return;
        }

        // Same start-up as Game's static block: build the mod, post common setup, then register
        // the key registration class before posting RegisterKeyMappingsEvent, and last register
        // ModKeybindings on the Forge bus so that key input reaches it.
        new UniversalWheel();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.register(ModKeybindings.Registration.class);
        modBus.post(new RegisterKeyMappingsEvent());
        MinecraftForge.EVENT_BUS.register(ModKeybindings.class);

        ServerPlayer player = new ServerPlayer(new Level());
        // Defaults for none: slot 0 and an empty name are what gets printed at the end.
        DoubleSupplier slot = () -> 0;
        Supplier<String> name = () -> "";
        if (kit.equals("jujutsucraft")) {
            var vars = new JujutsucraftModVariables.PlayerVariables();
            vars.PlayerCurseTechnique = Double.parseDouble(args[1]);
            player.attachCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
            // Runs the kit's own change-technique procedure once before the wheel opens, so the
            // starting selection is the one that procedure leaves.
            KeyChangeTechniqueOnKeyPressedProcedure.execute(player.m_9236_(), 0, 0, 0, player);
            // Only technique 18 gets spirits, written into persistent data as Game.spirit does.
            if (vars.PlayerCurseTechnique == 18) {
                addSpirit(player, 1, "Rainbow Dragon", 1);
                addSpirit(player, 2, "Fly Head", 4);
            }
            // These lambdas capture vars and read it only at the end, so they report what the
            // server wrote on the click.
            slot = () -> vars.PlayerSelectCurseTechnique;
            name = () -> vars.PlayerSelectCurseTechniqueName;
        } else if (kit.equals("minepiece")) {
            var vars = new MinepieceModVariables.PlayerVariables();
            vars.PlayerSkill1 = Double.parseDouble(args[1]);
            player.attachCapability(MinepieceModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
            net.mcreator.minepiece.procedures.KeyChangeTechniqueOnKeyPressedProcedure.execute(player.m_9236_(), player);
            slot = () -> vars.PlayerSelectNumber;
            name = () -> vars.PlayerSelectName;
        } else if (kit.equals("kimetsunoyaiba")) {
            var vars = new KimetsunoyaibaModVariables.PlayerVariables();
            player.attachCapability(KimetsunoyaibaModVariables.PLAYER_VARIABLES_CAPABILITY, vars);
            // Registers an item under the kimetsunoyaiba namespace from args[1]; for example
            // nichirinsword_water becomes kimetsunoyaiba:nichirinsword_water.
            ItemStack sword = new ItemStack(ForgeRegistries.ITEMS.register("kimetsunoyaiba:" + args[1], new Item()));
            player.m_8061_(EquipmentSlot.MAINHAND, sword);
            // The kit keeps the form on the held sword's "select" tag (and in NUM_SKILL), with no name:
            // the name printed is the wheel's for that form.
            slot = () -> sword.m_41784_().m_128459_("select");
            // Null tells the end of main to take the name from the wheel entry whose slot matches.
            name = null;
        }

        Minecraft mc = Minecraft.m_91087_();
        mc.connect(player);
        // Same two steps as Game.pressWheelKey: register the press on the mapping, then post the
        // key event that ModKeybindings listens for.
        KeyMapping.click(ModKeybindings.openWheel.keyCode);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(ModKeybindings.openWheel.keyCode, 0, 1, 0));
        if (!(mc.f_91080_ instanceof RadialWheelScreen wheel)) {
            System.out.println("The wheel did not open.");
            return;
        }

        System.out.printf("wheel: technique %d, current slot %d, %d entries%n",
            wheel.technique, wheel.currentSlot, wheel.entries.size());
        // Index of the first wanted entry, or -1 when none qualifies.
        int pick = -1;
        for (int i = 0; i < wheel.entries.size(); i++) {
            WheelEntry e = wheel.entries.get(i);
            System.out.printf("  slot %2d  %-28s cost %6.1f%s%n", e.slot, e.name, e.displayCost, e.locked ? "  locked" : "");
            // With args[2], the wanted entry is the one with that slot (parseInt throws on a
            // non-number); without it, the first unlocked entry.
            boolean wanted = args.length > 2 ? e.slot == Integer.parseInt(args[2]) : !e.locked;
            if (pick < 0 && wanted) pick = i;
        }

        // With no pick, the mouse sits at the centre, inside the wheel's dead zone, so nothing is
        // hovered; otherwise it sits on the pick, so the render shows it hovered and the click
        // hits it.
        int[] at = pick < 0 ? new int[] {wheel.f_96543_ / 2, wheel.f_96544_ / 2} : wheel.entryPosition(pick);
        BufferedImage image = new BufferedImage(wheel.f_96543_, wheel.f_96544_, BufferedImage.TYPE_INT_RGB);
        wheel.m_88315_(new GuiGraphics(image), at[0], at[1], 0);
        File png = new File("target", "wheel-" + kit + ".png");
        // Creates target if needed so the write below has a folder.
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
        System.out.println("rendered wheel: " + png.getAbsolutePath());

        if (pick < 0) {
            System.out.println("no entry to click");
            return;
        }
        System.out.printf("clicking slot %d at (%d, %d)%n", wheel.entries.get(pick).slot, at[0], at[1]);
        // Clicks the same point used for rendering, so the wheel resolves it to the same index.
        wheel.m_6375_(at[0], at[1], 0);
        System.out.println(mc.f_91080_ == null ? "the wheel closed" : "the wheel stayed open");
        // The slot is stored as a double; the cast drops any fraction.
        int selected = (int) slot.getAsDouble();
        String selectedName = name != null ? name.get() : "";
        // When name is null, the last entry whose slot equals the selection supplies the name;
        // with no match it stays empty.
        for (WheelEntry e : wheel.entries) if (name == null && e.slot == selected) selectedName = e.name;
        System.out.printf("%s selection afterwards: slot %d \"%s\"%n", kit, selected, selectedName);
    }

    /**
     * Writes the same three keys as Game.spirit, but with the spirit's value fixed at 1.
     */
    private static void addSpirit(ServerPlayer player, int n, String name, int count) {
        String key = "data_cursed_spirit_manipulation" + n;
        player.getPersistentData().m_128347_(key, 1);
        player.getPersistentData().m_128359_(key + "_name", name);
        player.getPersistentData().m_128347_(key + "_num", count);
    }
}
