/*
 * Exports each PmMap row as a PmMap element. Scalar fields are written as named children. The four
 * linked collections (columns, cells, rows and labels) are written as relationship elements that
 * list only the linked items' ids. The items themselves are not written here; PmMapLoader relinks
 * them by id through its cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmRow;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmMapExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement element) throws PersistentException {
		for(Object object : new PmMapCriteria().list()) {
			exportPmMap(element.addChild("PmMap"), (PmMap) object);
		}
	}

	protected void exportPmMap(XmlElement element, PmMap entry) {


		//header
		super.writeInt(element, "id", entry.getId());
		
		//values
		super.writeInt(element, "projectId", entry.getProjectId());
		super.writeShort(element, "type", entry.getType());
		super.writeInt(element, "mapId", entry.getMapId());
		super.writeString(element, "name", entry.getName());
		super.writeBoolean(element, "showRow", entry.getShowRow());
		// milestoneId can be null, so it uses the OrNull writer, matched by readIntegerOrNull in
		// PmMapLoader.
		super.writeIntegerOrNull(element, "milestoneId", entry.getMilestoneId());
		super.writeString(element, "customStyle", entry.getCustomStyle());
		super.writeString(element, "vpId", entry.getVpId());
		super.writeString(element, "keywords", entry.getKeywords());
		super.writeString(element, "galleryId", entry.getGalleryId());
		super.writeLong(element, "modifiedAt", entry.getModifiedAt());
		super.writeBoolean(element, "isCellReferenceEnabled", entry.getIsCellReferenceEnabled());
		super.writeBoolean(element, "template", entry.getTemplate());
		super.writeString(element, "cellStyle", entry.getCellStyle());
		super.writeShort(element, "status", entry.getStatus());
		super.writeLong(element, "createAt", entry.getCreateAt());
		
		// An empty collection writes no relationship element, so a map without columns has no
		// PmColumn relationship in the output. The same holds for the three blocks below.
		if(!entry.columns.isEmpty()) {
			XmlElement relationshipElement = super.addRelationship(element, "PmColumn");
			for(Iterator i=entry.columns.getIterator(); i.hasNext(); ) {
				PmColumn dbItem = (PmColumn) i.next();
				// Only the column's id is written; PmMapLoader looks that id up under "PmColumn"
				// to find the entity.
				super.writeEntry(relationshipElement, dbItem.getId());
			}
		}
		if(!entry.cells.isEmpty()) {
			XmlElement relationshipElement = super.addRelationship(element, "PmCell");
			for(Iterator i=entry.cells.getIterator(); i.hasNext(); ) {
				PmCell dbItem = (PmCell) i.next();
				super.writeEntry(relationshipElement, dbItem.getId());
			}
		}
		if(!entry.rows.isEmpty()) {
			XmlElement relationshipElement = super.addRelationship(element, "PmRow");
			for(Iterator i=entry.rows.getIterator(); i.hasNext(); ) {
				PmRow dbItem = (PmRow) i.next();
				super.writeEntry(relationshipElement, dbItem.getId());
			}
		}
		// These label ids are the same values PmLabelExporter writes as each label's id header.
		if(!entry.labels.isEmpty()) {
			XmlElement relationshipElement = super.addRelationship(element, "PmLabel");
			for(Iterator i=entry.labels.getIterator(); i.hasNext(); ) {
				PmLabel dbItem = (PmLabel) i.next();
				super.writeEntry(relationshipElement, dbItem.getId());
			}
		}
		
	}
	
}
