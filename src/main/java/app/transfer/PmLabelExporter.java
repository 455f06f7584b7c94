/*
 * Writes each PmLabel row as a PmLabel element with its id, labelId, name and color.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmLabelCriteria;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmLabelExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement element) throws PersistentException {
		for(Object object : new PmLabelCriteria().list()) {
			exportPmLabel(element.addChild("PmLabel"), (PmLabel) object);
		}
	}

	/**
	 * The id written here is the value PmMapExporter lists in a map's PmLabel relationship, and
	 * PmMapLoader matches the two through the cache when it relinks labels.
	 */
	protected void exportPmLabel(XmlElement element, PmLabel entry) {


		//header
		super.writeInt(element, "id", entry.getId());
		
		//values
		super.writeInt(element, "labelId", entry.getLabelId());
		super.writeString(element, "name", entry.getName());
		super.writeString(element, "color", entry.getColor());
		
		
	}
	
}
