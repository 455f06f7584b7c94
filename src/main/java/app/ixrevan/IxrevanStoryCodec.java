/*
 * Maps one story record to attributes of a single DOM element with no child elements: id, taskId,
 * logBy, logAt and type. writeModel and readModel cast and forward to writeStory and readStory.
 * Each of those calls the shared IxrevanModelCodec step before handling its own attributes.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanStory;

import org.w3c.dom.Element;

/**
 * This class is a serializer class for reading/writing java class into xml model file.
 * 
 */
public class IxrevanStoryCodec implements ModelSerializer {
  
  public static final String TYPE_NAME = "IxrevanStory";
  
  public static final String ID = "id";
  public static final String TASK_ID = "taskId";
  public static final String LOG_BY = "logBy";
  public static final String LOG_AT = "logAt";
  public static final String TYPE = "type";
  
  private static IxrevanStoryCodec INSTANCE;

  public static IxrevanStoryCodec getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new IxrevanStoryCodec();
    }
    return INSTANCE;
  }

  private IxrevanStoryCodec() {
  }

  public void writeStory(IxrevanStory model,Element element) {
    IxrevanModelCodec.getInstance().writeModel(model, element);
    
    XmlAttributes.writeAttribute(element, ID, model.getId());
    XmlAttributes.writeAttribute(element, TASK_ID, model.getTaskId());
    XmlAttributes.writeAttribute(element, LOG_BY, model.getLogBy());
    XmlAttributes.writeAttribute(element, LOG_AT, model.getLogAt());
    XmlAttributes.writeAttribute(element, TYPE, model.getType());
  }

  public void readStory(Element element, IxrevanStoryImpl model) {
    IxrevanModelCodec.getInstance().readModel(element, model);
    // Unlike the tasks and spent codecs, every field here gets a fixed literal (0, 0L or (short)
    // 0) as the third argument, not the bean's current value, so rereading into a filled bean
    // never passes its existing values.
    model.setId(XmlAttributes.readInt(element, ID, 0));
    model.setTaskId(XmlAttributes.readInt(element, TASK_ID, 0));
    model.setLogBy(XmlAttributes.readInt(element, LOG_BY, 0));
    model.setLogAt(XmlAttributes.readLong(element, LOG_AT, 0L));
    model.setType(XmlAttributes.readShort(element, TYPE, (short) 0));
  }

  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  /**
   * The new bean has every field at zero until readStory fills it.
   */
  public IxrevanStoryImpl createStory() {
    return new IxrevanStoryImpl();
  }

  @Override
  public Class<IxrevanStory> getModelClass() {
    return IxrevanStory.class;
  }

  @Override
  public BaseIxrevanModel createModel() {
    // Returns an IxrevanStoryImpl, the only type readModel accepts, so createModel followed by
    // readModel is the matching pair for decoding.
    return createStory();
  }

  @Override
  public void readModel(Element element, BaseIxrevanModel model) {
    // Throws ClassCastException unless the model is a IxrevanStoryImpl, such as one from
    // createModel.
    readStory(element, (IxrevanStoryImpl)model);
  }

  @Override
  public void writeModel(IxrevanModel model, Element element) {
    // Throws ClassCastException for models not implementing IxrevanStory.
    writeStory((IxrevanStory) model, element);
  }

}
