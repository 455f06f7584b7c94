package swing.popup;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

/**
 * A master listener upon events that could pertain to the
 * operation of the popup.
 */
class PopupEventDispatcher implements AWTEventListener {
  /**
   * The popup instance this dispatcher is routing events to.
   */
  final Popup2 popup;

  /**
   * Constructs a new listener that will route AWT events upon the popup.
   *
   * @param popup The parent popup this {@link PopupEventDispatcher}
   * instance is dispatching for.
   */
  PopupEventDispatcher(Popup2 popup) {
      this.popup = popup;
  }

/**
 * Routes an incoming AWT event to the matching handler method
 * of the popup. An ungrab event hides the popup.
 *
 * @param event The event that is being dispatched.
 */
  @Override
  public void eventDispatched(AWTEvent event) {
      // Matched by class name, since the ungrab event type is not a public class.
      if ("sun.awt.UngrabEvent".equals(event.getClass().getName())) {
          popup.hidePopup(true);
      }
      else if (event instanceof MouseEvent) {
          // Only press, drag, release, enter and exit are forwarded; moves, clicks and wheel
          // events are dropped.
          if (event.getID() == MouseEvent.MOUSE_PRESSED) {
              popup.onMousePressed((MouseEvent)event);
          }

          else if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
              popup.onMouseDragged((MouseEvent)event);
          }

          else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
              popup.onMouseReleased((MouseEvent)event);
          }

          else if (event.getID() == MouseEvent.MOUSE_ENTERED) {
              popup.onMouseEntered((MouseEvent)event);
          }

          else if (event.getID() == MouseEvent.MOUSE_EXITED) {
              popup.onMouseExited((MouseEvent)event);
          }
      }
      else if (event instanceof WindowEvent) {
          popup.onWindowEvent((WindowEvent)event);
      }
      else if (event instanceof ComponentEvent) {
          popup.onComponentEvent((ComponentEvent)event);
      }
  }
}
