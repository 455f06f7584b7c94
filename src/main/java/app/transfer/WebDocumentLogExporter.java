/*
 * Writes every WebDocumentLog record to XML as a WebDocumentLog child. writeModel uses the
 * unfiltered criteria query, and writeDocumentLog writes the per-record fields. The keys and value
 * types written here are the ones WebDocumentLogImporter reads back.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDocumentLog;
import com.vp.vpserver.server.model.WebDocumentLogCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class WebDocumentLogExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		List<WebDocumentLog> logs = new WebDocumentLogCriteria().list();
		for (WebDocumentLog log : logs) {
			XmlElement element = parent.addChild("WebDocumentLog");
			this.writeDocumentLog(element, log);
		}
	}

	protected void writeDocumentLog(XmlElement element, WebDocumentLog log) {
		this.writeInt(element, "Id", log.getId());
		// projectId is a nullable Integer and so uses writeIntegerOrNull. kind, though numeric, is
		// a plain int written with writeInt.
		this.writeIntegerOrNull(element, "projectId", log.getProjectId());
		this.writeString(element, "name", log.getName());
		this.writeString(element, "documentId", log.getDocumentId());
		this.writeString(element, "documentType", log.getDocumentType());
		this.writeString(element, "mode", log.getMode());
		this.writeString(element, "username", log.getUsername());
		this.writeBoolean(element, "deleted", log.getDeleted());
		this.writeLong(element, "logAt", log.getLogAt());
		this.writeInt(element, "kind", log.getKind());
		this.writeBoolean(element, "documentDeleted", log.getDocumentDeleted());
	}

}
