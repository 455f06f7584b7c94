package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.config.FeatureFlags;
import layout.store.ComponentUtils;
import layout.store.FloatingWrapper;

/**
 * Utility class that controls the animated docking or undocking of a
 * {@link DockableComponent frame}.
 */
class DockAnimator
{
   /** Parent docking manager that owns this object. */
   private DockingManager dockingManager;

   /** Listener that will be notified of state changes. */
   private DockListener handler;
   
   /** Container in which the docked frame is placed. */
   private DockedFrameContainer dockedFrameContainer;
   
   /** Specialized overlay layer on which the visual changes are made. */
   private DockLayer animationLayer;
   
   /** Component being animated: the frame itself or its heavyweight wrapper. */
   private Component component;
   
   /** Constraints with which to add visible components to the animation layer. */   
   private DockConstraints constraints;
   
   /** Amount of time, in milliseconds, to wait between animation steps. */
   private int delay;

   /** Timer responsible for driving the animation loop. */
   private Timer timer;

   /** Flag to indicate the frame will be hidden after the slide. */
   private boolean pendingHide;
   
   /** Flag to indicate that the slide animation is underway. */
   private boolean shown;

   /** Flag to indicate that slide-out animation is underway. */
   private boolean hiding;
   
   /** Flag used to prevent redundant event notifications. */
   private boolean notified;
   
   /** Invisible overlay component for distinguishing layer hits from frame hits. */
   private JComponent overlay;

   /**
    * Main constructor.
    * 
    * @param dockingManager <code>DockingManager</code> that owns this object.
    * @param handler such as an event listener that will be notified when the component is 
    * docked or undocked.
    * @param dockedFrameContainer <code>DockedFrameContainer</code> in which the frame is docked.
    * @param animationLayer <code>DockLayer</code> on which the animation is shown.
    * @param frame <code>DockableComponent</code> that will be animated in or out.
    * @param dockSide integer flag specifying the side to which the frame will be anchored.
    * @param delay amount of time, in milliseconds, to wait between animation steps.
    * @param limit number of steps to move in order to fully expose the frame.
    * 
    * @throws IllegalArgumentException if any required fields are missing.
    */
   public DockAnimator
   (
      DockingManager dockingManager, 
      DockListener handler, 
      DockedFrameContainer dockedFrameContainer,
      DockLayer animationLayer,
      DockableComponent frame,
      int dockSide,
      int delay,
      int limit
   )
   {
      // The frame may be null here; animateStep and detach check for it, while finishSlide and
      // attach assume it is set.
      if
      ( 
               dockingManager == null
            || handler == null
            || dockedFrameContainer == null
            || animationLayer == null
      )
         throw new IllegalArgumentException
         (
            "dockingManager, handler, dockedFrameContainer, and animationLayer must be non null."
         );
      
      this.dockingManager = dockingManager;
      this.handler = handler;
      this.dockedFrameContainer = dockedFrameContainer;

      this.animationLayer = animationLayer;
      this.constraints = new DockConstraints(this.animationLayer);
      this.constraints.frame = frame;
      this.constraints.dockSide = dockSide;
      this.constraints.limit = limit;
      this.constraints.step = 0;
      // Orientation is read once here, so a later change to the container's orientation is not
      // reflected in these constraints.
      this.constraints.leftToRight = this.dockedFrameContainer.getComponentOrientation().isLeftToRight();
      this.constraints.component = this.dockedFrameContainer;
      
      this.overlay = new OverlayPanel(this);
      this.overlay.setOpaque(false);

      this.delay = delay;
      this.pendingHide = false;
      this.notified = false;
      this.shown = false;
      this.hiding = false;
      
      // The timer repeats at the configured delay until finishSlide or detach stops it; each tick
      // calls animateStep.
      this.timer = new Timer(this.delay, new AnimationTimerListener(this));
   }

   /**
    * Start the docking animation.
    * 
    * @param delay amount of time, in milliseconds, to wait before beginning the animation.
    */
   public void slideIn
   (
      int delay
   )
   {
      // Once a slide-out with hide has been requested, slide-in requests are ignored until detach
      // clears the flag.
      if ( this.pendingHide )     
         return;

      /*
       * Mark the frame as active; nothing more to do if it already is fully
       * extended and active, or if the animation is already running.
       */
      if ( this.constraints.step >= this.constraints.limit )
      {
         if ( this.constraints.active )
            return;

         this.constraints.active = true;
      }
      else 
         this.constraints.active = true;

      // While the timer is already running, flipping the active flag is enough: the next tick
      // reverses direction without restarting.
      if ( isShown() )
         return;

      // Without an initial delay, take the first step right away.
      if ( delay == 0 )
         animateStep();

      /*
       * Start the timer that ticks off the movement.
       */
      this.timer.setInitialDelay( delay );
      // Sliding in steps at the configured delay; sliding out uses half of it, so retraction runs
      // about twice as fast.
      this.timer.setDelay( this.delay );
      this.timer.restart();
   }

