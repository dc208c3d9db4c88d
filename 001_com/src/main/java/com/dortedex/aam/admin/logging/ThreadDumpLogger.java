/*
 * Static helper that renders a snapshot of every live thread's name, state and stack as plain
 * text, in the style of a JVM thread dump.
 */
package com.dortedex.aam.admin.logging;

import java.util.Map;

public class ThreadDumpLogger {

    /**
     * Every live thread with its state and full stack, one frame per line.
     */
    public static String getThreadDump() {
        StringBuilder sb = new StringBuilder();
        // Threads appear in the iteration order of the map from Thread.getAllStackTraces,
        // unsorted. A thread that has no frames gets only its header line.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            // Header line for each thread: the quoted name, then the state, e.g. "main" RUNNABLE.
            // Every line ends with CRLF.
            sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append("\r\n");
            for (StackTraceElement frame : entry.getValue()) {
                sb.append("\tat ").append(frame).append("\r\n");
            }
        }
        return sb.toString();
    }
}
