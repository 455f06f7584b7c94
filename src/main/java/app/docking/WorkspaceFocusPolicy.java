/*
 * Focus traversal policy that answers every query with the same WorkspacePanel and ignores the
 * container and component passed in, so traversal in that focus cycle always lands on the panel.
 */
package app.docking;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

class WorkspaceFocusPolicy extends FocusTraversalPolicy
{
  final WorkspacePanel panel;
  final DockingConstants owner;
  
  WorkspaceFocusPolicy(WorkspacePanel panel, DockingConstants owner)
  {
    this.panel = panel;
    this.owner = owner;
  }
  
  
  @Override
  public Component getComponentAfter(Container aContainer, Component aComponent)
  {
    // Forward and backward moves both return the panel, never one of its children.
    return this.panel;
  }
  
  
  @Override
  public Component getComponentBefore(Container aContainer, Component aComponent)
  {
    return this.panel;
  }
  
  
  @Override
  public Component getDefaultComponent(Container aContainer)
  {
    return this.panel;
  }
  
  
  @Override
  public Component getFirstComponent(Container aContainer)
  {
    return this.panel;
  }
  
  
  @Override
  public Component getLastComponent(Container aContainer)
  {
    return this.panel;
  }
}
