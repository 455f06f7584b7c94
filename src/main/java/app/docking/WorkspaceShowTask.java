/*
 * Runnable that calls the owner's setShowing with true each time it runs.
 */
package app.docking;

class WorkspaceShowTask implements Runnable {
  
  final DockingConstants owner;
  
  WorkspaceShowTask(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run() {
    this.owner.setShowing(true);
  }
}
