package app.undo;

import java.beans.PropertyChangeListener;

import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;

/**
 * List model that also manages a selection of its indices and supports
 * property change listeners.
 */
public interface ExtendedSelectionModel extends ListModel {
  /**
   * Selection modes numbered 0, 1 and 2; ListEventHandler compares against the literal 2 for
   * multiple intervals.
   */
  public static final int SINGLE_SELECTION = 0;
  public static final int SINGLE_INTERVAL_SELECTION = SINGLE_SELECTION + 1;
  public static final int MULTIPLE_INTERVAL_SELECTION = SINGLE_INTERVAL_SELECTION + 1;

  /* Selection methods */

  /** Change the selection to include the items between index0 and index1
   * inclusive. */
  void addSelectionInterval(int index0, int index1);
  /** Change the selection to remove the items between index0 and index1
   * inclusive. */
  void removeSelectionInterval(int index0, int index1);
  /** Return true if the value at index is selected. */
  boolean isSelectedIndex(int index);
  /** Return the selected indices. */
  int[] getSelectedIndices();

  /** Change the selection. */
  void changeSelection(int anchor, int lead, int method, boolean isSelected);

  /** Changes the selection to be the empty set. */
  void clearSelection();

  /** Return true if no selection. */
  boolean isSelectionEmpty();

  /**
   * Applies the pending selection changes.
   */
  void commitSelection();

  /** Set whether the upcoming selection changes are part of a series of
   * changes. */
  void setValueIsAdjusting(boolean isSelectionChangeComplete);
  /** Return true if the value is part of a series of changes including
   * the most recent change. */
  boolean getValueIsAdjusting();

  /** Set the selection mode. */
  void setSelectionMode(int selectionMode);
  /** Return the current selection mode. */
  int getSelectionMode();

  /** Add <code>SelectionListener</code>. */
  void addListSelectionListener(ListSelectionListener listener);
  /** Remove <code>SelectionListener</code>. */
  void removeListSelectionListener(ListSelectionListener listener);

  /** Select the given index. */
  void selectIndex(int index);
  /** Deselect the given index. */
  void deselectIndex(int index);

  /** Return the indices that are not selected. */
  int[] getUnselectedIndices();

  /**
   * Return true if the value at index is selected.
   */
  boolean isSelectedAt(int index);

  /* Properties handling */

  public abstract void addPropertyChangeListener(
      PropertyChangeListener listener);

  public abstract void removePropertyChangeListener(
      PropertyChangeListener listener);
}
