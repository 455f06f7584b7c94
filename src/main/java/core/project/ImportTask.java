package core.project;

import java.io.File;
import java.io.FileNotFoundException;

import core.importer.ImportOptions;

/**
 * Opening a project file into a project document. It runs at most once, in the caller's thread
 * (run, execute) or in its own (start, then waitFor); a failure is kept and thrown to waitFor.
 */
public class ImportTask implements Runnable {
	private final ProjectDocument document;
	private final File file;
	private final ImportOptions options;
	private final Object monitor;
	private boolean done;
	private RuntimeException failure;
	private Thread thread;

	public ImportTask(ProjectDocument document, File file, ImportOptions options, Object monitor) {
		this.document = document;
		this.file = file;
		this.options = options;
		this.monitor = monitor;
	}

	public ImportOptions getOptions() { return options; }
	public Object getMonitor() { return monitor; }

	@Override
	public synchronized void run() {
		if (done) return;
		try {
			if (file == null || !file.isFile()) {
				throw new IllegalStateException(new FileNotFoundException(String.valueOf(file)));
			}
			document.opened(file);
		} catch (RuntimeException e) {
			failure = e;
			throw e;
		} finally {
			done = true;
		}
	}

	public void execute() { run(); }

	public synchronized void start() {
		if (thread == null && !done) {
			thread = new Thread(() -> {
				try {
					run();
				} catch (RuntimeException e) {
					// kept in failure for waitFor
				}
			}, "project-import");
			thread.start();
		}
	}

	/** Waits until the task has run (running it here when not started) and throws its failure. */
	public void waitFor() {
		Thread t;
		synchronized (this) {
			t = thread;
		}
		if (t == null) {
			run();
			return;
		}
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure != null) throw failure;
	}

	public void waitForCompletion() { waitFor(); }

	public synchronized boolean isDone() { return done; }
}
