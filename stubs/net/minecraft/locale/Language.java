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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The en_us table, merged from every assets/<namespace>/lang/en_us.json on the classpath. */
public class Language {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    /** As Minecraft: %d, %1$d, %.2f ... become %s / %1$s. */
    private static final Pattern UNSUPPORTED_FORMAT = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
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

    public boolean has(String key) { return table.containsKey(key); }

    // ---- loading ----

    private static Map<String, String> load() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        if (cl == null) cl = ClassLoader.getSystemClassLoader();

        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft", "mivatix"));
        Set<String> found = new TreeSet<>();
        Set<File> visited = new HashSet<>();
        try {
            for (String dir : List.of("assets/", "assets")) {
                for (URL url : Collections.list(cl.getResources(dir))) {
                    File root = rootOf(url);
                    if (root != null) scan(root, found, visited);
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Couldn't list classpath assets: {}", e.toString());
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) scan(new File(entry), found, visited);
        }
        namespaces.addAll(found);

        Map<String, String> table = new HashMap<>();
        Set<String> read = new HashSet<>();
        for (String ns : namespaces) {
            Enumeration<URL> urls;
            try {
                urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
            } catch (IOException e) {
                LOGGER.warn("Couldn't look up {} lang files: {}", ns, e.toString());
                continue;
            }
            for (URL url : Collections.list(urls)) {
                if (read.add(url.toExternalForm())) table.putAll(read(url));
            }
        }
        return table;
    }

    private static Map<String, String> read(URL url) {
        Map<String, String> out = new LinkedHashMap<>();
        try (InputStream in = url.openStream()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    out.put(e.getKey(), UNSUPPORTED_FORMAT.matcher(e.getValue().getAsString()).replaceAll("%$1s"));
                }
            }
        } catch (Exception e) {
            LOGGER.error("Couldn't read strings from {}: {}", url, e.toString());
        }
        return out;
    }

    /** The directory or jar an "assets" resource URL lives in, or null. */
    private static File rootOf(URL url) {
        try {
            if (url.getProtocol().equals("jar")) {
                return new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            if (url.getProtocol().equals("file")) {
                return new File(url.toURI()).getParentFile();
            }
        } catch (Exception e) {
            LOGGER.debug("Skipping {}: {}", url, e.toString());
        }
        return null;
    }

    /** Collects the namespaces with an en_us.json under a classpath root (a directory or a jar, following its Class-Path). */
    private static void scan(File root, Set<String> found, Set<File> visited) {
        File abs = root.getAbsoluteFile();
        if (!visited.add(abs)) return;
        if (abs.isDirectory()) {
            File[] dirs = new File(abs, "assets").listFiles(File::isDirectory);
            if (dirs == null) return;
            for (File ns : dirs) {
                if (new File(ns, "lang/en_us.json").isFile()) found.add(ns.getName());
            }
        } else if (abs.isFile()) {
            try (JarFile jar = new JarFile(abs)) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    Matcher m = LANG_FILE.matcher(e.getName());
                    if (m.matches()) found.add(m.group(1));
                }
                Manifest mf = jar.getManifest();
                String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                if (cp == null) return;
                List<File> refs = new ArrayList<>();
                for (String ref : cp.trim().split("\\s+")) {
                    if (ref.isEmpty()) continue;
                    URL u = new URL(abs.toURI().toURL(), ref);
                    if (u.getProtocol().equals("file")) refs.add(new File(u.toURI()));
                }
                for (File f : refs) scan(f, found, visited);
            } catch (Exception e) {
                LOGGER.debug("Skipping {}: {}", abs, e.toString());
            }
        }
    }
}
