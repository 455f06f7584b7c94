/*
 * Supplies an empty border whose left and right insets stay as given to the constructor, while top
 * and bottom are copied on each query from the border of the component the owning panel reports.
 * If that component or its border is null, the constructor's insets are returned unchanged.
 */
package app.undo;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class ComponentInsetBorder extends EmptyBorder {
  /** Serialization id. */
  private static final long serialVersionUID = 9083356608227921869L;

  ComponentInsetBorder(DualListPanel panel0, int t, int l, int b,
                       int r) {
    super(t, l, b, r);

    this.panel = panel0;
  }

  /**
   * Return the empty border insets, with top and bottom taken from the border
   * of the panel's bordered component.
   *
   * @see EmptyBorder#getBorderInsets(Component)
   */
  @Override
  public Insets getBorderInsets(Component c) {
    // EmptyBorder returns a new Insets object on each call, so overwriting its fields below does
    // not alter the border's own values.
    Insets insets = super.getBorderInsets(c);
    JComponent inner = this.panel.getBorderComponent();
    if (!Config.debug) {
      if (inner == null) {
        return insets;
      }
    }

    Border border = inner.getBorder();
    if (!Config.debug) {
      if (border == null) {
        return insets;
      }

      border = inner.getBorder();
    }

    Insets innerInsets = border.getBorderInsets(inner);

    // Only the vertical sides follow the inner border. For example, constructor insets (5,10,5,10)
    // and inner top 2, bottom 3 give (2,10,3,10).
    insets.top = innerInsets.top;
    insets.bottom = innerInsets.bottom;

    return insets;
  }

  final DualListPanel panel;

}
