/*
 * Exports tags as TmTag XML elements. writeModel lists them with an empty TmTagCriteria, and
 * writeTag writes the id, name, colour strings, modification time, description and the tagId
 * integer in the order TagImporter reads them.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class TagExporter extends XmlModelWriter {

	public TagExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmTagCriteria mc = new TmTagCriteria();
		List<TmTag> ModelList = mc.list();
		for (TmTag model : ModelList) {
			writeTag(xml.addElement("TmTag"), model);
		}
	}

	protected void writeTag(XmlElement xml, TmTag model) {
		super.writeInt(xml, "Id", model.getId());

		super.writeString(xml, "name", model.getName());
		super.writeString(xml, "color", model.getColor());
		// modifiedAt is written as a long and read back with readLong by TagImporter.
		super.writeLong(xml, "modifiedAt", model.getModifiedAt());
		super.writeString(xml, "description", model.getDescription());
		super.writeString(xml, "fgColor", model.getFgColor());
		// tagId is written as a raw integer, which TagImporter sets unchanged.
		super.writeInt(xml, "tagId", model.getTagId());
	}
}
