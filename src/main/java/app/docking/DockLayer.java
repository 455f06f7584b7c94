package app.docking;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Overlay container used to add/remove components and facilitate animated
 * effects while docking.
 */
public class DockLayer extends JPanel
{
   /** Flag used to trigger an outline when dragging or docking. */
   protected static boolean paintOutlines = false;

   /** Maps components to specialized constraints for this container. */
   protected HashMap<Component, DockConstraints> constraintsMap;
   
   /** Bounds of the current highlight region. */
   protected Rectangle highlightBounds = new Rectangle();

   /** Host container. */
   protected Container host = null;

   /** Zero size. */
   protected static final Dimension zeroSize = new Dimension( 0, 0 );
   
   /** Maximum size. */
   protected static final Dimension maxSize = new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );

   /**
    * Main constructor.
    * 
    * @param host host container.
    */
   public DockLayer
   (
      Container host
   )
   {
      super( null );
      
      // The layer positions its children with CellRange, driven by the DockConstraints recorded
      // per child.
      setLayout( new CellRange( this ) );
      setOpaque( false );

      this.host = host;
      this.constraintsMap = new HashMap<Component, DockConstraints>();
   }
 
   /**
    * Overridden adder method to record child constraints, which must be
    * <code>DockConstraints</code>, before the standard addition.
    * 
    * @param comp
    * @param constraints
    * @param index
    */
   @Override
   protected void addImpl
   (
      Component       comp,
      Object          constraints,
      int             index
   )
   {
      // Every child must carry DockConstraints, so a plain add(comp) with no constraint throws.
      if ( ! ( constraints instanceof DockConstraints ) )
         throw new IllegalArgumentException
         ( 
            "constraint must be of type " + DockConstraints.class.getName() 
         );

      // The map entry is recorded before the base add, so the layout can find the entry once the
      // child is attached.
      this.constraintsMap.put
      ( 
         comp, 
         (DockConstraints) constraints 
      );

      super.addImpl( comp, constraints, index );
   }

   /**
    * Overridden to update the registered constraint mapping after
    * the base implementation of the method.
    * 
    * @param index
    */
   @Override
   public void remove
   (
      int index
   )
   {
      // The component is fetched before removal so that its map entry can be dropped afterwards.
      Component component = getComponent( index );
      super.remove( index );
      removeConstraint( component );
   }

   /**
    * Utility method to dissociate a component from the constraints within the
    * layer container.
    * 
    * @param comp
    */
   private void removeConstraint
   ( 
      Component comp 
   )
   {
      this.constraintsMap.remove( comp );
   }
   
   @Override
   protected void paintComponent
   (
      Graphics g
   )
   {
      // Nothing else is painted; the layer stays transparent unless outlines are switched on.
      if ( paintOutlines )
         paintHighlight( (Graphics2D) g );
   }

   /**
    * Draws a highlight on the containing component if it is not already blank.
    * 
    * @param g2
    */
   protected void paintHighlight
   (
      Graphics2D g2
   )
   {
      if ( getComponentCount() < 1 )
         return;
      
      // The composite and color are restored at the end, so later painting with the shared
      // Graphics is unaffected.
      Composite oldComposite = g2.getComposite();
      Color oldColor = g2.getColor();

      /*
       * Blue fill over the highlight region.
       */
      g2.setComposite
      ( 
         AlphaComposite.getInstance
         ( 
            AlphaComposite.SRC_OVER, 
            0.15f 
         )
      );

      g2.setColor( Color.BLUE );
      g2.fillRect
      (
         this.highlightBounds.x,
         this.highlightBounds.y,
         this.highlightBounds.width,
         this.highlightBounds.height
      );

      /*
       * Red fill over each child component.
       */
      g2.setColor( Color.RED );
      g2.setComposite
      ( 
         AlphaComposite.getInstance
         ( 
            AlphaComposite.SRC_OVER, 
            0.10f 
         )
      );
      
      Rectangle bounds = new Rectangle();
      for ( int i=0; i < getComponents().length; i++ )
      {
         bounds = getComponent( i ).getBounds( bounds );
         g2.fillRoundRect
         (
            bounds.x, 
            bounds.y, 
            bounds.width,
            bounds.height,
            4,
            4
         );
      }

      g2.setColor( oldColor );
      g2.setComposite( oldComposite );
   }

   /**
    * Returns the default bounds of a component installed on a given side
    * of the reference component's parent.
    *
    * @param from                     reference component.
    * @param childFrame               components size reference.
    * @param corner                   side of the container.
    * @param isLeftToRight            flag that identifies the current orientation.
    *
    * @return                         bounds for the new component.
    */
   public Rectangle computeBounds
   (
      Component                     from, 
      DockableComponent    childFrame, 
      int                           corner,
      boolean                       isLeftToRight
   )
   {
      Component parent = from.getParent(); 
      // The parent's own area is converted into this layer's coordinates, so r is the parent's
      // bounds as seen by the layer.
      Rectangle r = SwingUtilities.convertRectangle
      (
         parent, 
         new Rectangle( parent.getSize() ), 
         this
      );

      if ( DockLayer.paintOutlines )
      {
         this.highlightBounds = r;
         repaint();
      }
   
      // The edge is clipped to the dock size: for side 2, a parent of height 400 and dock height
      // 150 give y += 250 and height 150.
      switch ( corner )
      {
         case 1:
            r.height = Math.min
            ( 
               parent.getHeight(), 
               childFrame.getDockHeight()
            );
            break;

         case 8:
            if ( isLeftToRight )
            {
               r.width = Math.min
               ( 
                  parent.getWidth(), 
                  childFrame.getDockWidth()
               );
            }
            else
            {
               r.width = Math.min
               ( 
                  parent.getWidth(),
                  childFrame.getDockWidth()
               );
               // In right-to-left layouts side 8 is anchored to the right edge, and side 4 to the
               // left edge.
               r.x += parent.getWidth() - r.width;
            }
            break;

         case 2:
            r.height = Math.min
            ( 
               parent.getHeight(), 
               childFrame.getDockHeight()
            );
            r.y += parent.getHeight() - r.height;
            break;
            
         case 4:
            if ( isLeftToRight )
            {
               r.width = Math.min
               ( 
                  parent.getWidth(),
                  childFrame.getDockWidth()
               );
               r.x += parent.getWidth() - r.width;
            }
            else
            {
               r.width = Math.min
               ( 
                  parent.getWidth(),
                  childFrame.getDockWidth()
               );
            }
            break;
      }

      return r;
   }

   /**
    * Returns true if the coordinate lies directly on a component.
    * 
    * @param x
    * @param y
    *
    * @return <code>true</code> if a child component contains the point.
    */
   @Override
   public boolean contains
   (
      int x, 
      int y
   )
   {
      // A point counts only when it falls on a child, so clicks on empty layer areas fall through
      // to components underneath.
      Point p;
      Component[] allFrames = getComponents();
      for ( Component thisFrame : allFrames )
      {
         p = SwingUtilities.convertPoint
         (
            this, 
            x, 
            y, 
            thisFrame
         );
         
         if ( thisFrame.contains( p.x, p.y ) )
            return true;
      }
      
      return false;
   }
}
