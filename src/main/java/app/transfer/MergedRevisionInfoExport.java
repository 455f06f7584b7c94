/*
 * Writes all merged-revision info rows as TWMergedRevisionInfo elements, one per row returned by
 * an unfiltered criteria query. writeInfo stores the row's Id and the Ids of its fromTwBranch,
 * tWProject and tWBranch links when those links are set. It also stores the row's revision fields.
 * MergedRevisionInfoImport reads the same attribute names.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoCriteria;
import com.vp.vpserver.server.model.TWProject;
import util.xml.XmlElement;

import java.util.List;

import org.orm.PersistentException;

public class MergedRevisionInfoExport extends XmlModelWriter {

    @Override
    protected void writeModel(XmlElement xml) throws PersistentException {
        TWMergedRevisionInfoCriteria criteria = new TWMergedRevisionInfoCriteria();
        List<TWMergedRevisionInfo> mergedRevisionInfos = criteria.list();
        for (TWMergedRevisionInfo mergedRevisionInfo: mergedRevisionInfos) {
            XmlElement xMergedRevisionInfo = xml.addChild("TWMergedRevisionInfo");
            writeInfo(xMergedRevisionInfo, mergedRevisionInfo);
        }
    }

    protected void writeInfo(XmlElement xMergedRevisionInfo, TWMergedRevisionInfo mergedRevisionInfo) {
        super.writeInt(xMergedRevisionInfo, "Id", mergedRevisionInfo.getId());

        // Each link is written only when non-null, so an absent attribute marks a missing link in
        // the output.
        TWBranch fromTwBranch = mergedRevisionInfo.getFromTwBranch();
        if (fromTwBranch != null)
            super.writeInt(xMergedRevisionInfo, "fromTwBranch", fromTwBranch.getId());

        TWProject project = mergedRevisionInfo.gettWProject();
        if (project != null)
            super.writeInt(xMergedRevisionInfo, "tWProject", project.getId());

        TWBranch branch = mergedRevisionInfo.gettWBranch();
        if (branch != null)
            super.writeInt(xMergedRevisionInfo, "tWBranch", branch.getId());

        // Revision is stored as a string, while LastMergedRevision and Type are stored as ints;
        // the importer reads them with the same types.
        super.writeString(xMergedRevisionInfo, "Revision", mergedRevisionInfo.getRevision());
        super.writeInt(xMergedRevisionInfo, "LastMergedRevision", mergedRevisionInfo.getLastMergedRevision());
        super.writeInt(xMergedRevisionInfo, "Type", mergedRevisionInfo.getType());
    }
}
