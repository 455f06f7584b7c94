/*
 * GWT RPC servlet base that leaves the four cloud and disk-usage calls to subclasses and exposes
 * each call's HTTP request and response through the shared RequestContext. The context is filled
 * before the RPC payload is decoded and cleared after the response is written, or when the call
 * fails unexpectedly.
 */
package app.diskusage;

import com.google.gwt.user.server.rpc.XsrfProtectedServiceServlet;
import com.vp.vpserver.client.model.cloud.CICloudUsage;
import com.vp.vpserver.client.model.cloud.CIProjectUsage;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.DiskUsageException;
import com.vp.vpserver.client.rpc.cloud.CloudInstanceController;
import com.vp.vpserver.client.rpc.cloud.CloudInstanceControllerException;

import app.web.RequestContext;

/**
 * Extending XsrfProtectedServiceServlet makes GWT check the XSRF token of every RPC call.
 */
public abstract class CloudInstanceServlet extends XsrfProtectedServiceServlet implements CloudInstanceController {

    @Override
    public abstract boolean isLowDiskSpace() throws CloudInstanceControllerException, AuthorizationException;

    @Override
    public abstract CICloudUsage getCloudUsage() throws CloudInstanceControllerException, AuthorizationException;

    @Override
    public abstract CIProjectUsage[] getProjectUsages() throws CloudInstanceControllerException, AuthorizationException;

    @Override
    public abstract void ensureAvailableDiskSpace() throws CloudInstanceControllerException, DiskUsageException, AuthorizationException;

    @Override
    protected void onBeforeRequestDeserialized(String serializedRequest) {
        super.onBeforeRequestDeserialized(serializedRequest);
        // Set before dispatch, so subclass methods can read the request and response from
        // RequestContext.
        RequestContext.getInstance().setRequest(getThreadLocalRequest());
        RequestContext.getInstance().setResponse(getThreadLocalResponse());
    }

    @Override
    protected void onAfterResponseSerialized(String serializedResponse) {
        super.onAfterResponseSerialized(serializedResponse);
        RequestContext.getInstance().clear();
    }

    @Override
    protected void doUnexpectedFailure(Throwable e) {
        // Cleared first, so a failure that skips the normal response-serialized path still resets
        // the context.
        RequestContext.getInstance().clear();
        super.doUnexpectedFailure(e);
    }
}
