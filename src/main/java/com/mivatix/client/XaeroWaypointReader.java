package com.mivatix.client;

import com.mivatix.MivaTixMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * Reads the waypoints of Xaero's Minimap for the current world and dimension:
 * {@code <game dir>/XaeroWaypoints/<world>/dim%<id>/*.txt}, one waypoint per line:
 * {@code waypoint:name:initials:x:y:z:color:...}. Cached until {@link #invalidate()}.
 */
public class XaeroWaypointReader {

    /** One waypoint as the map draws it; colour is RGB. */
    public static class Waypoint {
        public final String name;
        public final int x, z;
        public final int color;

        public Waypoint(String name, int x, int z, int color) {
            this.name  = name;
            this.x     = x;
            this.z     = z;
            this.color = color;
        }
    }

    /** Xaero stores a colour as an index into the 16 chat colours. */
    private static final int[] CHAT_COLORS = {
        0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
        0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF
    };

    private static volatile List<Waypoint> cache = null;

    /** Forces the next {@link #getWaypoints()} to read the files again. */
    public static void invalidate() { cache = null; }

    public static List<Waypoint> getWaypoints() {
        List<Waypoint> wps = cache;
        if (wps == null) cache = wps = load();
        return wps;
    }

    private static List<Waypoint> load() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91073_ == null) return List.of();
        String world = worldFolder(mc);
        if (world == null) return List.of();
        Path dir = mc.f_91069_.toPath().resolve("XaeroWaypoints").resolve(world)
                .resolve("dim%" + dimensionId(mc.f_91073_.m_46472_()));
        if (!Files.isDirectory(dir)) return List.of();

        List<Waypoint> list = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".txt")).sorted().toList()) {
                for (String line : Files.readAllLines(file)) {
                    Waypoint wp = parse(line);
                    if (wp != null) list.add(wp);
                }
            }
        } catch (IOException e) {
            MivaTixMod.LOGGER.warn("[MivaTix] Could not read Xaero waypoints in {}: {}", dir, e.getMessage());
        }
        return list;
    }

    /** Parses {@code waypoint:name:initials:x:y:z:color:...}; anything else gives null. */
    private static Waypoint parse(String line) {
        if (!line.startsWith("waypoint:")) return null;
        String[] p = line.split(":");
        if (p.length < 7) return null;
        try {
            int x = Integer.parseInt(p[3]);
            int z = Integer.parseInt(p[5]);
            int c = Integer.parseInt(p[6]);
            // Xaero escapes ':' inside names as "§§"
            return new Waypoint(p[1].replace("§§", ":"), x, z, CHAT_COLORS[Math.floorMod(c, 16)]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Singleplayer: the level name; multiplayer: "Multiplayer_<address>". */
    private static String worldFolder(Minecraft mc) {
        if (mc.m_91092_() != null) return mc.m_91092_().m_129910_().m_5462_();
        ServerData srv = mc.m_91089_();
        if (srv != null) return "Multiplayer_" + srv.f_105363_.replace(':', '_');
        return null;
    }

    /** Overworld 0, nether -1, end 1; other dimensions by their id. */
    private static String dimensionId(ResourceKey<Level> dim) {
        if (dim.equals(Level.f_46428_)) return "0";
        if (dim.equals(Level.f_46429_)) return "-1";
        if (dim.equals(Level.f_46430_)) return "1";
        return dim.m_135782_().toString().replace(':', '$');
    }
}
