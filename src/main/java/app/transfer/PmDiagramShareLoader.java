/*
 * Recreates PmDiagramShare rows from XML. Each new entity is cached under its exported id, its
 * diagram is relinked through the cache by the diagram's exported id, and the entity is saved with
 * PmDiagramShareDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareDAO;
import com.vp.vpserver.server.model.TWPublishDiagram;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmDiagramShareLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("PmDiagramShare"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			PmDiagramShare entry = PmDiagramShareDAO.createPmDiagramShare();
			//header
			int id = super.readInt("id", entryElement);
			cache.putObject("PmDiagramShare", entry, id);
			
			//values
			Integer dbIdOfDiagram = super.readInt("diagram", entryElement);
			if(dbIdOfDiagram != null) {
				// The diagram is looked up under "TWPublishDiagram", so it is found only if that
				// diagram was put in the cache before this loader runs. Whatever getObject returns
				// is set with no null check, unlike the collection links in PmMapLoader.
				entry.setDiagram((TWPublishDiagram) cache.getObject("TWPublishDiagram", dbIdOfDiagram));
			}
			entry.setSharedBy(super.readInt("sharedBy", entryElement));
			entry.setShareCode(super.readString("shareCode", entryElement));
			
			PmDiagramShareDAO.save(entry);
		}
		
	}

}
