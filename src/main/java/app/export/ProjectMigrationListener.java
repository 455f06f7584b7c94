/*
 * Receives model change events and turns them into a database migration. A project event runs a
 * single lazily created ProjectMigrator, and a status list event runs a StatusMigrator only after
 * project data has been migrated. Every outcome is ANDed into one success flag, so a single
 * failure or exception makes isSuccessful false for good. setBranch must be called before events
 * arrive for branch ids to apply; until then they stay null, which the migrators treat as the main
 * project.
 */
package app.export;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;
import common.modeldata.ProjectModel;
import common.modeldata.StatusListModel;
import common.modelevent.ChangeType;
import common.modelevent.EventSource;
import common.modelevent.ModelChangeListener;
import core.model.ModelObject;
import common.modelevent.Zone;

public class ProjectMigrationListener implements ModelChangeListener {

	/**
	 * Starts true and is only ever ANDed or set false, so it reports whether every step so far
	 * succeeded.
	 */
	private boolean migrated = true;
	private String projectId;
	private String branchId;
	private String projectName;
	private String branchName;
	/**
	 * Created on the first project event and then reused, so hasProjectData and hasSprintData
	 * reflect that one instance.
	 */
	private ProjectMigrator migrator;

	public ProjectMigrationListener(String projectId, String projectName) {
		this.projectId = projectId;
		this.projectName = projectName;
	}

	public void setBranch(String branchId, String branchName) {
		this.branchId = branchId;
		this.branchName = branchName;
	}

	@Override
	public void beforeZoneChange(Zone oldZone, Zone newZone) {
	}

	@Override
	public void handleEvent(EventSource eventSource, ModelObject object, ChangeType changeType, Zone zone) {
		try {
			if (object instanceof ProjectModel) {
				// Lazy creation means the two has-data queries return false until a project event
				// has arrived.
				if (migrator == null) {
					migrator = new ProjectMigrator();
				}
				migrated &= migrator.migrateProject(projectId, projectName, branchId, branchName, (ProjectModel)object);
			} else if (object instanceof StatusListModel) {
				// Statuses are skipped if an earlier step failed or the project was empty; a
				// status event that arrives before any project event is therefore ignored.
				if (migrated && this.hasProjectData()) {
					migrated &= new StatusMigrator().migrateStatuses(projectId, projectName, branchId, branchName, (StatusListModel)object);
				}
			}
		} catch (PersistentException ex) {
			ErrorLogger.logException(ex);
			// A persistence error is logged rather than propagated, so the event source keeps
			// running and failure is only visible through isSuccessful.
			migrated = false;
		}
	}

	@Override
	public void afterZoneChange(Zone oldZone, Zone newZone) {
	}

	public boolean isSuccessful() {
		return migrated;
	}

	public boolean hasProjectData() {
		return (migrator != null) && migrator.isMigrated();
	}

	public boolean hasSprintData() {
		return (migrator != null) && migrator.isChanged();
	}
}
