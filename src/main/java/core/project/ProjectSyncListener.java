package core.project;

import java.io.File;

import core.change.ChangeInfo;
import core.diagram.Diagram;
import core.diagram.DiagramElement;
import core.model.ModelObject;
import core.model.ModelProperty;
import core.model.PropertyHolder;
import core.sprint.Sprint;
import model.core.ModelElement;

/**
 * The modelling engine's listener of a project's sync with the server (the engine is not in this
 * tree): the calls it makes on the listener, as app.checkin.NullSyncListener answers them.
 */
public interface ProjectSyncListener {
	boolean checkFile(String relPath, String tag, int modelVersion, File tempFile);
	boolean isSyncable(File file);
	Object getAttribute(String id, String key);
	void reset();
	Diagram findDiagram(Project project);
	void onModelChanged(Project project, ChangeInfo<?> chgInfo);
	void onPropertyChanged(Project project, ModelElement element);
	String getAlias(String elementId);
	String getTag();
	DiagramElement[] getElements();
	String getPath();
	String getDescription();
	void onDeleted(ModelObject modelElement);
	String resolveFileName(File targetFile);
	String getDisplayName(ModelProperty property);
	void onClose();
	void onFileRemoved(File f);
	boolean confirmSave(boolean force);
	void setPropertyValue(PropertyHolder element, String name, Object value);
	boolean isLocked(ModelObject mel);
	boolean canDelete(ModelObject element);
	void onSprintChanged(Project project, Sprint sprint);
	boolean canSelect(int index);
	void onIndexChanged(int index);
	boolean isAllowed(String key);
	void onNameChanged(String name);
	void onValueChanged(Object value);
}
