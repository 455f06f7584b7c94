/*
 * Recreates VPUserGroup_TWProject link rows from the exported XML. Each stored branch, group and
 * project id is replaced with the object already registered in the shared cache under that id. The
 * import therefore relies on the branch, project and UserGroupImporter runs having filled the
 * cache first. Each link is saved as soon as its element is read.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPUserGroup;
import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import com.vp.vpserver.server.model.VPUserGroup_TWProjectDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * VPUserGroup_TWProject Importer.
 */
public class UserGroupProjectImporter extends XmlModelReader {

    @Override
    protected void parse(XmlElement xRoot) throws PersistentException {
        Iterator xItr = xRoot.getChildren("VPUserGroup_TWProject");
        while (xItr.hasNext()) {
            XmlElement xNodeModel = (XmlElement) xItr.next();
            VPUserGroup_TWProject model = VPUserGroup_TWProjectDAO.createVPUserGroup_TWProject();
            
            int id = super.readInt("Id", xNodeModel);
            cache.putObject("VPUserGroup_TWProject", model, id);
            // Each reference id is turned back into an object through the cache under the entity's
            // type name. For example, the group is found under "VPUserGroup", the name
            // UserGroupImporter registers it with.
            Integer idGC_ = super.readInt("tWBranch", xNodeModel);
            if (idGC_ != null) {
                model.settWBranch((TWBranch) cache.getObject("TWBranch", idGC_));
            }
            idGC_ = super.readInt("vPUserGroup", xNodeModel);
            if (idGC_ != null) {
                model.setvPUserGroup((VPUserGroup) cache.getObject("VPUserGroup", idGC_));
            }
            idGC_ = super.readInt("tWProject", xNodeModel);
            if (idGC_ != null) {
                model.settWProject((TWProject) cache.getObject("TWProject", idGC_));
            }
            // The two flags are read under the exact names UserGroupProjectExporter writes,
            // "UpdateProject" and "isReviewer", with their mixed case.
            model.setUpdateProject(super.readBoolean("UpdateProject", xNodeModel));
            model.setIsReviewer(super.readBoolean("isReviewer", xNodeModel));

            VPUserGroup_TWProjectDAO.save(model);
        }
    }

}
