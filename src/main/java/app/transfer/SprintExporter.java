/*
 * Writes every sprint to XML, one UxSprint child per row from an unfiltered UxSprintCriteria
 * query. writeSprint stores the sprint's scalar fields under the same keys SprintImporter reads
 * back. It lists the sprint's members only as entries holding their Id, so the member rows
 * themselves are written separately by SprintMemberExporter.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintMember;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class SprintExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		
		List<UxSprint> list = new UxSprintCriteria().list();
		for (UxSprint obj : list) {
			writeSprint(root.addChild("UxSprint"), obj);
		}
		
	}
	
	protected void writeSprint(XmlElement xel, UxSprint entity) 
	{
		super.writeInt(xel, "Id", entity.getId());
		super.writeInt(xel, "sprintId", entity.getSprintId());
		super.writeString(xel, "name", entity.getName());
		super.writeLong(xel, "startDate", entity.getStartDate());
		super.writeLong(xel, "finishDate", entity.getFinishDate());
		super.writeShort(xel, "status", entity.getStatus());
		super.writeLong(xel, "modifiedAt", entity.getModifiedAt());
		super.writeString(xel, "twProjectId", entity.getTwProjectId());
		super.writeString(xel, "modelId", entity.getModelId());
		super.writeString(xel, "vpId", entity.getVpId());
		super.writeString(xel, "baggageId", entity.getBaggageId());
		// milestoneId may be null, so it goes through the nullable writer; SprintImporter reads it
		// back with readIntegerOrNull.
		super.writeIntegerOrNull(xel, "milestoneId", entity.getMilestoneId());
		
		// The relationship element is added only when the sprint has members, so a sprint without
		// members carries no UxSprintMember relationship at all.
		if (!entity.sprintMembers.isEmpty()) {
			XmlElement relationshipXml = super.addRelationship(xel, "UxSprintMember");
			Iterator it = entity.sprintMembers.getIterator();
			while (it.hasNext()) {
				UxSprintMember obj = (UxSprintMember)it.next();
				super.writeEntry(relationshipXml, obj.getId());
			}
		}
	}

}
