/*
 * Builds a new VPProcessType for every VPProcessType child of parent, fills its properties from
 * the child elements, and saves it through VPProcessTypeDAO, once per element.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPProcessType data from XML.
 *
 */
public class ProcessTypeImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPProcessType"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPProcessType model = VPProcessTypeDAO.createVPProcessType();
			int vpexId = super.readInt("Id", element);
			// The model is passed to the cache under the kind VPProcessType with its exported Id
			// before any field is set. The exported id itself is never assigned to the model.
			cache.putObject("VPProcessType", model, vpexId);
			// source must be readable as a short and kind as an int, mirroring the writer calls in
			// ProcessTypeExporter.
			model.setSource(super.readShort("source", element));
			model.setProcessTypeId(super.readString("processTypeId", element));
			model.setName(super.readString("name", element));
			model.setKind(super.readInt("kind", element));
			model.setSubKind(super.readString("subKind", element));
			model.setDescription(super.readString("description", element));
			model.setPath(super.readString("path", element));
			model.setAuthorProjectId(super.readString("authorProjectId", element));
			VPProcessTypeDAO.save(model);
		}
	}
}