   /**
    * Start the undocking animation.
    * 
    * @param delay amount of time, in milliseconds, to wait before beginning the animation.
    * @param hide whether the frame will be hidden after the slide.
    */
   public void slideOut
   (
      int delay,
      boolean hide
   )
   {
      /*
       * Nothing to do if the frame is fully retracted and not active.
       */
      if ( this.constraints.step <= 0 )
      {
         // A frame that is partly extended, or active at step zero, still needs to retract.
         if ( ! this.constraints.active ) 
            return;
      }

      this.hiding = true;
      this.pendingHide = hide;
      this.constraints.active = false;
      // As in slideIn, a running timer picks up the new direction on its next tick.
      if ( isShown() )
         return;

      // Without an initial delay, take the first step right away.
      if ( delay == 0 )
         animateStep();
      
      /*
       * Start the timer that ticks off the movement.
       */
      this.timer.setInitialDelay( delay );
      this.timer.setDelay( this.delay/2 );
      this.timer.restart();
   }

   /**
    * Fully dock the component, with no animation.
    */
   public void finishDocking()
   {
      finishSlide();
      // The notified flag keeps the docked event from firing twice for the same extension.
      if ( this.handler != null && ! this.notified )
         this.handler.onFrameDocked( this.constraints.frame );    

      this.notified = true;
   }

   /**
    * Fully undock the component, with no animation.
    */
   public void finishUndocking()
   {
      detach();
      if ( this.handler != null )
      {
         // Listeners receive onFrameUndocked only if onFrameDocked was sent earlier; otherwise the
         // docking was cut short and they get onFrameUndocking.
         if ( this.notified )
            this.handler.onFrameUndocked( this.constraints.frame );    
         else 
            this.handler.onFrameUndocking( this.constraints.frame ); 
      }    
      this.notified = false;
      this.hiding = false;
   }
   
   /**
    * Immediately halt and reset the object. The component will be detached from this class,
    * and the timer will be stopped.
    */
   public void reset()
   {
      detach();
      this.notified = false;
      this.hiding = false;
   }

   /**
    * @return the <code>DockableComponent</code> held by the given component, or
    * <code>null</code> if there is none.
    */
   protected DockableComponent dockedFrameOf
   ( 
      Component o
   )
   {
      // Returns null for any other component, including null, so callers that dereference the
      // result need an attached frame or wrapper.
      if ( o instanceof DockableComponent )
         return (DockableComponent) o;
      else if ( o instanceof FloatingWrapper )
         return (DockableComponent) ((FloatingWrapper) o).getWrapped();
      
      return null;
   }
   
   /**
    * @return <code>true</code> if the frame is currently animating.
    */
   public boolean isShown()
   {
      return this.shown;
   }

   /**
    * @return <code>true</code> if the frame is currently being hidden rather than shown.
    */
   public boolean isHiding()
   {
      return this.hiding;
   }

   /**
    * @return <code>true</code> if the frame is currently animating, and intended
    * to be shown.
    */
   public boolean isActive()
   {
      if ( isShown() )
         if ( this.constraints.active )
            return true;
      
      return false;
   }

   /**
    * @return the heavyweight wrapper component if one is used, or the
    * frame itself if it has been attached directly.
    */
   public Component getComponent()
   {
      return this.component;
   }

   /**
    * @return the <code>DockableComponent</code> controlled by the animator.
    */
   public DockableComponent getFrame()
   {
      return this.constraints.frame;
   }

