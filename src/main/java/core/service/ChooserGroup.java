package core.service;

/**
 * What app.update2.UpdateManager.update is asked: the application to update (its update type,
 * UpdateManager.VPSUITE or BPVA) and whether to start its update now.
 */
public class ChooserGroup {

    private final int type;
    private final boolean startUpdate;

    public ChooserGroup(int type, boolean startUpdate) {
        this.type = type;
        this.startUpdate = startUpdate;
    }

    public int getType() {
        return type;
    }

    public boolean isStartUpdate() {
        return startUpdate;
    }
}
