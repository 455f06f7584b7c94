/*
 * Writes every sprint-member/user-story link row to XML as a UxSprintMemberUserStory child. Each
 * child carries the row's own Id, the Ids of the linked sprint member and user story, and the
 * row's sprintMemberListIndex.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryCriteria;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class SprintMemberUserStoryExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxSprintMemberUserStory> list = new UxSprintMemberUserStoryCriteria().list();
		for (UxSprintMemberUserStory obj : list) {
			writeStory(root.addChild("UxSprintMemberUserStory"), obj);
		}
		
	}
	
	protected void writeStory(XmlElement xel, UxSprintMemberUserStory entity) 
	{
		super.writeInt(xel, "Id", entity.getId());

		// Either reference may be null; a null one is left out of the element rather than written,
		// so a reader must treat a missing sprintMember or userStory key as no link.
		UxSprintMember sprintMember = entity.getSprintMember();
		if (sprintMember != null)
			super.writeInt(xel, "sprintMember", sprintMember.getId());
		
		UxUserStory userStory = entity.getUserStory();
		if (userStory != null)
			super.writeInt(xel, "userStory", userStory.getId());
		
		super.writeInt(xel, "sprintMemberListIndex", entity.getSprintMemberListIndex());
	}

}
