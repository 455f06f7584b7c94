/*
 * Recreates merged-revision info rows from TWMergedRevisionInfo elements in one pass. Each row is
 * cached under its exported Id and saved after its fields and links are set. The three links are
 * resolved through the cache, so the branches and projects they name must already be cached under
 * their exported ids when this runs.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWMergedRevisionInfo;
import com.vp.vpserver.server.model.TWMergedRevisionInfoDAO;
import com.vp.vpserver.server.model.TWProject;
import util.xml.XmlElement;

import java.util.Iterator;

import org.orm.PersistentException;

public class MergedRevisionInfoImport extends XmlModelReader {

    @Override
    protected void parse(XmlElement xml) throws PersistentException {
        Iterator iterator = xml.childrenNamed("TWMergedRevisionInfo");
        while (iterator.hasNext()) {
            XmlElement xMergedRevInfo = (XmlElement) iterator.next();
            TWMergedRevisionInfo mergedRevisionInfo = TWMergedRevisionInfoDAO.createTWMergedRevisionInfo();
            int mriId = super.readInt("Id", xMergedRevInfo);
            cache.putObject("TWMergedRevisionInfo", mergedRevisionInfo, Integer.valueOf(mriId));

            // Both fromTwBranch and tWBranch are looked up in the same TWBranch cache namespace;
            // only tWProject uses TWProject.
            Integer fromTwBranchId = super.readInt("fromTwBranch", xMergedRevInfo);
            if (fromTwBranchId != null)
                mergedRevisionInfo.setFromTwBranch((TWBranch) cache.getObject("TWBranch", fromTwBranchId));

            Integer projectId = super.readInt("tWProject", xMergedRevInfo);
            if (projectId != null)
                mergedRevisionInfo.settWProject((TWProject) cache.getObject("TWProject", projectId));

            Integer branchId = super.readInt("tWBranch", xMergedRevInfo);
            if (branchId != null)
                mergedRevisionInfo.settWBranch((TWBranch) cache.getObject("TWBranch", branchId));

            // The field types follow the exporter: Revision is a string, and LastMergedRevision
            // and Type are ints.
            mergedRevisionInfo.setRevision(super.readString("Revision", xMergedRevInfo));
            mergedRevisionInfo.setLastMergedRevision(super.readInt("LastMergedRevision", xMergedRevInfo));
            mergedRevisionInfo.setType(super.readInt("Type", xMergedRevInfo));

            TWMergedRevisionInfoDAO.save(mergedRevisionInfo);
        }
    }
}
