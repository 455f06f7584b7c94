package app.file;

/**
 * One outdated item the project worker rebuilds: a use case (type 1) or user story (type 2),
 * whose JSON and thumbnails are made again from the project, or a referenced diagram (type 3,
 * with the diagram state to render). Identified by the item's id, its model id in the project,
 * and the project, branch and organization it belongs to.
 */
class ItemSyncRequest {
    final int itemId;
    final String projectId;
    final String branchId;
    final String modelVpId;
    final int orgId;
    final byte type;
    String stateId;

    ItemSyncRequest(int itemId, String projectId, String branchId, String modelVpId, int orgId, byte type) {
        this.itemId = itemId;
        this.projectId = projectId;
        this.branchId = branchId;
        this.modelVpId = modelVpId;
        this.orgId = orgId;
        this.type = type;
    }
}
