package app.menubar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import app.table.TreeAwareRenderer;
import app.table.TreeTable;
import app.table.TreeTableRows;
import app.table.MappedTableModel;
import app.table.ParentNode;
import app.table.NodeTree;
import app.table.IndexHolder;
import app.table.FocusedCellRenderer;
import app.table.ComponentHolder;
import app.table.TableRow;
import app.synth.IconPainter;
import app.ui.BorderLookup;

public class TreeTableLineRenderer extends TableGridPainter {
	/* dashed stroke for the vertical tree lines */
	private static final BasicStroke DASHED_STROKE = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1, new float[] { 0, 2, 0, 2 }, 1);

	/* dashed stroke with zero phase, used for the horizontal tree lines */
	private static final BasicStroke ZERO_PHASE_DASH_STROKE = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1, new float[] { 0, 2, 0, 2 }, 0);

	public TreeTableLineRenderer(JTable table, CellRendererPane rendererPane) {
		super(table, rendererPane);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);

		JTable table2 = table;
		if (!(table2 instanceof TreeTable)) {
			return;
		}
		TreeTable treeTable = (TreeTable) table2;

		/* the application may turn the tree lines off via a client property */
		Object o = treeTable.getClientProperty("TreeTable.paintTreeLineOnTreeTable");
		if (o instanceof Boolean && !((Boolean) o).booleanValue()) {
			return;
		}


		/* the clip bounds for painting */
		Rectangle clipBounds = g.getClipBounds();
		/* the bounds of the table */
		Rectangle tableBounds = treeTable.getBounds();
		tableBounds.x = tableBounds.y = 0;

		/* if we don't have any rows or columns we can safely return */
		if (treeTable.getRowCount() <= 0 || treeTable.getColumnCount() <= 0) {
			return;
		}

		/* if we won't show any part of the treetable, we can safely return */
		if (!tableBounds.intersects(clipBounds)) {
			return;
		}


		/* determine the first row and the last row intersecting the clip bounds */
		Point upperLeftPoint = clipBounds.getLocation();
		Point lowerRightPoint = new Point(clipBounds.x + clipBounds.width - 1, clipBounds.y + clipBounds.height - 1);
		int upperTableRow = treeTable.rowAtPoint(upperLeftPoint);
		int lowerTableRow = treeTable.rowAtPoint(lowerRightPoint);
		// A point above the first row (-1) starts painting at row 0.
		if (upperTableRow <= 0) {
			upperTableRow = 0;
		}
		if (lowerTableRow <= 0) {
			lowerTableRow = treeTable.getRowCount() - 1;
		}


		/*
		 * Dragged columns are painted separately. The tree lines of a dragged tree column
		 * are painted together with the dragged column.
		 */
		/* the dragged column (or null), if no column is being dragged right now */
		TableColumn draggedColumn = null;
		JTableHeader header = treeTable.getTableHeader();
		if (header != null) {
			draggedColumn = header.getDraggedColumn();
		}

		/* the model index of the tree column */
		final int convertedTreeColumn = treeTable.getTreeColumn();
		// With no drag, lines are painted at offset 0. During a drag, the static pass is skipped
		// for the tree column, and when no tree column is set (-1), for whichever column is shown
		// first, because paintDraggedColumn paints those lines shifted by the drag distance.
		if (draggedColumn == null) {
			paintTreeLines(g, upperTableRow, lowerTableRow, 0);
		} else if (draggedColumn.getModelIndex() != convertedTreeColumn) {
			if (convertedTreeColumn != -1
					|| treeTable.convertColumnIndexToView(draggedColumn.getModelIndex()) != 0) {
				paintTreeLines(g, upperTableRow, lowerTableRow, 0);
			}
		}
		// The dragged column is painted last so it lies over the static cells and their tree
		// lines.
		if (draggedColumn != null) {
			paintDraggedColumn(g, upperTableRow, lowerTableRow, draggedColumn, header.getDraggedDistance());
		}
	}

	@Override
	public void paintDraggedColumn(Graphics g, int upperTableRow, int lowerTableRow, TableColumn draggedColumn, int distance) {
		super.paintDraggedColumn(g, upperTableRow, lowerTableRow, draggedColumn, distance);

		/* Tree lines are also drawn in a dragged tree column. */
		int convertedTreeColumn = ((TreeTable) table).getTreeColumn();
		int convertedDraggedColumn = draggedColumn.getModelIndex();
		// Mirrors the condition in paint(), so each set of tree lines is painted exactly once:
		// either in place or moved with the dragged column.
		if (convertedTreeColumn == convertedDraggedColumn) {
			paintTreeLines(g, upperTableRow, lowerTableRow, distance);
		} else if (convertedTreeColumn == -1 && table.convertColumnIndexToView(convertedDraggedColumn) == 0)/* dragged column is shown as first column */{
			paintTreeLines(g, upperTableRow, lowerTableRow, distance);
		}
	}

	/**
	 * Determines the table row a tree line ends at, if the given node is not displayed.
	 * 
	 * @param lineModel	the model defining the rows in rendering order
	 * @param rowNode	node to find the line row for
	 * @param spanningNode child of the row node the line spans to, or null
	 * @param targetRow	the row the tree line spans to so far
	 * @return	the row the tree line ends at
	 */
	private int findLineRow(NodeTree lineModel, ParentNode rowNode, ParentNode spanningNode, int targetRow) {
		TreeTable treeTable = (TreeTable) table;

				/* test, whether the node is currently displayed 
				 * if not, we search for its closest node, which is displayed
				 */
				int rowIndex = treeTable.viewIndexOf((TableRow) rowNode);
				// Only nodes that are not shown as a row are resolved; a shown row node keeps
				// targetRow unchanged.
				if (rowIndex < 0) {
					// Without a known child, walk up from the target row's node to the ancestor
					// whose parent is rowNode; if none is found, spanningNode stays null and
					// targetRow is returned as given.
					if (spanningNode == null) {
						spanningNode = (ParentNode) treeTable.getRowAt(targetRow);
						while (spanningNode != null) {
							if (spanningNode.getParentNode() == rowNode) {
								break;
							}
							spanningNode = spanningNode.getParentNode();
						}
					}
					if (spanningNode != null) {
						// row1 and row2 are the source-model indices just past the subtrees of
						// spanningNode and rowNode. When they are equal, spanningNode is the last
						// child subtree, so the line ends at spanningNode's own row.
						int row1 = lineModel.indexOfNode((TableRow) spanningNode) 
							+ TreeTableRows.countVisibleChildren((TableModel) lineModel, (TableRow) spanningNode, false, false)
							+ 1;
						int row2 = lineModel.indexOfNode((TableRow) rowNode) 
							+ TreeTableRows.countVisibleChildren((TableModel) lineModel, (TableRow) rowNode, false, false)
							+ 1;
						if (row1 == row2) {
							return treeTable.viewIndexOf((TableRow) spanningNode);
						}
						// Otherwise the line runs to whatever node follows spanningNode's subtree,
						// but only when that node is shown; a result below 0 keeps the previous
						// target.
						row2 = treeTable.viewIndexOf(lineModel.getNodeAt(row1));
						if (row2 >= 0) {
							targetRow = row2;
						}
					}
				}
				
		return targetRow;
	}
	
	/**
	 * This function paints the tree lines and the expand handles onto the table.
	 * 
	 * @param g the graphics to use
	 * @param upperTableRow	the first row to paint
	 * @param lowerTableRow the last row to paint
	 * @param distance		the distance a column is dragged
	 */
	private void paintTreeLines(Graphics g, int upperTableRow, int lowerTableRow, int distance) {
		TreeTable treeTable = (TreeTable) table;

		/* the last table row a vertical line was drawn to, for each indentation level */
		Map<Integer, Integer> lastRowForIndentationLevel = new HashMap<>();

		/* the y position a vertical line starts at, for each indentation level */
		Map<Integer, Integer> lineStartYForIndentationLevel = new HashMap<>();

		int width = treeTable.getWidth();
		boolean ltr = treeTable.getComponentOrientation().isLeftToRight();
		boolean showHandles = treeTable.isShowIcons();
		int vTree = treeTable.getTreeColumn();
		int indentation = treeTable.getIndentSize();
		boolean dashed = BorderLookup.getBoolean("Tree.lineTypeDashed");
		boolean rootHandles = treeTable.getShowsRootHandles();
		boolean showLines = treeTable.isShowLines();
		boolean centerLines = treeTable.isCenterContent();
		Color gridColor = treeTable.getLineColor();

		if (vTree < 0) {
			/* vTree is not visible */
			return;
		}


		if (vTree >= treeTable.getColumnCount()) {
			/* vTree is not visible */
			return;
		}

		// The renderer is queried only for the first visible row. If that row uses a
		// FocusedCellRenderer, no tree lines or handles are drawn for any row in the clip.
		Component rendererComponent = treeTable.getCellRenderer(upperTableRow, vTree)
				.getTableCellRendererComponent(treeTable, treeTable.getValueAt(upperTableRow, vTree), false, false, upperTableRow, vTree);
		/* nothing is painted, if the tree column uses a focused cell renderer */
		if (rendererComponent instanceof FocusedCellRenderer) {
			return;
		}

		/* the x position of the tree column */
		int currentNodeIndentationX = distance;

		// Starts from the drag distance so that both lines and handles shift along with a dragged
		// tree column.
		for (int i = 0; i < vTree; i++) {
			currentNodeIndentationX += treeTable.getColumnModel().getColumn(i).getWidth();
		}

		/* more exact clip bounds, needed for drawing */
		Rectangle clipBounds = g.getClipBounds();
		int clipRightEnd = clipBounds.x + clipBounds.width;
		int clipBottomEnd = clipBounds.y + clipBounds.height;

		/* loop over all tree table rows to draw the correct tree lines for the nodes */
		for (int tableRow = upperTableRow; tableRow <= lowerTableRow; tableRow++) {
			/* node we are currently drawing the lines for */
			TableRow nodeForNextRow = treeTable.getRowAt(tableRow);
			if (nodeForNextRow == null) {
				continue;
			}

			/* the indentation level of the node */
			int nextRowIndentationLevel = nodeForNextRow.getDepth();
			int nodeIndentation = nextRowIndentationLevel * indentation;
			int rowHeight = treeTable.getRowHeight(tableRow);
			int verticalOffset = treeTable.getLineY(rowHeight);
			/* the bounds of the cell, where a tree will be drawn in */
			Rectangle cellRect = treeTable.getCellRect(tableRow, vTree, false);
			int cellRight;
			if (ltr) {
				cellRight = cellRect.x + cellRect.width;
			} else {
				// In right-to-left layout, cellRight is mirrored into the same coordinates as
				// xPos, which is mirrored later by width - x.
				cellRight = width - cellRect.x - 1;
			}

			/* determine the expand handle to paint */
			Icon nodeHandle = null;
			if (showHandles && nodeForNextRow instanceof ParentNode
					&& ((ParentNode) nodeForNextRow).isExpandable()
					&& (rootHandles || nextRowIndentationLevel > 0)) {
				ParentNode parentNode = (ParentNode) nodeForNextRow;
				if (!parentNode.isExpanded()) {
					nodeHandle = treeTable.getCollapsedIconForRow(tableRow);
				} else if (parentNode.getChildCount() > 0) {
					nodeHandle = treeTable.getExpandedIconForRow(tableRow);
				}
				if (nodeHandle != null && !treeTable.isHandleVisible(nodeForNextRow)) {
					nodeHandle = null;
				}
			}

			if (showLines && (rootHandles || nextRowIndentationLevel > 0)) {
				// Root-level rows with no handle get lines only if their renderer is tree-aware.
				// The renderer is looked up at upperTableRow but is fed this row's value.
				if (nodeHandle == null && nextRowIndentationLevel <= 0) {
					Component component = treeTable.getCellRenderer(upperTableRow, vTree)
							.getTableCellRendererComponent(treeTable, treeTable.getValueAt(tableRow, vTree), false, false, tableRow, vTree);
					if (component instanceof FocusedCellRenderer || !(component instanceof TreeAwareRenderer)) {
						continue;
					}
				}

				// Colour and stroke are restored at the end of this block, whether or not the
				// horizontal line is drawn.
				Color prev = g.getColor();
				Stroke prevStroke = ((Graphics2D) g).getStroke();
				g.setColor(gridColor);
				if (dashed) {
					((Graphics2D) g).setStroke(DASHED_STROKE);
				}

				ParentNode previousNode = null;
				ParentNode spanningNode;
				// An expanded branch with visible children owns the line beneath it one level
				// deeper, so the level is raised and the walk starts at the node itself rather
				// than at its parent.
				if (nodeForNextRow instanceof ParentNode
						&& ((ParentNode) nodeForNextRow).hasChildren()
						&& ((ParentNode) nodeForNextRow).isExpanded()
						&& ((ParentNode) nodeForNextRow).isExpandable()
						&& TreeTableRows.countChildren(table.getModel(), nodeForNextRow) > 0) {
					/* the lines of an expanded node start at the node itself */
					spanningNode = (ParentNode) nodeForNextRow;
					nextRowIndentationLevel++;
				} else {
					spanningNode = nodeForNextRow.getParentNode();
				}

				/**
				 * draw the vertical lines of all levels
				 */
				int lineIndentationLevel = nextRowIndentationLevel;
				while (lineIndentationLevel >= 0 && spanningNode != null) {
					// The fixed 8 offsets centre the line on a 16-pixel handle slot. Without root
					// handles the slots move one half-slot left; for example, with indentation 20
					// at level 2, x = 40 + 8 - 1 = 47, or 40 - 8 - 1 = 31.
					int xPos = (rootHandles ? lineIndentationLevel * indentation + 8 - 1
							: lineIndentationLevel * indentation - 8 - 1) + currentNodeIndentationX;
					if (xPos < cellRight - 1 && xPos > currentNodeIndentationX && !ltr) {
						xPos = width - xPos;
					}

					if (xPos >= clipBounds.x && xPos < clipRightEnd) {
						Integer lastRow = lastRowForIndentationLevel.get(lineIndentationLevel);
						// Each level draws at most one segment covering its rows; later rows that
						// are already covered skip it.
						if ((lastRow == null || lastRow.intValue() < tableRow) && spanningNode instanceof TableRow) {
							int startRow = treeTable.viewIndexOf((TableRow) spanningNode);
							int endRow = startRow + TreeTableRows.countVisibleChildren(treeTable.getModel(),
									(TableRow) spanningNode, false, false);
							boolean topOfTable = false;
							// When the spanning node is scrolled or filtered out of view, the line
							// is drawn from the top of the table. At level 0, if the source's
							// first node is shown, the line starts at its normal row instead.
							if (startRow < 0 && treeTable.getModel() instanceof MappedTableModel) {
								/* the row origin is not displayed */
								topOfTable = true;
								IndexHolder indexHolder = ((MappedTableModel) treeTable.getModel()).getIndexHolder();
								if (indexHolder != null) {
									TableModel sourceModel = indexHolder.getSourceModel();
									if (sourceModel instanceof NodeTree) {
										NodeTree lineModel = (NodeTree) sourceModel;
										if (lineIndentationLevel == 0
												&& treeTable.viewIndexOf(lineModel.getNodeAt(0)) >= 0) {
											topOfTable = false;
										}
										endRow = findLineRow(lineModel, spanningNode, previousNode, endRow);
									}
								}
							}

							if (endRow >= 0) {
								// Clamped so that getCellRect is never asked for a row past the
								// end.
								if (endRow >= treeTable.getRowCount()) {
									endRow = treeTable.getRowCount() - 1;
								}

								if (topOfTable) {
									startRow = 0;
									lastRowForIndentationLevel.put(lineIndentationLevel, Math.max(endRow, tableRow));
								} else if (treeTable.getModel() instanceof MappedTableModel) {
									IndexHolder indexHolder = ((MappedTableModel) treeTable.getModel()).getIndexHolder();
									if (indexHolder != null) {
										TableModel sourceModel = indexHolder.getSourceModel();
										if (sourceModel instanceof NodeTree) {
											endRow = findLineRow((NodeTree) sourceModel, spanningNode, previousNode, endRow);
										}
									}
								} else {
									// Without a source tree, the end row is moved up to the direct
									// child of spanningNode that contains it, so the line stops at
									// that child's elbow rather than at a deeper descendant.
									TableRow endNode = treeTable.getRowAt(endRow);
									lastRowForIndentationLevel.put(lineIndentationLevel, endRow);
									/* the line ends at the child of the spanning node containing the end row */
									ParentNode ancestor = endNode.getParentNode();
									if (ancestor != spanningNode) {
										while (ancestor != null && ancestor.getParentNode() != spanningNode) {
											ancestor = ancestor.getParentNode();
										}
										if (ancestor instanceof TableRow) {
											endRow = treeTable.viewIndexOf((TableRow) ancestor);
										}
									}
								}

								// The innermost line always reaches at least the current row,
								// which keeps the elbow connected.
								if (lineIndentationLevel == nextRowIndentationLevel && endRow < tableRow) {
									endRow = tableRow;
								}

								if (endRow >= 0) {
									int lineY;
									if (lineIndentationLevel != 0 && startRow >= 0) {
										lineY = treeTable.getCellRect(startRow, vTree, true).y
												+ treeTable.getHandleBottomY(treeTable.getRowHeight(startRow));
									} else {
										lineY = treeTable.getLineY(treeTable.getRowHeight(Math.max(startRow, 0)));
									}
									// Centred rows shift the start up by half the gap between the
									// cell height and the renderer's preferred height.
									if (centerLines && startRow >= 0) {
										lineY -= (treeTable.getCellRect(startRow, vTree, false).height
												- treeTable.getCellRenderer(startRow, vTree)
														.getTableCellRendererComponent(treeTable,
																treeTable.getValueAt(startRow, vTree), false, false,
																startRow, vTree)
														.getPreferredSize().height)
												/ 2;
									}
									if (topOfTable) {
										lineY = 0;
									}

									Rectangle cellRectilinear = treeTable.getCellRect(endRow, vTree, true);
									int lineEndY = cellRectilinear.y + treeTable.getLineY(treeTable.getRowHeight(endRow));

									// At the last shown row, the line extends to the cell bottom
									// if the next source node still belongs to spanningNode, which
									// hints at more siblings beyond the view.
									if (endRow == treeTable.getRowCount() - 1
											&& treeTable.getModel() instanceof MappedTableModel) {
										IndexHolder indexHolder = ((MappedTableModel) treeTable.getModel()).getIndexHolder();
										if (indexHolder != null) {
											TableModel sourceModel = indexHolder.getSourceModel();
											if (sourceModel instanceof NodeTree) {
												/* the line continues below the last row, if the following node belongs to the spanning node */
												ParentNode comparator = (ParentNode) ((NodeTree) sourceModel)
														.getNodeAt(indexHolder.sizeAt(endRow) + 1);
												while (comparator != null) {
													if (comparator.getParentNode() == spanningNode) {
														lineEndY = cellRectilinear.y + cellRectilinear.height;
														break;
													}
													comparator = comparator.getParentNode();
												}
											}
										}
									}
									lineStartYForIndentationLevel.put(lineIndentationLevel, lineY);

									// Drawn only when the span meets the clip vertically, and its
									// ends are clamped to the clip.
									if ((lineY >= clipBounds.y || lineEndY >= clipBounds.y)
											&& (lineY < clipBottomEnd || lineEndY < clipBottomEnd)) {
										g.drawLine(xPos, Math.max(lineY, clipBounds.y), xPos,
												Math.min(lineEndY, clipBottomEnd));
									}
								}
							}
						}
					}

					/* loop back 1 level */
					--lineIndentationLevel;
					previousNode = spanningNode;
					spanningNode = spanningNode.getParentNode();
				}

				/**
				 * draw horizontal line
				 */
				if (treeTable.isHorizontalLineVisible(tableRow)) {
				if (dashed) {
					((Graphics2D) g).setStroke(ZERO_PHASE_DASH_STROKE);
				}
				int lineY = treeTable.getCellRect(tableRow, vTree, true).y + verticalOffset;
				Integer lineStartY = lineStartYForIndentationLevel.get(nextRowIndentationLevel);
				/* move the line up by one pixel, if its distance to the start of the vertical line is even */
				if (dashed && lineStartY != null && ((lineY - lineStartY.intValue()) % 2) == 0) {
					lineY -= 1;
				}

				int xPos = (rootHandles ? nodeIndentation + 8 - 1 : nodeIndentation - 8 - 1) + currentNodeIndentationX;
				// The elbow is half an indentation long and never crosses the cell's right edge.
				int drawToX = xPos + indentation / 2;

				if (xPos < cellRight - 1) {
					if (drawToX > cellRight) {
						drawToX = cellRight;
					}
					if (!ltr) {
						xPos = width - xPos;
						drawToX = width - drawToX;
					}
					g.drawLine(xPos, lineY, drawToX, lineY);
				}
				}
				if (dashed) {
					// Restore original stroke
					((Graphics2D) g).setStroke(prevStroke);
				}
				g.setColor(prev);
			}

			/**
			 * Now we will draw the expand handle, if needed.
			 */
			if (nodeHandle != null) {
				// Centres the icon in the 16-pixel handle slot; for example, a 9-pixel icon sits
				// (16-9)/2 = 3 pixels in.
				int handleX = (rootHandles ? nodeIndentation + (16 - nodeHandle.getIconWidth()) / 2
						: nodeIndentation - (nodeHandle.getIconWidth() + 16) / 2) + currentNodeIndentationX;
				if (handleX < cellRight) {
					// -(rowHeight+1)%2 is -1 for even row heights and 0 for odd ones, moving the
					// icon up one pixel when no exact centre pixel exists.
					int yPos = -(rowHeight + 1) % 2;
					int handleY = treeTable.getCellRect(tableRow, vTree, true).y + verticalOffset
							- nodeHandle.getIconHeight() / 2 + yPos;

					if (IconPainter.isSynthIcon(nodeHandle)) {
						IconPainter.paintSynthIconTableCell(treeTable, nodeHandle, g,
								ltr ? handleX : width - handleX - nodeHandle.getIconWidth(), handleY);
					} else {
						nodeHandle.paintIcon(treeTable, g,
								ltr ? handleX : width - handleX - nodeHandle.getIconWidth(), handleY);
					}

					/* repaint the cell of the next column, if the handle reaches beyond the tree column */
					if (handleX + nodeHandle.getIconWidth() >= cellRight && vTree + 1 < treeTable.getColumnCount()) {
						Component component = treeTable.prepareRenderer(treeTable.getCellRenderer(tableRow, vTree + 1),
								tableRow, vTree + 1);
						if (component instanceof ComponentHolder) {
							component = ((ComponentHolder) component).getComponent();
						}
						g.setColor(component.getBackground());
						Rectangle nextCellRect = treeTable.getCellRect(tableRow, vTree + 1, false);

						g.fillRect(nextCellRect.x, nextCellRect.y, nextCellRect.width, nextCellRect.height);
						super.paintCell(g, nextCellRect, tableRow, vTree + 1);
					}
				}
			}
		}
	}
}
