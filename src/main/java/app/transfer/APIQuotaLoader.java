/*
 * Rebuilds APIQuota rows from their XML export. Each APIQuota child becomes a new entity, is put
 * in the inherited cache under its exported id, gets its fields from the matching child elements,
 * and is saved through APIQuotaDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.APIQuota;
import com.vp.vpserver.server.model.APIQuotaDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class APIQuotaLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("APIQuota"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			APIQuota entry = APIQuotaDAO.createAPIQuota();
			//header
			int id = super.readInt("Id", entryElement);
			// Registered before saving, under the exported id read from the "Id" element, so a
			// loader that runs later can resolve a reference to this quota by its old id.
			cache.putObject("APIQuota", entry, id);
			
			//values
			entry.setProjectId(super.readInt("projectId", entryElement));
			entry.setDiagramId(super.readInt("diagramId", entryElement));
			entry.setJobId(super.readString("jobId", entryElement));
			entry.setTime(super.readLong("time", entryElement));
			entry.setQuota(super.readInt("quota", entryElement));
			entry.setStatus(super.readShort("status", entryElement));
			entry.setType(super.readString("type", entryElement));
			
			APIQuotaDAO.save(entry);
		}
		
	}

}
