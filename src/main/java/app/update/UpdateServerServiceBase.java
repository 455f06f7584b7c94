/*
 * Abstract GWT RPC servlet base for UpdateServerController, protected against cross-site request
 * forgery through XsrfSafeGwtServlet. Every controller method is redeclared abstract for
 * subclasses to implement. Before a request is deserialized, the thread's current request and
 * response are stored in RequestContext so implementations can reach them, and the context is
 * cleared after the response is written or when the call fails unexpectedly.
 */
package app.update;

import com.vp.vpserver.client.model.updateserver.USLatestVersions;
import com.vp.vpserver.client.model.updateserver.USProxy;
import com.vp.vpserver.client.model.updateserver.USSetting;
import com.vp.vpserver.client.model.updateserver.USSettingAndVersions;
import com.vp.vpserver.client.model.updateserver.USSyncStatus;
import com.vp.vpserver.client.model.updateserver.USValidateUpdateZip;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.updateserver.UpdateServerController;
import com.vp.vpserver.client.rpc.updateserver.UpdateServerControllerException;

import app.web.RequestContext;
import app.org.XsrfSafeGwtServlet;

/**
 * Base servlet for implementations of the interface {@link UpdateServerController}.
 */
public abstract class UpdateServerServiceBase extends XsrfSafeGwtServlet implements UpdateServerController {

   /**
    * The remaining controller methods are left abstract, so a concrete subclass must supply every
    * one of them.
    */
   @Override
   public abstract USLatestVersions getLatestVersions(int type, USProxy proxy) throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract USSettingAndVersions getSettingWithVersions() throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract void saveSetting(USSetting setting) throws UpdateServerControllerException, 
		   AuthorizationException;
   
   @Override
   public abstract USSyncStatus getSyncStatus() throws UpdateServerControllerException, 
		   AuthorizationException;

   @Override
   public abstract boolean isNeedDownloadByUser() throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract void setDownloadPatch() throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract boolean isDownloading() throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract void downloadByUserFinished(boolean cancel) throws UpdateServerControllerException,
         AuthorizationException;

   @Override
   public abstract String getDownloadByUserLogPath() throws UpdateServerControllerException,
         AuthorizationException;
   
   @Override
   public abstract USValidateUpdateZip validateUpdateZip(String updateZipPath,
         String versionList, int prevPrdVerCode) throws UpdateServerControllerException, AuthorizationException;
   
   @Override
   public abstract int validateNewUpdateZip(String updateZipPath, int prevPrdVerCode) throws UpdateServerControllerException, AuthorizationException;

   @Override
   public abstract USSetting updateByZip(String zipPath, boolean isBootstrapUpdate) throws UpdateServerControllerException, AuthorizationException;
   
   @Override
   protected void onBeforeRequestDeserialized(String serializedRequest) {
      // Calling the superclass first keeps its handling of the raw request in place before the
      // context is filled.
      super.onBeforeRequestDeserialized(serializedRequest);
      // Stores the servlet's per-thread request and response so code running during this call can
      // read them from RequestContext.
      RequestContext.getInstance().setRequest(getThreadLocalRequest());
      RequestContext.getInstance().setResponse(getThreadLocalResponse());
   }
  
   /**
    * Clears RequestContext once the response is written so the pooled worker thread does not carry
    * this request into the next one; failed calls are cleared in doUnexpectedFailure.
    */
   @Override
   protected void onAfterResponseSerialized(String serializedResponse) {
     super.onAfterResponseSerialized(serializedResponse);
     RequestContext.getInstance().clear();
   }

   /**
    * Clears RequestContext when a call fails outside the normal response path.
    */
   @Override
   protected void doUnexpectedFailure(Throwable e) {
     RequestContext.getInstance().clear();
     // Clearing comes before the superclass handler, so the context is reset even if that handler
     // throws.
     super.doUnexpectedFailure(e);
   }

}
