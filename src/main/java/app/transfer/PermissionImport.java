/*
 * Recreates TWPermission rows from the elements PermissionExport wrote, caching each new object
 * under its exported Id before saving it. String ids and all boolean flags are copied as read. The
 * only translated field is the folder id, which is looked up in the TWProjectFolder cache so it
 * points at the folder created by ProjectFolderImport. That lookup only helps if the folders were
 * imported first.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWPermission;
import com.vp.vpserver.server.model.TWPermissionDAO;
import com.vp.vpserver.server.model.TWProjectFolder;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PermissionImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWPermission");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement) it.next();
			TWPermission bean = TWPermissionDAO.createTWPermission();
			int id = readInt("Id",tw);
			// The cache entry lets other lookups map the exported Id to this new object.
			cache.putObject("TWPermission",bean,id);
			bean.setUserTwId(readString("userTwId",tw));
			bean.setGroupTwId(readString("groupTwId",tw));
			bean.setProjectTwId(readString("projectTwId",tw));
			bean.setBranchTwId(readString("branchTwId",tw));
			// A null result skips the folder lookup and is stored as null.
			Integer xfolderId = readIntegerOrNull("folderId",tw);
			if (xfolderId != null) { // use the id of the imported folder when it is known
				TWProjectFolder folderId = (TWProjectFolder)cache.getObject("TWProjectFolder",xfolderId);
				// For example, an exported folderId of 12 whose imported folder was saved with id
				// 40 is stored as 40, while an id with no cached folder, say 99, is stored as 99.
				if (folderId != null) xfolderId = folderId.getId();
			}
			bean.setFolderId(xfolderId);
			// Flags are copied one for one, keyed by the same element names PermissionExport
			// writes.
			bean.setManagerRole(readBoolean("managerRole",tw));
			bean.setAllowAccessLockedContent(readBoolean("allowAccessLockedContent",tw));
			bean.setChangeProjectOptions(readBoolean("changeProjectOptions",tw));
			bean.setManageReferenceProject(readBoolean("ManageReferenceProject",tw));
			bean.setConfigProjectStereotype(readBoolean("ConfigProjectStereotype",tw));
			bean.setConfigDefaultTaggedValues(readBoolean("ConfigDefaultTaggedValues",tw));
			bean.setConfigRequirements(readBoolean("ConfigRequirements",tw));
			bean.setConfigViewpoints(readBoolean("ConfigViewpoints",tw));
			bean.setProjectManagementLookups(readBoolean("ProjectManagementLookups",tw));
			bean.setBusinessRuleKeywords(readBoolean("BusinessRuleKeywords",tw));
			bean.setConfigDesignPattern(readBoolean("ConfigDesignPattern",tw));
			bean.setChangeDocTemplate(readBoolean("ChangeDocTemplate",tw));
			bean.setConfigUxStatus(readBoolean("configUxStatus",tw));
			bean.setManageTaskPoolStatus(readBoolean("manageTaskPoolStatus",tw));
			bean.setTwCreateTag(readBoolean("twCreateTag",tw));
			bean.setTwCreateBranch(readBoolean("twCreateBranch",tw));
			bean.setTwMergeBranch(readBoolean("twMergeBranch",tw));
			bean.setTwDeleteBranch(readBoolean("twDeleteBranch",tw));
			bean.setManageMember(readBoolean("manageMember",tw));
			bean.setAutoMirrorModel(readBoolean("autoMirrorModel",tw));
			bean.setCustomProcessCanvas(readBoolean("customProcessCanvas",tw));
			bean.setAllowPostTaskComment(readBoolean("allowPostTaskComment",tw));
			bean.setManageProjectPublish(readBoolean("manageProjectPublish",tw));
			bean.setUpdateProject(readBoolean("updateProject",tw));
			bean.setIsReviewer(readBoolean("isReviewer",tw));
			TWPermissionDAO.save(bean);
		}
	}

}
