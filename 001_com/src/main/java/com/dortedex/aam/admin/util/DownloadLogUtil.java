/*
 * Builds a diagnostic zip. getLogZip first runs pg_dump into a temporary file, then writes the
 * ReportService report to a second temporary file. It then packs both, together with log
 * directories, configuration files and existing .dbbak files, into a third temporary file.
 * copyToZip hands a list of source and name pairs to ZipUtil.dirsToZip. Both intermediate files
 * are deleted after zipping, while the returned zip is never deleted here. Failures at every step
 * are rethrown as IllegalStateException.
 */
package com.dortedex.aam.admin.util;

import com.dortedex.aam.admin.service.ReportService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DownloadLogUtil {

    /**
     * Paths use backslash separators, so the layout is Windows-style. Each source is paired with
     * the name it gets in the archive; for example, the IAM logs go under 'IAM\Logs'.
     */
    private static void copyToZip(final File dataDir, final File iamDataDir, final File zipFile, final File dumpFile, final File serverReportFile, String appDir) throws IOException {


        final List<ZipUtil.SrcDst> dirs = List.of(
                new ZipUtil.SrcDst(new File(dataDir, "data\\log"), "DbLog"),
                new ZipUtil.SrcDst(new File(dataDir, "logs"), "Logs"),
                new ZipUtil.SrcDst(new File(dataDir, "Trace"), "Trace"),
                new ZipUtil.SrcDst(new File(dataDir, "AamPro.ini"), "AamPro.ini"),
                new ZipUtil.SrcDst(new File(iamDataDir, "logs"), "IAM\\Logs"),
                new ZipUtil.SrcDst(new File(iamDataDir, "iam.yaml"), "IAM\\iam.yaml"),
                new ZipUtil.SrcDst(new File(dataDir, "AamProDbGuard.ini"), "AamProDbGuard.ini"),
                new ZipUtil.SrcDst(dumpFile, "Database.dbbak"),
                new ZipUtil.SrcDst(serverReportFile, "serverreport.txt"),
                new ZipUtil.SrcDst(new File(appDir, "application.properties"), "application.properties")
        );

        List<String> preDumps;
        // Files.walk descends into every subdirectory of dataDir but keeps only the file name, and
        // each match is then added from dataDir itself under that same name.
        try (Stream<Path> walk = Files.walk(Paths.get(dataDir.getPath()))) {
            preDumps =
                    walk
                            .filter(p -> !Files.isDirectory(p))
                            .map(p -> p.getFileName().toString())
                            .filter(f -> f.endsWith("dbbak"))
                            .toList();
        }

        // Copied because List.of returns an immutable list and the .dbbak entries still have to be
        // appended.
        final List<ZipUtil.SrcDst> finalDirs = new ArrayList<>(dirs);
        preDumps.forEach(preDump -> finalDirs.add(new ZipUtil.SrcDst(new File(dataDir, preDump), preDump)));

        ZipUtil.dirsToZip(finalDirs, zipFile.toPath());
    }

    /**
     * Runs the pg_dump executable found relative to appDir and returns the temporary file it
     * wrote. The password travels only in PGPASSWORD, and -w stops pg_dump from prompting. Because
     * an explicit environment array goes to exec, the child process receives only that variable.
     * The dump uses the custom format with compression 0.
     */
    private static File launchDump(final String appDir, final String host, final String port, final String username, final String password, final String dbname) {
        final String pgdumpExe = appDir + "\\..\\db\\bin\\pg_dump.exe";
        final String[] envs = {
                "PGPASSWORD=" + password
        };
        try {
            // Creates an empty file that pg_dump then fills through -f.
            final File tempFile = File.createTempFile("dump_", "");
            int exitValue;
            final String[] command = {
                    pgdumpExe,
                    "-w",
                    "-d", dbname,
                    "--host", host,
                    "--port", port,
                    "--username", username,
                    "--format=custom",
                    "--compress=0",
                    "-f", tempFile.toString(),
                    "-v"
            };
            log.info("DownloadLogUtil.launchDump command: " + Arrays.stream(command).collect(Collectors.joining()));
            final Process process = Runtime.getRuntime().exec(command, envs);
            // Reads stderr to its end before waitFor, draining the verbose (-v) output so the
            // process cannot stall on a full pipe; the text also feeds the failure message.
            final String text = new BufferedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
            process.waitFor();
            exitValue = process.exitValue();
            log.info("DownloadLogUtil.launchDump exitValue: " + exitValue);
            log.info("DownloadLogUtil.launchDump text: " + text);
            // A non-zero exit code becomes IllegalStateException carrying pg_dump's stderr text.
            if (exitValue != 0) {
                throw new IllegalStateException("Unable to launch pg_dump. " + text);
            }

            return tempFile;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Unable to launch pg_dump!", e);
        }
    }

    /**
     * Writes the text of ReportService.getReport to a temporary file and returns it; FileWriter
     * uses the platform default charset.
     */
    private static File launchServerReport(ReportService reportService) {
        try {
            File tempFile = File.createTempFile("serverReport_", "");
            String serverReportString = reportService.getReport();
            BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile.getPath()));
            writer.write(serverReportString);

            writer.close();
            return tempFile;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to launch serverreport!", e);
        }
    }

    /**
     * Runs the dump, then the report, then the zip, since copyToZip needs both temporary inputs.
     * dataDir and iamDataDir are the roots the archive entries are read from.
     */
    public static File getLogZip(final String appDir, final String dataDir, final String iamDataDir, final String host, final String port, final String username, final String password, final String dbname, final ReportService reportService) {
        File dumpFile = launchDump(appDir, host, port, username, password, dbname);
        File serverReportFile = launchServerReport(reportService);
        try {
            final File zipFile = File.createTempFile("log", "");
            copyToZip(new File(dataDir), new File(iamDataDir), zipFile, dumpFile, serverReportFile, appDir);
            // Intermediate files are removed only after copyToZip returns, and the results of
            // delete are ignored.
            dumpFile.delete();
            serverReportFile.delete();

            return zipFile;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to generate zip with log", e);
        }
    }


}
