/*
 * Forwards mouse events over an EntryList to the RowEntry under the pointer, found through indexAt
 * and entryAt. It keeps the hovered row, so rows get entered and exited calls as the pointer moves
 * between them. With the guard at zero, nothing is forwarded while the list's buttonBounds is
 * null. Moving onto a row also selects it through the list's selector and repaints the tab pane.
 */
package app.menubar;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

import layout.store.EntrySelector;
import layout.store.RowEntry;

class RowHoverHandler implements MouseInputListener {
   final EntryList owner;
   /**
    * Row that last received mouseEntered and has not yet been sent mouseExited.
    */
   private RowEntry hovered = null;

   RowHoverHandler(EntryList owner) {
      this.owner = owner;
   }

   public void mouseClicked(MouseEvent evt) {
      int guard = Flags.value;
      if (guard == 0) {
         if (this.owner.buttonBounds == null) {
            return;
         }
      }

      int index = this.owner.indexAt(evt.getPoint());
      // An index of -1 means the point is over no row, and the event is dropped.
      if (index != -1) {
         RowEntry row = this.owner.entryAt(index);
         if (guard == 0) {
            if (row == null) {
               return;
            }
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
      int guard = Flags.value;
      if (guard == 0) {
         if (this.hovered == null) {
            return;
         }
      }

      this.hovered.mouseListener().mouseExited(evt);
      this.hovered = null;
   }

   public void mouseDragged(MouseEvent evt) {
      // Drags are handled as moves, so hover and selection follow the pointer while a button is
      // held.
      this.mouseMoved(evt);
   }

   public void mouseMoved(MouseEvent evt) {
      int guard = Flags.value;
      if (guard == 0) {
         if (this.owner.buttonBounds == null) {
            return;
         }
      }

      int index = this.owner.indexAt(evt.getPoint());
      // Over a gap with index -1, the current hovered row is kept, not exited.
      if (index != -1) {
         RowEntry row = this.owner.entryAt(index);
         if (guard == 0) {
            if (row == null) {
               this.exitHovered(evt);
               return;
            }

            // Example: moving from row A to row B sends A mouseExited, then B mouseEntered, then B
            // mouseMoved; further moves within B send only mouseMoved.
            if (!row.equals(this.hovered)) {
               this.exitHovered(evt);
               row.mouseListener().mouseEntered(evt);
               this.hovered = row;
            }
         }

         row.mouseListener().mouseMoved(evt);
         EntrySelector selector = this.owner.selectorAt(index);
         if (guard == 0) {
            if (selector == null) {
               return;
            }
         }

         // Selection follows hover; with the guard at zero, a null selector stops here without
         // repainting.
         selector.select(row);
         this.owner.tabPane.repaint();
      }

   }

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
