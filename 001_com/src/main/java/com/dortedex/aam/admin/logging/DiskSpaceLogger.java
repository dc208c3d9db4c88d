/*
 * Logs the FileSystem drives reported by PowerShell's Get-PSDrive as CSV without a type line, so
 * the first line is the column header. It runs on a cron schedule from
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
public class DiskSpaceLogger extends AbstractPerformanceLogger{

	   private static final String DISK_SPACE_CMD =  "\"Get-PSDrive -PSProvider FileSystem | ConvertTo-Csv -NoTypeInformation\"";

		@Scheduled(cron = "${logging.performance.cron.interval}")
		public void fireDiskPerformanceLogging() { 
			log.debug("Firing disk space log");
			logPerformance();
		}

	    @Override
	    public String getPerformanceInternal() {
	        return  ExecUtil.execute("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe",  DISK_SPACE_CMD);
	    }

	    @Override
	    protected String getAppenderName() {
	        // Must match an appender name in the Logback config for getLogFile to find the file.
	        return "FILE_DISK_SPACE";
	    }

}
