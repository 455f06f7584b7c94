package app.docking;

import javax.swing.JPanel;

/**
 * Invisible overlay component that never reports containing a point, so
 * hits pass through it.
 */
@SuppressWarnings("serial")
class OverlayPanel
extends JPanel
{
   final DockAnimator owner;

   OverlayPanel
   (
      DockAnimator owner
   )
   {
      this.owner = owner;
   }

   @Override
   public boolean contains
   (
      int x, 
      int y
   )
   {
      // Because contains always returns false, mouse events fall through to the components beneath
      // the overlay while it still occupies layout space.
      return false;
   }
}
