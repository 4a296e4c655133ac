// Stand-in for Minecraft 1.20.1: Language. Plain; only what MivaTix uses.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The en_us table, merged from every assets/<namespace>/lang/en_us.json on the classpath. */
public class Language {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static Language instance;

    private final Map<String, String> table;

    private Language(Map<String, String> table) {
        this.table = table;
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(Collections.unmodifiableMap(load()));
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    // ---- loading ----

    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        try {
            for (URL assets : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets")))
                for (URL lang : langFiles(assets)) table.putAll(read(lang));
        } catch (IOException | URISyntaxException e) {
            LOGGER.warn("Couldn't list classpath assets: {}", e.toString());
        }
        return table;
    }

    /** The assets/<namespace>/lang/en_us.json files of one classpath root (a directory or a jar). */
    private static List<URL> langFiles(URL assets) throws IOException, URISyntaxException {
        List<URL> files = new ArrayList<>();
        if (assets.getProtocol().equals("jar")) {
            URL jarUrl = ((JarURLConnection) assets.openConnection()).getJarFileURL();
            try (JarFile jar = new JarFile(new File(jarUrl.toURI()))) {
                for (JarEntry e : Collections.list(jar.entries()))
                    if (LANG_FILE.matcher(e.getName()).matches()) files.add(new URL("jar:" + jarUrl + "!/" + e.getName()));
            }
        } else if (assets.getProtocol().equals("file")) {
            File[] namespaces = new File(assets.toURI()).listFiles(File::isDirectory);
            for (File ns : namespaces == null ? new File[0] : namespaces) {
                File lang = new File(ns, "lang/en_us.json");
                if (lang.isFile()) files.add(lang.toURI().toURL());
            }
        }
        return files;
    }

    private static Map<String, String> read(URL url) {
        Map<String, String> out = new LinkedHashMap<>();
        try (InputStream in = url.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    out.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            LOGGER.error("Skipping lang file {}: {}", url, e.toString());
        }
        return out;
    }
}
