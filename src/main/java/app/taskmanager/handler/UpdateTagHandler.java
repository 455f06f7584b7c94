/*
 * Applies one change to a tag, chosen by the request's type code: 1 for the name, 2 for the
 * description and 3 for the background and foreground colours. The returned result carries
 * nothing, and failures are only logged.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerUpdateTagRequestData;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import org.orm.PersistentException;

import app.task.TagManager;
import v.AppLog.ErrorLogger;

public class UpdateTagHandler extends TaskRequestHandler
{

	public UpdateTagHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerUpdateTagRequestData req = (TWKTaskManagerUpdateTagRequestData) request;
		int tagID = req.getTagId();
		TWKTaskManagerResult result = new TWKTaskManagerResult();
		
		TagManager tagManager = new TagManager(tagID, refreshHash);
		
		try
		{
			// Any other type code matches no case and changes nothing, without raising an error.
			switch(req.getType())
			{
				case 1: { // Update Name
					// The name change goes through createTag with the new name, on a manager bound
					// to the tag id.
					tagManager.createTag(req.getName());
					break;
				}
				case 2: { // Update Description
					tagManager.updateDescription(req.getDescription());
					break;
				}
				case 3: { // Update Color
					tagManager.updateColors(req.getBgColor(), req.getFgColor());
					break;
				}
			}
		}
		catch (PersistentException e)
		{
			ErrorLogger.log(e);
		}
		catch(Exception e)
		{
			ErrorLogger.log(e);
		}
		
		return result;

	}
}
