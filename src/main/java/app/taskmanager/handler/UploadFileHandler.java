/*
 * Writes an uploaded stream to a per-user file under a new random upload id and returns that id.
 * While the copy runs, the target file is registered in a static map under the session key plus
 * the query id. getUploadedLength, called from another request, reads that map to report progress.
 * The entry is removed once the copy ends or fails.
 */
package app.taskmanager.handler;

import app.task.MemberTaskService;
import app.project.ProjectLookup;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.task.model.TWKTaskManagerUploadFileRequestData;
import com.vp.task.model.TWKTaskManagerUploadFileResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;
import core.io.FileCopier;

public class UploadFileHandler extends TaskRequestHandler
{
	// files being written, keyed by session key + query id, so upload progress can be queried
	private static Map<String, File> uploadFiles = new ConcurrentHashMap<String, File>();
	
	public UploadFileHandler(ClientRefreshHash refreshHash, String projectWorkspaceId)
	{
		super(refreshHash, projectWorkspaceId);
	}
	
	public TWKTaskManagerUploadFileResult uploadFile(TWKTaskManagerRequestData request)
	{
		TWKTaskManagerUploadFileRequestData requestObject = (TWKTaskManagerUploadFileRequestData) request;
		TWKTaskManagerUploadFileResult result = new TWKTaskManagerUploadFileResult();
		
		String uploadId = UUID.randomUUID().toString();
		// The key is plain concatenation; for example, session key "s1" with query id "42" gives
		// "s142".
		String queryId = sessionKey + requestObject.getQueryId();
		
		try
		{
			File file = MemberTaskService.getUploadFile(ProjectLookup.findUserByTwId(sessionKey).getInfo().getUserInfoId(), uploadId);
			
			// The file is registered before its directory is created and before the inherited
			// requestStream is copied, so a progress query can return 0 at first.
			uploadFiles.put(queryId, file);
			
			file.getParentFile().mkdirs();
			
			FileCopier.copy(requestStream, file);
			
			result.setUploadId(uploadId);
		}
		catch (PersistentException | IOException e)
		{
			ErrorLogger.log(e);
		}
		finally
		{
			// Because removal happens in finally, progress reads 0 once the upload ends, whether
			// it succeeded or failed. On failure uploadId also stays unset.
			uploadFiles.remove(queryId);
		}
		
		return result;
	}
	
	public static int getUploadedLength(String sessionKey, String queryId)
	{
		String key = sessionKey + queryId;
		File file = uploadFiles.get(key);
		if (file != null)
		{
			// Returns the bytes written so far; for example, 4096 after the first 4 KB has been
			// copied.
			return (int) file.length();
		}
		return 0;
	}

	@Override
	public TWKTaskManagerResult execute(TWKTaskManagerRequestData request)
	{
		return uploadFile(request);
	}
}
