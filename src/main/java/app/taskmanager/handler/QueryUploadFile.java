/*
 * Reports upload progress as the uploaded length for one query id. The length is looked up through
 * UploadFileHandler using this handler's session key and the request's query id. This handler
 * builds no service and has no try block, so an exception from the cast or the lookup leaves
 * execute.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerQueryUploadFileRequestData;
import com.vp.task.model.TWKTaskManagerQueryUploadFileResult;
import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

public class QueryUploadFile extends TaskRequestHandler {

	public QueryUploadFile( ClientRefreshHash refreshHash, String sessionKey ) {
		super( refreshHash, sessionKey );
	}

	public TWKTaskManagerQueryUploadFileResult queryUploadFile( TWKTaskManagerRequestData requestData ) {
		
		// Init param
		TWKTaskManagerQueryUploadFileRequestData data = (TWKTaskManagerQueryUploadFileRequestData)requestData;
		
		// Make result
		TWKTaskManagerQueryUploadFileResult result = new TWKTaskManagerQueryUploadFileResult();
		
		// Set uploaded length
		int uploadedLength = UploadFileHandler.getUploadedLength( sessionKey, data.getQueryId() );
		// The length is stored as progress unchanged, with no scaling.
		result.setProgress( uploadedLength );
		
		return result;
	}

	@Override
	public TWKTaskManagerResult execute( TWKTaskManagerRequestData requestData ) {
		return queryUploadFile( requestData );
	}
}
