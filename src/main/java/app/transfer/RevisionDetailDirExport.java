package app.transfer;

import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.TWProjectRevisionDetailCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.hibernate.FetchMode;
import org.orm.PersistentException;
import org.orm.PersistentSession;
import org.orm.PersistentTransaction;

import util.xml.XmlElement;

/**
 * Streams revision details into one file per revision inside a folder, so the single-document
 * writeModel is made empty.
 */
public class RevisionDetailDirExport extends RevisionDetailExport {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		// do nothing
	}

	@Override
	public void exportToFile(File folder, String resource) throws PersistentException {
		File file = new File(folder, resource);
		file.mkdir();
		TWProjectRevisionDetailCriteria criteria = new TWProjectRevisionDetailCriteria();
		// Loading previousRevision by a separate select keeps the paged query from joining it.
		criteria.setFetchMode("previousRevision",FetchMode.SELECT);
		// Ordering by revision id keeps all rows of a revision together, so a change in id marks
		// the end of a file; the detail id then makes the order total, so the pages neither
		// repeat nor skip the rows of a revision that spans two of them.
		criteria.createRevisionCriteria().Id.order(true);
		criteria.Id.order(true);
		Integer bufferRev = null;
		XmlChunkWriter writer = new XmlChunkWriter();
		// Pages of 50000 rows; a page shorter than that ends the loop.
		int firstResult = 0, itemPerPage = 50000;
		criteria.setMaxResults(itemPerPage);
		PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
		while(true) {
			PersistentTransaction tran =session.beginTransaction();
			try {
				criteria.setFirstResult(firstResult);
				List ls = criteria.list();
				Iterator it = ls.iterator();
				for (;it.hasNext();) {
					TWProjectRevisionDetail obj = (TWProjectRevisionDetail)it.next();
					// The revision changed, so the buffered rows of the previous revision are
					// written to "<rev>.xml".
					if (bufferRev != null && obj.getRevision().getId() != bufferRev.intValue()) {
						writer.startChunk(new File(file, bufferRev + ".xml"), true);
					}
					else {
						// Same revision: this writes only when the buffer has grown past its row
						// limit.
						writer.startChunk(new File(file, bufferRev + ".xml"), false);
					}
					XmlElement tw = writer.newRow("TWProjectRevisionDetail");
					writeRevisionDetail(tw, obj);
					bufferRev = obj.getRevision().getId();
				}
				firstResult += itemPerPage;
				// Clearing the session after each page keeps memory bounded.
				VPServerDesignPersistentManager.instance().getSession().clear();
				if (ls.size() < itemPerPage) break;				
			}
			finally {
				tran.commit();
			}
		}
		// The rows of the last revision are still buffered and must be written out here.
		if (bufferRev != null) {
			writer.startChunk(new File(file, bufferRev + ".xml"), true);
			writer.close();
		}
	}
}
