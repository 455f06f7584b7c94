/*
 * Base class for the task-manager request handlers. Each handler gets the client refresh hash and
 * session key at construction and implements execute for one request type. executeWithStreams
 * stores the raw request stream and servlet request before calling execute, so subclasses that
 * read them need to be invoked through it. Subclasses may replace refreshHash during execute, and
 * getRefreshHash then returns the updated value.
 */
package app.taskmanager.handler;

import com.vp.task.model.TWKTaskManagerRequestData;
import com.vp.task.model.TWKTaskManagerResult;
import com.vp.vpserver.client.model.task.ClientRefreshHash;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

public abstract class TaskRequestHandler {

    /**
     * Not final, because a handler may swap in a new hash while running. The init handler does
     * this after login.
     */
    protected ClientRefreshHash refreshHash;
    protected String sessionKey;
    /**
     * Stays null unless executeWithStreams has run. The same holds for httpRequest.
     */
    protected InputStream requestStream;
    protected HttpServletRequest httpRequest;

    public TaskRequestHandler(final ClientRefreshHash refreshHash, final String sessionKey) {
        this.refreshHash = refreshHash;
        this.sessionKey = sessionKey;
    }

    public ClientRefreshHash getRefreshHash() {
        return refreshHash;
    }

    public abstract TWKTaskManagerResult execute(TWKTaskManagerRequestData requestData);

    /**
     * Stores the request body stream and the servlet request for use by the
     * handler, then delegates to execute(requestData).
     */
    public TWKTaskManagerResult executeWithStreams(TWKTaskManagerRequestData requestData, InputStream requestStream,
            HttpServletRequest httpRequest) {
        // Both fields are assigned before execute, so they are visible to the subclass for the
        // whole call.
        this.requestStream = requestStream;
        this.httpRequest = httpRequest;
        return execute(requestData);
    }

}
