/*
 * Removes one session's observer from the notifier for its project and sprint, working under that
 * subscription's organization. Once the notifier has no observers left, it is also dropped from
 * SprintTeamChanges.observers.
 */
package app.events;

import java.util.Observer;

import app.org.InstanceConfig;

class SubscriptionCleanup implements Runnable {

    final int orgId;
    final String twProjectId;
    final String sprintId;
    final Observer observer;
    final SprintSubscriptionEndpoint endpoint;

    SubscriptionCleanup(SprintSubscriptionEndpoint endpoint,
                        int orgId,
                        String twProjectId,
                        String sprintId,
                        Observer observer) {
        this.endpoint = endpoint;
        this.orgId = orgId;
        this.twProjectId = twProjectId;
        this.sprintId = sprintId;
        this.observer = observer;
    }

    @Override
    public void run() {
        // This replaces the shared default organization. The endpoint sets its own back after
        // calling this.
        InstanceConfig.setDefaultOrganizationId(orgId);

        ChangeNotifier notifier = SprintTeamChanges.observers.get(SprintTeamChanges.key(twProjectId, sprintId));
        if (notifier != null) {
            notifier.deleteObserver(observer);

            // The count check and removal hold the same lock the endpoint holds while finding a
            // notifier and adding to it. A notifier that gains an observer at that moment is
            // therefore kept.
            synchronized (SprintTeamChanges.observers) {
                if (notifier.countObservers() == 0) {
                    SprintTeamChanges.observers.remove(SprintTeamChanges.key(twProjectId, sprintId));
                }
            }
        }
    }
}
