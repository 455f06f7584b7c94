/*
 * GWT RPC contract for cloud storage usage. Because it extends XsrfProtectedService, each call
 * needs an XSRF token. Every method may fail with CloudInstanceControllerException or
 * AuthorizationException.
 */
package com.vp.vpserver.client.rpc.cloud;

import com.google.gwt.user.client.rpc.XsrfProtectedService;
import com.vp.vpserver.client.model.cloud.CICloudUsage;
import com.vp.vpserver.client.model.cloud.CIProjectUsage;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.client.rpc.DiskUsageException;

public interface CloudInstanceController extends XsrfProtectedService {
    /**
     * Three distinct short codes, 0 to 2, for disk usage states.
     */
    public static final short DISK_USAGE_TYPE_NO_SPACE = 0;
    public static final short DISK_USAGE_TYPE_NOT_ENOUGH_SPACE = 1;
    public static final short DISK_USAGE_TYPE_LOW_SPACE = 2;

    boolean isLowDiskSpace() throws CloudInstanceControllerException, AuthorizationException;

    CICloudUsage getCloudUsage() throws CloudInstanceControllerException, AuthorizationException;

    CIProjectUsage[] getProjectUsages() throws CloudInstanceControllerException, AuthorizationException;

    /**
     * Returns nothing on success. A shortage is reported by throwing DiskUsageException, whose
     * getDetailMessage gives display text.
     */
    void ensureAvailableDiskSpace() throws CloudInstanceControllerException, DiskUsageException, AuthorizationException;
}
