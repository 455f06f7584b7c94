package com.vp.vpserver.server.diagram.rest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import v.AppLog;

/**
 * Runs a chain of promises: start() sets the first running promise, and each callback sets the next
 * one before attaching its own callback, so the executor is running while the current promise has
 * not finished its callback.
 */
public abstract class AbstractPromiseExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "PromiseExecutor");
		t.setDaemon(true);
		return t;
	});

	private volatile Promise<?, ?, ?> runningPromise;
	private Logger logger;

	protected abstract String getName();

	public abstract void start();

	public synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger(getName());
		}
		return logger;
	}

	public void setRunningPromise(Promise<?, ?, ?> promise) {
		this.runningPromise = promise;
	}

	public boolean isRunning() {
		Promise<?, ?, ?> p = runningPromise;
		return p != null && !p.isFinished();
	}

	public static class Logger {
		private final String name;

		public Logger(String name) {
			this.name = name;
		}

		public void debug(String message) {
			AppLog.debug("[" + name + "] " + message);
		}
	}

	public interface Callback<T> {
		void callback(T result);
	}

	/**
	 * perform runs on a worker thread once a callback is attached; resolve hands its value to the
	 * callback, reject logs the error and ends the chain without calling it.
	 */
	public abstract static class Promise<C, R, E extends Throwable> {
		private final C content;
		private final Logger logger;
		private Callback<R> callback;
		private volatile boolean finished;

		public Promise(C content, Logger logger) {
			this.content = content;
			this.logger = logger;
		}

		protected abstract void perform(C content, Logger logger);

		public void thenCallback(Callback<R> callback) {
			this.callback = callback;
			EXECUTOR.execute(() -> {
				try {
					perform(content, logger);
				} catch (RuntimeException e) {
					reject(e);
				} finally {
					finished = true;
				}
			});
		}

		protected void resolve(R result) {
			try {
				if (callback != null) {
					callback.callback(result);
				}
			} finally {
				finished = true;
			}
		}

		protected void reject(Throwable error) {
			if (logger != null) {
				logger.debug("FAILED " + error);
			}
			AppLog.logException(error);
			finished = true;
		}

		boolean isFinished() {
			return finished;
		}
	}
}