   /**
    * Process a single slide step. This method is controlled by the back-end timer that 
    * repeatedly animates the frame in or out using the current configuration flags. 
    * It should generally not be called directly.
    */
   protected void animateStep()
   {
      if ( this.constraints.frame == null )
         return;
      
      // Frames that are neither auto-hidden nor docked are not animated; the tick does nothing and
      // the timer keeps running.
      if ( this.constraints.frame.isAutoHidden() || this.constraints.frame.isDocked() )
      {
         /*
          * Make sure the component is attached.
          */
         if ( this.constraints.step <= 0 )
         {
            // Retracting past step zero ends the undock: fire the event, detach, notify, and stop
            // the timer.
            if ( ! this.constraints.active )
            {
               this.constraints.frame.notifyState
               ( 
                  4010 
               );

               finishUndocking();

               return;
            }
            else
            {
               this.constraints.frame.notifyState
               ( 
                  4009 
               );

               // Step zero with the frame active is the first step of a slide-in, so the component
               // is attached before it grows.
               attach();

               if ( this.handler != null )
                  this.handler.onFrameDocking( this.constraints.frame );  
            }
         }
   
         if ( this.constraints.active )
         {
            // Steps stay clamped to 0..limit; with limit 10, an active frame reaches full
            // extension on its tenth tick.
            this.constraints.step ++;
            if ( this.constraints.step > this.constraints.limit )
               this.constraints.step = this.constraints.limit;
         }
         else
         {
            // Any retracting step clears notified so that a later full extension reports docked
            // again.
            this.notified = false;
            this.constraints.step --;
            if ( this.constraints.step < 0 )
               this.constraints.step = 0;
         }
      
         if ( this.dockingManager.isContentHiddenWhileSliding() )
            this.constraints.frame.getContent().setVisible( false );
            
         this.shown = true;
            
         try
         {
            // A veto on expansion is ignored; the animation continues regardless.
            this.constraints.frame.setExpanded( true );
         }
         catch ( PropertyVetoException pve )
         {
         }

         revalidateLayout();
   
         // Complete the animation if we've extended the entire length.
            
         if ( this.constraints.step >= this.constraints.limit )
         {
            // This stops the timer, so a slide-in needs no separate stop step.
            finishDocking();
         }
      }
   }

   protected void attach()
   {
      /*
       * Need to manage layer first.
       */
      this.animationLayer.setVisible( true );

      /*
       * Use the frame directly, or a heavyweight wrapper when the manager
       * asks for one and the frame is floating.
       */      
      if ( FeatureFlags.isWrappingDisabled() )
         this.component = this.constraints.frame;
      else if ( ! this.dockingManager.isHeavyweightEnabled()
                || ! this.constraints.frame.isFloating() )
      {
         // Non-floating frames and managers without heavyweight support use the frame itself.
         this.component = this.constraints.frame;
      }
      else
      {
         /*
          * Reuse the wrapper stored in the frame's client property, if any.
          */
         Object o = this.constraints.frame.getClientProperty( "HeavyweightWrapper" );
         // A wrapper stored on the frame is reused; otherwise a new one is made and is not stored
         // back here.
         if ( o instanceof FloatingWrapper )
            this.component = (FloatingWrapper) o;
         else
            this.component = new FloatingWrapper( this.constraints.frame, true );
      }

      // The frame must be visible before it is added to the layer or the group, or it would lay
      // out with no size.
      if ( ! this.constraints.frame.isVisible() )
         this.constraints.frame.setVisible( true );
            
      this.constraints.frame.setSide
      ( 
         this.constraints.dockSide
      );

      /*
       * Floating frames go onto the layer; others are laid out in the dock.
       */
      if ( this.constraints.frame.isFloating() )
         addToLayer();
      else
         layoutInDock();
   }

   protected void addToLayer()
   {
      if ( this.component instanceof FloatingWrapper )
         ((FloatingWrapper) this.component).addTo
         ( 
            this.animationLayer, 
            this.constraints 
         );
      else
         this.animationLayer.add
         ( 
            this.component, 
            this.constraints 
         );
   }

   protected void layoutInDock()
   {
      /*
       * The overlay goes onto the layer, while the component is inserted
       * into the group.
       */
      this.animationLayer.add
      ( 
         this.overlay, 
         this.constraints 
      );
      
      // This assumes the container's parent is a DockingGroup; any other parent throws
      // ClassCastException.
      DockingGroup group = (DockingGroup) this.dockedFrameContainer.getParent();
      this.component.setSize
      ( 
         this.constraints.frame.getDockWidth(), 
         this.constraints.frame.getDockHeight()
      );

      switch ( this.constraints.dockSide )
      {
         // Sides 1 and 2 use orientation 0; side 1 inserts at the front and side 2 at the end.
         // Sides 8 and 4 use orientation 1, with 8 at the front.
         case 1:   
         case 2:
            group.setOrientation( 0 );
            if ( this.constraints.dockSide == 1 )
               group.insert
               ( 
                  this.component, 
                  "flexible", 
                  0 
               );
            else
               group.insert
               ( 
                  this.component, 
                  "flexible", 
                  group.getItemCount() 
               );
            break;

         case 4:   
         case 8:
            group.setOrientation( 1 );
            if ( this.constraints.dockSide == 8 )
               group.insert
               ( 
                  this.component, 
                  "flexible", 
                  0 
               );
            else
               group.insert
               ( 
                  this.component, 
                  "flexible", 
                  group.getItemCount() 
               );
            break;
             
      }
      
      // Other side values insert nothing but still lay out the group.
      group.doLayout();
   }

