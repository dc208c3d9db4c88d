/*
 * Turns the text output of a subclass's measurement into lines of a performance log.
 * getPerformance calls getPerformanceInternal, removes tmpFile, and turns any exception into an
 * error string. logPerformance splits that text into lines, writing line one as a header only
 * while the appender's file is empty and every later line as data. The file is found by the
 * subclass's appender name, and lines go through the logger of the concrete class.
 */
package com.dortedex.aam.admin.logging;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.rolling.RollingFileAppender;

import cz.nn.common.spring.web.error.AxisErrorException;

import jakarta.annotation.PreDestroy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Scanner;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Slf4j
public abstract class AbstractPerformanceLogger {

	protected File tmpFile;
	
    /**
     * Runs when the bean is destroyed: it takes one last sample, then adds a note if the log file
     * already holds anything.
     */
    @PreDestroy
    public void logShutdown() {
        logPerformance();
        if (!isLogFileEmpty()) {
            getLogger().info("Performance logger {} being destroyed", getClass());
        }
    }

    public void logPerformance() {
        String perfResults = getPerformance();
        Scanner scanner = new Scanner(perfResults);
        int lineCount = 0;
        while (scanner.hasNextLine()) {
            lineCount++;
            String line = scanner.nextLine();  
            // The header is written only once, into an empty log file
            if (isHeaderLine(lineCount)) {
                if (isLogFileEmpty()) {
                    getLogger().info(line);
                }
            } else if (isDataLine(lineCount)) {
                getLogger().info(line);
            }
        }
        scanner.close();
    }
    
    /**
     * Subclasses can override this pair to change which line numbers count as header or data.
     */
    protected boolean isDataLine(int lineNumber) {
    	return lineNumber > 1;
    }
    
    protected boolean isHeaderLine(int lineNumber) { 
    	return lineNumber == 1;
    }
    
    
    /**
     * Never throws: on an axis error or any other exception it removes tmpFile and returns an
     * error message in place of the measurement.
     */
    public String getPerformance() {
        try {
	            String result = getPerformanceInternal();

	            // tmpFile is not set in this class, so it is removed only when a subclass has set
	            // it and the file exists.
	            if (tmpFile != null && tmpFile.exists()) {
	                Files.delete(tmpFile.toPath());
	            }

	            return result;
        } catch (AxisErrorException aee) {
            deleteTmpFile();
            log.error("Exception while executing command", aee);
            log.error("Error while executing command "+aee.getAxisErrorResponse().getError().getMessage()+" "+aee.getAxisErrorResponse().getError().getMessageParams().toString());
            return "Error while executing powershell command "+aee.getAxisErrorResponse().getError().getMessage()+" "+aee.getAxisErrorResponse().getError().getMessageParams().toString();
        } 
        catch (Exception e) {
            deleteTmpFile();
            log.error("Error while executing powershell command", e);
            return "Error while executing powershell command" + e.getMessage();
        }    	
    }

    private void deleteTmpFile() {
        if (tmpFile != null && tmpFile.exists()) {
            try {
				Files.delete(tmpFile.toPath());
			} catch (IOException e) {
				log.error("Error while deleting", e);
			}
        }
    }

    protected abstract String getPerformanceInternal();

    /**
     * File.length gives 0 for a missing file as well as for an empty one.
     */
    public boolean isLogFileEmpty() {
        File logFile = getLogFile();
        return logFile.length() == 0;
    }

    // Looks up the file of the rolling appender named by getAppenderName()
    public File getLogFile() {
        // Checks the appenders of every logger in the Logback context and returns the file of the
        // first one whose name matches.
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        for (ch.qos.logback.classic.Logger logger : context.getLoggerList()) {
            for (Iterator<Appender<ILoggingEvent>> index = logger.iteratorForAppenders(); index.hasNext();) {
                 Appender<ILoggingEvent> appender = index.next();
                
                 if (getAppenderName().equals(appender.getName())) {
                    return new File(((RollingFileAppender<ILoggingEvent>) appender).getFile());
                }
            }
        }
        return null;
    }

    protected abstract String getAppenderName();
    
    /**
     * Named after the runtime subclass, so the Logback config decides which appender receives the
     * lines.
     */
    protected Logger getLogger() {
        return LoggerFactory.getLogger(getClass());
    }

}
