/*
 * Recreates PmMap rows from XML. Each element becomes a new PmMap, cached under its exported id,
 * and its scalar fields are set from the tags PmMapExporter writes. Its columns, cells, rows and
 * labels are then relinked by looking up their exported ids in the cache, and the map is saved.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmLabel;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapDAO;
import com.vp.vpserver.server.model.PmRow;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmMapLoader extends XmlModelReader {

	@Override
	protected void parse(XmlElement element) throws PersistentException {
		for(Iterator i=element.childIterator("PmMap"); i.hasNext(); ) {
			XmlElement entryElement = (XmlElement) i.next();
			PmMap entry = PmMapDAO.createPmMap();
			//header
			int id = super.readInt("id", entryElement);
			// Registered under "PmMap" with the exported id, the name under which other loaders
			// can look this map up.
			cache.putObject("PmMap", entry, id);
			
			//values
			entry.setProjectId(super.readInt("projectId", entryElement));
			entry.setType(super.readShort("type", entryElement));
			entry.setMapId(super.readInt("mapId", entryElement));
			entry.setName(super.readString("name", entryElement));
			entry.setShowRow(super.readBoolean("showRow", entryElement));
			entry.setMilestoneId(super.readIntegerOrNull("milestoneId", entryElement));
			entry.setCustomStyle(super.readString("customStyle", entryElement));
			entry.setVpId(super.readString("vpId", entryElement));
			entry.setKeywords(super.readString("keywords", entryElement));
			entry.setGalleryId(super.readString("galleryId", entryElement));
			entry.setModifiedAt(super.readLong("modifiedAt", entryElement));
			entry.setIsCellReferenceEnabled(super.readBoolean("isCellReferenceEnabled", entryElement));
			entry.setTemplate(super.readBoolean("template", entryElement));
			entry.setCellStyle(super.readString("cellStyle", entryElement));
			entry.setStatus(super.readShort("status", entryElement));
			entry.setCreateAt(super.readLong("createAt", entryElement));
			
			// The ids listed in the map's PmColumn relationship come back as strings. A null array
			// is skipped, so the map gets no columns.
			String[] relationshipKeys = super.readEntryValues(entryElement, "PmColumn");
			if(relationshipKeys != null) {
				for(String key : relationshipKeys) {
					PmColumn dbItem = (PmColumn) cache.getObject("PmColumn", key);
					// A lookup that yields null is skipped with no log, and the map is saved with
					// fewer columns. PmColumn entities have to be in the cache first for every
					// link to be kept.
					if(dbItem != null) {
						entry.columns.add(dbItem);
					}
				}
			}
			// The same array variable is reassigned before each null check, so no keys carry over
			// from the previous collection.
			relationshipKeys = super.readEntryValues(entryElement, "PmCell");
			if(relationshipKeys != null) {
				for(String key : relationshipKeys) {
					PmCell dbItem = (PmCell) cache.getObject("PmCell", key);
					if(dbItem != null) {
						entry.cells.add(dbItem);
					}
				}
			}
			relationshipKeys = super.readEntryValues(entryElement, "PmRow");
			if(relationshipKeys != null) {
				for(String key : relationshipKeys) {
					PmRow dbItem = (PmRow) cache.getObject("PmRow", key);
					if(dbItem != null) {
						entry.rows.add(dbItem);
					}
				}
			}
			// Labels resolve against the entries PmLabelLoader puts under "PmLabel".
			relationshipKeys = super.readEntryValues(entryElement, "PmLabel");
			if(relationshipKeys != null) {
				for(String key : relationshipKeys) {
					PmLabel dbItem = (PmLabel) cache.getObject("PmLabel", key);
					if(dbItem != null) {
						entry.labels.add(dbItem);
					}
				}
			}
			// Saved only after all four collections are filled, so the map and its links reach
			// PmMapDAO together.
			PmMapDAO.save(entry);
		}
		
	}

}
