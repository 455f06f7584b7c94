/*
 * Transparent, focusable panel that is its own focus cycle root, so its WorkspaceFocusPolicy
 * applies and keeps focus on the panel; children are placed by WorkspaceLayout.
 */
package app.docking;

import java.awt.FocusTraversalPolicy;

import javax.swing.JPanel;

public class WorkspacePanel extends JPanel
{
  private FocusTraversalPolicy focusPolicy;
  final DockingConstants owner;
  
  protected WorkspacePanel(DockingConstants owner)
  {
    this.owner = owner;
    setFocusCycleRoot(true);
    setFocusable(true);
    this.focusPolicy = new WorkspaceFocusPolicy(this, owner);
    setLayout(new WorkspaceLayout(this, owner));
    setOpaque(false);
  }
  
  
  @Override
  public boolean isOptimizedDrawingEnabled()
  {
    // Returning false tells Swing the children may overlap, so optimized drawing is off while the
    // owner's animator has a component.
    if ((DockingConstants.mode == 0) && (this.owner.animator == null)) {
      return true;
    }
    if (this.owner.animator.getComponent() != null) {
      return false;
    }
    return true;
  }
  
  
  @Override
  public FocusTraversalPolicy getFocusTraversalPolicy()
  {
    return this.focusPolicy;
  }
}
