/*
 * Serializable project view holding milestone summaries, members, non-members, status names and a
 * permission object. addMember inserts into _members in name order, and removeMember and
 * removeMilestone drop entries by id. Each of these builds a new array to replace the old one and
 * reads the current array's length, so the matching array must be set first.
 */
package com.vp.vpserver.client.model.task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectDTO implements Serializable {

    private int _id;
    private String _name;
    private MilestoneLookupDTO _milestones[];
    private boolean _hasClosedMilestone;
    private boolean _showingClosedMilestones;

    private MemberLookupDTO _members[];
    private MemberLookupDTO _nonMembers[];
    private String _statuses[];
    private ProjectPermissionDTO _permission;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public MilestoneLookupDTO[] getMilestones() {
        return _milestones;
    }

    public void setMilestones(MilestoneLookupDTO[] milestones) {
        _milestones = milestones;
    }

    public MemberLookupDTO[] getMembers() {
        return _members;
    }

    public void setMembers(MemberLookupDTO[] members) {
        _members = members;
    }

    /**
     * Assumes _members is already sorted by name and keeps it so. At the first old member whose
     * name sorts after the new one, the loop writes the new member and steps i back, so that old
     * member lands in the next slot. For example, [Ann, Cid] plus Bob gives [Ann, Bob, Cid].
     * String.compareTo makes the order case-sensitive.
     */
    public void addMember(MemberLookupDTO member) {
        MemberLookupDTO tmp[] = new MemberLookupDTO[_members.length + 1];
        for(int i =0, index = 0, max = _members.length; i < max; i++, index++) {
            if (member != null && member.getName().compareTo(_members[i].getName()) < 0) {
                tmp[index] = member;
                // Clearing the argument marks it as placed, so no later comparison inserts it
                // again.
                member = null;
                i--;
            } else {
                tmp[index] = _members[i];
            }
        }
        // Still non-null only when no existing name sorted after it, so it fills the last slot;
        // adding Zed to [Ann, Cid] ends here.
        if (member != null) {
            tmp[tmp.length - 1] = member;
        }
        _members = tmp;

    }

    /**
     * Compares ids, so every member sharing the given id is removed and the rest keep their order.
     */
    public void removeMember(MemberLookupDTO member) {
        List<MemberLookupDTO> list = new ArrayList();
        for(MemberLookupDTO tmp : _members) {
            if ( tmp.getId() !=  member.getId()) {
                list.add(tmp);
            }
        }
        _members = list.toArray(new MemberLookupDTO[list.size()]);
    }

    public MemberLookupDTO[] getNonMembers() {
        return _nonMembers;
    }

    public void setNonMembers(MemberLookupDTO[] nonMembers) {
        _nonMembers = nonMembers;
    }

    public boolean isHasClosedMilestone() {
        return _hasClosedMilestone;
    }

    public void setHasClosedMilestone(boolean hasClosedMilestone) {
        this._hasClosedMilestone = hasClosedMilestone;
    }

    public boolean isShowingClosedMilestones() {
        return _showingClosedMilestones;
    }

    public void setShowingClosedMilestones(boolean showingClosedMilestones) {
        this._showingClosedMilestones = showingClosedMilestones;
    }

    /**
     * Same id-based filter as removeMember, applied to the milestone array.
     */
    public void removeMilestone(MilestoneLookupDTO milestone) {
        ArrayList<MilestoneLookupDTO> temp = new ArrayList(_milestones.length);
        for(MilestoneLookupDTO mile : _milestones) {
            if(milestone.getId() != mile.getId()) {
                temp.add(mile);
            }
        }
        _milestones = temp.toArray(new MilestoneLookupDTO[temp.size()]);
    }

    public String[] getStatuses() {
        return _statuses;
    }

    public void setStatuses(String[] statuses) {
        this._statuses = statuses;
    }

    public ProjectPermissionDTO getPermission() {
        return _permission;
    }

    public void setPermission(ProjectPermissionDTO permission) {
        this._permission = permission;
    }
}
