/*
 * Applies queued file-system changes to the library item records, one event at a time on its own
 * thread. run first refreshes all files through LibraryService, then takes events from the queue
 * given through the setter. It dispatches each event kind to a handler, which maps the absolute
 * path to a library by its root path and to a path relative to that root. File events create,
 * update, rename or delete a library item. Directory events act on the records under the directory
 * or on its direct entries, and send a folder notification when there is nothing to act on. The
 * processing flag lets other threads poll isReady, and eventQueue must be set before run starts.
 */
package com.dortedex.aam.admin.listener;

import com.dortedex.aam.admin.api.json.LibraryFolderJson;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.db.model.sub.AamPlaylistItem;
import com.dortedex.aam.admin.notification.LibraryFolderNotificationProducer;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;
import com.dortedex.aam.admin.service.LibraryService;
import com.dortedex.aam.admin.service.LibraryServiceImpl;
import com.fasterxml.jackson.core.JsonProcessingException;

import cz.nn.netspeaker.common.gen.enums.AppEResultType;
import cz.nn.netspeaker.common.gen.enums.FsEResult;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;
import cz.nn.util.SpringEnv;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.Getter;
import lombok.Setter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class LibraryFSEventProcessor implements Runnable {
    /**
     * Threads with this name, other than the current one, are interrupted by closeOldThreads when
     * a run starts.
     */
    public static final String THREAD_NAME = "File processor thread";
    private final AamLibraryDao aamLibraryDao;
    private final AamLibraryItemDao aamLibraryItemDao;
    private final LibraryService libraryService;
    private final AamDevSourceDao aamDevSourceDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final AamPlaylistDao aamPlaylistDao;
    private final Environment environment;

    /**
     * True while the initial refresh runs or while events remain, and read by isReady from other
     * threads.
     */
    private final AtomicBoolean processing;
    /**
     * Set by resetQueue from another thread; the run loop clears the queue the next time it
     * checks, then clears the flag.
     */
    private final AtomicBoolean resetQueue;

    @Setter
    private BlockingQueue<Map.Entry<FSEventType, EventData>> eventQueue;

    /**
     * Static, so it is shared by every instance; while it is false, polled events are dropped
     * rather than kept for later.
     */
    @Getter
    public static final AtomicBoolean enabled = new AtomicBoolean(true);
    private final LibraryFolderNotificationProducer libraryFolderNotificationProducer;

    @Autowired
    public LibraryFSEventProcessor(AamLibraryDao aamLibraryDao, AamLibraryItemDao aamLibraryItemDao, Environment environment,
                                   LibraryService libraryService, AamDevSourceDao aamDevSourceDao,
                                   AamPlaylistItemDao aamPlaylistItemDao, AamPlaylistDao aamPlaylistDao, LibraryFolderNotificationProducer libraryFolderNotificationProducer) {
        this.aamLibraryDao = aamLibraryDao;
        this.aamLibraryItemDao = aamLibraryItemDao;
        this.libraryService = libraryService;
        this.aamDevSourceDao = aamDevSourceDao;
        this.aamPlaylistItemDao = aamPlaylistItemDao;
        this.environment = environment;
        this.aamPlaylistDao = aamPlaylistDao;
        this.processing = new AtomicBoolean(false);
        this.resetQueue = new AtomicBoolean(false);
        this.libraryFolderNotificationProducer = libraryFolderNotificationProducer;
    }

    @Override
    public void run() {
        // Each interrupted older thread ends when its blocking poll throws InterruptedException.
        closeOldThreads();
        // Marked busy during the initial full refresh, so isReady reports false until it ends; a
        // failure is only logged, and event handling still starts.
        processing.set(true);
        try {
            libraryService.refreshFiles();
        } catch (Exception e) {
            log.error("Error when firstly refreshing FS", e);
        }
        processing.set(false);
        try {
            while (true) {
                // The reset request is only honoured here, at the top of an iteration, so it can
                // wait for up to one two-minute poll.
                if (resetQueue.getAndSet(false)) {
                    eventQueue.clear();
                    log.info("Library event queue cleared.");
                }

                try {
                    // The timeout returns null, so the loop rechecks the reset flag even when no
                    // events arrive.
                    Map.Entry<FSEventType, EventData> event = eventQueue
                            .poll(2, TimeUnit.MINUTES);
                    if (event != null) {
                        // With the processor disabled, the polled event is discarded, not
                        // requeued.
                        if (enabled.get()) {
                            processing.set(true);
                            log.debug(MessageFormat.format("Processing event {0} of file {1}", event.getKey(), event.getValue()));
                            EventData eventData = event.getValue();
                            switch (event.getKey()) {
                                // CREATE and MODIFY also pass a callback that removes an equal
                                // entry still waiting in the queue (same kind, time and paths), so
                                // such a duplicate is not handled twice.
                                case CREATE -> createLibraryItem(eventData, () -> eventQueue.remove(event));
                                // Directory create and delete read only the first path; renames
                                // read the old and new paths in that order.
                                case CREATE_DIR -> createFilesInDir(eventData.path().get(0));
                                case MODIFY -> modifyLibraryItem(eventData, () -> eventQueue.remove(event));
                                case DELETE -> deleteFileFromDb(eventData);
                                case DELETE_DIR -> deleteAllInDirFromDb(eventData.path().get(0));
                                case RENAME -> renameLibraryItem(eventData);
                                case RENAME_DIR -> renameDir(eventData.path());
                            }
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    // An IOException or runtime exception covers one event only. The loop carries on with the next one.
                    log.error("Exception occured during event processing!!", e);
                } finally {
                    // Runs after failures too; busy stays true while more events wait, so isReady
                    // turns true only once the queue is drained.
                    processing.set(!eventQueue.isEmpty());
                }
            }
        } catch (InterruptedException e) {
            // Interruption ends the loop for good: pending events are dropped and the interrupt
            // status is restored.
            log.error("Ending library file system event processor thread...");
            eventQueue.clear();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns true when no events are being processed.
     *
     * @return true when the processor is idle
     */
    public boolean isReady() {
        return !processing.get();
    }

    /**
     * Resets the event queue. Only for testing purpose.
     */
    public void resetQueue() {
        // Outside the test environment the call does nothing.
        if (SpringEnv.isTest(environment)) {
            resetQueue.set(true);
        }
    }

    private void createLibraryItem(EventData eventData, Runnable removeEvent) throws IOException {
        processEventAndRemove(eventData.path().get(0), removeEvent, eventData.timestamp());
    }

    /**
     * Used for entries of a new directory: there is no timestamp check and no queue removal.
     */
    private void createLibraryItem(Path path) throws IOException {
        processEventAndRemove(path, null, null);
    }

    private void modifyLibraryItem(EventData eventData, Runnable removeEvent) throws IOException {
        processEventAndRemove(eventData.path().get(0), removeEvent, eventData.timestamp());
    }

    /**
     * Only paths with a supported suffix are handled. With a timestamp, the event is skipped when
     * the file changed after the event was recorded: an event at 1000 ms for a file last modified
     * at 1500 ms does nothing. getLastModifiedTime throws IOException if the file is gone, and run
     * logs it.
     */
    private void processEventAndRemove(Path path, Runnable removeEvent, Long timestamp) throws IOException {
        if (isSupported(path) && (timestamp == null || (timestamp >= (Files.getLastModifiedTime(path).toMillis())))) {
            AamLibrary lib = getLibraryEntry(path);
            if (lib != null) {
                Integer libId = lib.getId();
                // Drops the root's name elements to get a relative path: root /lib (1 name) and
                // /lib/a/b.mp3 (3 names) give subpath(1, 3) = a/b.mp3.
                String itemPath = path.subpath(Path.of(lib.getRootpath()).getNameCount(), path.getNameCount()).toString();
                // Works on the existing record for that relative path when one exists, otherwise
                // on a new one.
                AamLibraryItem libItem = aamLibraryItemDao.findFilesByLibIdAndPaths(libId, List.of(itemPath)).stream()
                        .findFirst().orElse(new AamLibraryItem());
                libItem.setLibraryid(libId);
                libItem.setPath(itemPath);
                saveLibraryItem(libItem);
            }
            // The removal runs even when the path lies outside every library, but not when the
            // suffix or timestamp check fails.
            if (removeEvent != null) {
                removeEvent.run();
            }
        }
    }

    /**
     * The library is found from the old path only, and the new relative path is cut with that
     * library's root. Nothing happens if there is no record for the old path.
     */
    private void renameLibraryItem(EventData eventData) {
        Path oldPath = eventData.path().get(0);
        Path newPath = eventData.path().get(1);
        AamLibrary lib = getLibraryEntry(oldPath);
        if (lib != null) {
            Integer libId = lib.getId();
            String oldItemPath = oldPath.subpath(Path.of(lib.getRootpath()).getNameCount(), oldPath.getNameCount()).toString();
            String newItemPath = newPath.subpath(Path.of(lib.getRootpath()).getNameCount(), newPath.getNameCount()).toString();
            aamLibraryItemDao.findFilesByLibIdAndPaths(libId, List.of(oldItemPath)).stream().findFirst()
                    .ifPresent(libraryItem -> {
                        libraryItem.setPath(newItemPath);
                        saveLibraryItem(libraryItem);
                        // For each playlist holding the item, the first PLAYFILE source for it is
                        // renamed to the new file name.
                        List<Integer> playListIds = aamPlaylistItemDao.getPlaylistIdsByFileId(libraryItem.getId());
                        playListIds.forEach(playListId -> aamDevSourceDao
                                .findSourceByPropId(NetspkEAamSourceType.PLAYFILE, playListId)
                                .stream()
                                .findFirst()
                                .ifPresent(aamDevSource -> {
                                    // Keeps the part after the last backslash, so music\song.mp3
                                    // becomes song.mp3; without a backslash, the whole relative
                                    // path is used.
                                    aamDevSource.setName(newItemPath.contains("\\") ? StringUtils.substringAfterLast(newItemPath, "\\") : newItemPath);
                                    aamDevSourceDao.updateAamDevSource(aamDevSource);
                                }));
                    });
        }
    }

    /**
     * Each record under the old directory is moved to the new one, keeping only its file name:
     * with separator /, item a/x.mp3 under a renamed to b becomes b/x.mp3.
     */
    private void renameDir(List<Path> paths) throws JsonProcessingException {
        AamLibrary lib = getLibraryEntry(paths.get(0));
        if (lib != null) {
            String dir = paths.get(0)
                    .subpath(Path.of(lib.getRootpath()).getNameCount(), paths.get(0).getNameCount()).toString();
            String renamedDir = paths.get(1)
                    .subpath(Path.of(lib.getRootpath()).getNameCount(), paths.get(1).getNameCount()).toString();
            // Backslashes in the relative directory are doubled before the lookup.
            List<AamLibraryItem> libItems = aamLibraryItemDao.findFilesByLibIdAndDirectory(lib.getId(),
                    StringUtils.replace(dir, "\\", "\\\\"));
            // With no records under the directory, a folder notification carries the new absolute
            // path instead.
            if (libItems.isEmpty()) {
                LibraryFolderJson libraryFolderJson = new LibraryFolderJson();
                libraryFolderJson.setPath(paths.get(1).toString());
                sendWsMessage(libraryFolderJson, FSEventType.RENAME_DIR);
            } else {
                libItems.forEach(libItem -> {
                    String newPath =
                            renamedDir + File.separator + StringUtils.substringAfterLast(libItem.getPath(), File.separator);
                    libItem.setPath(newPath);
                    saveLibraryItem(libItem);
                });
            }
        }
    }

    /**
     * Every save through here resets the url, duration, album, title, artist and result fields, so
     * a created, modified or renamed file loses its stored metadata.
     */
    private void saveLibraryItem(AamLibraryItem libItem) {
        libItem.setUrl(false);
        libItem.setDuration(0);
        libItem.setAlbum(null);
        libItem.setTitle(null);
        libItem.setArtist(null);
        libItem.setResult_id(0);
        libItem.setResult_type(0);
        aamLibraryItemDao.save(libItem);
    }

    /**
     * Two streams are opened because a DirectoryStream hands out its iterator only once. An empty
     * directory sends a folder notification. Otherwise each direct entry goes through
     * createLibraryItem, and nested entries are not visited.
     */
    private void createFilesInDir(Path path) throws IOException {
        try (DirectoryStream<Path> stream = java.nio.file.Files.newDirectoryStream(path)) {
            if (!stream.iterator().hasNext()) {
                LibraryFolderJson libraryFolderJson = new LibraryFolderJson();
                libraryFolderJson.setPath(path.toString());
                sendWsMessage(libraryFolderJson, FSEventType.CREATE_DIR);
                return;
            }
        }
        try (DirectoryStream<Path> stream = java.nio.file.Files.newDirectoryStream(path)) {
            for (Path p : stream) {
                createLibraryItem(p);
            }
        }
    }

    private void deleteFileFromDb(EventData eventData) {
        Path path = eventData.path().get(0);
        AamLibrary lib = getLibraryEntry(path);
        if (lib != null) {
            Integer libId = lib.getId();
            String itemPath = path.subpath(Path.of(lib.getRootpath()).getNameCount(), path.getNameCount()).toString();
            // The record changes only if the file is still missing when the event is handled, so a
            // file deleted and recreated before then keeps its record.
            aamLibraryItemDao.findFilesByLibIdAndPaths(libId, List.of(itemPath)).stream()
                    .filter(libItem -> !Files.exists(path))
                    .findFirst()
                    .ifPresent(libItem -> deleteOrUpdateLibItem(libItem, lib.getSyncdel()));
        }
    }

    /**
     * Every record found under the directory is deleted or flagged; if none is found, a folder
     * notification goes out instead.
     */
    private void deleteAllInDirFromDb(Path path) throws IOException {
        AamLibrary lib = getLibraryEntry(path);
        if (lib != null) {
            Integer libId = lib.getId();
            String dir = StringUtils.replace(path.subpath(Path.of(lib.getRootpath()).getNameCount(), path.getNameCount()).toString(), "\\", "\\\\");
            List<AamLibraryItem> libItems = aamLibraryItemDao.findFilesByLibIdAndDirectory(libId, dir);
            if (libItems.isEmpty()) {
                LibraryFolderJson libraryFolderJson = new LibraryFolderJson();
                libraryFolderJson.setPath(path.toString());
                sendWsMessage(libraryFolderJson, FSEventType.DELETE_DIR);
            } else {
                libItems.forEach(aamLibraryItem -> deleteOrUpdateLibItem(aamLibraryItem, lib.getSyncdel()));
            }
        }
    }

    /**
     * Playlists tied to the item are removed first in both cases. When the library's syncdel is
     * true the row is deleted; otherwise it is kept and flagged with an FS result of
     * PATH_NOT_FOUND.
     */
    private void deleteOrUpdateLibItem(AamLibraryItem libItem, boolean delete) {
        removeSinglefilePlaylist(libItem);
        if (delete) {
            aamLibraryItemDao.delete(libItem.getId());
        } else {
            libItem.setResultTypeEnum(AppEResultType.FS);
            libItem.setResult_id(FsEResult.PATH_NOT_FOUND.getCode());
            aamLibraryItemDao.save(libItem);
        }
    }

    /**
     * For each playlist holding the file, takes the first PLAYFILE source whose prop id matches
     * and deletes the playlist, its first listed item and the source. A playlist without such a
     * source is left alone.
     */
    private void removeSinglefilePlaylist(AamLibraryItem libItem) {
        List<Integer> playListIds = aamPlaylistItemDao.getPlaylistIdsByFileId(libItem.getId());
        playListIds.forEach(playListId -> aamDevSourceDao
                .findSourceByPropId(NetspkEAamSourceType.PLAYFILE, playListId)
                .stream()
                .findFirst()
                .ifPresent(aamDevSource -> {
                    aamPlaylistDao.delete(aamDevSource.getPropid());
                    List<AamPlaylistItem> plstItems =
                            aamPlaylistItemDao.getPlaylistItems(aamDevSource.getPropid());
                    if (plstItems != null && !plstItems.isEmpty()) {
                        aamPlaylistItemDao.deleteItem(plstItems.get(0).getId());
                    }
                    aamDevSourceDao.deleteAamDevSource(aamDevSource.getId());
                }));
    }

    /**
     * True when the path text ends with any supported suffix; the comparison is case-sensitive, as
     * String.endsWith is.
     */
    private boolean isSupported(Path path) {
        AtomicBoolean result = new AtomicBoolean(false);
        LibraryServiceImpl.SUPPORTED_SUFFIXES.forEach(suffix -> {
            if (path.toString().endsWith(suffix)) {
                result.set(true);
            }
        });
        return result.get();
    }

    /**
     * Loads all libraries on each call and returns the first whose root contains the path, or
     * null. Path.startsWith compares whole name elements, so /lib2/x does not match root /lib;
     * with nested roots, list order decides.
     */
    private AamLibrary getLibraryEntry(Path path) {
        List<AamLibrary> aamLibraryList = aamLibraryDao.findAll();
        return aamLibraryList.stream()
                .filter(item -> path.startsWith(item.getRootpath()))
                .findFirst()
                .orElse(null);
    }

    /**
     * The current thread is excluded by id, so only other threads with the same name are
     * interrupted.
     */
    private void closeOldThreads() {
        Set<Thread> activeThreads = Thread.getAllStackTraces().keySet();
        activeThreads.stream()
                .filter(thread -> thread.getName().equals(THREAD_NAME) && thread.getId() != Thread.currentThread().getId())
                .forEach(Thread::interrupt);
    }

    /**
     * JsonProcessingException is an IOException, so a failure here reaches the catch in run and is
     * logged.
     */
    private void sendWsMessage(LibraryFolderJson msg, FSEventType fsEventType) throws JsonProcessingException {
        libraryFolderNotificationProducer.processFs(msg, fsEventType);
    }
}
