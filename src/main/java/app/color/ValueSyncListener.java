/*
 * Copies the spinner's value into the editor's combo box on each change. Any exception from the
 * update is discarded, so it never reaches the spinner's change notification.
 */
package app.color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ValueSyncListener implements ChangeListener
{
   final ComboBoxBase source;
   final SpinnerComboEditor target;

   ValueSyncListener(SpinnerComboEditor owner, ComboBoxBase source)
   {
      this.target = owner;
      this.source = source;
   }

   @Override
   public void stateChanged(ChangeEvent e)
   {
      try
      {
         this.target.comboBox2.setSelectedItem(this.target.spinner.getValue());
      }
      catch (Exception ignored)
      {
      }
   }
}
