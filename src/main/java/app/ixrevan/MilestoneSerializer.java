package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanMilestone;
import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTaskBasic;

import org.w3c.dom.Element;

/**
 * XML codec for milestones, including their task list.
 */
public class MilestoneSerializer implements ModelSerializer
{
    /*
     + CONSTANTS
     */

    public static final ArrayMapping<IxrevanTaskBasic,IxrevanTaskBasicImpl> TASK_ADAPTER = new TaskArrayAdapter();

    /**
     * Registry key; it must differ from every other registered codec's tag.
     */
    public static final String TAG = "IxrevanMilestone";

    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String PROJECT = "project";

    public static final String FROM_DATE = "fromDate";

    public static final String TO_DATE = "toDate";

    /**
     * The singleton instance. Initialized by a call to <tt>getInstance</tt>
     */
    static private MilestoneSerializer instance = null;

    /*
     + INITIALIZATION
     */

    /**
     * Get the singleton instance of this serializer.
     * @return the unique instance
     */
    static public MilestoneSerializer getInstance()
    {
        if (instance == null)
        {
            instance = new MilestoneSerializer();
        }
        return instance;
    }

    private MilestoneSerializer()
    {
    }

    /*
     + XML CONVERSIONS
     */

    public void writeModel(IxrevanMilestone object, Element element)
    {
        // Common model attributes are written before the milestone's own.
        IxrevanModelCodec.getInstance().writeModel(object, element);
        XmlAttributes.writeAttribute(element, ID, object.getId());
        XmlAttributes.writeAttribute(element, NAME, object.getName());
        XmlAttributes.writeAttribute(element, PROJECT, object.getProject());
        XmlAttributes.writeAttribute(element, FROM_DATE, object.getFromDate());
        XmlAttributes.writeAttribute(element, TO_DATE, object.getToDate());
        // Tasks are written through TASK_ADAPTER, so each one is encoded by the codec its
        // getMapper() returns.
        XmlAttributes.writeArray(element, object.getTasks(), TASK_ADAPTER);
    }

    public void readModel(Element element, MilestoneModel object)
    {
        IxrevanModelCodec.getInstance().readModel(element, object);
        // Absent attributes give 0 or null, overwriting any value the object held before.
        object.setId(XmlAttributes.readInt(element, ID, 0));
        object.setName(XmlAttributes.readString(element, NAME, null));
        object.setProject(XmlAttributes.readString(element, PROJECT, null));
        object.setFromDate(XmlAttributes.readLong(element, FROM_DATE, 0));
        object.setToDate(XmlAttributes.readLong(element, TO_DATE, 0));
        // Tasks are rebuilt through the same adapter used in writeModel, so the two must stay matched.
        object.setTasks(XmlAttributes.readArray(element, TASK_ADAPTER));
    }

    /*
     + CLASS DETAILS
     */

    @Override
    public String getTypeName()
    {
        return TAG;
    }

    /**
     * Get a NEW ixrevan milestone instance
     */
    public MilestoneModel createMilestone()
    {
        return new MilestoneModel();
    }

    @Override
    public Class<IxrevanMilestone> getModelClass()
    {
        return IxrevanMilestone.class;
    }

    /*
     + GENERIC METHODS for compatibility or missing multiple dispatching
     */

    @Override
    public BaseIxrevanModel createModel()
    {
        return createMilestone();
    }

    @Override
    public void readModel(Element ixrevanElement, BaseIxrevanModel model)
    {
        // Throws ClassCastException if model is not a MilestoneModel.
        readModel(ixrevanElement, (MilestoneModel) model);
    }

    @Override
    public void writeModel(IxrevanModel model, Element ixrevanElement)
    {
        // Throws ClassCastException if model is not a IxrevanMilestone.
        writeModel((IxrevanMilestone) model, ixrevanElement);
    }

}
