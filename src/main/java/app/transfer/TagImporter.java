/*
 * Recreates tags from the TmTag XML elements written by TagExporter. For each element it creates a
 * tag through TmTagDAO and caches it under the exported id. It then copies the name, colours,
 * modification time, description and tagId, and saves the tag.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmTag;
import com.vp.vpserver.server.model.TmTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class TagImporter extends XmlModelReader {

	public TagImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmTag");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmTag model = TmTagDAO.createTmTag();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			// The cache entry is made before the save and keyed by the exported id, so lookups by
			// that old id reach this object.
			cache.putObject("TmTag", model, originKeyId);

			model.setName(super.readString("name", xe)); 
			model.setColor(super.readString("color", xe)); 
			model.setModifiedAt(super.readLong("modifiedAt", xe)); 
			model.setDescription(super.readString("description", xe)); 
			model.setFgColor(super.readString("fgColor", xe)); 
			model.setTagId(super.readInt("tagId", xe)); 
			TmTagDAO.save(model);
		}
	}
}
