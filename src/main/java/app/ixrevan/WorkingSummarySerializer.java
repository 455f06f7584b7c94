/*
 * Converts working summaries to and from a DOM element: common model fields go through
 * IxrevanModelCodec, then a memberName attribute, then one nested child element per milestone
 * through milestoneMapper. A single lazily created instance serves all callers, and readModel and
 * writeModel cast to WorkingSummary and IxrevanWorkingSummary before delegating.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTargetSpent;
import com.vp.vpserver.api.model.IxrevanWorkingSummary;

import org.w3c.dom.Element;

public class WorkingSummarySerializer implements ModelSerializer {

    /**
     * Mapping used by readArray and writeArray so that milestones come back as an
     * IxrevanTargetSpentImpl array.
     */
    public static final ArrayMapping<IxrevanTargetSpent, IxrevanTargetSpentImpl> milestoneMapper = new MilestoneArrayMapping();
    
    public static final String TYPE_NAME = "IxrevanWorkingSummary";
    public static final String MEMBER_NAME_ATTR = "memberName";

    private static WorkingSummarySerializer instance;

    public static WorkingSummarySerializer getInstance() {
        if (instance == null) {
            instance = new WorkingSummarySerializer();
        }
        return instance;
    }

    private WorkingSummarySerializer() {
    };

    public void writeSummary(IxrevanWorkingSummary val, Element el) {
        IxrevanModelCodec.getInstance().writeModel(val, el);
        XmlAttributes.writeAttribute(el, MEMBER_NAME_ATTR, val.getMemberName());
        // A null milestone array writes no children, and reading that element back then gives an
        // empty array rather than null.
        XmlAttributes.writeArray(el, val.getWorkingMilestones(), milestoneMapper);
    }

    public void readSummary(Element el, WorkingSummary val) {
        IxrevanModelCodec.getInstance().readModel(el, val);
        // The member name comes from an attribute while the milestones come from child elements,
        // so the two reads do not interfere.
        val.setMemberName(XmlAttributes.readString(el, MEMBER_NAME_ATTR, val.getMemberName()));
        val.setWorkingMilestones(XmlAttributes.readArray(el, milestoneMapper));
    }

    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

    public WorkingSummary newModel() {
        return new WorkingSummary();
    }

    @Override
    public Class<IxrevanWorkingSummary> getModelClass() {
        return IxrevanWorkingSummary.class;
    }

    @Override
    public BaseIxrevanModel createModel() {
        return newModel();
    }

    @Override
    public void readModel(Element el, BaseIxrevanModel val) {
        readSummary(el, (WorkingSummary) val);
    }

    @Override
    public void writeModel(IxrevanModel val, Element el) {
        writeSummary((IxrevanWorkingSummary) val, el);
    }
}
