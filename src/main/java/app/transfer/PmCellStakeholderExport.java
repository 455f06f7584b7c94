/*
 * Writes every PmCellStakeholder as a PmCellStakeholder child of the XML root with its id and,
 * when present, the id of its PmStakeholder, for PmCellStakeholderImport to read back.
 */
package app.transfer;

import com.vp.vpserver.server.model.PmCellStakeholder;
import com.vp.vpserver.server.model.PmCellStakeholderCriteria;
import com.vp.vpserver.server.model.PmStakeholder;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class PmCellStakeholderExport extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		PmCellStakeholderCriteria criteria = new PmCellStakeholderCriteria();
		List list = criteria.list();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			PmCellStakeholder modelItem = (PmCellStakeholder) it.next();
			writeStakeholder(root.addChild("PmCellStakeholder"), modelItem);
		}
	}

	protected void writeStakeholder(XmlElement element, PmCellStakeholder modelItem) {
		// primary key 'id'
		super.writeInt(element, "id", modelItem.getId());
		// 'stakeholder'
		PmStakeholder stakeholder = modelItem.getStakeholder();
		// A missing stakeholder leaves no stakeholder value, and the importer then leaves the
		// reference unset.
		if (stakeholder != null) {
			super.writeInt(element, "stakeholder", stakeholder.getId());
		}
	}
}
