package app.checkin;

import app.servercomm.UserSession;
import core.dto.DiffResult;
import core.dto.ExportOptions;
import core.dto.OperationResponse;
import v.AppLog.ErrorLogger;

/**
 * One client's checkin session, as CheckinSessionManager runs it: first the update that brings
 * the client's project to the server's latest revision (which starts the session timer), then,
 * once the same session asks for it while still holding the checkin, the commit. A task that
 * another request of the same session superseded while waiting is marked and runs nothing.
 */
class ServerUpdateTask extends SyncTask {
	private final CheckinSessionManager manager;
	private final UserSession user;
	private ProjectServiceImpl projectService;
	private final ExportOptions exportOptions;
	private ConnectionSettings commitSettings;
	private boolean markedForCheckin;
	private DiffResult result;
	private OperationResponse error;

	ServerUpdateTask(CheckinSessionManager manager, UserSession user, ProjectServiceImpl projectService, ExportOptions exportOptions) {
		this.manager = manager;
		this.user = user;
		this.projectService = projectService;
		this.exportOptions = exportOptions;
	}

	/** The id of the session the task runs for. */
	public String getEntityName() {
		return user.getSessionId();
	}

	void markForCheckin() {
		this.markedForCheckin = true;
	}

	/**
	 * Runs the commit when one was handed over, else the update (unless superseded); a finished
	 * commit ends the session.
	 */
	@Override
	public void execute() {
		synchronized (getLock()) {
			if (commitSettings != null) {
				try {
					error = manager.commitAfterUpdate(user, projectService, commitSettings);
				} finally {
					commitSettings = null;
					manager.endSession();
				}
			} else if (!markedForCheckin) {
				result = manager.prepareUpdate(user, projectService, exportOptions);
				if (hasResult()) {
					manager.startTimer(result, user.getUserName());
				}
			}
		}
	}

	/** True when the update ran and produced a result. */
	public boolean hasResult() {
		return result != null;
	}

	public DiffResult getResult() {
		return result;
	}

	/** Hands the commit to this task when it still holds the checkin for the same session. */
	public boolean tryCommitFor(CheckinSessionManager owner, UserSession session, ProjectServiceImpl service, ConnectionSettings settings) {
		synchronized (getLock()) {
			if (owner != manager || !owner.isCurrentSession(this) || session == null || !getEntityName().equals(session.getSessionId())) {
				return false;
			}
			this.projectService = service;
			this.commitSettings = settings;
			return true;
		}
	}

	/** The commit's response (null before a commit ran). */
	public OperationResponse getError() {
		return error;
	}

	/** Records in the log that the session's checkin timed out without a commit. */
	public void saveComment() {
		ErrorLogger.info("Checkin session of " + user.getUserName() + " (" + getEntityName() + ") timed out without commit");
	}
}
