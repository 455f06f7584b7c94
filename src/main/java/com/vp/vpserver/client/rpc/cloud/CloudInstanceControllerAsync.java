/*
 * Asynchronous GWT counterpart of CloudInstanceController: each method takes the same arguments
 * plus a callback, and boolean results arrive boxed as Boolean.
 */
package com.vp.vpserver.client.rpc.cloud;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.vp.vpserver.client.model.cloud.CICloudUsage;
import com.vp.vpserver.client.model.cloud.CIProjectUsage;

public interface CloudInstanceControllerAsync {
    void isLowDiskSpace(AsyncCallback<Boolean> async);

    void getCloudUsage(AsyncCallback<CICloudUsage> async);

    void getProjectUsages(AsyncCallback<CIProjectUsage[]> async);

    void ensureAvailableDiskSpace(AsyncCallback<Void> async);

}
