/*
 * Runnable that, when run, passes the frame stored at construction to the owner's deactivateFrame.
 */
package app.docking;

class FrameDeactivateTask implements Runnable
{
  final DockableComponent target;
  final DockingConstants owner;
  
  FrameDeactivateTask(DockingConstants owner, DockableComponent target)
  {
    this.owner = owner;
    this.target = target;
  }
  
  
  @Override
  public void run() {
    this.owner.deactivateFrame(target);
  }
}
