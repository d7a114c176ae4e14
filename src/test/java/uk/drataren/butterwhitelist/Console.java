package uk.drataren.butterwhitelist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The stand-in server in a new folder under target/, with the plug-in loaded from target/classes
 * as the server loads a jar from its plugins folder, driven by console lines.
 */
class Console {

    /**
     * The text the plugin puts before each message it sends.
     */
    static final String PREFIX = "§e§oButter§f§oWhitelist §r";

    final File folder;
    final Server server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    Console() {
        try {
            // A new folder for each Console keeps the files of each test class apart.
            folder = Files.createTempDirectory(Path.of("target"), "server").toFile();
            server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
            server.loadPlugin(new File("target/classes"));
            // The update check at enable prints its result off the server thread; tests start after it.
            await(() -> output().contains("[Butter Whitelist]"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** All that the server printed since it started. */
    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    /** Runs a console line and returns what the server printed meanwhile. */
    String run(String line) {
        // The output only grows, so text past this length is what the line printed.
        int start = output().length();
        server.console(line);
        // console waits for the server thread, so the command's own lines are all in; lines from
        // other threads may land here too.
        return output().substring(start);
    }

    File file(String name) {
        return new File(folder, "plugins/ButterWhitelist/" + name);
    }

    FileConfiguration yaml(String name) {
        // Loaded afresh on each call, so it shows the plugin's latest save.
        return YamlConfiguration.loadConfiguration(file(name));
    }

    /** Changes config.yml on disk and runs bwl reload, as an admin would; returns its answer. */
    String config(String key, Object value) throws IOException {
        FileConfiguration config = yaml("config.yml");
        config.set(key, value);
        config.save(file("config.yml"));
        return run("bwl reload");
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 checks 100 ms apart, about 10 seconds, before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
