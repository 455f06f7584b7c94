/*
 * Writes every PmColumn as a PmColumn child of the XML root with its id, name, sub-column size,
 * description and custom style, under the key names PmColumnImport reads.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmColumnCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmColumnExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		PmColumnCriteria criteria = new PmColumnCriteria();
		List list = criteria.list();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			PmColumn modelItem = (PmColumn) it.next();
			writeColumn(root.addChild("PmColumn"), modelItem);
		}
	}

	/**
	 * Only scalar fields are written; cells point at columns through the colId value that
	 * PmCellImport translates through the cache.
	 */
	protected void writeColumn(XmlElement element, PmColumn modelItem) {
		// primary key 'id'
		super.writeInt(element, "id", modelItem.getId());
		// 'name'
		super.writeString(element, "name", modelItem.getName());
		// 'subColumnSize'
		super.writeInt(element, "subColumnSize", modelItem.getSubColumnSize());
		// 'description'
		super.writeString(element, "description", modelItem.getDescription());
		// 'customStyle'
		super.writeString(element, "customStyle", modelItem.getCustomStyle());

	}
}
