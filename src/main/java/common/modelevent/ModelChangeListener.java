package common.modelevent;

import core.model.ModelObject;

/*
 * Stand-in for the modelling engine's model event listener: told of each model object the engine
 * reads or changes, within zones (app.export.ProjectMigrationListener implements it).
 */
public interface ModelChangeListener {
	void beforeZoneChange(Zone oldZone, Zone newZone);

	void handleEvent(EventSource eventSource, ModelObject object, ChangeType changeType, Zone zone);

	void afterZoneChange(Zone oldZone, Zone newZone);
}
