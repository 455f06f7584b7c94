/*
 * Writes every stored file revision as a TWFileRevision child element. writeModel lists all rows
 * through an unfiltered criteria query and hands each one to writeRevision. writeRevision stores
 * scalar fields as attributes and stores references to other rows as their Ids. FileRevisionImport
 * reads the same attribute names back.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileRevision;
import com.vp.vpserver.server.model.TWFileRevisionCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;
import util.xml.XmlElement;

import java.util.List;

import org.orm.PersistentException;

public class FileRevisionExport extends XmlModelWriter {


    @Override
    protected void writeModel(XmlElement xml) throws PersistentException {
        TWFileRevisionCriteria criteria = new TWFileRevisionCriteria();
        List<TWFileRevision> fileRevisionList = criteria.list();

        for (TWFileRevision fileRevision : fileRevisionList) {
            XmlElement xRevision = xml.addChild("TWFileRevision");
            writeRevision(xRevision, fileRevision);
        }
    }

    /**
     * The linked rows (file info, project revision and old parent) are written as their Id only
     * when the link is non-null; a missing link leaves the attribute out instead of writing a
     * placeholder.
     */
    protected void writeRevision(XmlElement xRevision, TWFileRevision fileRevision) {
        super.writeInt(xRevision, "Id", fileRevision.getId());
        TWFileInfo twFileInfo = fileRevision.gettWFileInfo();
        if (twFileInfo != null)
            super.writeInt(xRevision,"tWFileInfo", twFileInfo.getId());

        TWProjectRevision projectRevision = fileRevision.gettWProjectRevision();
        if ( projectRevision != null)
            super.writeInt(xRevision,"tWProjectRevision", projectRevision.getId());

        super.writeInt(xRevision,"Revision", fileRevision.getRevision());
        super.writeString(xRevision,"Action", fileRevision.getAction());
        super.writeString(xRevision,"OldName", fileRevision.getOldName());

        // oldParent points at another TWFileRevision, so FileRevisionImport resolves it in a
        // second pass, after every revision in the document has been created and cached.
        TWFileRevision oldParentRevision = fileRevision.getOldParent();
        if (oldParentRevision != null) {
            super.writeInt(xRevision,"oldParent", oldParentRevision.getId());
        }
        super.writeString(xRevision,"Checksum", fileRevision.getChecksum());
        super.writeLong(xRevision,"size", fileRevision.getSize());
    }
}
