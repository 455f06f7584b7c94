/*
 * Rebuilds sprints from the UxSprint children written by SprintExporter. Each element becomes a
 * new UxSprint whose fields are read under the exporter's keys, and it is saved before the next
 * element is read. Member links are resolved through the shared cache, so SprintMemberImporter has
 * to run first for them to be restored.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxSprintMember;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class SprintImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itSprint = root.getChildren("UxSprint");
		while (itSprint.hasNext()) {
			
			XmlElement element = (XmlElement)itSprint.next();
			UxSprint obj = UxSprintDAO.createUxSprint();
			int id = super.readInt("Id", element);
			// The exported Id is used only as the cache key for later lookups; it is never set on
			// the new object.
			cache.putObject("UxSprint", obj, id);
			obj.setSprintId(super.readInt("sprintId", element));
			obj.setName(super.readString("name", element));
			obj.setStartDate(super.readLong("startDate",  element));
			obj.setFinishDate(super.readLong("finishDate", element));
			obj.setStatus(super.readShort("status", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			obj.setTwProjectId(super.readString("twProjectId", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setVpId(super.readString("vpId",element));
			obj.setBaggageId(super.readString("baggageId",element));
			obj.setMilestoneId(super.readIntegerOrNull("milestoneId", element));
			
			String[] ux_SprintMember_values = super.readEntryValues(element, "UxSprintMember");
			if (ux_SprintMember_values != null) {
				for (String value : ux_SprintMember_values) {
					// A member Id with no cached member yields null and is skipped, so an
					// unresolved link is dropped without an error.
					UxSprintMember o = (UxSprintMember)cache.getObject("UxSprintMember", value);
					if (o != null) {
						obj.sprintMembers.add(o);
					}
				}
			}
			UxSprintDAO.save(obj);
		}
		
	}

}
