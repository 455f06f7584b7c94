package app.checkin;

import v.AppLog.ErrorLogger;

/**
 * Stand-in: the desktop client's repository server (the modelling engine's ServerCommWorker that
 * ServerCommFacade.initialize takes) is not part of this tree and is not rebuilt. main takes the
 * launch arguments and starts no worker, so ServerCommFacade stays not ready and the desktop
 * handlers answer as they do while no repository server runs.
 */
public final class ServerLauncher {

	private ServerLauncher() {
	}

	public static void main(String[] args) {
		ErrorLogger.info("The repository server is not part of this build; not started: " + String.join(" ", args));
	}
}
