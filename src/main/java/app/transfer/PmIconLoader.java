/*
 * Recreates PmIcon rows from the PmIcon elements of an export. Each new entity is cached under its
 * exported id, then given its iconId, description and uri and saved with PmIconDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmIcon;
import com.vp.vpserver.server.model.PmIconDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmIconLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("PmIcon"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			PmIcon entry = PmIconDAO.createPmIcon();
			//header
			int id = super.readInt("id", entryElement);
			// The cache key is the id read from the file, which is the id other loaders use to
			// find this icon.
			cache.putObject("PmIcon", entry, id);
			
			//values
			entry.setIconId(super.readInt("iconId", entryElement));
			entry.setDescription(super.readString("description", entryElement));
			entry.setUri(super.readString("uri", entryElement));
			
			PmIconDAO.save(entry);
		}
		
	}

}
