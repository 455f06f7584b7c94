/*
 * Sorts group-project assignments by group name, ignoring case, for use with collection sorting.
 */
package app.teamwork;

import com.vp.vpserver.server.model.VPUserGroup_TWProject;
import v.AppLog.ErrorLogger;

import java.util.Comparator;

final class UserGroupProjectNameComparator implements Comparator {

    @Override
    public int compare(Object source, Object target) {
        return this.compareByGroupName((VPUserGroup_TWProject)source, (VPUserGroup_TWProject)target);
    }

    public int compareByGroupName(VPUserGroup_TWProject source, VPUserGroup_TWProject target) {
        // Any exception, such as a missing group or name, is logged and the pair counts as equal
        // (0), so the sort still finishes.
        try {
            return source.getvPUserGroup().getName().compareToIgnoreCase(target.getvPUserGroup().getName());
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        }
    }

}
