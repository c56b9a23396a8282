/*
 * Adds the kimetsunoyaiba mod's breathing and demon-art forms to the selection wheel, reaching the
 * mod only through reflection on class names and through registry ids. For a server player it
 * first finds a "base", either from a held or carried mod item via two static tables or from the
 * persistent "breathes"/"demon_art" numbers. It then turns that base into a row of {base, suffix,
 * form count}. probeSlot uses that row to build one labelled wheel entry per form slot. selectSlot
 * uses it to check the slot, write "select" onto the mod item and push the slot into the mod's
 * NUM_SKILL player variable.
 */
package net.mcreator.universalwheel.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.mcreator.universalwheel.network.WheelEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class KimetsunoCompat implements CompatProvider {

    @Override
    public String modId() { return ID; }

    /**
     * Returned as the mod id and stamped as the source id on every WheelEntry built by probeSlot.
     */
    public static final String ID = "kimetsunoyaiba";
    /**
     * Only ever loaded with Class.forName, so the mod is never needed to compile or load this
     * class.
     */
    private static final String VARS = "net.mcreator.kimetsunoyaiba.network.KimetsunoyaibaModVariables";
    private static final String VARS_INNER = "net.mcreator.kimetsunoyaiba.network.KimetsunoyaibaModVariables$PlayerVariables";

    /**
     * Cache for isPresentOnClasspath: after the first call, present is returned without another
     * class lookup.
     */
    private static boolean checked = false;
    private static boolean present = false;

    /**
     * Any Throwable from loading the class, not only ClassNotFoundException, counts as the mod
     * being absent.
     */
    public static boolean isPresentOnClasspath() {
        if (!checked) {
            try {
                Class.forName(VARS);
                present = true;
            } catch (Throwable t) { present = false; }
            checked = true;
        }
        return present;
    }

    @Override
    public boolean isPresent(Player player) {
        // Client-side or other non-server players never count as using the mod.
        if (!isPresentOnClasspath() || !(player instanceof ServerPlayer sp)) return false;
        // priority 1: item in hand
        if (baseFromHeldItem(sp) != 0) return true;

        // priority 2: persistent NBT keys ("breathes" / "demon_art")
        if (sp.getPersistentData().m_128459_("breathes") != 0.0) return true;
        // A zero value for either key is treated as unset, so only a non-zero breathing or
        // demon-art number counts.
        if (sp.getPersistentData().m_128459_("demon_art") != 0.0) return true;

        // priority 3: check PlayerVariables mode if capability present
        try {
            Class<?> varsClz = Class.forName(VARS);
            java.lang.reflect.Field capF = varsClz.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            // The capability is a static field, hence get(null).
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (opt.isPresent()) {
                // Cannot throw here, because isPresent was checked just above.
                Object vars = opt.orElseThrow(IllegalStateException::new);
                Class<?> inner = Class.forName(VARS_INNER);
                // Two candidate field names are tried; a null result simply skips this check.
                Field modeF = CompatHelpers.findField(inner, "mode", "player_nichirincolor");
                if (modeF != null) {
                    Object v = modeF.get(vars);
                    // Non-numeric or zero values fall through to the inventory scan.
                    if (v instanceof Number n && n.doubleValue() != 0.0) return true;
                }
            }
        } catch (Throwable ignored) {}

        // priority 4: check player inventory for mod items (fallback)
        for (ItemStack s : sp.m_150109_().f_35974_) {
            // Any mod item anywhere in the main inventory list counts, even if not held.
            if (baseForStack(s) != 0) return true;
        }

        // fallback: offhand
        return baseForStack(sp.m_21206_()) != 0;
    }

    /**
     * Returns null whenever the mod class or field cannot be reached, rather than throwing.
     */
    @Override
    public Capability<?> capability() {
        try {
            Class<?> c = Class.forName(VARS);
            java.lang.reflect.Field f = c.getField("PLAYER_VARIABLES_CAPABILITY");
            f.setAccessible(true);
            return (Capability<?>) f.get(null);
        } catch (Throwable t) { return null; }
    }

    /**
     * Each row is keyed by registry id: index 0 is the base, 1 the translation suffix, 2 the
     * number of forms. Sword bases end in 01, except 1000 and 1860; demon-art bases in DEMON_BASE
     * end in 00.
     */
    private static final Map<String, Object[]> NICHI_BASE = new HashMap<>();
    private static final Map<String, Object[]> DEMON_BASE = new HashMap<>();

    static {
        // Nichirin swords with specific forms
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_thunder", new Object[]{101, "thunder", 7, 13, 6});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_zenitsu", new Object[]{101, "thunder", 7, 13, 6});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_kaigaku", new Object[]{101, "thunder", 7, 13, 6});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_black", new Object[]{201, "sun", 12, 12, 11});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_tanjiro", new Object[]{201, "sun", 12, 12, 11});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_tanjiro_2", new Object[]{201, "sun", 12, 12, 11});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_flame", new Object[]{301, "flame", 9, 9, 8});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_rengoku", new Object[]{301, "flame", 9, 9, 8});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_mist", new Object[]{401, "mist", 7, 7, 6});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_tokito", new Object[]{401, "mist", 7, 7, 6});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_wind", new Object[]{501, "wind", 9, 9, 8});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_shinazugawa", new Object[]{501, "wind", 9, 9, 8});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_water", new Object[]{601, "water", 11, 11, 10});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_tomioka", new Object[]{601, "water", 11, 11, 10});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_inosuke", new Object[]{701, "beast", 10, 10, 9});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_iguro", new Object[]{801, "serpent", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_kocho", new Object[]{901, "insect", 6, 6, 5});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_senior", new Object[]{1000, "senior", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_senior_2", new Object[]{1000, "senior", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_golden", new Object[]{1000, "senior", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:sword_kokushibo_1", new Object[]{1101, "moon", 16, 16, 15});
        NICHI_BASE.put("kimetsunoyaiba:nichirinswordmoon", new Object[]{1101, "moon", 16, 16, 15});
        NICHI_BASE.put("kimetsunoyaiba:sword_kokushibo_2", new Object[]{1101, "moon", 16, 16, 15});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_yoriichi", new Object[]{1201, "sun", 13, 13, 12});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_uzui", new Object[]{1301, "sound", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_kanawo", new Object[]{1401, "flower", 6, 6, 5});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_kanae", new Object[]{1401, "flower", 6, 6, 5});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_kanroji", new Object[]{1501, "love", 6, 6, 5});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_himejima_1", new Object[]{1601, "stone", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_himejima_2", new Object[]{1601, "stone", 5, 5, 4});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_bamboo", new Object[]{1701, "bamboo", 12, 12, 11});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_bamboo_2", new Object[]{1701, "bamboo", 12, 12, 11});
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_cherry_blossom", new Object[]{1801, "sakura", 10, 10, 9});
        // Base 1860 with one form, matching the special case in getCurrentBase and lookupForBase.
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_senior_super", new Object[]{1860, "senior", 1, 1, 0});
        // Shares base 1201 and "sun" with the yoriichi sword but allows only 1 form while held. If
        // the base is instead rebuilt through lookupForBase(1201), 13 forms are offered.
        NICHI_BASE.put("kimetsunoyaiba:nichirinsword_genya", new Object[]{1201, "sun", 1, 1, 0});

        // Demon art items
        DEMON_BASE.put("kimetsunoyaiba:handfan", new Object[]{100, "handfan", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_rui", new Object[]{200, "rui", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_rui_sister", new Object[]{200, "rui", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_nezuko", new Object[]{300, "nezuko", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_nezuko_clear", new Object[]{300, "nezuko", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_akaza", new Object[]{400, "akaza", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:chigama", new Object[]{500, "chigama", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_demon_king", new Object[]{600, "demon_king", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_gyokko", new Object[]{700, "gyokko", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_zohakuten", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:spear", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:urogi_hand", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:khakkhara", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:tengu_handfan", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_yahaba", new Object[]{1000, "yahaba", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_kamanue", new Object[]{1100, "kamanue", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_enmu", new Object[]{1200, "enmu", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_nakime", new Object[]{800, "zohakuten", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:blooddemonart_rokuro", new Object[]{1400, "rokuro", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:rifle", new Object[]{1300, "rifle", 6, 6, 5});
        DEMON_BASE.put("kimetsunoyaiba:sword_hairo", new Object[]{1300, "rifle", 6, 6, 5});
    }

    /**
     * Sword table first, then demon-art table; an id in neither, or a null id, gives null.
     */
    private static Object[] lookup(String id) {
        if (id == null) return null;
        Object[] r = NICHI_BASE.get(id);
        if (r != null) return r;
        return DEMON_BASE.get(id);
    }

    /**
     * Main hand wins over off-hand; 0 means neither holds a known mod item.
     */
    private int baseFromHeldItem(ServerPlayer sp) {
        ItemStack main = sp.m_21205_();
        Object[] info = lookupItemStack(main);
        if (info != null) return (Integer) info[0];
        ItemStack off = sp.m_21206_();
        info = lookupItemStack(off);
        if (info != null) return (Integer) info[0];
        return 0;
    }

    private Object[] lookupItemStack(ItemStack stack) {
        // Empty stacks are skipped before touching the registry.
        if (stack == null || stack.m_41619_()) return null;
        try {
            // Any failure while resolving the registry key is treated as "not a mod item".
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (id == null) return null;
            return lookup(id.toString());
        } catch (Throwable t) { return null; }
    }

    private int baseForStack(ItemStack stack) {
        Object[] r = lookupItemStack(stack);
        return r == null ? 0 : (Integer) r[0];
    }

    /**
     * Same priority order as isPresent, minus the capability check; an item base is returned as
     * is, while NBT numbers are rounded down to their hundred.
     */
    private int getCurrentBase(ServerPlayer sp) {
        // priority 1: item in hand
        int held = baseFromHeldItem(sp);
        if (held != 0) return held;
        // priority 2: persistent "breathes"
        double breathes = sp.getPersistentData().m_128459_("breathes");
        if (breathes != 0.0) {
            if (breathes == 1860.0) return 1860; // senior super
            // Example: breathes 305 gives (int)3.05 = 3, so 300 + 1 = 301, the flame base; 1850
            // gives 1801.
            int base = (int)(breathes / 100) * 100 + 1;
            // Example: breathes 1000 would give 1001, so it is mapped back to the senior base
            // 1000.
            if (base == 1001) return 1000; // senior, the one breathing base that ends in 00
            return base;
        }
        // priority 3: "demon_art"
        double demon = sp.getPersistentData().m_128459_("demon_art");
        if (demon != 0.0) {
            // Example: demon_art 850 gives 800, the zohakuten base; demon bases keep the 00
            // ending.
            return (int)(demon / 100) * 100;
        }
        // priority 4: check inventory for items
        for (ItemStack s : sp.m_150109_().f_35974_) {
            int b = baseForStack(s);
            if (b != 0) return b;
        }
        return 0;
    }

    /**
     * Unlike getCurrentBase this returns the whole table row, so a held item's own form count is
     * used.
     */
    private Object[] getBaseInfo(ServerPlayer sp) {
        // try hand items
        ItemStack main = sp.m_21205_();
        Object[] info = lookupItemStack(main);
        if (info != null) return info;
        ItemStack off = sp.m_21206_();
        return lookupItemStack(off); // null is handled in selectSlot/probeSlot
    }

    @Override
    public WheelEntry probeSlot(Player player, int slot) {
        if (!(player instanceof ServerPlayer sp)) return null;
        try {
            // 16 is the largest form count in the tables (moon), so slots 0–15 are the only ones
            // ever probed.
            if (slot < 0 || slot > 15) return null;
            Object[] info = getBaseInfo(sp);
            if (info == null) {
                // try current base detection
                int base = getCurrentBase(sp);
                // No item and no NBT base means no wheel entries for this player.
                if (base == 0) return null;
                // need to resolve info from base
                info = lookupForBase(base);
            }
            if (info == null) return null;

            int maxForms = (Integer) info[2];

            // Slots beyond the form count are left empty, e.g. a 5-form serpent base yields
            // entries only for slots 0–4.
            if (slot >= maxForms) return null;
            String suffix = (String) info[1];
            if (maxForms == 0) return null;

            // Form keys are 1-based: suffix "flame" with slot 2 gives "kimetsu.breath.flame3".
            String key = "kimetsu.breath." + suffix + (slot + 1);
            String formName = Component.m_237115_(key).getString();
            // A translatable component with no translation prints its own key, so the prefix test
            // catches that. It then falls back to a generic label, e.g. slot 0 becomes "1th Form".
            if (formName == null || formName.isEmpty() || formName.startsWith("kimetsu.breath.")) {
                formName = (slot + 1) + "th Form";
            }
            // The breathing name uses the bare suffix key, e.g. "kimetsu.breath.flame", with
            // "Skill" as fallback.
            String breathingName = Component.m_237115_("kimetsu.breath." + suffix).getString();
            if (breathingName == null || breathingName.isEmpty() || breathingName.startsWith("kimetsu.breath.")) {
                breathingName = "Skill";
            }
            // The label reads "<breathing> - <form>", e.g. "Skill - 3th Form" when nothing is
            // translated.
            return new WheelEntry(ID, slot, breathingName + " - " + formName, 0.0, 0.0, false, false, false);
        } catch (Throwable t) { return null; }
    }

    /**
     * Mirrors the suffix and form count of the tables for each base, so NBT-derived bases resolve
     * to the same names. Any base not listed returns null, and callers then give up.
     */
    private Object[] lookupForBase(int base) {
        String suffix = null;
        int maxForms = 5;
        switch (base) {
            case 100: suffix = "handfan"; maxForms = 6; break;
            case 101: suffix = "thunder"; maxForms = 7; break;
            case 200: suffix = "rui"; maxForms = 6; break;
            case 201: suffix = "sun"; maxForms = 12; break;
            case 300: suffix = "nezuko"; maxForms = 6; break;
            case 301: suffix = "flame"; maxForms = 9; break;
            case 400: suffix = "akaza"; maxForms = 6; break;
            case 401: suffix = "mist"; maxForms = 7; break;
            case 500: suffix = "chigama"; maxForms = 6; break;
            case 501: suffix = "wind"; maxForms = 9; break;
            case 600: suffix = "demon_king"; maxForms = 6; break;
            case 601: suffix = "water"; maxForms = 11; break;
            case 700: suffix = "gyokko"; maxForms = 6; break;
            case 701: suffix = "beast"; maxForms = 10; break;
            case 800: suffix = "zohakuten"; maxForms = 6; break;
            case 801: suffix = "serpent"; maxForms = 5; break;
            case 901: suffix = "insect"; maxForms = 6; break;
            case 1000: suffix = "senior"; maxForms = 5; break;
            case 1100: suffix = "kamanue"; maxForms = 6; break;
            case 1101: suffix = "moon"; maxForms = 16; break;
            case 1200: suffix = "enmu"; maxForms = 6; break;
            case 1201: suffix = "sun"; maxForms = 13; break;
            case 1300: suffix = "rifle"; maxForms = 6; break;
            case 1301: suffix = "sound"; maxForms = 5; break;
            case 1400: suffix = "rokuro"; maxForms = 6; break;
            case 1401: suffix = "flower"; maxForms = 6; break;
            case 1501: suffix = "love"; maxForms = 6; break;
            case 1601: suffix = "stone"; maxForms = 5; break;
            case 1701: suffix = "bamboo"; maxForms = 12; break;
            case 1801: suffix = "sakura"; maxForms = 10; break;
            case 1860: suffix = "senior"; maxForms = 1; break;
        }
        if (suffix == null) return null;
        return new Object[]{base, suffix, maxForms};
    }

    @Override
    public void selectSlot(Player player, int slot, @Nullable String name) {
        if (!(player instanceof ServerPlayer sp)) return;
        try {
            Object[] info = getBaseInfo(sp);
            if (info == null) {
                int base = getCurrentBase(sp);
                if (base == 0) return;
                info = lookupForBase(base);
            }
            if (info == null) return;

            int maxForms = (Integer) info[2];
            // Same bound as probeSlot, so a slot that was never shown on the wheel cannot be
            // selected.
            if (slot < 0 || slot >= maxForms) return;

            // find target ItemStack
            ItemStack target = sp.m_21205_();
            // Off-hand is used when the main hand is empty or holds something that is not a mod
            // item.
            if (target.m_41619_() || lookupItemStack(target) == null) {
                target = sp.m_21206_();
            }
            // The inventory is scanned when the chosen stack is empty or holds no mod item, and the
            // first mod item found is used.
            if (lookupItemStack(target) == null) {
                for (ItemStack s : sp.m_150109_().f_35974_) {
                    if (lookupItemStack(s) != null) { target = s; break; }
                }
            }
            // With no mod item anywhere, nothing is written to NBT, but NUM_SKILL is still synced
            // below.
            if (lookupItemStack(target) != null) {
                // The chosen form is stored on the mod item under "select" as a double.
                target.m_41784_().m_128347_("select", slot);
            }
            // sync NUM_SKILL via capability
            syncNumSkill(sp, slot);
        } catch (Throwable t) { t.printStackTrace(); }
    }

    /**
     * Both the capability field and the inner variables class are resolved again on each call;
     * every failure is swallowed.
     */
    private void syncNumSkill(ServerPlayer sp, int slot) {
        try {
            Class<?> varsOuter = Class.forName(VARS);
            Class<?> varsClz = Class.forName(VARS_INNER);
            Field capF = varsOuter.getField("PLAYER_VARIABLES_CAPABILITY");
            capF.setAccessible(true);
            Capability<?> cap = (Capability<?>) capF.get(null);
            LazyOptional<?> opt = sp.getCapability(cap);
            if (opt.isPresent()) {
                Object vars = opt.orElseThrow(IllegalStateException::new);
                Field numSkillF = CompatHelpers.findField(varsClz, "NUM_SKILL", "num_skill");
                // Writes the 0-based slot as a double, e.g. slot 2 becomes 2.0.
                if (numSkillF != null) numSkillF.setDouble(vars, slot);
                try {
                    // Kept in its own try, so a missing sync method does not undo the NUM_SKILL
                    // value already written.
                    Method sync = varsClz.getMethod("syncPlayerVariables", Entity.class);
                    sync.invoke(vars, sp);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
    }
}
