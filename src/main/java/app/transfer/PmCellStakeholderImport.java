/*
 * Rebuilds PmCellStakeholder objects from the matching XML elements, registers each in cache under
 * its exported id, which PmCellImport looks up for its cellStakeholders, resolves the stakeholder
 * from cache and saves each one.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCellStakeholder;
import com.vp.vpserver.server.model.PmCellStakeholderDAO;
import com.vp.vpserver.server.model.PmStakeholder;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class PmCellStakeholderImport extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.getChildren("PmCellStakeholder");
		while (it.hasNext()) {
			XmlElement el = (XmlElement) it.next();
			PmCellStakeholder obj = PmCellStakeholderDAO.createPmCellStakeholder();
			{
				// 'id'
				int id = super.readInt("id", el);
				// register Id
				cache.putObject("PmCellStakeholder", obj, id);
			}
			{
				// 'stakeholder' -> 'stakeholder'
				Integer value = super.readInt("stakeholder", el);
				if (value != null) {
					obj.setStakeholder((PmStakeholder) cache.getObject("PmStakeholder", value));
				}
			}
			// Saved per element; the stakeholder is null when the cache has nothing for the
			// exported id.
			PmCellStakeholderDAO.save(obj);
		}
	}
}
