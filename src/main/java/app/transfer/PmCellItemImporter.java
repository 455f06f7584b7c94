/*
 * Rebuilds cell items from the exported XML in two passes over the same "PmCellItem" children.
 * parse creates each item, sets its scalar fields and its UxReference link, saves it, and
 * registers it in the shared cache under its exported id. postParse then looks each item up by
 * that id, sets links to other cell items, and saves it again. The UxReference link resolves only
 * if those objects were cached before this runs.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellItemDAO;
import com.vp.vpserver.server.model.UxReference;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmCellItemImporter extends XmlModelReader {

	@SuppressWarnings("unchecked")
	@Override
	protected void parse(XmlElement parent) throws PersistentException {
		Iterator<XmlElement> iterator = parent.childIterator("PmCellItem");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			
			PmCellItem cellItem = PmCellItemDAO.createPmCellItem();
			int id = readInt("id", element);
			// The item is cached under the id read from the file, not the id of the new object, so
			// postParse and other items' links can find it by that id.
			cache.putObject("PmCellItem", cellItem, id);
			
			cellItem.setLabelId(readIntegerOrNull("labelId", element));
			cellItem.setTitle(readString("title", element));
			cellItem.setDescription(readString("description", element));
			cellItem.setType(readShort("type", element));
			cellItem.setUri(readString("uri", element));
			
			Integer vpreference = readInt("vpreference", element);
			if (vpreference != null) {
				cellItem.setVpreference((UxReference) cache.getObject("UxReference", vpreference));
			}
			
			// This first save leaves out links to other cell items; postParse sets them and saves
			// again.
			PmCellItemDAO.save(cellItem);
		}
	}

	// Runs after all cell items exist, so referenceCell and references links can be resolved.
	@Override
	protected void postParse(XmlElement parent) throws PersistentException {
		// By the second pass every cell item is registered, so referenceCell and the references
		// resolve regardless of their order in the file.
		Iterator<XmlElement> iterator = parent.childIterator("PmCellItem");
		while (iterator.hasNext()) {
			XmlElement element = iterator.next();
			int id = readInt("id", element);
			// This lookup assumes parse has already cached this id, so postParse has to run after
			// parse over the same elements.
			PmCellItem cellItem = (PmCellItem) cache.getObject("PmCellItem", id);
			
			Integer referenceCell = readInt("referenceCell", element);
			if (referenceCell != null) {
				cellItem.setReferenceCell((PmCellItem) cache.getObject("PmCellItem", referenceCell));
			}
			
			String[] values = readEntryValues(element, "PmCellItem");
			if (values != null) {
				for (String value : values) {
					// An entry whose id is not in the cache is skipped, so the import does not
					// stop on it.
					PmCellItem reference = (PmCellItem) cache.getObject("PmCellItem", value);
					if (reference != null) {
						cellItem.references.add(reference);
					}
				}
			}
			
			// A second save stores the reference cell and the added references.
			PmCellItemDAO.save(cellItem);
		}
	}

}
