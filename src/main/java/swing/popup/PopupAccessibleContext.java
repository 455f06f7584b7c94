package swing.popup;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleValue;
import javax.swing.JComponent;

/**
 * The accessibility context of a popup.
 */
public class PopupAccessibleContext extends JComponent.AccessibleJComponent implements AccessibleValue {
  private static final long serialVersionUID = -1095213042773793649L;

  /**
   * The popup instance upon which this {@link PopupAccessibleContext}
   * instance is operating.
   */
  final Popup2 popup;

  /**
   * Constructs a new handler for accessibility functions upon the given
   * popup.
   *
   * @param popup The popup for which this context is being created.
   */
  protected PopupAccessibleContext(Popup2 popup) {
    // Qualified super call, needed because AccessibleJComponent is an inner class of JComponent.
    popup.super();
    this.popup = popup;
  }

/**
 * Gets the accessible name, falling back to the popup's name.
 *
 * @return The accessible name, or the popup's name if none is set.
 */
  @Override
  public String getAccessibleName() {
    // A name set on the context wins over the popup's component name.
    if (accessibleName != null) {
      return accessibleName;
    }

    return popup.getName();
  }

  @Override
  public AccessibleRole getAccessibleRole() {
    return AccessibleRole.SWING_COMPONENT;
  }

/**
 * Gets the accessible value of this context.
 *
 * @return This context.
 */
  @Override
  public AccessibleValue getAccessibleValue() {
      return this;
  }

/**
 * Gets the current visible-state.
 *
 * @return 1 if visible, 0 otherwise.
 */
  @Override
  public Number getCurrentAccessibleValue() {
      // Reports this context's own visibility as 1 or 0.
      if (isVisible()) {
          return Integer.valueOf(1);
      }
      else {
          return Integer.valueOf(0);
      }
  }

/**
 * Sets the visibility from the given value.
 *
 * <p>If the given flag is 0, then we will <em>show</em>.
 * In <em>any other case</em>, we will <em>hide</em>.
 *
 * @param flag 0 to request visibility, and any other value to
 * request hiding.
 *
 * @return true if the value was an {@link Integer}, and false otherwise.
 */
  @Override
  public boolean setCurrentAccessibleValue(Number flag) {
      // Only Integer is taken; Long, Double and other Number types return false and change
      // nothing.
      if (flag instanceof Integer) {
          // The mapping is inverted: 0 shows and every other value hides, unlike the 1 = visible
          // given by the getter.
          if (flag.intValue() == 0) {
              setVisible(true);
          }
          else {
              setVisible(false);
          }

          return true;
      }

      return false;
  }

/**
 * Gets the lowest bound of the accessible value.
 *
 * @return The minimum value for integers.
 */
  @Override
  public Number getMinimumAccessibleValue() {
      // The declared range is the whole int range, even though only 0 and 1 are ever reported.
      return Integer.MIN_VALUE;
  }

/**
 * Gets the upper bound of the accessible value.
 *
 * @return The maximum value for integers.
 */
  @Override
  public Number getMaximumAccessibleValue() {
      return Integer.MAX_VALUE;
  }
}
