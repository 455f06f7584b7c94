/*
 * Rebuilds UxSprintMemberUserStory link objects from "UxSprintMemberUserStory" elements. Unlike
 * the plain importers, it turns the exported sprintMember and userStory numbers into objects by
 * looking them up in the shared cache under "UxSprintMember" and "UxUserStory". The importers that
 * register those types therefore need to have run earlier.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxSprintMember;
import com.vp.vpserver.server.model.UxSprintMemberUserStory;
import com.vp.vpserver.server.model.UxSprintMemberUserStoryDAO;
import com.vp.vpserver.server.model.UxUserStory;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxSprintMemberUserStoryImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxSprintMemberUserStory"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxSprintMemberUserStory story = UxSprintMemberUserStoryDAO.createUxSprintMemberUserStory();
            int id = readInt("Id", element);
            cache.putObject("UxSprintMemberUserStory", story, id);
            // For example, a sprintMember value of 7 is replaced by the object registered under
            // "UxSprintMember" with id 7, cast to UxSprintMember.
            Integer sprintMemberId = readInt("sprintMember", element);
            if (sprintMemberId != null) story.setSprintMember((UxSprintMember) cache.getObject("UxSprintMember", sprintMemberId));
            Integer userStoryId = readInt("userStory", element);
            if (userStoryId != null) story.setUserStory((UxUserStory) cache.getObject("UxUserStory", userStoryId));
            // sprintMemberListIndex is not a reference; it stays a raw number and is copied
            // directly.
            story.setSprintMemberListIndex(readInt("sprintMemberListIndex", element));
            UxSprintMemberUserStoryDAO.save(story);
        }
    }
}
