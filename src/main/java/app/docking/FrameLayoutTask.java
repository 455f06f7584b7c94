/*
 * Runnable that asks the owner to lay out its frames each time it runs.
 */
package app.docking;

class FrameLayoutTask implements Runnable
{
  
  final DockingConstants owner;
  
  FrameLayoutTask(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run() {
    this.owner.layoutFrames();
  }
}
