/*
 * Holds one member's name and the array of target-spent milestones for that member, filled through
 * public setters by WorkingSummarySerializer.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTargetSpent;
import com.vp.vpserver.api.model.IxrevanWorkingSummary;

public class WorkingSummary extends BaseIxrevanModel implements IxrevanWorkingSummary {

    private String memberName;
    private IxrevanTargetSpent[] workingMilestones;

    @Override
    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    public IxrevanTargetSpent[] getWorkingMilestones() {
        // Returns the stored array itself, so changes a caller makes to it show in this summary.
        return workingMilestones;
    }

    public void setWorkingMilestones(IxrevanTargetSpent[] workingMilestones) {
        this.workingMilestones = workingMilestones;
    }

}
