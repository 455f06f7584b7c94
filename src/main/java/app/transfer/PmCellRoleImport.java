/*
 * Rebuilds PmCellRole objects from PmCellRole elements, registering each in cache under its
 * exported Id, resolving the assigned user and the cell from cache by their exported ids, and
 * saving each role.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellRole;
import com.vp.vpserver.server.model.PmCellRoleDAO;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmCellRoleImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.getChildren("PmCellRole");
		while (it.hasNext()) {
			XmlElement el = (XmlElement) it.next();
			PmCellRole obj = PmCellRoleDAO.createPmCellRole();
			{
				// 'id'
				int id = super.readInt("Id", el);
				// register Id
				cache.putObject("PmCellRole", obj, id);
			}
			{
				// 'assignTo' -> 'assignTo'
				Integer value = super.readInt("assignTo", el);
				// assignTo ids are looked up as VPUserInfo, the type PmCellRoleExport takes them
				// from.
				if (value != null) {
					obj.setAssignTo((VPUserInfo) cache.getObject("VPUserInfo", value));
				}
			}
			{
				// 'cell' -> 'cell'
				Integer value = super.readInt("cell", el);
				// The cell reference uses the ids PmCellImport registers under PmCell.
				if (value != null) {
					obj.setCell((PmCell) cache.getObject("PmCell", value));
				}
			}
			{
				// 'roleType' -> 'roleType'
				obj.setRoleType(super.readShort("RoleType", el));
			}
			// Saved with whatever the cache lookups returned; a lookup that finds nothing passes
			// null to the setter.
			PmCellRoleDAO.save(obj);
		}
	}
}
