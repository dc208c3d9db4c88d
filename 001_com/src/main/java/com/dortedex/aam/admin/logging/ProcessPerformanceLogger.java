/*
 * Scheduled Spring component, present only outside the test profile. On each cron tick it calls
 * the inherited logPerformance, which gets its text from getPerformanceInternal. That text is a
 * PowerShell CSV listing of every process's name, id, CPU, working set and handle count. The
 * component names FILE_PROCESS_PERF as its appender.
 */
package com.dortedex.aam.admin.logging;

import com.dortedex.aam.admin.util.ExecUtil;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Profile("!test")
@Slf4j
public class ProcessPerformanceLogger extends AbstractPerformanceLogger {

    private static final String PROCESS_STAT_CMD = "\"Get-Process | Select-Object Name,Id,CPU,WorkingSet64,Handles | ConvertTo-Csv -NoTypeInformation\"";

    /**
     * The schedule is read from the logging.performance.cron.interval property, so that property
     * must be set whenever this bean is active.
     */
    @Scheduled(cron = "${logging.performance.cron.interval}")
    public void fireProcessPerformanceLogging() {
        log.debug("Firing process performance log");
        logPerformance();
    }

    @Override
    public String getPerformanceInternal() {
        // One CSV header line, then one data line per process.
        return ExecUtil.execute("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe", PROCESS_STAT_CMD);
    }

    @Override
    protected String getAppenderName() {
        return "FILE_PROCESS_PERF";
    }
}
