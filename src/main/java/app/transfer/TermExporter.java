/*
 * Exports each TWTerm record as a TWTerm child of the root. Its id, the owning project's id when
 * there is one, and its text and timestamp fields are written through the inherited write helpers.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWTerm;
import com.vp.vpserver.server.model.TWTermCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class TermExporter extends XmlModelWriter {
    @Override
    protected void writeModel(XmlElement root) throws PersistentException {
        TWTermCriteria c = new TWTermCriteria();
        for (TWTerm term : (List<TWTerm>) c.list()) {
            writeTerm(root.addChild("TWTerm"), term);
        }
    }

    protected void writeTerm(XmlElement e, TWTerm term) {
        super.writeInt(e, "Id", term.getId());
        // A term without a project produces no project element, and the null check keeps getId
        // from being called on null.
        TWProject project = term.getProject();
        if (project != null) {
            super.writeInt(e, "project", project.getId());
        }
        super.writeString(e, "name", term.getName());
        super.writeString(e, "modelId", term.getModelId());
        super.writeLong(e, "modifiedAt", term.getModifiedAt());
        super.writeString(e, "description", term.getDescription());
    }
}
