/*
 * Watches every library root tree with a WatchService and turns its events into queued FSEventType
 * entries for the processor. run registers each directory under the roots and maps each watch key
 * to its directory in keyMap. It then blocks on take, resolves event names against that directory,
 * and classifies them as file or directory creates, modifies, deletes or renames. Directory
 * creates and renames register the new tree, and directory deletes cancel keys under the old path,
 * so keyMap follows the tree. Other threads request a full re-registration through
 * registerLibraryDirs, and eventQueue must be set before run.
 */
package com.dortedex.aam.admin.listener;

import static com.dortedex.aam.admin.listener.FSEventType.CREATE;
import static com.dortedex.aam.admin.listener.FSEventType.CREATE_DIR;
import static com.dortedex.aam.admin.listener.FSEventType.DELETE;
import static com.dortedex.aam.admin.listener.FSEventType.DELETE_DIR;
import static com.dortedex.aam.admin.listener.FSEventType.MODIFY;
import static com.dortedex.aam.admin.listener.FSEventType.RENAME;
import static com.dortedex.aam.admin.listener.FSEventType.RENAME_DIR;

import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class LibraryFSListener implements Runnable {
    /**
     * Threads with this name, other than the current one, are interrupted when run starts.
     */
    public static final String THREAD_NAME = "File listener thread";
    private final AamLibraryDao aamLibraryDao;
    /**
     * Needed because event contexts are names relative to the watched directory. It is only
     * touched by private methods called from run.
     */
    private final Map<WatchKey, Path> keyMap;
    /**
     * Set by registerLibraryDirs from any thread and consumed by run.
     */
    private final AtomicBoolean registerDir;

    @Setter
    private BlockingQueue<Map.Entry<FSEventType, EventData>> eventQueue;

    @Autowired
    public LibraryFSListener(AamLibraryDao aamLibraryDao) {
        this.aamLibraryDao = aamLibraryDao;
        this.keyMap = new HashMap<>();
        this.registerDir = new AtomicBoolean(false);
    }

    @Override
    public void run() {
        closeOldThreads();
        // Cleared here, not when the old thread ends, so a restarted listener starts with no stale
        // keys and the old thread cannot clear the new one's.
        keyMap.clear();

        try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
            traversalDirectories(null, watchService);
            WatchKey key;
            while ((key = watchService.take()) != null) {
                // The request is checked only after take returns, so it waits for the next event
                // from any watched directory. Registering a directory that is already watched
                // returns its existing key, so its map entry is just replaced.
                if (registerDir.getAndSet(false)) {
                    traversalDirectories(null, watchService);
                }
                Path dir = keyMap.get(key);
                if (dir == null) {
                    log.error("Key not recognized!!");
                    continue;
                }
                List<WatchEvent<?>> events = key.pollEvents();
                // a delete followed by a create in one batch is treated as a rename
                if (events.size() == 2 && events.get(0).kind().equals(StandardWatchEventKinds.ENTRY_DELETE) && events.get(1).kind().equals(StandardWatchEventKinds.ENTRY_CREATE)) {
                    processRenameEvent(dir, (Path) events.get(0).context(), (Path) events.get(1).context(), watchService);
                } else {
                    // Other batches are handled event by event; an overflow is only logged, and
                    // the changes it covers are not queued.
                    for (WatchEvent<?> event : events) {
                        log.debug(MessageFormat.format("Event kind: {0}. File affected: {1}.", event.kind(), event.context()));
                        WatchEvent.Kind<?> kind = event.kind();
                        if (StandardWatchEventKinds.ENTRY_CREATE.equals(kind)) {
                            processCreateEvent(dir, (Path) event.context(), watchService);
                        } else if (StandardWatchEventKinds.ENTRY_MODIFY.equals(kind)) {
                            processModifyEvent(dir, (Path) event.context(), eventQueue);
                        } else if (StandardWatchEventKinds.ENTRY_DELETE.equals(kind)) {
                            processDeleteEvent(dir, (Path) event.context(), eventQueue);
                        } else if (StandardWatchEventKinds.OVERFLOW.equals(kind)) {
                            log.error("Event overflow!! Missing data about FS changes.");
                        }
                    }
                }
                // Re-arms the key so further events for this directory are delivered; a key that
                // is not reset stays silent.
                key.reset();
            }
        } catch (IOException e) {
            // Any of these ends the listener; nothing here restarts it.
            log.error("Exception occured!!", e);
        } catch (ClosedWatchServiceException e) {
            log.error("Watch service closed.", e);
        } catch (InterruptedException e) {
            log.error("Ending library file system listener thread...");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Covers only direct entries; subdirectories need their own registration, which the tree walk
     * supplies.
     */
    private void registerDir(Path dir, WatchService watchService) throws IOException {
        WatchKey key = dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
        keyMap.put(key, dir);
    }

    private void unregisterWatchKey(WatchKey key) {
        key.cancel();
        keyMap.remove(key);
    }

    /**
     * Only raises the flag; the walk happens on the run thread at its next event.
     */
    public void registerLibraryDirs() {
        registerDir.set(true);
    }

    /**
     * With a path, walks and registers that tree; with null, walks every library root loaded from
     * the DAO. An IOException from register stops the walk and reaches the caller.
     */
    private void traversalDirectories(Path path, WatchService watchService) throws IOException {
        SimpleFileVisitor<Path> registerVisitor = new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                registerDir(dir, watchService);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) {
                log.error(MessageFormat.format("Failed to add directory {0} to watch list.", file), e);
                return FileVisitResult.SKIP_SUBTREE;
            }
        };
        if (path != null) {
            Files.walkFileTree(path, registerVisitor);
        } else {
            List<AamLibrary> aamLibraryList = aamLibraryDao.findAll();
            for (AamLibrary library : aamLibraryList) {
                Path parentPath = Path.of(library.getRootpath());
                Files.walkFileTree(parentPath, registerVisitor);
            }
        }
    }

    /**
     * A deleted path cannot be checked with isDirectory, so it counts as a directory when it was a
     * watched one. Its key, and the keys of all watched paths beneath it, are cancelled before
     * DELETE_DIR is queued.
     */
    private void processDeleteEvent(Path dir, Path path, BlockingQueue<Map.Entry<FSEventType, EventData>> eventQueue) {
        Path child = dir.resolve(path);
        // The time is taken when the event is queued, and the processor compares it with the
        // file's last-modified time.
        EventData eventData = new EventData(System.currentTimeMillis(), List.of(child));
        if (keyMap.containsValue(child)) {
            List<WatchKey> keys = keyMap.entrySet().stream()
                    .filter(watchKeyPathEntry -> watchKeyPathEntry.getValue().startsWith(child))
                    .map(Map.Entry::getKey)
                    .toList();
            keys.forEach(this::unregisterWatchKey);
            eventQueue.add(new AbstractMap.SimpleEntry<>(DELETE_DIR, eventData));
        } else {
            eventQueue.add(new AbstractMap.SimpleEntry<>(DELETE, eventData));
        }
    }

    private void processCreateEvent(Path dir, Path path, WatchService watchService) {
        Path child = dir.resolve(path);
        // A new directory is walked so that it and its subdirectories are watched, then CREATE_DIR
        // is queued; if the walk fails, nothing is queued.
        if (java.nio.file.Files.isDirectory(child)) {
            try {
                traversalDirectories(child, watchService);
                eventQueue.add(new AbstractMap.SimpleEntry<>(CREATE_DIR, new EventData(System.currentTimeMillis(), List.of(child))));
            } catch (IOException e) {
                log.error(MessageFormat.format("Failed to add directory {0} to watch list.", child));
            }
        } else {
            eventQueue.add(new AbstractMap.SimpleEntry<>(CREATE, new EventData(System.currentTimeMillis(), List.of(child))));
        }
    }

    private void processModifyEvent(Path dir, Path path, BlockingQueue<Map.Entry<FSEventType, EventData>> eventQueue) {
        Path child = dir.resolve(path);
        // Modify events on directories are dropped; only files produce MODIFY.
        if (!java.nio.file.Files.isDirectory(child)) {
            eventQueue.add(new AbstractMap.SimpleEntry<>(MODIFY, new EventData(System.currentTimeMillis(), List.of(child))));
        }
    }

    /**
     * The new path decides file or directory, because the old one no longer exists. For a
     * directory, keys under the old path are cancelled and the new tree is registered before
     * RENAME_DIR is queued, even if that registration failed. Both kinds carry the old path, then
     * the new one.
     */
    private void processRenameEvent(Path rootPath, Path oldPath, Path newPath, WatchService watchService) {
        Path child1 = rootPath.resolve(oldPath);
        Path child2 = rootPath.resolve(newPath);
        if (!java.nio.file.Files.isDirectory(child2)) {
            eventQueue.add(new AbstractMap.SimpleEntry<>(RENAME, new EventData(System.currentTimeMillis(), List.of(child1, child2))));
        } else {
            List<WatchKey> keys = keyMap.entrySet().stream()
                    .filter(watchKeyPathEntry -> watchKeyPathEntry.getValue().startsWith(child1))
                    .map(Map.Entry::getKey)
                    .toList();
            keys.forEach(this::unregisterWatchKey);
            try {
                traversalDirectories(child2, watchService);
            } catch (IOException ex) {
                log.error(MessageFormat.format("Failed to add directory {0} to watch list.", child2));
            }
            eventQueue.add(new AbstractMap.SimpleEntry<>(RENAME_DIR, new EventData(System.currentTimeMillis(), List.of(child1, child2))));
        }
    }

    /**
     * An interrupted older listener leaves take with InterruptedException and ends its run.
     */
    private void closeOldThreads() {
        Set<Thread> activeThreads = Thread.getAllStackTraces().keySet();
        activeThreads.stream()
                .filter(thread -> thread.getName().equals(THREAD_NAME) && thread.getId() != Thread.currentThread().getId())
                .forEach(Thread::interrupt);
    }
}
