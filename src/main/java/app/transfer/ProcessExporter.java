/*
 * Lists every VPProcess row with an unrestricted criteria query and writes each as a VPProcess
 * element whose children hold its id and four string properties. ProcessImporter reads back the
 * same element names.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPProcess;
import com.vp.vpserver.server.model.VPProcessCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

/**
 * Export all VPProcess data as XML.
 *
 */
public class ProcessExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		VPProcessCriteria cri = new VPProcessCriteria();
		List<VPProcess> list = cri.list();
		for(VPProcess model : list){
			XmlElement element = parent.addElement("VPProcess");
			writeProcess(element, model);
		}
	}
	
	protected void writeProcess(XmlElement parent, VPProcess model)
	{
		// The id element is named Id with a capital I, which is the key ProcessImporter reads when
		// it pairs the new object with this id in its cache.
		super.writeInt(parent, "Id", model.getId());
		super.writeString(parent, "name", model.getName());
		super.writeString(parent, "processId", model.getProcessId());
		super.writeString(parent, "typeId", model.getTypeId());
		super.writeString(parent, "twProjectId", model.getTwProjectId());
		
	}
}
