/*
 * Serves a favourite request for one task: fetchFavorite builds a MilestoneTaskPool from the task
 * id and refresh hash and returns what its addFavorite yields, a FavoriteLookupDTO wrapped in a
 * RequestResult, and call forwards to it.
 */
package app.task;

import com.vp.vpserver.client.model.task.ClientRefreshHash;
import com.vp.vpserver.client.model.task.FavoriteLookupDTO;
import com.vp.vpserver.client.model.task.result.RequestResult;

class FavoriteCall implements RemoteCall {
    final TaskManagerRpcServlet service;
    final int taskId;
    final ClientRefreshHash hash;

    FavoriteCall(TaskManagerRpcServlet service, int taskId, ClientRefreshHash hash) {
        this.service = service;
        this.taskId = taskId;
        this.hash = hash;
    }

    public RequestResult<FavoriteLookupDTO> fetchFavorite() throws Throwable {
        return new MilestoneTaskPool(taskId, hash).addFavorite();
    }

    @Override
    public Object call() throws Throwable { return fetchFavorite(); }
}
