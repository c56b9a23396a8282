// Stand-in for Minecraft 1.20.1's Component (the game can't be had here): translatable text resolved
// through the lang files on the classpath, and literal text.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    /** translatable: the translation, else the key itself. */
    static Component m_237115_(String key) {
        return () -> Language.getInstance().getOrDefault(key);
    }

    /** literal */
    static Component m_237113_(String text) {
        return () -> text;
    }
}
