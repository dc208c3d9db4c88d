/*
 * Packs files and whole directory trees into one zip archive, each source under the entry name the
 * caller chooses.
 */
package com.dortedex.aam.admin.util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * A file or directory and the name it gets in the zip; '\' in the name separates folders.
     */
    public record SrcDst(File source, String destinationName) {
    }

    /**
     * Writes every source into zipFile, directories with all their files. Missing sources are
     * skipped.
     */
    public static void dirsToZip(List<SrcDst> sources, Path zipFile) throws IOException {
        // Files.newOutputStream creates the zip or truncates an existing one. Both streams close
        // on exit, which also writes the zip's central directory.
        try (OutputStream out = Files.newOutputStream(zipFile); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (SrcDst srcDst : sources) {
                if (srcDst.source() == null || !srcDst.source().exists()) {
                    continue;
                }
                Path root = srcDst.source().toPath();
                // Backslashes become '/', the separator zip entry names use; for example,
                // Logs\core gives Logs/core.
                String destination = srcDst.destinationName().replace('\\', '/');
                try (Stream<Path> files = Files.walk(root)) {
                    // Only regular files get entries, so empty directories leave no trace. The
                    // walk is collected before writing, and the try closes its stream.
                    for (Path file : files.filter(Files::isRegularFile).toList()) {
                        String relative = root.relativize(file).toString().replace('\\', '/');
                        // A plain-file source relativizes to the empty path and is stored under
                        // the destination name itself. A file a/b.txt inside a directory source
                        // becomes destination/a/b.txt. Two sources that produce the same name make
                        // putNextEntry throw ZipException.
                        zip.putNextEntry(new ZipEntry(relative.isEmpty() ? destination : destination + "/" + relative));
                        Files.copy(file, zip);
                        zip.closeEntry();
                    }
                }
            }
        }
    }
}
