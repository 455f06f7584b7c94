/*
 * Abstract RPC servlet for user, viewer and role management. Subclasses supply the data
 * operations. This base binds each call's thread-local request and response to the shared
 * RequestContext before the request is deserialized. It clears the context once the response is
 * serialized or the call fails unexpectedly, so subclass methods can reach the current request
 * through RequestContext while handling a call.
 */
package app.usermanager;

import com.vp.vpserver.client.model.usermanager.UMActiveUser;
import com.vp.vpserver.client.model.usermanager.UMRole;
import com.vp.vpserver.client.model.usermanager.UMUser;
import com.vp.vpserver.client.model.usermanager.UMViewer;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.usermanager.UserManagerController;
import com.vp.vpserver.client.rpc.usermanager.UserManagerControllerException;

import app.org.XsrfSafeGwtServlet;
import app.web.RequestContext;

public abstract class UserManagerBase extends XsrfSafeGwtServlet implements UserManagerController {

    public abstract UMUser[] getUsers() throws UserManagerControllerException, AuthorizationException;

    public abstract UMViewer[] getViewers() throws UserManagerControllerException, AuthorizationException;

    public abstract UMRole[] getRoles() throws UserManagerControllerException, AuthorizationException;

    public abstract int saveUser(UMUser user, String photoFile) throws UserManagerControllerException,
            AuthorizationException;

    public abstract void saveViewer(UMViewer viewer, String photoFile) throws UserManagerControllerException,
            AuthorizationException;

    public abstract int saveRole(UMRole role) throws UserManagerControllerException, AuthorizationException;

    public abstract UMActiveUser[] shutdownServer() throws UserManagerControllerException, AuthorizationException;

    public abstract UMActiveUser[] getActiveUsers() throws UserManagerControllerException,
            AuthorizationException;

    protected void onBeforeRequestDeserialized(String serializedRequest) {
        // The superclass hook runs first, then the context is set, so it is in place before the
        // call is dispatched to a subclass method.
        super.onBeforeRequestDeserialized(serializedRequest);
        RequestContext.getInstance().setRequest(getThreadLocalRequest());
        RequestContext.getInstance().setResponse(getThreadLocalResponse());
    }

    /**
     * Clears the context after serialization so request data does not stay with a pooled thread;
     * a call that fails is cleared in doUnexpectedFailure.
     */
    protected void onAfterResponseSerialized(String serializedResponse) {
        super.onAfterResponseSerialized(serializedResponse);
        RequestContext.getInstance().clear();
    }

    @Override
    protected void doUnexpectedFailure(Throwable e) {
        // Clearing before the superclass handler runs means the context is gone even if that
        // handler throws.
        RequestContext.getInstance().clear();
        super.doUnexpectedFailure(e);
    }

}
