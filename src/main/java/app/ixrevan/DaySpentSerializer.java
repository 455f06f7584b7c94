/*
 * Maps day-spent records to and from attributes on an XML element, for use through the
 * ModelSerializer interface. The typed writeModel and readModel first hand the common attributes
 * to IxrevanModelCodec. They then handle the two dates, the day count, and the milestone and
 * member names. The generic overrides cast and delegate to the typed methods, and createModel
 * supplies the empty DaySpentModel that readModel fills.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanDaySpent;
import com.vp.vpserver.api.model.IxrevanModel;

import org.w3c.dom.Element;

/**
 * XML codec for days spent.
 * <p>
 * The common model attributes are handled by IxrevanModelCodec.
 */
public class DaySpentSerializer implements ModelSerializer
{

    /**
     * Attribute names shared by writeModel and readModel; if one is changed, XML written under the
     * old name no longer matches.
     */
    public static final String FROM_DATE = "fromDate";

    public static final String TO_DATE = "toDate";

    public static final String DAY_SPENT = "daySpent";

    public static final String MILESTONE_NAME = "milestoneName";

    public static final String MEMBER_NAME = "memberName";

    /**
     * Returned by getTypeName; ParserRegistry keys this serializer by it and throws
     * IllegalArgumentException on a second registration under the same tag.
     */
    public static final String TAG = "IxrevanDaySpent";

    private static DaySpentSerializer instance = null;

    /**
     * Builds the instance on the first call and returns that same instance afterwards; the private
     * constructor allows no other instances.
     */
    public static DaySpentSerializer getInstance()
    {
        if (instance == null)
        {
            instance = new DaySpentSerializer();
        }
        return instance;
    }

    private DaySpentSerializer()
    {
    }

    public void writeModel(IxrevanDaySpent object, Element element)
    {
        IxrevanModelCodec.getInstance().writeModel(object, element);
        // The dates are written as longs and the day count as a float, matching the readLong and
        // readFloat calls in readModel.
        XmlAttributes.writeAttribute(element, FROM_DATE, object.getFromDate());
        XmlAttributes.writeAttribute(element, TO_DATE, object.getToDate());
        XmlAttributes.writeAttribute(element, DAY_SPENT, object.getDaySpent());
        XmlAttributes.writeAttribute(element, MILESTONE_NAME, object.getMilestoneName());
        XmlAttributes.writeAttribute(element, MEMBER_NAME, object.getMemberName());
    }

    public void readModel(Element element, DaySpentModel object)
    {
        // Common model attributes are read first, as in writeModel.
        IxrevanModelCodec.getInstance().readModel(element, object);
        // Each read passes the field's current value as its default. On a fresh object from
        // createDaySpent, those defaults are 0, 0, 0.0f, null and null.
        object.setFromDate(XmlAttributes.readLong(element, FROM_DATE, object
                .getFromDate()));
        object.setToDate(XmlAttributes.readLong(element, TO_DATE, object
                .getToDate()));
        object.setDaySpent(XmlAttributes.readFloat(element, DAY_SPENT, object
                .getDaySpent()));
        object.setMilestoneName(XmlAttributes.readString(element,
                MILESTONE_NAME, object.getMilestoneName()));
        object.setMemberName(XmlAttributes.readString(element, MEMBER_NAME,
                object.getMemberName()));
    }

    /**
     * The XML tag name handled by this <tt>ModelSerializer</tt>
     * @return the tag name
     */
    @Override
    public String getTypeName()
    {
        return TAG;
    }

    public DaySpentModel createDaySpent()
    {
        return new DaySpentModel();
    }

    @Override
    public Class<IxrevanDaySpent> getModelClass() {
        return IxrevanDaySpent.class;
    }

    /* --- GENERIC METHODS for compatibility --- */

    @Override
    public BaseIxrevanModel createModel() {
        return createDaySpent();
    }

    @Override
    public void readModel(Element ixrevanElement, BaseIxrevanModel object) {
        // Throws ClassCastException unless the object is a DaySpentModel, which createModel always
        // returns.
        readModel(ixrevanElement, (DaySpentModel)object);
    }

    @Override
    public void writeModel(IxrevanModel model, Element ixrevanElement) {
        // Throws ClassCastException if model is not a IxrevanDaySpent.
        writeModel((IxrevanDaySpent)model, ixrevanElement);
    }

}
