/*
 * Exports each TmDependOnTask record as a TmDependOnTask child of the root and reduces its two
 * task relations to task ids. writeModel lists every record through an unrestricted criteria and
 * hands each new element to writeDependOnTask.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TmDependOnTask;
import com.vp.vpserver.server.model.TmDependOnTaskCriteria;
import com.vp.vpserver.server.model.TmTask;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class DependOnTaskExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TmDependOnTaskCriteria c = new TmDependOnTaskCriteria();
        for (TmDependOnTask dependOnTask : (List<TmDependOnTask>) c.list()) {
            writeDependOnTask(root.addChild("TmDependOnTask"), dependOnTask);
        }
    }

    protected void writeDependOnTask(XmlElement e, TmDependOnTask dependOnTask) {
        super.writeInt(e, "Id", dependOnTask.getId());
        // When a relation is null, no element is written for it at all, not a placeholder, and the
        // check keeps getId from being called on null.
        TmTask task = dependOnTask.getTask();
        if (task != null) {
            super.writeInt(e, "task", task.getId());
        }
        TmTask dependsFrom = dependOnTask.getDependsFrom();
        if (dependsFrom != null) {
            super.writeInt(e, "dependsFrom", dependsFrom.getId());
        }
        super.writeShort(e, "type", dependOnTask.getType());
    }
}
