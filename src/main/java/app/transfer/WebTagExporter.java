/*
 * Exports all WebTag records to XML as WebTag children, each holding the tag's Id, tagId, name and
 * type under the keys WebTagImporter reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebTag;
import com.vp.vpserver.server.model.WebTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebTagExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<WebTag> tags = new WebTagCriteria().list();
		for (WebTag tag : tags) {
			XmlElement element = parent.addChild("WebTag");
			this.writeTag(element, tag);
		}
	}

	protected void writeTag(XmlElement element, WebTag tag) {
		// Id is the record's own key, separate from tagId; both are written as ints.
		this.writeInt(element, "Id", tag.getId());
		this.writeInt(element, "tagId", tag.getTagId());
		this.writeString(element, "name", tag.getName());
		this.writeShort(element, "type", tag.getType());
	}

}
