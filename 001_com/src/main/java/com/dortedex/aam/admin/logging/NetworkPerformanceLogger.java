/*
 * Logs network adapter statistics from PowerShell's Get-NetAdapterStatistics as CSV without a type
 * line, so the first line is the column header. It runs on the cron schedule in
 * logging.performance.cron.interval, and the bean is not created under the test profile.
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
public class NetworkPerformanceLogger extends AbstractPerformanceLogger {

    private static final String NETWORK_STAT_CMD = "\"Get-NetAdapterStatistics  | ConvertTo-Csv -NoTypeInformation\"";

	@Scheduled(cron = "${logging.performance.cron.interval}")
		public void fireNetworkPerformanceLogging() { 
			log.debug("Firing network performance log");
			logPerformance();
		}

    @Override 
    public String getPerformanceInternal() {
          return   ExecUtil.execute("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe",  NETWORK_STAT_CMD);
    }

    @Override
    protected String getAppenderName() {
        // Must match an appender name in the Logback config for getLogFile to find the file.
        return "FILE_NETWORK_PERF";
    }

}
