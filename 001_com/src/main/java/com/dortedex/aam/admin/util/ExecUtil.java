/*
 * Runs external commands synchronously and returns their combined output as text. Also strips
 * control characters from text for the report.
 */
package com.dortedex.aam.admin.util;

import java.io.IOException;
import java.nio.charset.Charset;

import lombok.extern.slf4j.Slf4j;

/**
 * Runs host commands for the logs and the report.
 */
@Slf4j
public class ExecUtil {

    /**
     * Runs the command and waits for it.
     *
     * @return what it wrote to its standard output and error, or the reason it could not run
     */
    public static String execute(final String... command) {
        try {
            // Standard error is merged into standard output, so one read captures both in the
            // order the process wrote them.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Closing the child's input gives it end-of-file at once, so a command that reads
            // input does not wait forever.
            process.getOutputStream().close();
            // Reading all output before waitFor keeps the child from blocking on a full pipe; the
            // bytes are decoded with the platform charset.
            String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
            // The exit status is not looked at; the output is returned whatever the status is.
            process.waitFor();
            return output;
        } catch (IOException e) {
            log.warn("Command {} could not run: {}", command[0], e.getMessage());
            return "Command " + command[0] + " could not run: " + e.getMessage();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up still see the interruption.
            Thread.currentThread().interrupt();
            return "Command " + command[0] + " interrupted";
        }
    }

    /**
     * Runs the command, waits for it and drops its output.
     */
    public static void executeSilently(final String... command) {
        execute(command);
    }

    /**
     * Makes text safe to put into the plain-text report: control characters other than line breaks
     * and tabs are dropped.
     */
    public static String escape(final String text) {
        // \p{Cntrl} covers the ASCII controls 0x00-0x1F and 0x7F, and the intersection keeps CR,
        // LF and tab. For example, a, BEL, b, newline becomes a, b, newline.
        return text == null ? null : text.replaceAll("[\\p{Cntrl}&&[^\\r\\n\\t]]", "");
    }
}
