/*
 * Creates one VPRole for each VPRole child of parent, copies the name, description and every
 * permission flag written by RoleExporter, and saves the role with VPRoleDAO before moving on to
 * the next child.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPRole data from XML.
 *
 */
public class RoleImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPRole"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPRole model = VPRoleDAO.createVPRole();
			int vpexId = super.readInt("Id", element);
			// The exported Id is not written to the new role. It is handed to the cache with the
			// kind VPRole, which pairs the exported id with this model before any field is filled.
			cache.putObject("VPRole", model, vpexId);
			model.setName(super.readString("Name", element));
			model.setDescription(super.readString("Description", element));
			// Each flag is read under the capitalized name RoleExporter writes, using readBoolean
			// to match its writeBoolean calls.
			model.setSystemRole(super.readBoolean("SystemRole", element));
			model.setActive(super.readBoolean("Active", element));
			model.setAdminSystem(super.readBoolean("AdminSystem", element));
			model.setAdminRole(super.readBoolean("AdminRole", element));
			model.setCreateUser(super.readBoolean("CreateUser", element));
			model.setUpdateUser(super.readBoolean("UpdateUser", element));
			model.setDeleteUser(super.readBoolean("DeleteUser", element));
			model.setAccessTeamwork(super.readBoolean("AccessTeamwork", element));
			model.setCreateTWProject(super.readBoolean("CreateTWProject", element));
			model.setUpdateTWProject(super.readBoolean("UpdateTWProject", element));
			model.setDeleteTWProject(super.readBoolean("DeleteTWProject", element));
			model.setAccessElaborview(super.readBoolean("AccessElaborview", element));
			model.setEvProjectOwner(super.readBoolean("EvProjectOwner", element));
			model.setEvReviewer(super.readBoolean("EvReviewer", element));
			model.setCreateGroup(super.readBoolean("CreateGroup", element));
			model.setUpdateGroup(super.readBoolean("UpdateGroup", element));
			VPRoleDAO.save(model);
		}
	}
}
