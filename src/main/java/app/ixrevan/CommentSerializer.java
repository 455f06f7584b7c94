/*
 * Converts comments to and from attributes of an XML element, and is handed out as one shared
 * instance. The typed writeModel and readModel first let IxrevanModelCodec handle the common model
 * attributes, then handle content, logBy and logAt under the attribute names declared below. The
 * generic overrides cast to the comment types and delegate to the typed methods, so a registry can
 * drive this serializer through ModelSerializer alone.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanComment;
import com.vp.vpserver.api.model.IxrevanModel;

import org.w3c.dom.Element;

/**
 * XML codec for comments.
 */
public class CommentSerializer implements ModelSerializer
{

    /**
     * Returned by getTypeName; ParserRegistry keys serializers by this name.
     */
    public static final String TAG = "IxrevanComment";

    /**
     * Attribute names used by both writeModel and readModel; renaming one means XML written under
     * the old name no longer matches.
     */
    public static final String CONTENT = "content";
    public static final String LOG_BY = "logBy";
    public static final String LOG_AT = "logAt";

    static private CommentSerializer instance;

    /**
     * Created on the first call, with the same instance returned on every later call; the private
     * constructor leaves this as the only way to get one.
     */
    static public CommentSerializer getInstance()
    {
        if (instance == null)
        {
            instance = new CommentSerializer();
        }
        return instance;
    }

    private CommentSerializer()
    {
    }

    /*
     + Storing of XML data.
     */

    public void writeModel(IxrevanComment object, Element element)
    {
        IxrevanModelCodec.getInstance().writeModel(object, element);
        XmlAttributes.writeAttribute(element, CONTENT, object.getContent());
        XmlAttributes.writeAttribute(element, LOG_BY, object.getLogBy());
        XmlAttributes.writeAttribute(element, LOG_AT, object.getLogAt());
    }

    public void readModel(Element element, Comment object)
    {
        IxrevanModelCodec.getInstance().readModel(element, object);
        // Each read passes null or 0 as its default argument. DaySpentSerializer instead passes
        // the object's current values.
        object.setContent(XmlAttributes.readString(element, CONTENT, null));
        object.setLogBy(XmlAttributes.readString(element, LOG_BY, null));
        object.setLogAt(XmlAttributes.readLong(element, LOG_AT, 0));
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

    public Comment createComment()
    {
        return new Comment();
    }

    @Override
    public Class<IxrevanComment> getModelClass() {
        return IxrevanComment.class;
    }

    /* --- GENERIC METHODS for compatibility --- */
    @Override
    public BaseIxrevanModel createModel()
    {
        return createComment();
    }

    /* Delegates to readModel(Element, Comment). */
    @Override
    public void readModel(Element ixrevanElement, BaseIxrevanModel model)
    {
        // Throws ClassCastException when the model is not a Comment; models made by createModel
        // always are.
        readModel(ixrevanElement, (Comment) model);
    }

    /* Delegates to writeModel(IxrevanComment, Element). */
    @Override
    public void writeModel(IxrevanModel model, Element ixrevanElement)
    {
        // Throws ClassCastException if model is not a IxrevanComment.
        writeModel((IxrevanComment) model, ixrevanElement);
    }
}
