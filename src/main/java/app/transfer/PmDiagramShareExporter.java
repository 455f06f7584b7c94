/*
 * Writes each PmDiagramShare returned by the unfiltered criteria as one PmDiagramShare child. Each
 * child holds the row's id, its linked publish diagram's id, sharedBy and shareCode, under the tag
 * names PmDiagramShareLoader reads back.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmDiagramShare;
import com.vp.vpserver.server.model.PmDiagramShareCriteria;
import com.vp.vpserver.server.model.TWPublishDiagram;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmDiagramShareExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement element) throws PersistentException {
		for(Object object : new PmDiagramShareCriteria().list()) {
			exportPmDiagramShare(element.addChild("PmDiagramShare"), (PmDiagramShare) object);
		}
	}

	protected void exportPmDiagramShare(XmlElement element, PmDiagramShare entry) {


		//header
		super.writeInt(element, "id", entry.getId());
		
		//values
		TWPublishDiagram dbDiagram = entry.getDiagram();
		// A share with no diagram gets no diagram element at all, rather than a placeholder id.
		if(dbDiagram != null) {
			super.writeInt(element, "diagram", dbDiagram.getId());
		}
		super.writeInt(element, "sharedBy", entry.getSharedBy());
		super.writeString(element, "shareCode", entry.getShareCode());
		
		
	}
	
}
