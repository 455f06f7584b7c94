/*
 * Lists every VPProcessType row and writes each as a VPProcessType element, with one child element
 * per property. source is written as a short and kind as an int, matching the readShort and
 * readInt calls in ProcessTypeImporter.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProcessType;
import com.vp.vpserver.server.model.VPProcessTypeCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPProcessType data as XML.
 *
 */
public class ProcessTypeExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPProcessTypeCriteria cri = new VPProcessTypeCriteria();
		List<VPProcessType> list = cri.list();
		for(VPProcessType model : list){
			XmlElement element = parent.addElement("VPProcessType");
			writeProcessType(element, model);
		}
	}
	
	protected void writeProcessType(XmlElement parent, VPProcessType model)
	{
		// Id is written from the stored id. The importer uses it only as a cache key, not as the
		// new row's id.
		super.writeInt(parent, "Id", model.getId());
		super.writeShort(parent, "source", model.getSource());
		super.writeString(parent, "processTypeId", model.getProcessTypeId());
		super.writeString(parent, "name", model.getName());
		super.writeInt(parent, "kind", model.getKind());
		super.writeString(parent, "subKind", model.getSubKind());
		super.writeString(parent, "description", model.getDescription());
		super.writeString(parent, "path", model.getPath());
		super.writeString(parent, "authorProjectId", model.getAuthorProjectId());
		
	}
}
