/*
 * Starts the library file system watching pipeline when the Spring context refreshes. A new
 * unbounded queue is handed to both the listener and the event processor, and each one runs on its
 * own named thread. The listener puts (event type, data) pairs on the queue and the processor
 * takes them off.
 */
package com.dortedex.aam.admin.listener;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class LibraryFSListenerLauncher {

    private final LibraryFSListener libraryFsListener;
    private final LibraryFSEventProcessor libraryFsEventProcessor;

    public LibraryFSListenerLauncher(final LibraryFSListener libraryFsListener, final LibraryFSEventProcessor libraryFsEventProcessor) {
        this.libraryFsListener = libraryFsListener;
        this.libraryFsEventProcessor = libraryFsEventProcessor;
    }

    @EventListener
    public void onApplicationEvent(final ContextRefreshedEvent event) {
        refreshListeners();
    }
    
    /**
     * Each call builds a new queue and starts two more threads, while threads from an earlier call
     * keep the queue they were given.
     */
    public void refreshListeners() {
    	
    	// Shared queue: the listener produces events, the processor consumes them
    	final BlockingQueue<Map.Entry<FSEventType, EventData>> eventQueue = new LinkedBlockingDeque<>();
    	
    	log.info("Starting library file system listener thread...");
    	// The queue is set before start so it is already in place when the listener's run begins.
    	libraryFsListener.setEventQueue(eventQueue);
    	Thread listenerThread = new Thread(libraryFsListener);
    	listenerThread.setName("File listener thread");
    	listenerThread.start();


    	log.info("Starting library file system event processor thread...");
    	libraryFsEventProcessor.setEventQueue(eventQueue);
    	Thread processorThread = new Thread(libraryFsEventProcessor);
    	processorThread.setName("File processor thread");
	    processorThread.start();

        
    }
}
