/*
 * Exports every UxUserStoryLogTag as a "UxUserStoryLogTag" element with its Id and tagId. Log
 * entries refer to these tags by that Id, the same value UserStoryLogExporter writes in its tag
 * relationship.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryLogTag;
import com.vp.vpserver.server.model.UxUserStoryLogTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryLogTagExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryLogTag> logTags = new UxUserStoryLogTagCriteria().list();
		for (UxUserStoryLogTag logtag : logTags) {
			XmlElement xmlElement = model.addElement("UxUserStoryLogTag");
			exportLogTag(xmlElement, logtag);
		}
	}
	
	protected void exportLogTag(XmlElement xmlElement, UxUserStoryLogTag logtag) {
		super.writeInt(xmlElement, "Id", logtag.getId()); 
		super.writeInt(xmlElement, "tagId", logtag.getTagId()); 
	}
}
