/*
 * Tells the file cache where each refresh record belongs: the organization id picks the record's
 * group and the client id names its file, giving one file per client.
 */
package app.task;

import com.vp.vpserver.server.tasks.model.ServerRefreshHash;

import app.teamwork.FileKeyProvider;

class RefreshHashAccessor implements FileKeyProvider<ServerRefreshHash> {
    final RefreshController controller;

    RefreshHashAccessor(RefreshController controller) {
        this.controller = controller;
    }

    @Override
    public int getGroupId(ServerRefreshHash refreshHash) {
        return refreshHash.getOrgId();
    }

    @Override
    public String getFileName(ServerRefreshHash refreshHash) {
        return refreshHash.getClientId();
    }
}
