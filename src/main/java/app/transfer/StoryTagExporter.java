/*
 * Exports story-tag records as TmStoryTag XML elements. Each element holds the record id, which
 * StoryImporter's tag list refers to, and the tagId integer.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class StoryTagExporter extends XmlModelWriter {

	public StoryTagExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmStoryTagCriteria mc = new TmStoryTagCriteria();
		List<TmStoryTag> ModelList = mc.list();
		for (TmStoryTag model : ModelList) {
			writeStoryTag(xml.addElement("TmStoryTag"), model);
		}
	}

	protected void writeStoryTag(XmlElement xml, TmStoryTag model) {
		super.writeInt(xml, "Id", model.getId());

		// tagId is written as a raw integer, and StoryTagImporter copies it unchanged.
		super.writeInt(xml, "tagId", model.getTagId());
	}
}
