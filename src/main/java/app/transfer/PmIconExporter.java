/*
 * Writes each PmIcon row as a PmIcon element with its id, iconId, description and uri.
 * PmIconLoader reads these tags by the same names, so renaming a tag on one side alone breaks the
 * round trip.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmIcon;
import com.vp.vpserver.server.model.PmIconCriteria;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmIconExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement element) throws PersistentException {
		for(Object object : new PmIconCriteria().list()) {
			exportPmIcon(element.addChild("PmIcon"), (PmIcon) object);
		}
	}

	protected void exportPmIcon(XmlElement element, PmIcon entry) {


		//header
		super.writeInt(element, "id", entry.getId());
		
		//values
		super.writeInt(element, "iconId", entry.getIconId());
		super.writeString(element, "description", entry.getDescription());
		super.writeString(element, "uri", entry.getUri());
		
		
	}
	
}
