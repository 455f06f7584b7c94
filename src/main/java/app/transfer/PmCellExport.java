/*
 * Writes every PmCell returned by an unfiltered PmCellCriteria query as a PmCell child of the XML
 * root, storing scalar fields under the names PmCellImport reads back. The activity is stored by
 * id, while rowId and colId are plain integers. The roles, items and cellStakeholders collections
 * become relationship elements named after the related type, each holding the related objects'
 * ids, which PmCellImport looks up in its id cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellCriteria;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellStakeholder;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmCellExport extends XmlModelWriter {

	/**
	 * Loads all PmCell rows at once through the criteria list and writes them in list order.
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		PmCellCriteria criteria = new PmCellCriteria();
		List list = criteria.list();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			PmCell modelItem = (PmCell) it.next();
			writeCell(root.addChild("PmCell"), modelItem);
		}
	}

	/**
	 * Writes one cell's fields into element; the key names here must match the ones PmCellImport
	 * passes to its read calls.
	 */
	protected void writeCell(XmlElement element, PmCell modelItem) {
		// primary key 'id'
		super.writeInt(element, "id", modelItem.getId());
		// 'activity'
		PmActivity activity = modelItem.getActivity();
		// A cell without an activity gets no activity value, and the importer then leaves the
		// activity unset.
		if (activity != null) {
			super.writeInt(element, "activity", activity.getId());
		}
		// 'rowId'
		super.writeInt(element, "rowId", modelItem.getRowId());
		// 'colId'
		super.writeInt(element, "colId", modelItem.getColId());
		// 'type'
		super.writeShort(element, "type", modelItem.getType());
		// 'name'
		super.writeString(element, "name", modelItem.getName());
		// 'cellIndex'
		super.writeInt(element, "cellIndex", modelItem.getCellIndex());
		// 'eaProcessStepVpId'
		super.writeString(element, "eaProcessStepVpId", modelItem.getEaProcessStepVpId());
		// 'subColumnIndex'
		super.writeInt(element, "subColumnIndex", modelItem.getSubColumnIndex());
		// 'completed'
		super.writeBoolean(element, "completed", modelItem.getCompleted());
		// 'taskId'
		super.writeIntegerOrNull(element, "taskId", modelItem.getTaskId());
		// 'style'
		super.writeShort(element, "style", modelItem.getStyle());
		// 'bgUri'
		super.writeString(element, "bgUri", modelItem.getBgUri());
		// 'data'
		super.writeString(element, "data", modelItem.getData());
		// 'chartConfiguration'
		super.writeString(element, "chartConfiguration", modelItem.getChartConfiguration());
		// 'behaviorType'
		super.writeString(element, "behaviorType", modelItem.getBehaviorType());
		// 'customStyle'
		super.writeString(element, "customStyle", modelItem.getCustomStyle());

		// 'roles'
		if (!modelItem.roles.isEmpty()) {
			// A relationship element is added only for a non-empty collection, so an empty one
			// leaves no element and the importer must cope with no values.
			XmlElement rel = super.addRelationship(element, "PmCellRole");
			Iterator it = modelItem.roles.getIterator();
			while (it.hasNext()) {
				PmCellRole relEntry = (PmCellRole) it.next();
				super.writeEntry(rel, relEntry.getId());
			}
		}
		// 'items'
		if (!modelItem.items.isEmpty()) {
			XmlElement rel = super.addRelationship(element, "PmCellItem");
			Iterator it = modelItem.items.getIterator();
			while (it.hasNext()) {
				PmCellItem relEntry = (PmCellItem) it.next();
				super.writeEntry(rel, relEntry.getId());
			}
		}
		// 'cellStakeholders'
		if (!modelItem.cellStakeholders.isEmpty()) {
			XmlElement rel = super.addRelationship(element, "PmCellStakeholder");
			Iterator it = modelItem.cellStakeholders.getIterator();
			while (it.hasNext()) {
				PmCellStakeholder relEntry = (PmCellStakeholder) it.next();
				super.writeEntry(rel, relEntry.getId());
			}
		}
	}
}
