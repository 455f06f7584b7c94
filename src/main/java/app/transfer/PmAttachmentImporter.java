/*
 * Recreates PmAttachment records from PmAttachment elements. For each element it creates an entity
 * through the DAO, caches it under its exported id, copies the five data fields and saves it.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmAttachment;
import com.vp.vpserver.server.model.PmAttachmentDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmAttachmentImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("PmAttachment");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			PmAttachment attachment = PmAttachmentDAO.createPmAttachment();
			int id = readInt("id", element);
			// Caching by the XML id lets later importers look this attachment up by the id that
			// other records were exported with.
			cache.putObject("PmAttachment", attachment, id);
			
			attachment.setName(readString("name", element));
			attachment.setSize(readLong("size", element));
			attachment.setFilePath(readString("filePath", element));
			attachment.setMimeType(readString("mimeType", element));
			attachment.setCreatedAt(readLong("createdAt", element));
			
			PmAttachmentDAO.save(attachment);
		}
	}

}
