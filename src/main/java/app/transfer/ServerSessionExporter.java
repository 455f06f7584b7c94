/*
 * Lists every VPServerSession and writes each as a VPServerSession element with its id, session
 * string, user id and login time.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPServerSession;
import com.vp.vpserver.server.model.VPServerSessionCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPServerSession data as XML.
 *
 */
public class ServerSessionExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPServerSessionCriteria cri = new VPServerSessionCriteria();
		List<VPServerSession> list = cri.list();
		for(VPServerSession model : list){
			XmlElement element = parent.addElement("VPServerSession");
			writeServerSession(element, model);
		}
	}
	
	protected void writeServerSession(XmlElement parent, VPServerSession model)
	{
		// The id is read with getID and written under the all-capitals name ID, which
		// ServerSessionImporter reads back. LoginTime is written by writeTimestamp and read on
		// import as a long.
		super.writeInt(parent, "ID", model.getID());
		super.writeString(parent, "SessionId", model.getSessionId());
		super.writeInt(parent, "UserId", model.getUserId());
		super.writeTimestamp(parent, "LoginTime", model.getLoginTime());
	}
}
