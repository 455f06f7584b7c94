/*
 * Writes every sprint member to XML as a UxSprintMember child holding its Id, user-info id and
 * model id. The Id written here is the value SprintExporter lists in a sprint's member entries and
 * the key SprintMemberImporter caches under, which is what links the two on import.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class SprintMemberExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxSprintMember> list = new UxSprintMemberCriteria().list();
		for (UxSprintMember obj : list) {
			writeMember(root.addChild("UxSprintMember"), obj);
		}
		
	}
	
	protected void writeMember(XmlElement xel, UxSprintMember entity) 
	{
		super.writeInt(xel, "Id", entity.getId());
		super.writeInt(xel, "userInfoId", entity.getUserInfoId());
		super.writeString(xel, "modelId", entity.getModelId());
		
	}

}
