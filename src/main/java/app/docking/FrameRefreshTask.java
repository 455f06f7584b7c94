/*
 * Runnable that calls the owner's refreshLayout each time it runs.
 */
package app.docking;

class FrameRefreshTask implements Runnable
{
  
  final DockingConstants owner;
  
  FrameRefreshTask(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run() {
    this.owner.refreshLayout();
  }
}
