/*
 * Recreates PmLabel rows from PmLabel elements, giving each its labelId, name and color and saving
 * it with PmLabelDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmLabelDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmLabelLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("PmLabel"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			PmLabel entry = PmLabelDAO.createPmLabel();
			//header
			int id = super.readInt("id", entryElement);
			// PmMapLoader looks labels up under this same "PmLabel" name, so this loader has to
			// run before it or a map loses its label links.
			cache.putObject("PmLabel", entry, id);
			
			//values
			entry.setLabelId(super.readInt("labelId", entryElement));
			entry.setName(super.readString("name", entryElement));
			entry.setColor(super.readString("color", entryElement));
			
			PmLabelDAO.save(entry);
		}
		
	}

}
