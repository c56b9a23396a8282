// Stand-in for Minecraft 1.20.1's Language (the game can't be had here): the en_us.json of every
// namespace under assets/ on the classpath, read once.
package net.minecraft.locale;

import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> translations = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(Path.of(uri))) {
                    namespaces = list.toList();
                }
                for (Path namespace : namespaces) {
                    // Only en_us.json is read, and the instance is never replaced, so text stays
                    // English in this stub, unlike the game, whose client language follows the
                    // language picked in its options.
                    Path file = namespace.resolve("lang/en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
