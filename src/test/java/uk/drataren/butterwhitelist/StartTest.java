/*
 * Starts a fresh server and checks what enabling leaves behind: the loaded-players line, the three
 * data files and the bStats config. It also checks that the update check, which fails with no
 * network, reports once and leaves no pending task.
 */
package uk.drataren.butterwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void enablingLoadsPlayersWritesDataFilesStartsMetricsAndChecksForUpdates() throws Exception {
        Console console = new Console();
        assertTrue(console.output().contains("[ButterWhitelist] Loaded §e0 §rplayers."));
        for (String name : new String[] {"config.yml", "whitelist.yml", "extra.yml"}) {
            assertTrue(console.file(name).isFile(), name);
        }
        assertTrue(new File(console.folder, "plugins/bStats/config.yml").isFile());
        // With no network the request fails: the error line shows once and the repeating check stops.
        console.await(() -> console.output().contains("Update checker failed!") && console.server.getPendingTasks().isEmpty());
        // split with limit -1 returns one more piece than there are matches, so two pieces means
        // the line was printed exactly once.
        assertEquals(2, console.output().split("Update checker failed!", -1).length);
    }
}
