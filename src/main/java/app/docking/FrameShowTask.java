/*
 * Runnable that passes the stored frame to the owner's showFrame, always with true as the second
 * argument.
 */
package app.docking;

class FrameShowTask implements Runnable {
  
  final DockableComponent target;
  final DockingConstants owner;
  
  FrameShowTask(DockingConstants owner, DockableComponent target)
  {
    this.owner = owner;
    this.target = target;
  }
  
  
  @Override
  public void run()
  {
    this.owner.showFrame(this.target, true);
  }
}
