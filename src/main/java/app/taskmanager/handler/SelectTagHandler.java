/*
 * Fetches one tag's details, sorted and narrowed by a project filter from the request, and
 * converts them with DtoMapper.toTag. execute delegates to selectTag. Exceptions are only logged,
 * so no error message reaches the caller and the tag is simply left unset.
 */
package app.taskmanager.handler;

import app.task.TagManager;
import com.vp.task.model.TWKTag;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerSelectTagRequestData;
import com.vp.task.model.TWKTaskManagerSelectTagResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.TagDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class SelectTagHandler extends TaskRequestHandler
{

	public SelectTagHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerSelectTagResult selectTag(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerSelectTagRequestData req = (TWKTaskManagerSelectTagRequestData) request;
		int tagID = req.getTagId();
		TWKTaskManagerSelectTagResult result = new TWKTaskManagerSelectTagResult();
		
		// The manager is bound to the requested tag id before any call on it.
		TagManager tagManager = new TagManager(tagID, refreshHash);
		
		try
		{
			RequestResult response = tagManager.getTagDetails(req.getSortBy(), req.getFilterProjectId());
			// A null response leaves the result without a tag, which looks the same to the caller
			// as a logged failure.
			if(response != null)
			{
			TagDTO tagDTO = (TagDTO) response.getValue();
			TWKTag tag = DtoMapper.toTag(tagDTO);
			result.setTag(tag);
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

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return selectTag(request);
	}
}
