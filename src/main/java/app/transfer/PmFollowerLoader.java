/*
 * Recreates PmFollower rows from XML. Each PmFollower child becomes a new entity that is cached
 * under its exported id, given its userId and saved through PmFollowerDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmFollower;
import com.vp.vpserver.server.model.PmFollowerDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmFollowerLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("PmFollower"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			PmFollower entry = PmFollowerDAO.createPmFollower();
			//header
			int id = super.readInt("id", entryElement);
			cache.putObject("PmFollower", entry, id);
			
			//values
			entry.setUserId(super.readInt("userId", entryElement));
			
			// Saved once per element inside the loop, so a PersistentException here ends the parse
			// and the remaining elements are not loaded.
			PmFollowerDAO.save(entry);
		}
		
	}

}
