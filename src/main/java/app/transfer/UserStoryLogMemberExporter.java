/*
 * Exports every UxUserStoryLogMember as a "UxUserStoryLogMember" element holding its Id and
 * userInfoId. Log entries refer to these records only by that Id, which is what
 * UserStoryLogImporter resolves through the cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLogMember;
import com.vp.vpserver.server.model.UxUserStoryLogMemberCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryLogMemberExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryLogMember> logMembers = new UxUserStoryLogMemberCriteria().list();
		for (UxUserStoryLogMember logMember : logMembers) {
			XmlElement xmlElement = model.addElement("UxUserStoryLogMember");
			exportLogMember(xmlElement, logMember);
		}
	}
	
	protected void exportLogMember(XmlElement xmlElement, UxUserStoryLogMember logMember) {
		super.writeInt(xmlElement, "Id", logMember.getId()); 
		super.writeInt(xmlElement, "userInfoId", logMember.getUserInfoId());
	}
}
