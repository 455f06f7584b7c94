/*
 * Singleton codec for the shared IxrevanModel layer; each concrete codec calls its writeModel and
 * readModel before handling its own attributes, and as shown both leave the element and the bean
 * unchanged.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

import org.w3c.dom.Element;

/**
 * This class is a serializer class for writing java classes into xml model file.
 *
 */
public class IxrevanModelCodec implements ModelSerializer<IxrevanModel, BaseIxrevanModel> {
  public static final String TYPE_NAME = "IxrevanModel";

  private static IxrevanModelCodec INSTANCE;

  public static IxrevanModelCodec getInstance() {
    if (INSTANCE == null) {
      // Created on the first getInstance call; later calls return the same object.
      INSTANCE = new IxrevanModelCodec();
    }
    return INSTANCE;
  }

  private IxrevanModelCodec() {
  }

  @Override
  public void writeModel(IxrevanModel model, Element element) {
  }

  @Override
  public void readModel(Element element, BaseIxrevanModel ixrevanModel) {
  }

  @Override
  public BaseIxrevanModel createModel() {
    return new BaseIxrevanModel();
  }

  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  @Override
  public Class<IxrevanModel> getModelClass() {
    return IxrevanModel.class;
  }
}
