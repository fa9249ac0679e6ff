/*
 * Runs submitted tasks on a fixed pool of two daemon threads and logs any exception a task throws.
 */
package com.drarenor.dmp.common.component;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DMP 调用记录的共享小线程池（守护线程）
 */
public class DmpInvokeRecordThreadPool {

	private static final Logger log = LoggerFactory.getLogger(DmpInvokeRecordThreadPool.class);

	private static final AtomicInteger THREAD_NO = new AtomicInteger();

	/**
	 * Daemon threads do not keep the JVM alive, so tasks still queued at shutdown may never run.
	 * The counter names threads dmp-invoke-record-1, -2 and so on.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, runnable -> {
		Thread thread = new Thread(runnable, "dmp-invoke-record-" + THREAD_NO.incrementAndGet());
		thread.setDaemon(true);
		return thread;
	});

	private DmpInvokeRecordThreadPool() {
	}

	public static void executeTask(Runnable task) {
		EXECUTOR.execute(() -> {
			// Only Exception is caught; Errors still reach the pool thread.
			try {
				task.run();
			} catch (Exception e) {
				log.error("dmp invoke record task error", e);
			}
		});
	}
}
