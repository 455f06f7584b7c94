/*
 * Exports every cell item to XML, writing one "PmCellItem" child per item under the given parent.
 * writeModel loads the items and hands each new element to writeCellItem, which records scalar
 * fields through the inherited write helpers. Links to another cell item or to a UxReference are
 * stored only as that object's id, so the importer can resolve them later.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellItemCriteria;
import com.vp.vpserver.server.model.UxReference;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmCellItemExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement parent) throws PersistentException {
		// The criteria carries no restrictions, so the export covers every stored cell item; an
		// empty result simply adds no children.
		List<PmCellItem> cellItems = new PmCellItemCriteria().list();
		for (PmCellItem cellItem : cellItems) {
			XmlElement element = parent.addChild("PmCellItem");
			this.writeCellItem(element, cellItem);
		}
	}

	protected void writeCellItem(XmlElement element, PmCellItem cellItem) {
		this.writeInt(element, "id", cellItem.getId());
		
		// A missing reference cell leaves out the "referenceCell" key entirely, and the importer
		// then leaves the link unset.
		PmCellItem referenceCell = cellItem.getReferenceCell();
		if (referenceCell != null) {
			this.writeInt(element, "referenceCell", referenceCell.getId());
		}
		
		// labelId may be null, so it goes through the null-aware writer instead of writeInt.
		this.writeIntegerOrNull(element, "labelId", cellItem.getLabelId());
		this.writeString(element, "title", cellItem.getTitle());
		this.writeString(element, "description", cellItem.getDescription());
		this.writeShort(element, "type", cellItem.getType());
		this.writeString(element, "uri", cellItem.getUri());
		
		// As with referenceCell, only the id is written, and nothing is written when there is no
		// link.
		UxReference vpreference = cellItem.getVpreference();
		if (vpreference != null) {
			this.writeInt(element, "vpreference", vpreference.getId());
		}
		
		// Reference ids are written only when present; the relationship entries are read back in
		// the importer's second pass.
		if (!cellItem.references.isEmpty()) {
			// A single relationship element holds one entry per referenced item; for example,
			// references to items 4 and 9 produce two entries, 4 and 9.
			XmlElement members = this.addRelationship(element, "PmCellItem");
			Iterator<PmCellItem> iterator = cellItem.references.getIterator();
			while (iterator.hasNext()) {
				PmCellItem member = iterator.next();
				this.writeEntry(members, member.getId());
			}
		}
	}

}
