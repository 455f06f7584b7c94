/*
 * Runs after a notify task finishes, so that the owning scheduler drops this user's finished or
 * cancelled timers.
 */
package app.pelviria;

class CleanupTask implements Runnable {
    final int userInfoId;
    final NotifyTask parent;
    
    CleanupTask(NotifyTask parent, int userInfoId) {
        this.parent = parent;
        this.userInfoId = userInfoId;
    }

    @Override
    public void run() {
        parent.owner.removeDone(userInfoId);
    }

}
