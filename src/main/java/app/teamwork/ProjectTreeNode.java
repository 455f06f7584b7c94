/*
 * Holds one node of a project tree: naming and position data, attached revisions, child nodes, and
 * start and end merge markers. Nodes are built through setters and the add methods. Nothing keeps
 * depth, index or path consistent with the actual child links.
 */
package app.teamwork;

import java.util.ArrayList;
import java.util.List;

class ProjectTreeNode {
  private String name;
  private String displayName;
  private int index;
  private String path;
  private int depth;
  /**
   * Unlike children, this list is package-visible, so classes in this package can edit it
   * directly.
   */
  List<Revision> attachments = new ArrayList<Revision>();
  private List<ProjectTreeNode> children = new ArrayList<ProjectTreeNode>();
  private MergeInfo start;
  private MergeInfo end;
  
  public ProjectTreeNode() {}

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public int getDepth() {
    return depth;
  }

  public void setDepth(int depth) {
    this.depth = depth;
  }

  public MergeInfo getStart() {
    return start;
  }

  public void setStart(MergeInfo start) {
    this.start = start;
  }

  public MergeInfo getEnd() {
    return end;
  }

  public void setEnd(MergeInfo end) {
    this.end = end;
  }

  public void addAttachment(Revision attachment) {
    attachments.add(attachment);
  }

  /**
   * Returns a new array on each call, so changing the array does not alter the node, though the
   * Revision objects themselves are shared.
   */
  public Revision[] getAttachments() {
    return attachments.toArray(new Revision[attachments.size()]);
  }

  public void addChild(ProjectTreeNode child) {
    children.add(child);
  }

  public ProjectTreeNode[] getChildren() {
    return children.toArray(new ProjectTreeNode[children.size()]);
  }
  

}
