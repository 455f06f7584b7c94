/*
 * Recreates VPProcess rows from every VPProcess child of the parent element, copies the four
 * string properties, and saves each row through VPProcessDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPProcess data from XML.
 *
 */
public class ProcessImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPProcess"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPProcess model = VPProcessDAO.createVPProcess();
			int vpexId = super.readInt("Id", element);
			// The exported Id is not copied onto the new model. It is only passed to
			// cache.putObject with the kind VPProcess, which pairs the new model with its exported
			// id.
			cache.putObject("VPProcess", model, vpexId);
			model.setName(super.readString("name", element));
			model.setProcessId(super.readString("processId", element));
			model.setTypeId(super.readString("typeId", element));
			model.setTwProjectId(super.readString("twProjectId", element));
			VPProcessDAO.save(model);
		}
	}
}
