/*
 * Exports every TWFileInfo as a "TWFileInfo" element. Its project, branch and parent file info are
 * each written only as an id, under "tWProject", "tWBranch" and "currentParent", and only when
 * set. TWFileInfoImporter relinks project and branch in its first pass and the parent in a second
 * pass, because a parent may come later in the list than its child.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoCriteria;
import com.vp.vpserver.server.model.TWProject;
import java.util.List;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWFileInfoExporter extends XmlModelWriter {
    
    @Override
    protected void writeModel(XmlElement xmlElement) throws PersistentException {
        TWFileInfoCriteria criteria = new TWFileInfoCriteria();
        List<TWFileInfo> list = criteria.list();
        for (TWFileInfo data : list) {
            writeTWFileInfo(xmlElement.addChild("TWFileInfo"), data);
        }
    }

    protected void writeTWFileInfo(XmlElement eachXmlElement, TWFileInfo data) {
        int id = data.getId();
        super.writeInt(eachXmlElement, "Id", id);

        super.writeString(eachXmlElement, "TwId", data.getTwId());

        // Project and branch are both written as ids, and the importer resolves them from the
        // cache keys "TWProject" and "TWBranch".
        TWProject tWProject = data.gettWProject();
        if (tWProject != null) {
            int tWProjectId = tWProject.getId();
            super.writeInt(eachXmlElement, "tWProject", tWProjectId);
        }

        TWBranch tWBranch = data.gettWBranch();
        if (tWBranch != null) {
            int tWBranchId = tWBranch.getId();
            super.writeInt(eachXmlElement, "tWBranch", tWBranchId);
        }

        super.writeString(eachXmlElement, "PathInServer", data.getPathInServer());
        super.writeInt(eachXmlElement, "Revision", data.getRevision());
        super.writeBoolean(eachXmlElement, "Directory", data.getDirectory());
        super.writeString(eachXmlElement, "CurrentName", data.getCurrentName());

        // The parent is another TWFileInfo from the same table, so only its id is written; an
        // entry with no parent gets no "currentParent" element.
        TWFileInfo currentParent = data.getCurrentParent();
        if(currentParent != null) {
            int currentParentId = currentParent.getId();
            super.writeInt(eachXmlElement, "currentParent", currentParentId);
        }
        super.writeString(eachXmlElement, "CurrentChecksum", data.getCurrentChecksum());
        // Deleted is a nullable Boolean, hence writeBooleanOrNull, while Directory above uses
        // plain writeBoolean.
        super.writeBooleanOrNull(eachXmlElement, "Deleted", data.getDeleted());
        super.writeLong(eachXmlElement, "CurrentSize", data.getCurrentSize());
    }
}
