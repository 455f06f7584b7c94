/*
 * Data holder for an action description: a selection handler, text, listener and mode given at
 * construction. Short and long text, small and large icons and an alternate selection handler can
 * be set later. A new action starts enabled, and the optional fields stay null until set. The
 * class only stores state; nothing here calls the listener.
 */
package app.dialog.action;

import java.awt.event.ActionListener;

import ui.command.ActionIcon;
import ui.command.ActionMode;

abstract class BaseAction
{
   /**
    * model, listener and mode have getters but no setters, so they keep their constructed values
    * unless a subclass assigns the protected fields.
    */
   protected ui.selection.SelectionHandler model;
   /**
    * Second selection handler, null unless setAltModel is called.
    */
   protected ui.selection.SelectionHandler altModel;
   protected String text;
   protected ActionListener listener;
   protected ActionMode mode;
   protected boolean enabled;
   protected String shortText;
   protected String longText;
   protected ActionIcon smallIcon;
   protected ActionIcon largeIcon;

   public BaseAction(ui.selection.SelectionHandler model, String text, ActionListener listener, ActionMode mode)
   {
      this.model = model;
      this.text = text;
      this.listener = listener;
      this.mode = mode;
      this.enabled = true;
   }

   public ui.selection.SelectionHandler getModel()
   {
      return this.model;
   }

   public String getText()
   {
      return this.text;
   }

   public void setText(String text)
   {
      this.text = text;
   }

   public ActionListener getListener()
   {
      return this.listener;
   }

   public ActionMode getMode()
   {
      return this.mode;
   }

   public void setEnabled(boolean flag)
   {
      this.enabled = flag;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public String getShortText()
   {
      return this.shortText;
   }

   public void setShortText(String shortText)
   {
      this.shortText = shortText;
   }

   public String getLongText()
   {
      return this.longText;
   }

   public void setLongText(String longText)
   {
      this.longText = longText;
   }

   public ActionIcon getSmallIcon()
   {
      return smallIcon;
   }

   public void setSmallIcon(ActionIcon icon)
   {
      this.smallIcon = icon;
   }

   public ActionIcon getLargeIcon()
   {
      return largeIcon;
   }

   public void setLargeIcon(ActionIcon largeIcon)
   {
      this.largeIcon = largeIcon;
   }

   public ui.selection.SelectionHandler getAltModel()
   {
      return altModel;
   }

   public void setAltModel(ui.selection.SelectionHandler altModel)
   {
      this.altModel = altModel;
   }
}
