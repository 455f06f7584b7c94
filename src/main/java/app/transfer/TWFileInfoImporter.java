/*
 * Rebuilds TWFileInfo rows in two passes over the same "TWFileInfo" elements. parse creates each
 * row, caches it under its exported Id, links its project and branch from the cache keys
 * "TWProject" and "TWBranch", copies the plain fields and saves it. postParse then revisits each
 * element to set currentParent, which parse leaves unset.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileInfoDAO;
import java.util.Iterator;
import org.orm.PersistentException;
import util.xml.XmlElement;

public class TWFileInfoImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWFileInfo");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
            TWFileInfo data = TWFileInfoDAO.createTWFileInfo();

            int id = super.readInt("Id", eachXmlElement);
            cache.putObject("TWFileInfo", data, id);

            data.setTwId(super.readString("TwId", eachXmlElement));

            // The project must already be cached under "TWProject" with this exported id for the
            // lookup to find it.
            Integer tWProjectId = super.readInt("tWProject", eachXmlElement);
            if (tWProjectId != null) {
                com.vp.vpserver.server.model.TWProject tWProject = (com.vp.vpserver.server.model.TWProject) cache.getObject("TWProject", tWProjectId);
                data.settWProject(tWProject);
            }
            
            Integer tWBranchId = super.readInt("tWBranch", eachXmlElement);
            if (tWBranchId != null) {
                // Branches must already be cached under "TWBranch", the key TWBranchImporter fills
                // with its exported Id.
                com.vp.vpserver.server.model.TWBranch tWBranch = (com.vp.vpserver.server.model.TWBranch) cache.getObject("TWBranch", tWBranchId);
                data.settWBranch(tWBranch);
            }

            data.setPathInServer(super.readString("PathInServer", eachXmlElement));
            data.setRevision(super.readInt("Revision", eachXmlElement));
            data.setDirectory(super.readBoolean("Directory", eachXmlElement));
            data.setCurrentName(super.readString("CurrentName", eachXmlElement));
            
            // currentParent is skipped here and is set in postParse.
            data.setCurrentChecksum(super.readString("CurrentChecksum", eachXmlElement));
            data.setDeleted(super.readBooleanOrNull("Deleted", eachXmlElement));
            data.setCurrentSize(super.readLong("CurrentSize", eachXmlElement));

            TWFileInfoDAO.save(data);
        }
    }
    
    
    // Second pass: parents are linked once every file info has been registered.
    @Override
    protected void postParse(XmlElement xmlElement) throws PersistentException {
        Iterator iter = xmlElement.getChildren("TWFileInfo");
        while (iter.hasNext()) {
            XmlElement eachXmlElement = (XmlElement) iter.next();
        
            // Re-reading Id ties this pass to the object parse cached, and the cast expects the
            // entry under "TWFileInfo" to be that row.
            int id = super.readInt("Id", eachXmlElement);
            TWFileInfo data = (TWFileInfo) cache.getObject("TWFileInfo", id);
            
            Integer currentParentId = super.readInt("currentParent", eachXmlElement);
            if (currentParentId != null) {
                // Example: a child with Id 7 listed before its parent with Id 3 could not find 3
                // during parse, but here both are cached, so 7 gets parent 3.
                TWFileInfo currentParent = (TWFileInfo) cache.getObject("TWFileInfo", currentParentId);
                data.setCurrentParent(currentParent);
            }
            // Saved a second time so the parent link set above is persisted; rows without a parent
            // are saved again unchanged.
            TWFileInfoDAO.save(data);
        }
    }
}
