/*
 * Exports every UxUserStoryStatus as a "UxUserStoryStatus" element. Each element holds the
 * status's ids, name, colours, description, project fields and three boolean flags.
 * UserStoryStatusImporter reads exactly these keys back. Statuses carry no links to other exported
 * records, so nothing else is looked up here.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UserStoryStatusExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		List<UxUserStoryStatus> statuses = new UxUserStoryStatusCriteria().list();
		for (UxUserStoryStatus status : statuses) {
			XmlElement xmlElement = model.addElement("UxUserStoryStatus");
			exportStatus(xmlElement, status);
		}
	}
	
	protected void exportStatus(XmlElement xmlElement, UxUserStoryStatus status) {
		super.writeInt(xmlElement, "Id", status.getId()); 
		// statusId is a short, separate from the row Id above, and is read back with readShort.
		super.writeShort(xmlElement, "statusId", status.getStatusId()); 
		super.writeString(xmlElement, "name", status.getName()); 
		super.writeString(xmlElement, "bgColor", status.getBgColor()); 
		super.writeString(xmlElement, "fgColor", status.getFgColor()); 
		super.writeString(xmlElement, "description", status.getDescription()); 
		super.writeLong(xmlElement, "modifiedAt", status.getModifiedAt()); 
		super.writeString(xmlElement, "twProjectId", status.getTwProjectId()); 
		super.writeInt(xmlElement, "projectListIndex", status.getProjectListIndex()); 
		// The three boolean flags are written independently; nothing here checks them against each
		// other.
		super.writeBoolean(xmlElement, "allConfirmationsCompleted", status.getAllConfirmationsCompleted()); 
		super.writeBoolean(xmlElement, "readOnlyExceptConfirmations", status.getReadOnlyExceptConfirmations()); 
		super.writeBoolean(xmlElement, "readOnly", status.getReadOnly()); 
		super.writeString(xmlElement, "vpId", status.getVpId()); 
		super.writeString(xmlElement, "baggageId", status.getBaggageId());
	}
}
