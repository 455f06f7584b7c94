/*
 * Writes every PmAttachment record, loaded by an unfiltered criteria query, to XML as one
 * PmAttachment child each. writeAttachment stores the columns under the keys PmAttachmentImporter
 * reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmAttachmentExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<PmAttachment> attachments = new PmAttachmentCriteria().list();
		for (PmAttachment attachment : attachments) {
			XmlElement element = parent.addChild("PmAttachment");
			this.writeAttachment(element, attachment);
		}
	}

	protected void writeAttachment(XmlElement element, PmAttachment attachment) {
		this.writeInt(element, "id", attachment.getId());
		this.writeString(element, "name", attachment.getName());
		// size and createdAt go through writeLong, so the importer reads them with readLong to
		// keep the full 64-bit range.
		this.writeLong(element, "size", attachment.getSize());
		this.writeString(element, "filePath", attachment.getFilePath());
		this.writeString(element, "mimeType", attachment.getMimeType());
		this.writeLong(element, "createdAt", attachment.getCreatedAt());
	}

}
