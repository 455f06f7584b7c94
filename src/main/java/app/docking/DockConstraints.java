package app.docking;

import java.awt.Component;

/**
 * Utility class used to encapsulate the state used by a <code>DockAnimator</code>
 * and its <code>DockLayer</code>.
 */
public class DockConstraints
{
   /**
    * These are public mutable fields shared by a DockAnimator and its layer; step runs from 0 to
    * limit, and active sets the direction.
    */
   public DockableComponent frame;
   public Component component;
   public int dockSide;
   public int step;
   public int limit;
   public boolean leftToRight;
   public boolean active;

   final DockLayer layer;

   public DockConstraints
   (
      DockLayer layer
   )
   {
      this.layer = layer;
   }
}
