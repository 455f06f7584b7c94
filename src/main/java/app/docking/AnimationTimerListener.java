/*
 * Forwards each javax.swing.Timer tick to the owning DockAnimator's animateStep, so every firing
 * moves the docking slide by one step.
 */
package app.docking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class for ticking animations off a <code>javax.swing.Timer</code>
 * queue.
 */      
public
class AnimationTimerListener
implements ActionListener
{
   final DockAnimator owner;

   protected AnimationTimerListener
   (
      DockAnimator owner
   )
   {
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed
   (
      ActionEvent evt
   )
   {
      // Runs on the Swing event thread, where javax.swing.Timer delivers its events.
      this.owner.animateStep();
   }
}
