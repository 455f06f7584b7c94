/*
 * Exports messages as TmMessage XML elements that MessageImporter reads back field by field.
 * writeModel lists the messages with an empty TmMessageCriteria, and writeMessage writes the
 * scalar fields and then the linked task's id.
 */
package app.transfer;

import app.migration2.XmlModelWriter;

import com.vp.vpserver.server.model.TmMessage;
import com.vp.vpserver.server.model.TmMessageCriteria;
import com.vp.vpserver.server.model.TmTask;

import java.util.List;

import org.orm.PersistentException;

import util.xml.XmlElement;

public class MessageExporter extends XmlModelWriter {

	public MessageExporter() {

	}

	@Override
	protected void writeModel(XmlElement xml) throws PersistentException {
		TmMessageCriteria mc = new TmMessageCriteria();
		List<TmMessage> ModelList = mc.list();
		for (TmMessage model : ModelList) {
			writeMessage(xml.addElement("TmMessage"), model);
		}
	}

	protected void writeMessage(XmlElement xml, TmMessage model) {
		super.writeInt(xml, "Id", model.getId());

		super.writeLong(xml, "modifiedAt", model.getModifiedAt());
		super.writeInt(xml, "sendToUserInfoId", model.getSendToUserInfoId());
		// The sender id goes through the null-aware writer, while the recipient id is written with
		// writeInt.
		super.writeIntegerOrNull(xml, "sendFromUserInfoId", model.getSendFromUserInfoId());

		super.writeShort(xml, "type", model.getType());
		super.writeBoolean(xml, "read", model.getRead());

	    // The task element is written only when a task is linked; the importer maps this id back
	    // through the cache under TmTask.
	    TmTask task = model.getTask();
	    if(task != null)
	    	super.writeInt(xml, "task", task.getId());
	}
}
