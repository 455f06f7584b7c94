/*
 * Rebuilds PmCell objects from the PmCell children of the XML root written by PmCellExport. Each
 * child becomes a new PmCell from PmCellDAO and is registered in cache under its exported id
 * before its fields are set, so other readers can look it up by that id. References to activities,
 * rows, columns, roles, items and stakeholders are looked up in cache by their exported ids, and
 * the cell is saved only after all fields and collections are filled.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmActivity;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellDAO;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellStakeholder;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmRow;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmCellImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.getChildren("PmCell");
		while (it.hasNext()) {
			XmlElement el = (XmlElement) it.next();
			PmCell obj = PmCellDAO.createPmCell();
			{
				// 'id'
				int id = super.readInt("id", el);
				// register Id
				cache.putObject("PmCell", obj, id);
			}
			{
				// 'activity' -> 'activity'
				Integer value = super.readInt("activity", el);
				// An absent activity value leaves the cell's activity unset.
				if (value != null) {
					obj.setActivity((PmActivity) cache.getObject("PmActivity", value));
				}
			}
			{
				// 'rowId' -> 'rowId'
				int value = super.readInt("rowId", el);
				// rowId is a plain int, so the exported id is translated to the id of the cached
				// PmRow when one is found; e.g. exported 12 mapped to a row whose id is now 40 is
				// stored as 40, and with no cached row the cell keeps 12.
				PmRow entity = (PmRow) cache.getObject("PmRow", value);
				if (entity != null) {
					value = entity.getId();
				}
				obj.setRowId(value);
			}
			{
				// 'colId' -> 'colId'
				int value = super.readInt("colId", el);
				// Same translation as rowId, through the cached PmColumn.
				PmColumn entity = (PmColumn) cache.getObject("PmColumn", value);
				if (entity != null) {
					value = entity.getId();
				}
				obj.setColId(value);				
			}
			{
				// 'type' -> 'type'
				obj.setType(super.readShort("type", el));
			}
			{
				// 'name' -> 'name'
				obj.setName(super.readString("name", el));
			}
			{
				// 'cellIndex' -> 'cellIndex'
				obj.setCellIndex(super.readInt("cellIndex", el));
			}
			{
				// 'eaProcessStepVpId' -> 'eaProcessStepVpId'
				obj.setEaProcessStepVpId(super.readString("eaProcessStepVpId", el));
			}
			{
				// 'subColumnIndex' -> 'subColumnIndex'
				obj.setSubColumnIndex(super.readInt("subColumnIndex", el));
			}
			{
				// 'completed' -> 'completed'
				obj.setCompleted(super.readBoolean("completed", el));
			}
			{
				// 'taskId' -> 'taskId'
				obj.setTaskId(super.readIntegerOrNull("taskId", el));
			}
			{
				// 'style' -> 'style'
				obj.setStyle(super.readShort("style", el));
			}
			{
				// 'bgUri' -> 'bgUri'
				obj.setBgUri(super.readString("bgUri", el));
			}
			{
				// 'data' -> 'data'
				obj.setData(super.readString("data", el));
			}
			{
				// 'chartConfiguration' -> 'chartConfiguration'
				obj.setChartConfiguration(super.readString("chartConfiguration", el));
			}
			{
				// 'behaviorType' -> 'behaviorType'
				obj.setBehaviorType(super.readString("behaviorType", el));
			}
			{
				// 'customStyle' -> 'customStyle'
				obj.setCustomStyle(super.readString("customStyle", el));
			}
			{
				// 'roles'
				String[] values = super.readEntryValues(el, "PmCellRole");
				// A missing relationship element gives no values, and entries with no cached
				// object are skipped without notice.
				if (values != null) {
					for (String value : values) {
						PmCellRole entity = (PmCellRole) cache.getObject("PmCellRole", value);
						if (entity != null) {
							obj.roles.add(entity);
						}
					}
				}
			}
			{
				// 'items'
				String[] values = super.readEntryValues(el, "PmCellItem");
				if (values != null) {
					for (String value : values) {
						PmCellItem entity = (PmCellItem) cache.getObject("PmCellItem", value);
						if (entity != null) {
							obj.items.add(entity);
						}
					}
				}
			}
			{
				// 'cellStakeholders'
				String[] values = super.readEntryValues(el, "PmCellStakeholder");
				if (values != null) {
					for (String value : values) {
						PmCellStakeholder entity = (PmCellStakeholder) cache.getObject("PmCellStakeholder", value);
						if (entity != null) {
							obj.cellStakeholders.add(entity);
						}
					}
				}
			}
			// Saved once per element, after every field and collection is set.
			PmCellDAO.save(obj);
		}
	}
}
