/*
 * Exports every process action result row as one XML child element, filled with its scalar fields
 * and the id of its revision. writeModel lists the whole table in one query and passes each row to
 * writeActionResult.
 */
package app.transfer;

import com.vp.vpserver.server.model.TWProcessActionResult;
import com.vp.vpserver.server.model.TWProcessActionResultCriteria;
import com.vp.vpserver.server.model.TWProjectRevision;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class ActionResultExport extends XmlModelWriter {
	@Override
	protected void writeModel(XmlElement doc) throws PersistentException {
		List ls = new TWProcessActionResultCriteria().list();
		for (Iterator it=ls.iterator(); it.hasNext(); ) {
			TWProcessActionResult obj = (TWProcessActionResult) it.next();
			writeActionResult(doc.addChild("TWProcessActionResult"),obj);
		}
	}
	protected void writeActionResult(XmlElement tw,TWProcessActionResult data) {
		writeIntegerOrNull(tw, "Id",data.getId());
		
		// A row without a revision gets no "revision" element at all, so a reader must treat its
		// absence as null.
		TWProjectRevision refData = data.getRevision();
		if (refData != null) {
			writeIntegerOrNull(tw, "revision",refData.getId());
		}
		writeString(tw, "actionType",data.getActionType());
		writeString(tw, "data",data.getData());
		writeString(tw, "eaIdType",data.getEaIdType());
		writeString(tw, "eaId",data.getEaId());
	}
}
