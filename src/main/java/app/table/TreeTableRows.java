/*
 * Static, stateless helpers that answer tree questions about the rows of a Swing TableModel: which
 * rows are a node's children, how many rows its subtree spans, and whether it has visible
 * children. Each public entry point first peels CellCacheModel layers down to their source model,
 * and then works only on NodeTree models, which map row indices to TableRow nodes and back. Child
 * lists and counts come from scanning the block of rows that directly follows a node, and
 * rowSpanOf works out the length of that block differently for each model kind. Hidden group nodes
 * and the filter maps read by isFlagged decide which nodes count beyond the plain rows. Models or
 * nodes of an unsupported kind give an empty list, 0, false, null or -1 rather than an exception.
 */
package app.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import layout.store.ComponentUtils;

/**
 * TableRow navigation helpers for tree-structured table models: child indices, children
 * collection, children presence checks and row spans.
 */
public class TreeTableRows {

  /**
   * Builds the full direct-children list and counts it, so the cost grows with the node's row
   * span.
   */
  public static int countChildren(TableModel model, TableRow parent) {
    return collectChildRows(model, parent).size();
  }

  /**
   * Returns the child's position among the parent's direct-child rows, or -1 when either node
   * unwraps to null or the child's parent is not the unwrapped parent by identity.
   */
  public static int indexOfChild(TableModel model, TableRow parent, TableRow child) {
    TableRow unwrappedParent = parent;
    while (unwrappedParent instanceof NodeWrapper) {
      unwrappedParent = ((NodeWrapper) unwrappedParent).unwrap();
    }
    while (child instanceof NodeWrapper) {
      child = ((NodeWrapper) child).unwrap();
    }
    if (child == null) {
      return -1;
    }
    if (unwrappedParent == null) {
      return -1;
    }
    if (child.getParentNode() == unwrappedParent) {
      // Rows are collected with the parent as passed, because collectChildRows compares wrapped
      // parents with isSameNode and unwrapped ones by identity.
      List<TableRow> children = collectChildRows(model, parent);
      // When the parent was wrapped, the collected rows are unwrapped too, so that indexOf
      // compares them against the already unwrapped child.
      if (unwrappedParent != parent) {
        List<TableRow> unwrapped = new ArrayList<>();
        for (Object node : children) {
          while (node instanceof NodeWrapper) {
            node = ((NodeWrapper) node).unwrap();
          }
          if (node instanceof TableRow) {
            unwrapped.add((TableRow) node);
          }
        }
        children = unwrapped;
      }
      return children.indexOf(child);
    }
    return -1;
  }

  /**
   * The child list is built before the bounds checks, so even a negative index pays for a full
   * scan.
   */
  public static TableRow childAt(TableModel model, TableRow node, int index) {
    List<TableRow> children = collectChildRows(model, node);
    if (index < 0) {
      return null;
    }
    if (children.size() <= index) {
      return null;
    }
    return children.get(index);
  }

  /**
   * Resolves a row index through any CellCacheModel layers; any other model that is not a NodeTree
   * gives null.
   */
  public static TableRow nodeAt(TableModel model, int rowIndex) {
    if (model instanceof CellCacheModel) {
      return nodeAt(((CellCacheModel) model).getSourceModel(), rowIndex);
    } else if (model instanceof NodeTree) {
      return ((NodeTree) model).getNodeAt(rowIndex);
    }
    return null;
  }

  /**
   * Returns the direct children of node that currently have rows in the model, in row order, by
   * scanning the node's row span.
   */
  public static List<TableRow> collectChildRows(TableModel modelParam, TableRow node) {
    if (modelParam instanceof CellCacheModel) {
      return collectChildRows(((CellCacheModel) modelParam).getSourceModel(), node);
    }
    List<TableRow> result = new ArrayList<>();
    if (!(modelParam instanceof NodeTree)) {
      return result;
    }
    if (!(node instanceof ParentNode)) {
      return result;
    }
    // indexOfNode is negative for a node without a row, and the only such node that is still
    // scanned is the tree root, whose rows make up the whole model.
    int includeRootRow = ((NodeTree) modelParam).indexOfNode(node);
    int endRowIndex = includeRootRow;
    if (endRowIndex < 0) {
      boolean isRoot = ComponentUtils.isSameNode(node, ((NodeTree) modelParam).getRoot());
      if (isRoot) {
        // For the root, countVisibleChildren returns getRowCount(), so an index of -1 gives a scan
        // over rows 0 through getRowCount() - 1.
        endRowIndex += countVisibleChildren(modelParam, node, /*includeOpenNodes*/false, /*includeClosedNodes*/false);
      } else {
        return result;
      }
    } else {
      // With both flags false the count is just the row span, for example a node at row 4 spanning
      // 3 rows gives rows 5 to 7.
      endRowIndex += countVisibleChildren(modelParam, node, /*includeOpenNodes*/false, /*includeClosedNodes*/false);
    }
    for (int i = includeRootRow + 1; i <= endRowIndex; i ++) {
      TableRow r = ((NodeTree) modelParam).getNodeAt(i);
      // A wrapped node is matched through isSameNode because row parents are not the wrapper
      // itself; an unwrapped node needs an identity match.
      if (node instanceof NodeWrapper && ComponentUtils.isSameNode(r.getParentNode(), node)) {
        result.add(r);
      } else if (!(node instanceof NodeWrapper) && r.getParentNode() == node) {
        result.add(r);
      }
    }
    return result;
  }

