/*
 * Keeps the library item table in step with the audio files on disk. listLibraries reports only
 * each library's root path. refreshFiles walks every root, compares the files it finds with the
 * stored rows keyed by relative path, and adds or revives rows. For a row whose file has vanished,
 * it removes the playlist sources built on that file and then deletes or flags the row. isNotFound
 * is the shared test for a row that is already flagged missing.
 */
package com.dortedex.aam.admin.service;

import com.dortedex.aam.admin.api.json.LibraryFolderJson;
import com.dortedex.aam.admin.db.model.sub.AamLibrary;
import com.dortedex.aam.admin.db.model.sub.AamLibraryItem;
import com.dortedex.aam.admin.orm.dao.AamDevSourceDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryDao;
import com.dortedex.aam.admin.orm.dao.AamLibraryItemDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistDao;
import com.dortedex.aam.admin.orm.dao.AamPlaylistItemDao;

import cz.nn.netspeaker.common.gen.enums.AppEResultType;
import cz.nn.netspeaker.common.gen.enums.FsEResult;
import cz.nn.netspeaker.common.gen.enums.NetspkEAamSourceType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class LibraryServiceImpl implements LibraryService {

    /**
     * Matched case-sensitively against the end of the path, so a file named a.MP3 is not picked
     * up.
     */
    public static final List<String> SUPPORTED_SUFFIXES = List.of(".mp3", ".wav", ".ogg", ".flac", ".aac");

    private final AamLibraryDao aamLibraryDao;
    private final AamLibraryItemDao aamLibraryItemDao;
    private final AamPlaylistDao aamPlaylistDao;
    private final AamPlaylistItemDao aamPlaylistItemDao;
    private final AamDevSourceDao aamDevSourceDao;

    /**
     * The root folder of each library.
     */
    @Override
    public List<LibraryFolderJson> listLibraries() {
        return aamLibraryDao.findAll().stream().map(library -> {
            LibraryFolderJson json = new LibraryFolderJson();
            json.setPath(library.getRootpath());
            return json;
        }).toList();
    }

    /**
     * Full rescan of every library root that is a folder on this machine: a supported file without
     * a row gets one, a row marked not found whose file is back is cleared, and a row whose file is
     * gone loses its single-file playlists and is deleted (syncdel) or marked not found, as the
     * watcher does for a deleted file.
     */
    @Override
    public void refreshFiles() throws IOException {
        for (AamLibrary library : aamLibraryDao.findAll()) {
            Path root = Path.of(library.getRootpath());
            // A root that is missing on this machine, or that is a plain file, is logged and
            // skipped, and its rows are left untouched.
            if (!Files.isDirectory(root)) {
                log.warn("Library root {} is not a folder here, not refreshed.", root);
                continue;
            }
            Set<String> files;
            // try-with-resources closes the walk and releases its directory handles. An
            // IOException ends the whole refresh after the earlier libraries have already been
            // processed.
            try (Stream<Path> walk = Files.walk(root)) {
                // Subfolders are included, and paths are kept relative to the root: root R and
                // file R/jingles/a.mp3 give jingles/a.mp3.
                files = walk.filter(Files::isRegularFile)
                        .filter(path -> SUPPORTED_SUFFIXES.stream().anyMatch(path.toString()::endsWith))
                        .map(path -> root.relativize(path).toString())
                        .collect(Collectors.toSet());
            }
            // Rows are keyed by path; when two rows share a path the first is kept, and the other
            // is neither revived nor flagged.
            Map<String, AamLibraryItem> items = aamLibraryItemDao.findFilesByLibIdAndDirectory(library.getId(), "").stream()
                    .collect(Collectors.toMap(AamLibraryItem::getPath, Function.identity(), (first, second) -> first));
            for (String file : files) {
                // A new file gets a fresh row; an existing row is rewritten only when it is
                // flagged not found, which revives it. Rows in good order keep their stored
                // duration and result, and for both new and revived rows the duration and result
                // fields are reset to 0.
                AamLibraryItem item = items.getOrDefault(file, new AamLibraryItem());
                if (item.getId() == null || isNotFound(item)) {
                    item.setLibraryid(library.getId());
                    item.setPath(file);
                    item.setDuration(0);
                    item.setResult_type(0);
                    item.setResult_id(0);
                    aamLibraryItemDao.save(item);
                }
            }
            // Rows already flagged not found are skipped, so a file that stays missing is not
            // handled again on each refresh.
            items.values().stream().filter(item -> !files.contains(item.getPath()) && !isNotFound(item)).forEach(item -> {
                // For every playlist that holds this file, each PLAYFILE source pointing at that
                // playlist is deleted together with the playlist and the file's playlist items; a
                // playlist with no such source stays.
                aamPlaylistItemDao.getPlaylistIdsByFileId(item.getId()).forEach(playlistId -> aamDevSourceDao
                        .findSourceByPropId(NetspkEAamSourceType.PLAYFILE, playlistId).forEach(source -> {
                            aamPlaylistDao.delete(playlistId);
                            aamPlaylistItemDao.deleteByFileId(item.getId());
                            aamDevSourceDao.deleteAamDevSource(source.getId());
                        }));
                // A null syncdel counts as false, so the row is flagged rather than deleted.
                if (Boolean.TRUE.equals(library.getSyncdel())) {
                    aamLibraryItemDao.delete(item.getId());
                } else {
                    item.setResultTypeEnum(AppEResultType.FS);
                    item.setResult_id(FsEResult.PATH_NOT_FOUND.getCode());
                    aamLibraryItemDao.save(item);
                }
            });
            log.info("Library {} refreshed: {} files.", root, files.size());
        }
    }

    private static boolean isNotFound(AamLibraryItem item) {
        // True only when the result type is FS and the result id equals the PATH_NOT_FOUND code.
        return item.getResultTypeEnum() == AppEResultType.FS && item.getResult_id() == FsEResult.PATH_NOT_FOUND.getCode();
    }
}
