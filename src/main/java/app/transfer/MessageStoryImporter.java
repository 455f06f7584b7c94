/*
 * Rebuilds message-story links from TmMessageStory XML elements. The message is resolved through
 * the cache entries made by MessageImporter and the story id through those made by StoryImporter,
 * so both of those imports must run first. Each link is cached under its exported id and then
 * saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageStory;
import com.vp.vpserver.server.model.TmMessageStoryDAO;
import com.vp.vpserver.server.model.TmStory;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MessageStoryImporter extends XmlModelReader {

	public MessageStoryImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmMessageStory");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmMessageStory model = TmMessageStoryDAO.createTmMessageStory();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmMessageStory", model, originKeyId);

		    Integer messageKey = super.readInt("message", xe);
		    if (messageKey != null) {
		     	TmMessage ref = (TmMessage) cache.getObject("TmMessage", messageKey);
		     	model.setMessage(ref);
		    }

			// storyId is a plain int, so it is translated by hand. If the exported value is 42 and
			// the story cached under 42 has id 7, then 7 is stored; if no story is cached under
			// 42, 42 is kept.
			originKeyId =  super.readInt("storyId", xe);
			TmStory ref =  (TmStory) cache.getObject("TmStory", originKeyId);
			if(ref != null)
				originKeyId =  ref.getId();
			model.setStoryId(originKeyId); 
			TmMessageStoryDAO.save(model);
		}
	}
}
