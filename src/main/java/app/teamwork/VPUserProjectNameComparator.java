/*
 * Sorts user-project assignments by the user's info name, ignoring case, for use with collection
 * sorting.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPUser_TWProject;
import v.AppLog.ErrorLogger;

import java.util.Comparator;

final class VPUserProjectNameComparator implements Comparator {

    @Override
    public int compare(Object source, Object target) {
        return this.compareByUserName((VPUser_TWProject)source, (VPUser_TWProject)target);
    }

    public int compareByUserName(VPUser_TWProject source, VPUser_TWProject target) {
        // Any exception, such as missing user info or a missing name, is logged and the pair
        // counts as equal (0), so the sort still finishes.
        try {
            return source.getvPUser().getInfo().getName().compareToIgnoreCase(target.getvPUser().getInfo().getName());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

}
