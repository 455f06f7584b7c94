/*
 * Lists topic summaries for the user by calling the diagram service with the latest topic reply
 * time from the request. Each summary DTO it returns is mapped to the client model in order.
 */
package app.renverio;

import com.vp.selritia.model.TWKSelritiaRequest;
import com.vp.selritia.model.TWKSelritiaResult;
import com.vp.selritia.model.TWKSelritiaShowTopicsRequestData;
import com.vp.selritia.model.TWKSelritiaShowTopicsResultData;
import com.vp.selritia.model.TWKTopicSummary;
import com.vp.vpserver.client.model.selritia.SelriTiaClientRefreshHash;
import com.vp.vpserver.client.model.selritia.TopicSummaryDTO;
import com.vp.vpserver.client.model.selritia.result.SelriTiaRequestResult;

import app.pelviria.SelriTiaDiagramService;
import app.servercomm.UserSession;
import app.taskmanager.handler.DtoMapper;
import v.AppLog.ErrorLogger;

public class ShowTopicsHandler extends SelriTiaRequestHandler {

    /**
     * Session of the requesting user; it provides the role for the base class and builds the
     * diagram service.
     */
    private UserSession session;

    public ShowTopicsHandler(SelriTiaClientRefreshHash refreshHash, UserSession session) {
        super(refreshHash, session.getRole());
        this.session = session;
    }

    @Override
    public TWKSelritiaResult process(TWKSelritiaRequest request) {
        TWKSelritiaShowTopicsRequestData requestData = (TWKSelritiaShowTopicsRequestData) request.getRequestData();
        TWKSelritiaResult result = new TWKSelritiaResult();
        TWKSelritiaShowTopicsResultData data = new TWKSelritiaShowTopicsResultData();
        SelriTiaDiagramService service = new SelriTiaDiagramService(session, refreshHash);

        try {
            SelriTiaRequestResult requestResult = service.getTopics(requestData.getLatestTopicReplyAt());
            // The result value is cast to a TopicSummaryDTO array. A null value or a value of
            // another type throws here, so the catch block reports it and the topics stay unset.
            int length = ((TopicSummaryDTO[])requestResult.getValue()).length;
            TWKTopicSummary[] topics = new TWKTopicSummary[length];
            for (int i = 0; i < length; i++) {
                // The value is read and cast again for each index, and element i maps to
                // topics[i]; two DTOs give a two-element array.
                TWKTopicSummary topic = DtoMapper.toTopicSummary(((TopicSummaryDTO[]) requestResult.getValue())[i]);
                topics[i] = topic;
            }
            data.setTopics(topics);

        }catch (Exception ex) {
            // Errors are logged and their message returned. The data is attached after the try, so
            // it is sent either way.
            ErrorLogger.logError(ex);
            data.setErrorMessage(ex.getMessage());
        }
        result.setResultData(data);

        return result;
    }
}
