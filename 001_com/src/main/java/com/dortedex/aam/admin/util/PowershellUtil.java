/*
 * Starts powershell.exe as a child process and hands its combined output, read as UTF-8, to a
 * caller-supplied function whose result is returned. It also holds constants for building
 * Get-CimInstance command lines over two WMI classes.
 */
package com.dortedex.aam.admin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import lombok.Getter;

public class PowershellUtil {

    public static final String POWERSHELL_EXE = "C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe";
    /**
     * chcp 65001 switches the console code page to UTF-8 so the output matches the UTF-8 reader
     * used below.
     */
    private static final String CP = "chcp 65001;";
    /**
     * The code strings are the CIM class names passed after GET_CIM_INSTANCE.
     */
    public enum Win32Class{
        WIN32_USER_ACCOUNT("Win32_UserAccount"),
        WIN32_GROUP("Win32_Group");

        @Getter
        private final String code;

        Win32Class(String code) {
            this.code = code;
        }

    }
    public static final String GET_CIM_INSTANCE = "Get-CimInstance -ClassName";
    public static final String FILTER = "-Filter";
    public static final String PROPERTY = "-Property";
    public static final String COMMAND = "-Command";

    private PowershellUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Run commands using powershell.exe
     */
    public static <T> T runPowershellCmd(Function<BufferedReader, T> func, String... commands) throws IOException {

        // Each command string becomes a separate process argument after the code-page switch, with
        // no quoting added.
        List<String> cmds = new ArrayList<>(List.of(POWERSHELL_EXE, CP));
        cmds.addAll(Arrays
                .stream(commands)
                .toList());

        ProcessBuilder processBuilder = new ProcessBuilder();
        processBuilder.command(cmds);
        // stderr is merged into stdout so the function sees error text in the same stream.
        processBuilder.redirectErrorStream(true);

        Process process = processBuilder.start();
        // Closing stdin keeps PowerShell from waiting on console input.
        process.getOutputStream().close();
        try (BufferedReader reader = process.inputReader(StandardCharsets.UTF_8)) {
            // The reader is closed once the function returns; the process's exit is not awaited,
            // so the function must read all the output it needs.
            return func.apply(reader);
        }
    }

    /**
     * Run a script using powershell.exe
     */
    public static <T> T runPowershellScript(final Function<BufferedReader, T> func, final String script) throws IOException {

        // The script is passed as one -Command argument with the code-page switch prefixed;
        // -NoProfile skips user profile scripts.
        String[] command = {
                POWERSHELL_EXE,
                "-NoProfile",
                "-ExecutionPolicy",
                "Bypass",
                "-Command",
                CP + script
        };

        ProcessBuilder processBuilder = new ProcessBuilder(command);
        processBuilder.redirectErrorStream(true);

        Process process = processBuilder.start();
        process.getOutputStream().close();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            return func.apply(reader);
        }
    }
}
