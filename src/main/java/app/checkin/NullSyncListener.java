/*
 * Implements ProjectSyncListener so that nearly every callback does nothing and every query
 * returns false or null. Elements are reported as unlocked, while deletion, selection, saving and
 * every permission key are refused. Only two methods do real work: resolveFileName delegates to
 * the application's file service, and getDisplayName builds a label for a model property.
 */
package app.checkin;

import java.io.File;

import core.project.Project;
import core.project.ProjectSyncListener;
import core.sprint.Sprint;
import core.model.MetaModelElement;
import core.model.ModelPropertyOwner;
import core.model.ModelProperty;
import core.model.PropertyHolder;
import model.core.ModelElement;
import core.model.ModelObject;
import core.change.ChangeInfo;
import core.diagram.Diagram;
import core.diagram.DiagramElement;
import core.app.AppContext;
import core.naming.DisplayNames;

class NullSyncListener implements ProjectSyncListener {
    final ProjectServiceImpl owner;

    NullSyncListener(ProjectServiceImpl owner) {
        this.owner = owner;
    }

    public boolean checkFile(
            String relPath,
            String tag,
            int modelVersion,
            File tempFile) {
        return false;
    }

    public boolean isSyncable(File file) {
        return false;
    }

    public Object getAttribute(
            String id,
            String key) {
        return null;
    }

    public void reset() {
    }

    public Diagram findDiagram(
            Project project) {
        return null;
    }

    public void onModelChanged(
            Project project,
            ChangeInfo<?> chgInfo) {
    }

    public void onPropertyChanged(
            Project redoStack,
            ModelElement element) {
    }

    public String getAlias(String elementId) {
        return null;
    }

    public String getTag() {
        return null;
    }

    public DiagramElement[] getElements() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public void onDeleted(ModelObject modelElement) {
    }

    public String resolveFileName(
            File targetFile) {
        // Path resolution goes through the shared AppContext singleton's file service rather than
        // through the owner.
        return AppContext.getInstance().getFileService().resolvePath(targetFile);
    }

    /**
     * Builds the label from the owning meta element when the property has one, and otherwise from
     * the property's raw value.
     */
    public String getDisplayName(ModelProperty property) {
        ModelPropertyOwner ox = property.
                getModelPropertyOwner();
        // A null ox means the property has no owner, which sends control to the raw-value branch
        // below.
        MetaModelElement
                o = ox != null
                ? ox.
                getOwnerAsMetaModelElement()
                : null;
        String val = null;
        if (o != null) {
            MetaModelElement
                    bind = o.
                    getModelPropertyAsCompositeMetaModelElement("templateTypeBindInfo"); //$NON-NLS-1$
            // When the owner has a composite "templateTypeBindInfo" property,
            // DisplayNames.forComposite builds the label from that binding; otherwise
            // DisplayNames.forProperty labels the property itself.
            if (bind != null) {
                val = DisplayNames.
                        forComposite(o, bind, (short) 0, false, true, null);
            } else {
                val = DisplayNames.
                        forProperty(o, property, (short) 0, true, null);
            }
        } else {
            Object value = property.
                    getValue();
            // Without an owner, a String value is used as it is and a MetaModelElement value gives
            // its nickname; any other value, including null, leaves the result null.
            if (value
                    instanceof
                    String) {
                val = (String) value;
            } else if (value
                       instanceof
                       MetaModelElement) {
                val = ((MetaModelElement) value).getNickname();
            }
        }
        return val;
    }

    public void onClose() {
    }

    public void onFileRemoved(File f) {
    }

    public boolean confirmSave(boolean force) {
        // Returns false whatever force is, so callers see every save as declined.
        return false;
    }

    public void setPropertyValue(PropertyHolder element,
                                 String name, Object value) {
    }

    /**
     * Reports every object as unlocked; canDelete, canSelect and isAllowed below likewise return
     * false for every input.
     */
    public boolean isLocked(ModelObject mel) {
        return false;
    }

    public boolean canDelete(ModelObject element) {
        return false;
    }

    public void onSprintChanged(Project redoStack,
                                Sprint sprint) {
    }

    public boolean canSelect(int index) {
        return false;
    }

    public void onIndexChanged(int index) {
    }

    public boolean isAllowed(String key) {
        return false;
    }

    public void onNameChanged(String name) {
    }

    public void onValueChanged(Object value) {
    }
}
