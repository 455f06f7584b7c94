/*
 * Runnable that, when run, passes the frame stored at construction to the owner's activateFrame.
 */
package app.docking;

class FrameActivateTask implements Runnable
{
  final DockableComponent target;
  final DockingConstants owner;
  
  FrameActivateTask(DockingConstants owner, DockableComponent target)
  {
    this.owner = owner;
    this.target = target;
  }
  
  
  @Override
  public void run() {
    this.owner.activateFrame(target);
  }
}
