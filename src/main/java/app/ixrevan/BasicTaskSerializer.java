/*
 * Converts basic task models to and from attributes on a DOM element through one lazily created
 * shared instance. Writing and reading both start with the common model fields handled by
 * IxrevanModelCodec, then handle id, subject, status, link and tags as attributes. The
 * ModelSerializer methods cast to the concrete types and delegate to writeBasic and readBasic.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTaskBasic;

import org.w3c.dom.Element;

public class BasicTaskSerializer implements ModelSerializer {

    public static final String TYPE_NAME = "IxrevanTaskBasic";
    public static final String ID_ATTR = "id";
    public static final String SUBJECT_ATTR = "subject";
    public static final String STATUS_ATTR = "status";
    public static final String LINK_ATTR = "link";
    public static final String TAGS_ATTR = "tags";

    private static BasicTaskSerializer instance;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static BasicTaskSerializer getInstance() {
        if (instance == null) {
            instance = new BasicTaskSerializer();
        }
        return instance;
    }

    private BasicTaskSerializer() {
    };

    /**
     * A null field removes its attribute instead of writing it, and tags are joined with
     * semicolons, so {3,7} becomes "3;7".
     */
    public void writeBasic(IxrevanTaskBasic val, Element el) {
        IxrevanModelCodec.getInstance().writeModel(val, el);
        XmlAttributes.writeAttribute(el, ID_ATTR, val.getId());
        XmlAttributes.writeAttribute(el, SUBJECT_ATTR, val.getSubject());
        XmlAttributes.writeAttribute(el, STATUS_ATTR, val.getStatus());
        XmlAttributes.writeAttribute(el, LINK_ATTR, val.getLink());
        XmlAttributes.writeAttribute(el, TAGS_ATTR, val.getTags());
    }

    /**
     * The default passed to each reader is the value already in val, except for id, whose default
     * is 0.
     */
    public void readBasic(Element el, IxrevanTaskBasicImpl val) {
        IxrevanModelCodec.getInstance().readModel(el, val);
        val.setId(XmlAttributes.readInt(el, ID_ATTR, 0));
        val.setSubject(XmlAttributes.readString(el, SUBJECT_ATTR, val.getSubject()));
        val.setStatus(XmlAttributes.readShort(el, STATUS_ATTR, val.getStatus()));
        val.setLink(XmlAttributes.readString(el, LINK_ATTR, val.getLink()));
        val.setTags(XmlAttributes.readIntArray(el, TAGS_ATTR, val.getTags()));
    }

    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

    public IxrevanTaskBasicImpl newModel() {
        return new IxrevanTaskBasicImpl();
    }

    @Override
    public Class<IxrevanTaskBasic> getModelClass() {
        return IxrevanTaskBasic.class;
    }

    @Override
    public BaseIxrevanModel createModel() {
        return newModel();
    }

    /**
     * val must be an IxrevanTaskBasicImpl, otherwise the cast throws ClassCastException.
     */
    @Override
    public void readModel(Element el, BaseIxrevanModel val) {
        readBasic(el, (IxrevanTaskBasicImpl) val);
    }

    @Override
    public void writeModel(IxrevanModel val, Element el) {
        writeBasic((IxrevanTaskBasic) val, el);
    }
}
