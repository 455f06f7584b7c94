/*
 * Recreates UxUserStoryStatus entities from "UxUserStoryStatus" elements, one DAO-created entity
 * per element, filled from the keys UserStoryStatusExporter writes and saved straight away. Each
 * entity is also cached under its exported Id so other imports can find it by that number. It
 * looks nothing up itself, so it needs no earlier import.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUserStoryStatus;
import com.vp.vpserver.server.model.UxUserStoryStatusDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UserStoryStatusImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement xmlElement) throws PersistentException {
		Iterator<XmlElement> componentIterator = xmlElement.getElements("UxUserStoryStatus");
		while(componentIterator.hasNext()) {
			XmlElement subElement = componentIterator.next();
			UxUserStoryStatus entity = UxUserStoryStatusDAO.createUxUserStoryStatus();
			// The exported Id is not set on the entity; it only keys the cache entry.
			int id = super.readInt("Id", subElement);
			cache.putObject("UxUserStoryStatus", entity, id);
			
			// Readers match the exporter's writers type for type: short for statusId, long for
			// modifiedAt, int for projectListIndex and booleans for the flags.
			entity.setStatusId(super.readShort("statusId", subElement)); 
			entity.setName(super.readString("name", subElement)); 
			entity.setBgColor(super.readString("bgColor", subElement)); 
			entity.setFgColor(super.readString("fgColor", subElement)); 
			entity.setDescription(super.readString("description", subElement)); 
			entity.setModifiedAt(super.readLong("modifiedAt", subElement)); 
			entity.setTwProjectId(super.readString("twProjectId", subElement)); 
			entity.setProjectListIndex(super.readInt("projectListIndex", subElement)); 
			entity.setAllConfirmationsCompleted(super.readBoolean("allConfirmationsCompleted", subElement)); 
			entity.setReadOnlyExceptConfirmations(super.readBoolean("readOnlyExceptConfirmations", subElement)); 
			entity.setReadOnly(super.readBoolean("readOnly", subElement)); 
			entity.setVpId(super.readString("vpId", subElement)); 
			entity.setBaggageId(super.readString("baggageId", subElement));
			UxUserStoryStatusDAO.save(entity);
		}
	}
}
