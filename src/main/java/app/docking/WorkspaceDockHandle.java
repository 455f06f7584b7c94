/*
 * Adapts a workspace object into a DockHandle for its owner. A DockableComponent passes its own
 * title, tab text and icon through, and a DockPlaceholder gets fixed texts and no icon; any other
 * value reports "#Error". Visibility, the handle's place in the owner's handles list and the
 * owner's isWorkspaceActive answer decide isFirstInOrder and isActive.
 */
package app.docking;

import java.util.List;

import javax.swing.Icon;

public class WorkspaceDockHandle implements DockHandle
{
  /**
   * Null until the constructor accepts the argument.
   */
  protected Object workspace;
  protected boolean enabled;
  /**
   * Starts true; in mode 0 a false value makes isFirstInOrder and isActive return false.
   */
  protected boolean visible;
  final DockingConstants owner;
  
  protected WorkspaceDockHandle(DockingConstants owner, Object workspace)
  {
    this.owner = owner;
    this.workspace = null;
    this.enabled = true;
    this.visible = true;
    // Only in mode 0 is the type checked and the argument stored; a wrong type throws before the
    // field is set.
    if (DockingConstants.mode == 0) {
      if (!(workspace instanceof DockableComponent)) {
        if (!(workspace instanceof DockPlaceholder)) {
          throw new RuntimeException(workspace + "must be of type " + DockableComponent.class + " or " + DockPlaceholder.class);
        }
      }
      this.workspace = workspace;
    }
  }
  
  
  @Override
  public String getTitle()
  {
    boolean match = this.workspace instanceof DockableComponent;
    if (DockingConstants.mode == 0) {
      if (match) {
        return ((DockableComponent)this.workspace).getTitle();
      }
      match = this.workspace instanceof DockPlaceholder;
    }
    // A placeholder gets a fixed title; any other type falls through to "#Error".
    if (match) {
      return "#Workspace";
    }
    return "#Error";
  }
  
  
  @Override
  public String getTabText()
  {
    boolean match = this.workspace instanceof DockableComponent;
    if (DockingConstants.mode == 0) {
      if (match) {
        return ((DockableComponent)this.workspace).getTabText();
      }
      match = this.workspace instanceof DockPlaceholder;
    }
    if (match) {
      return "Workspace";
    }
    return "#Error";
  }
  
  
  @Override
  public Icon getIcon()
  {
    boolean match = this.workspace instanceof DockableComponent;
    if (DockingConstants.mode == 0) {
      if (match) {
        return ((DockableComponent)this.workspace).getIcon();
      }
      match = this.workspace instanceof DockPlaceholder;
    }
    // Placeholders and unknown types both have no icon.
    if (match) {
      return null;
    }
    return null;
  }
  
  
  @Override
  public boolean isPlaceholder()
  {
    return this.workspace instanceof DockPlaceholder;
  }
  
  
  @Override
  public boolean isVisibleFlag()
  {
    return this.visible;
  }
  
  
  @Override
  public boolean isFirstInOrder()
  {
    int mode = DockingConstants.mode;
    if (mode == 0) {
      if (!isVisibleFlag()) {
        return false;
      }
    }
    List handles = this.owner.handles;
    if (mode == 0) {
      if (handles == null) {
        return false;
      }
    }
    // In mode 0 only index 0 counts as first, and an absent handle gives -1, so it is never first.
    // Outside mode 0 an odd index such as 1 or 3 counts.
    int index = handles.indexOf(this);
    if (mode != 0) {
      return (index & 1) != 0;
    }
    return index == 0;
  }
  
  
  @Override
  public boolean isActive()
  {
    boolean active = this.visible;
    if (DockingConstants.mode == 0) {
      if (!active) {
        return false;
      }
      // In mode 0 a visible handle also asks the owner whether its workspace is active.
      active = this.owner.isWorkspaceActive(this.workspace);
    }
    return active;
  }
  
  
  @Override
  public String toString()
  {
    return "DockableFrameWorkspaceHandle[" + getTitle() + ", " + getTabText() + "]";
  }
}