  /**
   * Lists the rows inside node's span and then reshapes the list with the flags: includeOpenNodes
   * keeps only direct children, includeLeafNodes adds the filtered children of collapsed hidden
   * groups, and includeClosedNodes drops hidden group rows.
   */
  public static List<TableRow> collectVisibleRows(TableModel modelParam, TableRow node, boolean includeOpenNodes,
      boolean includeClosedNodes, boolean includeLeafNodes) {
    if (modelParam instanceof CellCacheModel) {
      return collectVisibleRows(((CellCacheModel) modelParam).getSourceModel(), node,
          includeOpenNodes, includeClosedNodes, includeLeafNodes);
    }
    List<TableRow> result = new ArrayList<>();
    if (!(modelParam instanceof NodeTree)) {
      return result;
    }
    if (!(node instanceof ParentNode)) {
      return result;
    }
    int includeRootRow = ((NodeTree) modelParam).indexOfNode(node);
    int endRowIndex = includeRootRow;
    if (endRowIndex < 0) {
      // Unlike collectChildRows, the root is recognised here only by identity with getRoot().
      if (node != ((NodeTree) modelParam).getRoot()) {
        return result;
      } else {
        endRowIndex += countVisibleChildren(modelParam, node, /*includeOpenNodes*/false, /*includeClosedNodes*/false);
      }
    } else {
      endRowIndex += countVisibleChildren(modelParam, node, /*includeOpenNodes*/false, /*includeClosedNodes*/false);
    }
    for (int i = includeRootRow + 1; i <= endRowIndex; i ++) {
      TableRow r = ((NodeTree) modelParam).getNodeAt(i);
      if (includeOpenNodes && r.getParentNode() != node) {
        continue;
      }
      result.add(r);
    }
    if (includeLeafNodes) {
      // A collapsed hidden group has no rows of its own span, so its child nodes are taken
      // straight from the tree instead.
      if (result.size() == 0) {
        if (((ParentNode) node).isGroup() && ((ParentNode) node).isHidden()
            && !((ParentNode) node).isExpanded()) {
          result.addAll(collectChildNodes(modelParam, (ParentNode) node, includeOpenNodes));
        }
      } else if (!includeOpenNodes) {
        // Walks backwards so that the nodes inserted after row i do not shift the positions of the
        // rows still to be visited.
        for (int i = result.size() - 1; i >= 0; i --) {
          TableRow r = result.get(i);
          if (r instanceof ParentNode) {
            if (((ParentNode) r).isGroup()) {
              if (((ParentNode) r).isHidden()) {
                if (!((ParentNode) r).isExpanded()) {
                  // Inserting at i + 1 puts a collapsed hidden group's children directly after the
                  // group row, which keeps tree order.
                  result.addAll(i + 1, collectChildNodes(modelParam, (ParentNode) r, false));
                }
              }
            }
          }
        }
      }
    }
    if (includeClosedNodes) {
      // Also backwards, so removing the row at i leaves the positions of earlier rows unchanged.
      for (int i = result.size() - 1; i >= 0; i --) {
        TableRow r = result.get(i);
        if (r instanceof ParentNode) {
          if (((ParentNode) r).isGroup()) {
            if (((ParentNode) r).isHidden()) {
              result.remove(i);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Depth-first, preorder list of the children that pass isFlagged; a child is added or skipped on
   * its own flag, and the descent into a hidden child happens whatever that child's flag is.
   */
  private static List<TableRow> collectChildNodes(TableModel modelParam, ParentNode parent, boolean includeOpenNodes) {
    List<TableRow> result = new ArrayList<>();
    for (int i = 0, l = parent.getChildren().size(); i < l; i ++) {
      Object r = parent.getChild(i);
      if (r instanceof TableRow) {
        if (isFlagged(modelParam, r)) {
          result.add((TableRow) r);
        }
        if (!includeOpenNodes) {
          if (r instanceof ParentNode) {
            if (((ParentNode) r).isHidden()) {
              result.addAll(collectChildNodes(modelParam, (ParentNode) r, false));
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Answers the same question as countVisibleChildren() > 0 with the same flags, but returns early
   * where it can.
   */
  public static boolean hasVisibleChildren(TableModel modelParam, TableRow node, boolean includeOpenNodes,
      boolean includeClosedNodes) {
    if (modelParam instanceof CellCacheModel) {
      return hasVisibleChildren(((CellCacheModel) modelParam).getSourceModel(), node,
          includeOpenNodes, includeClosedNodes);
    }
    if (!(node instanceof ParentNode)) {
      return false;
    }
    if (!(modelParam instanceof NodeTree)) {
      return false;
    }
    // When only closed nodes are asked for, some model kinds answer directly or pass the question
    // to their source model; a RowMappedTableModel with a row map falls through to the general
    // count.
    if (!includeOpenNodes && includeClosedNodes) {
      if (modelParam instanceof HierarchicalTableModel) {
        return ((ParentNode) node).isHidden();
      } else if (modelParam instanceof RowMappedTableModel) {
        if (((RowMappedTableModel) modelParam).rowMap == null) {
          TableModel realModel = ((RowMappedTableModel) modelParam).getSourceModel();
          return hasVisibleChildren(realModel, node, includeOpenNodes, includeClosedNodes);
        }
      } else if (modelParam instanceof MappedTableModel) {
        IndexHolder ih = ((MappedTableModel) modelParam).getIndexHolder();
        if (ih != null && ih.getSourceModel() instanceof NodeTree) {
          return hasVisibleChildren(ih.getSourceModel(), node, includeOpenNodes, includeClosedNodes);
        }
      }
    }
    // The root spans every row in the model; any other node spans the rows that rowSpanOf reports.
    int visibleRows = (node != ((NodeTree) modelParam).getRoot() ? rowSpanOf(modelParam, node) :
        modelParam.getRowCount());
    int hiddenRows = 0;
    if (includeOpenNodes) {
      NodeTree tree = (NodeTree) modelParam;
      int startRow = tree.indexOfNode(node);
      int totalRows = modelParam.getRowCount();
      int i, l;
      for (i = 0, l = visibleRows; i < l; i ++) {
        // Stops at the last model row, so a span that runs past the end of the model is cut short
        // rather than read out of range.
        if (startRow + i + 1 >= totalRows) {
          break;
        }
        TableRow r = tree.getNodeAt(startRow + i + 1);
        if (r instanceof ParentNode && ((ParentNode) r).isHidden()) {
          hiddenRows ++;
        }
      }
      visibleRows -= hiddenRows;
    }
    if (visibleRows > 0) {
      return true;
    } else if (includeClosedNodes) {
      // With no counted rows left, the tree itself is searched; for a collapsed node every flagged
      // descendant counts.
      return hasAnyChildRow(modelParam, (ParentNode) node, !((ParentNode) node).isExpanded());
    }
    return false;
  }

  /**
   * Sums the rows in node's span, minus the hidden parent rows when includeOpenNodes is set, plus
   * the descendants counted by countDescendantRows when includeClosedNodes is set; for example a
   * span of 5 rows holding 2 hidden parent rows gives 3 with includeOpenNodes.
   */
  public static int countVisibleChildren(TableModel modelParam, TableRow node, boolean includeOpenNodes, boolean includeClosedNodes) {
    if (modelParam instanceof CellCacheModel) {
      return countVisibleChildren(((CellCacheModel) modelParam).getSourceModel(), node,
          includeOpenNodes, includeClosedNodes);
    }
    if (!(modelParam instanceof NodeTree)) {
      return 0;
    }
    if (!(node instanceof ParentNode)) {
      return 0;
    }
    int visibleRows = (node != ((NodeTree) modelParam).getRoot() ? rowSpanOf(modelParam, node) :
        modelParam.getRowCount());
    int hiddenRows = 0;
    if (includeOpenNodes) {
      NodeTree tree = (NodeTree) modelParam;
      int startRow = tree.indexOfNode(node);
      int totalRows = modelParam.getRowCount();
      int i, l;
      for (i = 0, l = visibleRows; i < l; i ++) {
        if (startRow + i + 1 >= totalRows) {
          break;
        }
        TableRow r = tree.getNodeAt(startRow + i + 1);
        if (r instanceof ParentNode && ((ParentNode) r).isHidden()) {
          hiddenRows ++;
        }
      }
      visibleRows -= hiddenRows;
    }
    // onlyHiddenRows starts true for a collapsed node, since none of its children can have rows in
    // the model.
    int collapsedChildren = (includeClosedNodes ?
        countDescendantRows(modelParam, (ParentNode) node, !((ParentNode) node).isExpanded(),
            includeOpenNodes) : 0);
    return visibleRows + collapsedChildren;
  }

  /**
   * Depth-first search that stops at the first flagged child once onlyHiddenRows is set, and
   * otherwise descends only through hidden child parents.
   */
  private static boolean hasAnyChildRow(TableModel modelParam, ParentNode parent, boolean onlyHiddenRows) {
    if (parent == null) {
      return false;
    }
    List nodes = parent.getChildren(), children = parent.getChildren();
    if (nodes == null) {
      return false;
    }
    for (Object node : children) {
      if (onlyHiddenRows) {
        if (isFlagged(modelParam, node)) {
          return true;
        }
      }
      if (node instanceof ParentNode) {
        if (((ParentNode) node).isHidden()) {
          // Once onlyHiddenRows is true it stays true for the whole subtree; otherwise a collapsed
          // hidden child switches it on. The cast requires every hidden ParentNode to also
          // implement Collapsible.
          if (hasAnyChildRow(modelParam, (ParentNode) node, (onlyHiddenRows ? true : !((Collapsible) node).isExpanded()))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Counts flagged descendants that have no row of their own, passing onlyHiddenRows down the tree
   * in the same way as hasAnyChildRow.
   */
  private static int countDescendantRows(TableModel modelParam, ParentNode parent, boolean onlyHiddenRows, boolean includeOpenNodes) {
    int result = 0;
    List nodes = parent.getChildren(), children = parent.getChildren();
    if (nodes == null) {
      return result;
    }
    for (Object node : children) {
      if (node instanceof ParentNode) {
        if (((ParentNode) node).isHidden()) {
          result += countDescendantRows(modelParam, (ParentNode) node,
              (onlyHiddenRows ? true : !((Collapsible) node).isExpanded()), includeOpenNodes);
          // The hidden node itself is counted as one, without any flag check, but only when open
          // nodes are not included.
          result += (onlyHiddenRows && !includeOpenNodes ? 1 : 0);
        } else if (onlyHiddenRows && isFlagged(modelParam, node)) {
          result ++;
        }
      } else if (onlyHiddenRows && isFlagged(modelParam, node)) {
        // For example, a collapsed node with three flagged leaf children and no hidden children
        // gives 3.
        result ++;
      }
    }
    return result;
  }

  /**
   * A node counts as visible unless some TreeFilterTableModel in the wrapper chain maps it to an
   * explicit Boolean.FALSE; a missing entry or a null map moves the check on to the next filter
   * down.
   */
  private static boolean isFlagged(TableModel modelParam, Object node) {
    boolean result = true;
    if (modelParam instanceof BaseTableModelWrapper) {
      TableModel nextFilterableModel = ModelUtil.findModel(modelParam, TreeFilterTableModel.class);
      // The loop ends when findModel no longer returns a TreeFilterTableModel, so filters are
      // checked from the outermost inward.
      while (nextFilterableModel instanceof TreeFilterTableModel) {
        Map map = ((TreeFilterTableModel) nextFilterableModel).getVisibilityByNode();
        if (map != null) {
          Boolean visibleNodeFlag = (Boolean) map.get(node);
          if (visibleNodeFlag != null && !visibleNodeFlag) {
            result = false;
            break;
          }
        }
        nextFilterableModel = ModelUtil.findModel(((TreeFilterTableModel) nextFilterableModel).getSourceModel(),
            TreeFilterTableModel.class);
      }
    }
    return result;
  }

  /**
   * Returns how many rows directly after node belong to its subtree, or 0 when the model kind is
   * not handled.
   */
  private static int rowSpanOf(TableModel model, TableRow node) {
    if (model instanceof CellCacheModel) {
      return rowSpanOf(((CellCacheModel) model).getSourceModel(), node);
    } else if ((node instanceof ParentNode) && model instanceof NodeTree) {
      if (model instanceof HierarchicalTableModel) {
        HierarchicalTableModel hierarchy = (HierarchicalTableModel) model;
        while (node instanceof NodeWrapper) {
          node = ((NodeWrapper) node).unwrap();
        }
        int startRowHandle = hierarchy.indexOfNode(node);
        int rowHandle = startRowHandle;
        // Follows the last child that has a row, level by level through expanded nodes, so
        // rowHandle ends on the final row of the subtree; for example, a node at row 4 whose last
        // child at row 7 is collapsed gives a span of 3.
        while (node instanceof ParentNode && ((ParentNode) node).isExpanded()) {
          int childCount = ((ParentNode) node).getChildCount();
          if (childCount <= 0) {
            break;
          }
          // walk backwards from the last child until one has a row in the model
          int offset = 1;
          // The cast requires each child object to be a TableRow.
          TableRow child = (TableRow) ((ParentNode) node).getChild(childCount - offset);
          int childRowHandle = hierarchy.indexOfNode(child);
          while (childRowHandle == -1) {
            offset ++;
            if (offset > childCount) {
              break;
            }
            child = (TableRow) ((ParentNode) node).getChild(childCount - offset);
            childRowHandle = hierarchy.indexOfNode(child);
          }
          if (childRowHandle == -1) {
            break;
          }
          rowHandle = childRowHandle;
          node = child;
        }
        return rowHandle - startRowHandle;
      } else if (model instanceof DelegatingModel) {
        // The source model's span is an upper bound; the search below finds how many of those rows
        // remain in this model, assuming the node's descendants stay in one block after it.
        int temporary = rowSpanOf(((DelegatingModel) model).getSourceModel(), node);
        if (temporary > 0) {
          NodeTree tree = (NodeTree) model;
          int fromRowHandle = tree.indexOfNode(node) + 1;
          int toRowHandle = Math.min(fromRowHandle + temporary - 1,  model.getRowCount() - 1);
          int lowRowHandle = fromRowHandle;
          int highRowHandle = toRowHandle;
          // binary search for the last row that still descends from the node
          do {
            // Rows at low are always descendants once low has moved and rows at high are not, so
            // the loop narrows the boundary down to two adjacent rows.
            int currentRowHandle = ((lowRowHandle + highRowHandle) / 2);
            if (isAncestorOf((ParentNode) node, tree.getNodeAt(currentRowHandle))) {
              lowRowHandle = currentRowHandle;
            } else {
              highRowHandle = currentRowHandle;
            }
          } while (highRowHandle > lowRowHandle + 1);
          // high is checked first because it is the later row, and when it is a descendant the
          // whole range belongs to the node.
          if (isAncestorOf((ParentNode) node, tree.getNodeAt(highRowHandle))) {
            return (highRowHandle - fromRowHandle + 1);
          }
          if (lowRowHandle != highRowHandle && isAncestorOf((ParentNode) node, tree.getNodeAt(lowRowHandle))) {
            return (lowRowHandle - fromRowHandle + 1);
          }
          // Reached only when low never moved and is not a descendant, so the result is 0.
          return (lowRowHandle - fromRowHandle);
        }
      } else if (model instanceof MappedTableModel) {
        IndexHolder ih = ((MappedTableModel) model).getIndexHolder();
        if (ih != null && ih.getSourceModel() instanceof NodeTree) {
          int temporary = rowSpanOf(ih.getSourceModel(), node);
          int startRowHandle = ((NodeTree) ih.getSourceModel()).indexOfNode(node);
          // positionAt maps the source row just after the node into this model's position; a
          // negative result means it has no position, and the start is clamped to row 0.
          int fromRowHandle = ih.positionAt(startRowHandle + 1);
          if (fromRowHandle < 0) {
            fromRowHandle = 0;
            // The span is cut by the source rows that sizeAt(0) says come before row 0 here, and
            // never drops below 0.
            temporary -= ih.sizeAt(0) - startRowHandle - 1;
            if (temporary < 0) {
              temporary = 0;
            }
          }
          // A span of 0 makes the end one before the start, so the method returns 0; a span of 5
          // from row 10 in a 12-row model is cut to 2.
          int toRowHandle = Math.min(fromRowHandle + temporary - 1, model.getRowCount() - 1);
          return (toRowHandle - fromRowHandle + 1);
        }
      }
    } else if (model instanceof DelegatingModel) {
      return rowSpanOf(((DelegatingModel) model).getSourceModel(), node);
    }
    return 0;
  }

  /**
   * Walks up the unwrapped node's parents and compares each one by identity, so a node is never
   * counted as its own ancestor.
   */
  private static boolean isAncestorOf(ParentNode parent, TableRow node) {
    if (node == null) {
      return false;
    }
    while (parent instanceof NodeWrapper) {
      parent = ((NodeWrapper) parent).unwrap();
    }
    while (node instanceof NodeWrapper) {
      node = ((NodeWrapper) node).unwrap();
    }
    for (ParentNode parentReference = node.getParentNode(); parentReference != null;
        parentReference = parentReference.getParentNode()) {
      if (parent == parentReference) {
        return true;
      }
    }
    return false;
  }
}
