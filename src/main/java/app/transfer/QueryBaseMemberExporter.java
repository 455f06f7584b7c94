/*
 * Lists every VPQueryBaseMember and writes each as a VPQueryBaseMember element holding its id, the
 * ids of its linked TWProject and VPUser, and its active flag.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.VPQueryBaseMember;
import com.vp.vpserver.server.model.VPQueryBaseMemberCriteria;
import com.vp.vpserver.server.model.VPUser;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPQueryBaseMember data as XML.
 *
 */
public class QueryBaseMemberExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPQueryBaseMemberCriteria cri = new VPQueryBaseMemberCriteria();
		List<VPQueryBaseMember> list = cri.list();
		for(VPQueryBaseMember model : list){
			XmlElement element = parent.addElement("VPQueryBaseMember");
			writeQueryBaseMember(element, model);
		}
	}
	
	protected void writeQueryBaseMember(XmlElement parent, VPQueryBaseMember model)
	{
		super.writeInt(parent, "Id", model.getId());
		// Links are written as the linked object's id, not its contents. A member with no project
		// or no user gets no project or user element, and the importer checks for that absence
		// before linking.
		TWProject project = model.getProject();
		if(project!=null){
			super.writeInt(parent, "project", project.getId());
		}
		
		VPUser user = model.getUser();
		if(user!=null){
			super.writeInt(parent, "user", user.getId());
		}
		super.writeBoolean(parent, "active", model.getActive());
		
	}
}
