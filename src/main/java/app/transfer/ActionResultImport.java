/*
 * Rebuilds process action results from the TWProcessActionResult elements written by
 * ActionResultExport and saves one new row per element. Each new object is cached under its
 * exported Id. Its revision link is resolved through the TWProjectRevision cache, so
 * RevisionImport must have filled that cache first.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultDAO;
import com.vp.vpserver.server.model.TWProjectRevision;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class ActionResultImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it= root.childrenNamed("TWProcessActionResult");
		while(it.hasNext()) {
			XmlElement tw = (XmlElement) it.next();
			TWProcessActionResult bean = TWProcessActionResultDAO.createTWProcessActionResult();
			int id = readInt("Id",tw);
			// Registering under the exported Id lets other cache lookups map that old id to this
			// new object.
			cache.putObject("TWProcessActionResult",bean,id);
			
			Integer refId = null;
			refId = readInt("revision",tw);
			if (refId != null) {
				bean.setRevision((TWProjectRevision)cache.getObject("TWProjectRevision",refId));
			}
			bean.setActionType(readString("actionType",tw));
			bean.setData(readString("data",tw));
			bean.setEaIdType(readString("eaIdType",tw));
			bean.setEaId(readString("eaId",tw));
			TWProcessActionResultDAO.save(bean);
		}
	}
}
