/*
 * Converts a bulk re-complete bean to and from a DOM element: milestone and member names become
 * attributes, and each task id becomes a child Task element with a taskId attribute. writeModel
 * and readModel cast and delegate to writeTasks and readTasks, which both run the base
 * IxrevanModelCodec step first. readModel needs an IxrevanRecompletedTasksImpl, the type
 * createModel returns, because only it has the setters that readTasks calls.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;
import com.vp.vpserver.api.model.IxrevanRecompletedTasks;

import org.w3c.dom.Element;

/**
 * This class is a serializer class for reading/writing java class into xml model file.
 * 
 */
public class IxrevanRecompletedTasksCodec implements ModelSerializer {

  public static final String TYPE_NAME = "IxrevanRecompletedTasks";

  public static final String MILESTONE_NAME = "milestoneName";

  public static final String MEMBER_NAME = "memberName";

  public static final String TASK_ID = "taskId";

  private static IxrevanRecompletedTasksCodec INSTANCE;

  public static IxrevanRecompletedTasksCodec getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new IxrevanRecompletedTasksCodec();
    }
    return INSTANCE;
  }

  private IxrevanRecompletedTasksCodec() {
  }

  public void writeTasks(IxrevanRecompletedTasks model, Element element) {
    IxrevanModelCodec.getInstance().writeModel(model, element);

    XmlAttributes.writeAttribute(element, MILESTONE_NAME, model.getMilestoneName());
    XmlAttributes.writeAttribute(element, MEMBER_NAME, model.getMemberName());

    // write tasks elements
    for (int id : model.getTasksId()) {
      // Each Integer is auto-unboxed, so a null array or a null entry throws NullPointerException;
      // ids {3, 7} give two Task children, one with taskId 3 and one with taskId 7.
      Element taskElem = element.getOwnerDocument().createElement("Task");
      element.appendChild(taskElem);
      XmlAttributes.writeAttribute(taskElem, TASK_ID, id);
    }
  }

  public void readTasks(Element element, IxrevanRecompletedTasksImpl model) {
    IxrevanModelCodec.getInstance().readModel(element, model);
    // The model's current value is passed as the third argument, so on a new bean from createTasks
    // that argument is null.
    model.setMilestoneName(XmlAttributes.readString(element, MILESTONE_NAME, model.getMilestoneName()));
    model.setMemberName(XmlAttributes.readString(element, MEMBER_NAME, model.getMemberName()));

    Element[] tasksElement = XmlAttributes.getChildElements(element, "Task");
    Integer[] ids = new Integer[tasksElement.length];
    int i = 0;
    for (Element e : tasksElement) {
      // A missing or non-numeric taskId makes parseInt throw NumberFormatException; otherwise the
      // array gets exactly one slot per Task child found, so no slot is left null.
      ids[i++] = Integer.parseInt(e.getAttribute(TASK_ID));
    }
    model.setTaskIds(ids);
  }

  @Override
  public String getTypeName() {
    return TYPE_NAME;
  }

  public IxrevanRecompletedTasksImpl createTasks() {
    return new IxrevanRecompletedTasksImpl();
  }

  @Override
  public Class<IxrevanRecompletedTasks> getModelClass() {
    return IxrevanRecompletedTasks.class;
  }

  @Override
  public BaseIxrevanModel createModel() {
    return createTasks();
  }

  @Override
  public void readModel(Element element, BaseIxrevanModel model) {
    // Throws ClassCastException unless the model came from createModel or is a
    // IxrevanRecompletedTasksImpl.
    readTasks(element, (IxrevanRecompletedTasksImpl)model);
  }

  @Override
  public void writeModel(IxrevanModel model, Element element) {
    // Throws ClassCastException for any model not implementing IxrevanRecompletedTasks.
    writeTasks((IxrevanRecompletedTasks) model, element);
  }

}
