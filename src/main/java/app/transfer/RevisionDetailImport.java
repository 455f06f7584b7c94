/*
 * Creates one revision detail per TWProjectRevisionDetail element, linking its previous and
 * current revision through the TWProjectRevision cache filled by RevisionImport. Unlike the other
 * imports, it does not cache the new rows. Instead it collects them, flushes the session and
 * evicts each one, so repeated calls over many chunk files do not keep every detail in the
 * session.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.TWProjectRevisionDetailDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class RevisionDetailImport extends XmlModelReader {
	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator it = root.childrenNamed("TWProjectRevisionDetail");
		List ls = new ArrayList();
		while(it.hasNext()) {
			XmlElement tw=(XmlElement) it.next();
			TWProjectRevisionDetail bean = TWProjectRevisionDetailDAO.createTWProjectRevisionDetail();
			readInt("Id",tw);
			Integer refId = null;
			refId = readInt("previousRevision",tw);
			if (refId != null) {
				bean.setPreviousRevision((TWProjectRevision)cache.getObject("TWProjectRevision",refId));
			}
			refId = readInt("revision",tw); 
			if (refId != null) {
				bean.setORM_Revision((TWProjectRevision)cache.getObject("TWProjectRevision",refId));
			}
			bean.setElementKind(readChar("elementKind",tw));
			bean.setElementID(readString("elementID",tw));
			bean.setElementType(readString("elementType",tw));
			bean.setParentModelId(readString("parentModelId",tw));
			bean.setOldParentModelId(readString("oldParentModelId",tw));
			bean.setDiffType(readChar("diffType",tw));
			TWProjectRevisionDetailDAO.save(bean);
			ls.add(bean);
		}
		// Flushing before evicting makes sure pending changes are written before the objects leave
		// the session.
		VPServerDesignPersistentManager.instance().getSession().flush();
		it = ls.iterator();
		while(it.hasNext()) {
			VPServerDesignPersistentManager.instance().getSession().evict(it.next());
		}
	}
}
