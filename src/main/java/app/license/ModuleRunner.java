/*
 * Repeatedly passes one module to the notifier's wait-and-send call; with no exit condition, the
 * thread ends only if that call throws.
 */
package app.license;

import com.vp.vpserver.server.model.FLModule;

class ModuleRunner implements Runnable {
	final FailureNotifier server;
	final FLModule module;

	ModuleRunner(FailureNotifier server, FLModule module) {
		this.server = server;
		this.module = module;
	}

	@Override
	public void run() {
		while (true) {
			server.waitAndSendFailures(module);
		}
	}
}
