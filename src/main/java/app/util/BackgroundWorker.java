package app.util;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * A task run off the event thread: doInBackground computes the result on a worker thread, then
 * onLoaded runs on the event thread, where get() hands out the result (or throws what the
 * computation threw).
 *
 * @param <T> the result type
 * @param <V> the type of intermediate results
 */
public abstract class BackgroundWorker<T, V> {

	private final SwingWorker<Object, V> worker = new SwingWorker<Object, V>() {
		@Override
		protected Object doInBackground() throws Exception {
			return BackgroundWorker.this.doInBackground();
		}

		@Override
		protected void done() {
			onLoaded();
		}
	};

	/** Computes the result; runs on a worker thread. */
	protected abstract Object doInBackground() throws Exception;

	/** Called on the event thread once the computation has ended. */
	protected void onLoaded() {
	}

	/** Starts the computation on a worker thread. */
	public void execute() {
		worker.execute();
	}

	/** The result, waiting for it if the computation has not ended. */
	@SuppressWarnings("unchecked")
	public T get() throws InterruptedException, ExecutionException {
		return (T) worker.get();
	}
}
