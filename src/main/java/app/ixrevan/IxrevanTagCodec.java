/*
 * Writes a tag's id and name as attributes on one DOM element and reads them back into an
 * IxrevanTagImpl. writeModel and readModel cast and pass to writeTag and readTag, and each of
 * these runs the shared IxrevanModelCodec step first. createModel supplies the IxrevanTagImpl that
 * readModel requires.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanTag;

import org.w3c.dom.Element;

/**
 * This class is a serializer class for reading/writing java class into xml model file.
 * 
 */
public class IxrevanTagCodec implements ModelSerializer {

  public static final String TYPE_NAME = "IxrevanTag";

  public static final String ID = "id";

  public static final String NAME = "name";

  private static IxrevanTagCodec INSTANCE;

  public static IxrevanTagCodec getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new IxrevanTagCodec();
    }
    return INSTANCE;
  }

  private IxrevanTagCodec() {
  }

  public void writeTag(IxrevanTag model,Element element) {
    IxrevanModelCodec.getInstance().writeModel(model, element);

    XmlAttributes.writeAttribute(element, ID, model.getId());
    XmlAttributes.writeAttribute(element, NAME, model.getName());
  }

  public void readTag(Element element, IxrevanTagImpl model) {
    IxrevanModelCodec.getInstance().readModel(element, model);
    // Reading passes fixed fallbacks, 0 for id and null for name, and not the bean's current
    // values, so what gets set does not depend on what the bean held before.
    model.setId(XmlAttributes.readInt(element, ID, 0));
    // The cast fixes which readString overload the null argument binds to.
    model.setName(XmlAttributes.readString(element, NAME, (String)null));
  }

  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  public IxrevanTagImpl createTag() {
    return new IxrevanTagImpl();
  }

  @Override
  public Class<IxrevanTag> getModelClass() {
    return IxrevanTag.class;
  }

  @Override
  public BaseIxrevanModel createModel() {
    return createTag();
  }

  @Override
  public void readModel(Element element, BaseIxrevanModel model) {
    // Throws ClassCastException unless the model is a IxrevanTagImpl.
    readTag(element, (IxrevanTagImpl) model);
  }

  @Override
  public void writeModel(IxrevanModel model, Element element) {
    // Throws ClassCastException for models not implementing IxrevanTag.
    writeTag((IxrevanTag) model, element);
  }

}
