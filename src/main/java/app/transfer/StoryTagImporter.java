/*
 * Recreates story tags from TmStoryTag XML elements. Each new object is cached under its exported
 * id, which lets StoryImporter rebuild story tag lists; its tagId is then copied unchanged and it
 * is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmStoryTag;
import com.vp.vpserver.server.model.TmStoryTagDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class StoryTagImporter extends XmlModelReader {

	public StoryTagImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmStoryTag");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmStoryTag model = TmStoryTagDAO.createTmStoryTag();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmStoryTag", model, originKeyId);

			// tagId is not translated through the cache, so it keeps the source value.
			model.setTagId(super.readInt("tagId", xe)); 
			TmStoryTagDAO.save(model);
		}
	}
}
