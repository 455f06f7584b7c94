/*
 * Runnable that calls the owner's resetWorkspace each time it runs.
 */
package app.docking;

class WorkspaceResetTask implements Runnable
{
  
  final DockingConstants owner;
  
  WorkspaceResetTask(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run() {
    this.owner.resetWorkspace();
  }
}
