/*
 * Saves the uploaded request stream to a per-user upload file named by a new random UUID. It then
 * returns that UUID as the upload id.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaUploadFileRequestData;
import com.vp.selritia.model.TWKSelritiaUploadFileResultData;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import app.task.MemberTaskService;
import core.io.FileCopier;
import v.AppLog.ErrorLogger;

public class UploadFileHandler extends SelriTiaRequestHandler {
    public UploadFileHandler(SelriTiaClientRefreshHash refreshHash, String role) {
        super(refreshHash, role);
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaUploadFileRequestData requestData = (TWKSelritiaUploadFileRequestData) request.getRequestData();
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaUploadFileResultData data = new TWKSelritiaUploadFileResultData();
        result.setResultData(data);
        // A random UUID keeps two uploads by the same user from writing to the same file.
        String uploadId = UUID.randomUUID().toString();
        File file = MemberTaskService.getUploadFile(refreshHash.getUserInfoId(), uploadId);
        // Parent directories are created first so that the copy can create the file.
        file.getParentFile().mkdirs();
        try {
            // requestStream comes from the base handler. The upload id is set only after the copy
            // finishes, so a failed copy returns an error message and no id.
            FileCopier.copy(requestStream, file);
            data.setUploadId(uploadId);
        } catch (IOException e) {
            ErrorLogger.logError(e);
            data.setErrorMessage(e.getMessage());
        }
        return result;
    }
}
