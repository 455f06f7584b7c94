package app.checkin;

import app.servercomm.ServerCommFacade;
import v.AppLog.ErrorLogger;

/**
 * Starts the desktop client's repository server: ServerCommFacade gets its worker (the
 * repository's projects, reports, templates and purge, ProjectServiceImpl) and the sessions the
 * client logs in to. The arguments are those HandlerDispatchServlet.init builds.
 */
public final class ServerLauncher {

	private ServerLauncher() {
	}

	public static void main(String[] args) {
		AuthenticationService sessions = new AuthenticationService();
		ProjectServiceImpl worker = new ProjectServiceImpl();
		worker.sessions = sessions.setContext(new ModelAdapter(worker));
		ServerCommFacade.getInstance().initialize(sessions, worker);
		ErrorLogger.info("The repository server is started: " + String.join(" ", args));
	}
}