   protected void revalidateLayout()
   {
      this.animationLayer.validate();
      this.animationLayer.doLayout();
      
      // The window is validated too so that the size change reaches enclosing layouts on the same
      // tick.
      if ( SwingUtilities.getWindowAncestor( this.animationLayer ) != null )
         SwingUtilities.getWindowAncestor( this.animationLayer ).validate();

      /*
       * Nothing more to do once the component has been detached.
       */
      if ( this.component != null )
      {
         Rectangle r;   
         DockingGroup group;
         
         /*
          * A floating frame lives on the animation layer; only repaint its area.
          */
         if ( this.constraints.frame.isFloating() )
         {
            // Only the floating component's own bounds are repainted, which avoids repainting the
            // whole layer on every step.
            r = this.component.getBounds();
            this.animationLayer.repaint( r.x, r.y, r.width, r.height );         
            return;
         }
         else
            group = (DockingGroup) this.dockedFrameContainer.getParent();

         /*
          * Shift the group by the overlay's current extent on the docked side.
          */
         switch ( this.constraints.dockSide )
         {
            case 1:
               group.setShift( 0, this.overlay.getSize().height );
               break;
               
            case 2:
               // For the far sides the shift is measured from the group's far edge: height 300,
               // gap 4 and overlay 100 give a shift of 196.
               group.setShift( 0, group.getHeight() - group.getGapSize() - this.overlay.getSize().height );
               break;
               
            case 8:
               group.setShift( 0, this.overlay.getSize().width );
               break;
               
            case 4:
               group.setShift( 0, group.getWidth() - group.getGapSize() - this.overlay.getSize().width );
               break;
         }
         
         this.dockedFrameContainer.getParent().invalidate();
         this.dockedFrameContainer.getParent().doLayout();
         this.dockedFrameContainer.getParent().repaint();
      }
   }

   protected void finishSlide()
   {
      this.shown = false;
      this.timer.stop();

      // Docking directly from a retracted state attaches the component first.
      if ( this.component == null )
         attach();

      // Forcing the step to its limit lets finishDocking be called directly, without animation,
      // and still leave the state fully extended.
      this.constraints.step = this.constraints.limit;

      revalidateLayout();

      if ( this.constraints.active )
      {
         DockableComponent dockedFrame = dockedFrameOf( this.component );

         if ( this.dockingManager.isContentHiddenWhileSliding() )
            dockedFrame.getContent().setVisible( true );
      }
      
      // The component is attached above, so dockedFrameOf finds the frame here.
      this.dockingManager.activateContent
      ( 
         dockedFrameOf( this.component ).getContent() 
      );
   }

   protected void detach()
   {
      // Stopping the timer first prevents a pending tick from reattaching the component while it
      // is being removed.
      this.timer.stop();

      this.shown = false;
      
      this.animationLayer.setVisible( false );
      if ( this.component != null )
      {
         Container parent = this.component.getParent();
         if ( parent != null )
         {
            if ( this.component instanceof FloatingWrapper )
               ((FloatingWrapper) this.component).removeFrom
               ( 
                  parent 
               );
            else
               ComponentUtils.removeFromParent
               ( 
                  this.component 
               );
         }

         this.animationLayer.remove
         ( 
            this.overlay 
         );

         this.component = null;
         // The reset of step and active is limited to the attached case, so calling detach twice
         // leaves the second call without side effects on them.
         this.constraints.step = 0;
         this.constraints.active = false;
      }
      this.pendingHide = false;
      
      // Content restore and collapse apply only to docked frames.
      if ( this.constraints.frame == null ||
           ! this.constraints.frame.isDocked() )
         return;

      if ( this.dockingManager.isContentHiddenWhileSliding() )
         this.constraints.frame.getContent().setVisible( true );

      try 
      {
         this.constraints.frame.setCollapsed( true );
      } catch ( PropertyVetoException pve ) { }
      
      this.animationLayer.repaint();
   }

   protected void resizeFrame
   ( 
      DockableComponent dockedFrame 
   )
   {
      /*
       * Store the current size of the docked frame along its docked axis.
       */
      try
      {
         // The adjusting flag wraps the size update and is always cleared, even if a setter
         // throws.
         dockedFrame.setBoundsAdjusting( true );
         switch ( dockedFrame.getSide() )
         {
            case 1:
            case 2:
               dockedFrame.setDockHeight
               ( 
                  dockedFrame.getHeight() 
               );
               break;
   
            case 4:
            case 8:
               dockedFrame.setDockWidth
               ( 
                  dockedFrame.getWidth()
               );
               break;
         }
      }
      finally { dockedFrame.setBoundsAdjusting( false ); }
   }
}
