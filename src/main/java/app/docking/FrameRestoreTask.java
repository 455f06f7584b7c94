/*
 * Runnable that restores the owner's state from its savedState field, which is read when the task
 * runs, not when it is built.
 */
package app.docking;

class FrameRestoreTask implements Runnable
{
  
  final DockingConstants owner;
  
  FrameRestoreTask(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  
  @Override
  public void run() {
    this.owner.restoreState(this.owner.savedState);
  }
}
