/*
 * Lists every VPRole and writes each as a VPRole element with its id, name, description and a
 * fixed series of permission flags. Element names here start with a capital letter, such as Name
 * and SystemRole, and RoleImporter reads exactly these names. A name changed here must therefore
 * be changed there too.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPRole;
import com.vp.vpserver.server.model.VPRoleCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPRole data as XML.
 *
 */
public class RoleExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPRoleCriteria cri = new VPRoleCriteria();
		List<VPRole> list = cri.list();
		for(VPRole model : list){
			XmlElement element = parent.addElement("VPRole");
			writeRole(element, model);
		}
	}
	
	protected void writeRole(XmlElement parent, VPRole model)
	{
		// Id is the stored role id. On import it serves only as the cache key that pairs the new
		// role with this exported id.
		super.writeInt(parent, "Id", model.getId());
		super.writeString(parent, "Name", model.getName());
		super.writeString(parent, "Description", model.getDescription());
		// Every flag after Description goes through writeBoolean rather than writeBooleanOrNull.
		// RoleImporter makes the matching choice, using readBoolean for the same names.
		super.writeBoolean(parent, "SystemRole", model.getSystemRole());
		super.writeBoolean(parent, "Active", model.getActive());
		super.writeBoolean(parent, "AdminSystem", model.getAdminSystem());
		super.writeBoolean(parent, "AdminRole", model.getAdminRole());
		super.writeBoolean(parent, "CreateUser", model.getCreateUser());
		super.writeBoolean(parent, "UpdateUser", model.getUpdateUser());
		super.writeBoolean(parent, "DeleteUser", model.getDeleteUser());
		super.writeBoolean(parent, "AccessTeamwork", model.getAccessTeamwork());
		super.writeBoolean(parent, "CreateTWProject", model.getCreateTWProject());
		super.writeBoolean(parent, "UpdateTWProject", model.getUpdateTWProject());
		super.writeBoolean(parent, "DeleteTWProject", model.getDeleteTWProject());
		super.writeBoolean(parent, "AccessElaborview", model.getAccessElaborview());
		super.writeBoolean(parent, "EvProjectOwner", model.getEvProjectOwner());
		super.writeBoolean(parent, "EvReviewer", model.getEvReviewer());
		super.writeBoolean(parent, "CreateGroup", model.getCreateGroup());
		super.writeBoolean(parent, "UpdateGroup", model.getUpdateGroup());
	}
}
