/*
 * Exports every project revision detail row as an XML element with its ids, element identifiers
 * and change kind. writeModel loads the full table in one list. writeRevisionDetail fills a single
 * element and is reused by the folder-based export, which writes the same layout into one file per
 * revision.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProjectRevision;
import com.vp.vpserver.server.model.TWProjectRevisionDetail;
import com.vp.vpserver.server.model.TWProjectRevisionDetailCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class RevisionDetailExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		List ls = new TWProjectRevisionDetailCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWProjectRevisionDetail obj = (TWProjectRevisionDetail) it.next();
			writeRevisionDetail(doc.addChild("TWProjectRevisionDetail"),obj);
		}
	}
	protected void writeRevisionDetail(XmlElement tw,TWProjectRevisionDetail data) {
		writeIntegerOrNull(tw, "Id",data.getId());
		
		// refData is reused for the previous and then the current revision. Each is written only
		// when set, so a detail with no previous revision has no "previousRevision" element.
		TWProjectRevision refData = data.getPreviousRevision();
		if (refData != null) {
			writeIntegerOrNull(tw, "previousRevision",refData.getId());
		}
		refData = data.getRevision(); 
		if (refData != null) {
			writeIntegerOrNull(tw, "revision",refData.getId()); 
		}
				
		// elementKind and diffType are single characters, written with writeChar.
		writeChar(tw, "elementKind",data.getElementKind());
		writeString(tw, "elementID",data.getElementID());
		writeString(tw, "elementType",data.getElementType());
		writeString(tw, "parentModelId",data.getParentModelId());
		writeString(tw, "oldParentModelId",data.getOldParentModelId());
		writeChar(tw, "diffType",data.getDiffType());
	}
}
