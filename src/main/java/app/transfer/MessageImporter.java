/*
 * Recreates messages from TmMessage XML elements. Each one gets a new TmMessage from the DAO and
 * is registered in the shared cache under its exported id, which lets MessageStoryImporter find
 * it. Its fields are then copied in the order MessageExporter wrote them, and it is saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;

import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageDAO;
import com.vp.vpserver.server.model.TmTask;

import java.util.Iterator;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MessageImporter extends XmlModelReader {

	public MessageImporter() {

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement xml) throws PersistentException {
		Iterator<XmlElement> models = xml.elementIterator("TmMessage");
		while (models.hasNext()) {
			XmlElement xe = models.next();

			TmMessage model = TmMessageDAO.createTmMessage();
			// Restore Id
			int originKeyId =  super.readInt("Id", xe);
			cache.putObject("TmMessage", model, originKeyId);

			model.setModifiedAt(super.readLong("modifiedAt", xe)); 
			model.setSendToUserInfoId(super.readInt("sendToUserInfoId", xe)); 
			model.setSendFromUserInfoId(super.readIntegerOrNull("sendFromUserInfoId", xe)); 
			model.setType(super.readShort("type", xe)); 
			model.setRead(super.readBoolean("read", xe)); 
		    // The exported task id is looked up in the cache under TmTask, so tasks must be
		    // imported first for this link to be restored. The exporter omits this element for
		    // messages without a task.
		    Integer taskKey = super.readInt("task", xe);
		    if (taskKey != null) {
		     	TmTask ref = (TmTask) cache.getObject("TmTask", taskKey);
		     	model.setTask(ref);
		    }
			TmMessageDAO.save(model);
		}
	}
}
