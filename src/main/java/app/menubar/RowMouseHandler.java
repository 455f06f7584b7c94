/*
 * Forwards clicks, presses and releases over an EntryList to the RowEntry under the pointer; with
 * the guard at zero, this happens only once buttonBounds is set. A row becomes current only when
 * clicked. A click on a new row exits the old one, selects the new one and repaints the tab pane.
 */
package app.menubar;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

import layout.store.RowEntry;

class RowMouseHandler implements MouseInputListener {
   final EntryList owner;
   private RowEntry hovered;

   RowMouseHandler(EntryList owner) {
      this.owner = owner;
      this.hovered = null;
   }

   public void mouseClicked(MouseEvent evt) {
      int guard = Flags.value;
      // Right-button clicks are dropped before any lookup, so they neither select nor reach a row.
      if (SwingUtilities.isRightMouseButton(evt)) {
         return;
      }

      if (guard == 0) {
         if (this.owner.buttonBounds == null) {
            return;
         }
      }

      int index = this.owner.indexAt(evt.getPoint());
      if (index != -1) {
         RowEntry row = this.owner.entryAt(index);
         if (guard == 0) {
            if (row == null) {
               this.exitHovered(evt);
               return;
            }

            // Example: clicking row A then row B sends A mouseExited and selects B, then B gets
            // mouseEntered and mouseClicked; a second click on B repeats only mouseEntered and
            // mouseClicked.
            if (!row.equals(this.hovered)) {
               this.exitHovered(evt);
               this.hovered = row;
               this.owner.selectorAt(index).select(row);
               this.owner.tabPane.repaint();
            }

            row.mouseListener().mouseEntered(evt);
         }

         row.mouseListener().mouseClicked(evt);
      }

   }

   public void mousePressed(MouseEvent evt) {
      int guard = Flags.value;
      if (guard == 0) {
         if (this.owner.buttonBounds == null) {
            return;
         }
      }

      int index = this.owner.indexAt(evt.getPoint());
      if (index != -1) {
         RowEntry row = this.owner.entryAt(index);
         if (guard == 0) {
            if (row == null) {
               return;
            }
         }

         row.mouseListener().mousePressed(evt);
      }

   }

   public void mouseReleased(MouseEvent evt) {
      int guard = Flags.value;
      if (guard == 0) {
         if (this.owner.buttonBounds == null) {
            return;
         }
      }

      int index = this.owner.indexAt(evt.getPoint());
      if (index != -1) {
         RowEntry row = this.owner.entryAt(index);
         if (guard == 0) {
            if (row == null) {
               return;
            }
         }

         row.mouseListener().mouseReleased(evt);
      }

   }

   public void mouseEntered(MouseEvent evt) {
   }

   public void mouseExited(MouseEvent evt) {
   }

   public void mouseDragged(MouseEvent evt) {
      this.mouseMoved(evt);
   }

   /**
    * Left empty, so moves and drags never change the current row here.
    */
   public void mouseMoved(MouseEvent evt) {
   }

   /**
    * Sends mouseExited to the current row and forgets it; with the guard at zero, nothing happens
    * when there is none.
    */
   private void exitHovered(MouseEvent evt) {
      int guard = Flags.value;
      if (guard == 0) {
         if (this.hovered == null) {
            return;
         }
      }

      this.hovered.mouseListener().mouseExited(evt);
      this.hovered = null;
   }
}
