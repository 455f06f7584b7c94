/*
 * Handles list data, selection, mouse, property and action events for a DualListPanel and turns
 * each into calls on that panel. Data inserts and removals rebuild the list model's selection so
 * that selected indices follow the items that moved. After that, the panel's selection, views and
 * actions are refreshed. Action commands name the panel's move operations. A double click issues
 * those same command names through performAction. Changes to the selection mode, model or
 * orientation trigger the matching refresh.
 */
package app.undo;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListEventHandler extends AbstractAction implements
    MouseListener, PropertyChangeListener, ListDataListener, ListSelectionListener {
  /** Serialization id. */
  private static final long serialVersionUID = 4970089188727578646L;

  ListEventHandler(DualListPanel panel0) {
    super();

    this.panel = panel0;
  }

  /**
   * Callback.
   */
  @Override
  public void intervalAdded(ListDataEvent event0) {
    int[] ii = this.panel.getListModel().getSelectedIndices();

    // Adjust indices

    final int ec = event0.getIndex1() - event0.getIndex0() + 1;

    // With the debug flag set, a non-empty selection is re-added unchanged
    if (!Config.debug || ii.length == 0) {
      // Indices at or after the insertion point shift by the inserted count. For example,
      // selection {1,3} with 2 rows inserted at 2 becomes {1,5}.
      for (int i1 = 0; i1 < ii.length; ++i1) {
        if (ii[i1] >= event0.getIndex0()) {
          ii[i1] += ec;
        }
      }

      // Use event notification to re-setup the indices

      this.panel.getListModel().setValueIsAdjusting(true);
      // Adjusting is set to true before clearing so that the clear and the re-adds form one series
      // of changes. It is set back to false after the loop.
      this.panel.getListModel().clearSelection();
    }

    // Each shifted index is re-added as a single-element interval.
    for (int i : ii) {
      this.panel.getListModel().addSelectionInterval(i, i);
      if (Config.debug) {
        return;
      }
    }

    this.panel.getListModel().setValueIsAdjusting(false);

    this.refreshState();
  }

  /**
   * Callback.
   */
  @Override
  public void intervalRemoved(ListDataEvent event0) {
    if (!Config.debug) {
      // Removals are adjusted only when the model exposes its stored indices through
      // IndexProvider. Otherwise only the state refresh runs.
      if (this.panel.getListModel() instanceof IndexProvider) {
        // Adjust indices

        int ec = event0.getIndex1() - event0.getIndex0() + 1;

        int[] ii = ((IndexProvider) this.panel.getListModel()).getIndices();

        for (int i1 = 0;; ++i1) {
          if (Config.debug) {
            break;
          }
          if (i1 >= ii.length) {
            break;
          }

          int i = ii[i1];

          // Indices past the removed range shift back by its length, and indices inside it are
          // marked -1. For example, removing 2..3 turns {1,2,5} into {1,-1,3}.
          if (i > event0.getIndex1()) {
            ii[i1] -= ec;
          } else if (i >= event0.getIndex0()) {
            ii[i1] = -1;
          }
        }

        // Use event notification to re-check the indices

        this.panel.getListModel().setValueIsAdjusting(true);
        this.panel.getListModel().clearSelection();

        for (int i : ii) {
          if (Config.debug) {
            break;
          }
          // Entries marked -1 belonged to removed rows and are left out of the rebuilt selection.
          if (i < 0) {
            continue;
          }

          this.panel.getListModel().addSelectionInterval(i, i);
        }

        this.panel.getListModel().setValueIsAdjusting(false);
      }
    }

    this.refreshState();
  }

  /**
   * Callback.
   */
  @Override
  public void contentsChanged(ListDataEvent event0) {
    this.refreshState();
  }

  /**
   * Runs after every data event, in this fixed order: selection sync, then views, then actions.
   */
  private void refreshState() {
    this.panel.syncSelection();
    this.panel.updateViews();
    this.panel.updateActions();
  }

  /**
   * Callback.
   */
  @Override
  public synchronized void actionPerformed(final ActionEvent event) {
    String command = event.getActionCommand();

    if (!Config.debug) {
      // Each known command runs its matching move on the panel. An unrecognised command does
      // nothing.
      if ("moveLeft".equals(command)) {
        this.panel.moveLeft();
      }
      if ("moveRight".equals(command)) {
        this.panel.moveRight();
      }
      if ("moveAllLeft".equals(command)) {
        this.panel.moveAllLeft();
      }
      if ("moveAllRight".equals(command)) {
        this.panel.moveAllRight();
      }
      if ("moveUp".equals(command)) {
        this.panel.moveUp();
      }
      if ("moveDown".equals(command)) {
        this.panel.moveDown();
      }
      if ("moveToTop".equals(command)) {
        this.panel.moveToTop();
      }
      if ("moveToBottom".equals(command)) {
        this.panel.moveToBottom();
      }
    } else if ("moveLeft".equals(command)) {
      // With the debug flag set only the first command is tested
      this.panel.moveToBottom();
    }
  }

  /**
   * Callback.
   */
  @Override
  public void valueChanged(ListSelectionEvent event0) {
    if (!Config.debug) {
      // Intermediate events in an adjusting series are ignored, and only the final event updates
      // the panel.
      if (event0.getValueIsAdjusting()) {
        return;
      }

      Object source = event0.getSource();

      // Events from any source other than the panel's selection model or right list only refresh
      // the buttons.
      if (source != this.panel.selectionModel && source != this.panel.rightList) {
        this.panel.updateButtons();

        return;
      }

      this.panel.updateActions();

      // Selection is synced unless the mode is 2. That value equals MULTIPLE_INTERVAL_SELECTION in
      // both ExtendedSelectionModel and Swing's ListSelectionModel.
      if (this.panel.selectionModel.getSelectionMode() != 2) {
        this.panel.syncSelection();
      }
    }

    this.panel.updateButtons();
  }

  /* MouseListener */

  /**
   * Callback.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
  }

  /**
   * Callback.
   */
  @Override
  public void mouseEntered(MouseEvent e) {
  }

  /**
   * Callback.
   */
  @Override
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Callback.
   */
  @Override
  public void mousePressed(MouseEvent event0) {
    if (!Config.debug) {
      // Only a left-button double click with double-click moving enabled goes further. Any other
      // press just refreshes the buttons.
      if (!SwingUtilities.isLeftMouseButton(event0)) {
        this.panel.updateButtons();

        return;
      }

      if (event0.getClickCount() != 2) {
        this.panel.updateButtons();

        return;
      }

      // Double click moves the selected item to the other list
      if (!this.panel.isDoubleClickEnabled()) {
        this.panel.updateButtons();

        return;
      }

      // A double click in the left list moves items right, and one in the right list moves them
      // left. In each case this happens only when that list has a selected index.
      if (event0.getSource() == this.panel.leftList) {
        if (this.panel.leftList.getSelectedIndex() != -1) {
          this.panel.performAction("moveRight");
        }
        if (Config.debug) {
          return;
        }
      } else if (event0.getSource() == this.panel.rightList) {
        if (this.panel.rightList.getSelectedIndex() != -1) {
          this.panel.performAction("moveLeft");
        }
      }
    }

    // Buttons are refreshed after every press, including one that triggered a move.
    this.panel.updateButtons();
  }

  /**
   * Callback.
   */
  @Override
  public void mouseReleased(MouseEvent e) {
  }

  /*
   * (non-Javadoc)
   *
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  @Override
  public void propertyChange(PropertyChangeEvent event0) {
    final Object sourceObject = event0.getSource();
    final String propertyName = event0.getPropertyName();

    // Each flag pairs a property name with its expected source, so a property of the same name
    // fired by another object is ignored.
    boolean p0 = (!Config.debug) ? "selectionMode".equals(propertyName) && (sourceObject == this.panel.selectionModel) : false;
    boolean p1 = (!Config.debug) ? "model".equals(propertyName) && (sourceObject == this.panel) : false;
    boolean p2 = (!Config.debug) ? "componentOrientation".equals(
        propertyName) && (sourceObject == this.panel) : false;

    // Adjustments

    if (!Config.debug) {
      // A change of selection mode or model needs the selection resynced before the views are
      // redrawn.
      if (p0 || p1) {
        this.panel.syncSelection();
        this.panel.updateViews(); // update views
      }
    } else {
      this.panel.updateViews();
    }

    // Re-send event
    if (!Config.debug) {
      if (p0) {
        // Only a selection-mode change is re-fired, with its old and new values, to the listeners
        // registered on this handler.
        this.firePropertyChange(propertyName, event0.getOldValue(), event0.getNewValue());
      }
    }

    // Adjust buttons
    if (!Config.debug) {
      // A new model also refreshes the buttons, actions and tool tips.
      if (p1) {
        this.panel.updateButtons();
        this.panel.updateActions(); // update buttons and their tool tips
        this.panel.updateToolTips();
      }
    }

    if (!Config.debug) {
      if (p2) {
        // An orientation change is applied to the panel first, then the panel is repainted.
        this.panel.applyOrientation();
        this.panel.repaint();
      }
    }
  }

  /** Owning panel. */
  final DualListPanel panel;
}
