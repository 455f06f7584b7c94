/*
 * Orders docking managers by containment: a manager whose component belongs to the other manager
 * sorts after it, the reverse sorts before it, and managers unrelated either way compare as equal.
 */
package app.docking;

import java.awt.Component;
import java.util.Comparator;

class ComponentOrderComparator implements Comparator {

    final DockingConstants owner;

    ComponentOrderComparator(final DockingConstants owner) {
        this.owner = owner;
    }

    public int compareDockables(final DockingManager d1, final DockingManager d2) {
        int monitorCycle = DockingConstants.flag;

        // For example, when d1's component belongs to d2, containsDock is 1 and the method returns
        // 1 at once, so d1 follows d2.
        int containsDock = DockingUtil
                .belongsToManager((Component) d1.getComponent(), d2) ? 1 : 0;

        if (monitorCycle == 0) {
            if (containsDock != 0) {
                return 1;
            }
            containsDock = DockingUtil
                    .belongsToManager((Component) d2.getComponent(), d1) ? 1 : 0;
        }

        if (monitorCycle == 0) {
            if (containsDock != 0) {
                return -1;
            }
            containsDock = 0;
        }

        return containsDock;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // The casts throw ClassCastException for any element that is not a DockingManager.
        return compareDockables((DockingManager) o1, (DockingManager) o2);
    }
}
