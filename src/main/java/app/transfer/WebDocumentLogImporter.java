/*
 * Rebuilds WebDocumentLog records from WebDocumentLog elements. Each one is created through the
 * DAO, cached under its exported "Id", filled from the keys WebDocumentLogExporter writes, and
 * saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.WebDocumentLog;
import com.vp.vpserver.server.model.WebDocumentLogDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class WebDocumentLogImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("WebDocumentLog");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			WebDocumentLog log = WebDocumentLogDAO.createWebDocumentLog();
			int id = readInt("Id", element);
			// Cached under the XML id, so any later importer that refers to this log by its
			// exported id can find it.
			cache.putObject("WebDocumentLog", log, id);
			
			// Pairs with writeIntegerOrNull on export, keeping projectId nullable.
			log.setProjectId(readIntegerOrNull("projectId", element));
			log.setName(readString("name", element));
			log.setDocumentId(readString("documentId", element));
			log.setDocumentType(readString("documentType", element));
			log.setMode(readString("mode", element));
			log.setUsername(readString("username", element));
			log.setDeleted(readBoolean("deleted", element));
			log.setLogAt(readLong("logAt", element));
			log.setKind(readInt("kind", element));
			log.setDocumentDeleted(readBoolean("documentDeleted", element));
			
			WebDocumentLogDAO.save(log);
		}
	}

}
