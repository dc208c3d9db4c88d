/*
 * Creates a library row that points at a JUnit temp directory, starts the watchers and polls
 * aam_library_item until its paths match each expected state. The states are the file present at
 * start, a file added while watching, and an empty list after both files are deleted. The
 * notes.txt file is expected never to get a row. The library and its items are deleted in the
 * finally block.
 */
package com.dortedex.aam.admin.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dortedex.aam.admin.JobTestBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;

/** Files in a library root get aam_library_item rows at the watcher's start and when added, and lose them when removed. */
class LibraryWatcherJobTest extends JobTestBase {

    @Autowired
    private LibraryFSListenerLauncher launcher;

    @TempDir
    Path root;

    @Test
    void filesAddedAndRemoved() throws Exception {
        Files.writeString(root.resolve("before.mp3"), "a");
        Files.writeString(root.resolve("notes.txt"), "a");
        // syncdel is set true on the library, and the last step expects rows of removed files to
        // disappear.
        Map<String, Object> id = Map.of("id", jdbc.queryForObject(
                "insert into aam_library (name, rootpath, syncdel) values ('J19', :root, true) returning id", Map.of("root", root.toString()), Integer.class));
        try {
            // The watcher threads take the roots at start, as when the program starts; their first rescan finds before.mp3.
            launcher.refreshListeners();
            assertEquals(List.of("before.mp3"), waitFor(id, List.of("before.mp3"), null));
            // Written again until the watcher has the root and the row comes.
            assertEquals(List.of("added.mp3", "before.mp3"), waitFor(id, List.of("added.mp3", "before.mp3"), root.resolve("added.mp3")));
            Files.delete(root.resolve("added.mp3"));
            Files.delete(root.resolve("before.mp3"));
            assertEquals(List.of(), waitFor(id, List.of(), null));
        } finally {
            // Items are deleted first, then the library they belong to, in one update of two
            // statements.
            jdbc.update("delete from aam_library_item where libraryid = :id; delete from aam_library where id = :id", id);
        }
    }

    /**
     * Polls up to 50 times at 200 ms, about 10 s, and returns the last list read. A timeout
     * therefore shows the actual paths in the caller's assertion message instead of failing here.
     */
    private List<String> waitFor(Map<String, Object> id, List<String> expected, Path write) throws Exception {
        List<String> paths = List.of();
        for (int i = 0; i < 50 && !paths.equals(expected); i++) {
            // When write is given, every round writes the file again, not just the first round.
            if (write != null) {
                Files.writeString(write, "a");
            }
            Thread.sleep(200);
            paths = jdbc.queryForList("select path from aam_library_item where libraryid = :id order by path", id, String.class);
        }
        return paths;
    }
}
