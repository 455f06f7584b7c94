/*
 * Serializes a spent-time bean as two attributes, name and daySpent, on a single DOM element and
 * restores them into an IxrevanTargetSpentImpl. The public writeModel and readModel cast and
 * forward to writeSpent and readSpent, which run the shared IxrevanModelCodec step before their
 * own attributes. getTypeName reports TYPE_NAME, whose text is not the interface name.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTargetSpent;

import org.w3c.dom.Element;

/**
 * This class is a serializer class for reading/writing java class into xml model file.
 * 
 */
public class IxrevanTargetSpentCodec implements ModelSerializer {

  public static final String TYPE_NAME = "IxrevanHourSpent";

  public static final String DAY_SPENT = "daySpent";

  public static final String NAME = "name";

  private static IxrevanTargetSpentCodec INSTANCE;

  public static IxrevanTargetSpentCodec getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new IxrevanTargetSpentCodec();
    }
    return INSTANCE;
  }

  private IxrevanTargetSpentCodec() {
  }

  public void writeSpent(IxrevanTargetSpent model,Element element) {
    IxrevanModelCodec.getInstance().writeModel(model, element);

    XmlAttributes.writeAttribute(element, NAME, model.getName());
    XmlAttributes.writeAttribute(element, DAY_SPENT, model.getDaySpent());
  }

  public void readSpent(Element element, IxrevanTargetSpentImpl model) {
    IxrevanModelCodec.getInstance().readModel(element, model);
    // Both reads pass the bean's current value as the third argument; on a fresh bean from
    // createSpent those values are null for name and 0.0f for daySpent.
    model.setName(XmlAttributes.readString(element, NAME, model.getName()));
    model.setDaySpent(XmlAttributes.readFloat(element, DAY_SPENT, model.getDaySpent()));
  }

  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  public IxrevanTargetSpentImpl createSpent() {
    return new IxrevanTargetSpentImpl();
  }

  @Override
  public Class<IxrevanTargetSpent> getModelClass() {
    return IxrevanTargetSpent.class;
  }

  @Override
  public BaseIxrevanModel createModel() {
    // Returns the IxrevanTargetSpentImpl type that readModel casts to.
    return createSpent();
  }

  @Override
  public void readModel(Element element, BaseIxrevanModel model) {
    // Throws ClassCastException unless the model is a IxrevanTargetSpentImpl.
    readSpent(element, (IxrevanTargetSpentImpl) model);
  }

  @Override
  public void writeModel(IxrevanModel model, Element element) {
    // Throws ClassCastException for models not implementing IxrevanTargetSpent.
    writeSpent((IxrevanTargetSpent) model, element);
  }

}
