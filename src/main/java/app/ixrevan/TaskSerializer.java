/*
 * Converts full tasks to and from a DOM element, adding a description attribute and nested comment
 * elements to the basic task attributes written by BasicTaskSerializer. The shared instance is
 * created lazily, and the ModelSerializer methods cast to IxrevanTask or Task before delegating.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanComment;
import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTask;

import org.w3c.dom.Element;

public class TaskSerializer implements ModelSerializer {

    /**
     * Shared mapping that tells readArray and writeArray how to name, create and serialize the
     * comment children.
     */
    public static final ArrayMapping<IxrevanComment, Comment> commentMapper = new CommentArrayMapping();

    public static final String TYPE_NAME = "IxrevanTask";
    public static final String DESCRIPTION_ATTR = "description";

    private static TaskSerializer instance;

    public static TaskSerializer getInstance() {
        if (instance == null) {
            instance = new TaskSerializer();
        }
        return instance;
    }

    private TaskSerializer() {
    };

    public void writeTask(IxrevanTask val, Element el) {
        IxrevanModelCodec.getInstance().writeModel(val, el);
        BasicTaskSerializer.getInstance().writeBasic(val, el);
        XmlAttributes.writeAttribute(el, DESCRIPTION_ATTR, val.getDescription());
        // Appends one child element per comment; a null or empty array adds no children.
        XmlAttributes.writeArray(el, val.getComments(), commentMapper);
    }

    public void readTask(Element el, Task val) {
        IxrevanModelCodec.getInstance().readModel(el, val);
        BasicTaskSerializer.getInstance().readBasic(el, val);
        val.setDescription(XmlAttributes.readString(el, DESCRIPTION_ATTR, val.getDescription()));
        // The parsed children replace any existing comments rather than merging with them, and an
        // element with no matching children yields an empty array, not null.
        val.setComments(XmlAttributes.readArray(el, commentMapper));
    }

    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

    public Task newModel() {
        return new Task();
    }

    @Override
    public Class<IxrevanTask> getModelClass() {
        return IxrevanTask.class;
    }

    @Override
    public BaseIxrevanModel createModel() {
        return newModel();
    }

    @Override
    public void readModel(Element el, BaseIxrevanModel val) {
        readTask(el, (Task) val);
    }

    @Override
    public void writeModel(IxrevanModel val, Element el) {
        writeTask((IxrevanTask) val, el);
    }
}
