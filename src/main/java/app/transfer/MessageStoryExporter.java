/*
 * Exports message-story links as TmMessageStory XML elements. Each element holds the link's own
 * id, the linked message's id when a message is set, and the storyId integer, which
 * MessageStoryImporter later maps to the imported story.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageStory;
import com.vp.vpserver.server.model.TmMessageStoryCriteria;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MessageStoryExporter extends XmlModelWriter {

	public MessageStoryExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmMessageStoryCriteria mc = new TmMessageStoryCriteria();
		List<TmMessageStory> ModelList = mc.list();
		for (TmMessageStory model : ModelList) {
			writeMessageStory(xml.addElement("TmMessageStory"), model);
		}
	}

	protected void writeMessageStory(XmlElement xml, TmMessageStory model) {
		super.writeInt(xml, "Id", model.getId());

	    // No message element is written when the link has no message.
	    TmMessage message = model.getMessage();
	    if(message != null)
	    	super.writeInt(xml, "message", message.getId());
		
		super.writeInt(xml, "storyId", model.getStoryId());
	}
}
