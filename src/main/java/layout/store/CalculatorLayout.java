/*
 * Places the calculator's buttons on a fixed grid of four columns by five rows, taking button size
 * and gap from the Calculator and the buttons from its package-level fields. The grid starts at
 * the container origin whatever the container's size, and the preferred size equals the minimum
 * size.
 */
package layout.store;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/** Lays out the calculator buttons like a grid. */
class CalculatorLayout implements LayoutManager {
  final Calculator calculator;

  public CalculatorLayout(Calculator calculator) {
    this.calculator = calculator;
  }

  /**
   * Nothing is tracked here, because each button's cell is fixed by the field that holds it, not
   * by add order or constraints.
   */
  public void addLayoutComponent(String name, Component comp) {}
  public void removeLayoutComponent(Component comp) {}

  public Dimension preferredLayoutSize(Container component) {
    return minimumLayoutSize(component);
  }

  /**
   * With the default 24-pixel buttons and gap 2, this gives 4*24+3*2 = 102 by 5*24+4*2 = 128.
   */
  public Dimension minimumLayoutSize(Container component) {
    return new Dimension(calculator.getButtonWidth() * 4 + calculator.getGap() * 3,
                         calculator.getButtonHeight() * 5 + calculator.getGap() * 4);
  }

  public void layoutContainer(Container component) {
    int x = 0, y = 0, width = calculator.getButtonWidth(),
        height = calculator.getButtonHeight(), gap = calculator.getGap();

    // The top row is 7 8 9 /, and each step right adds one width plus the gap.
    calculator.digitButtons[7].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[8].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[9].setBounds(x, y, width, height);
    x += width + gap;
    calculator.divideButton.setBounds(x, y, width, height);

    x = 0; y += height + gap;
    calculator.digitButtons[4].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[5].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[6].setBounds(x, y, width, height);
    x += width + gap;
    calculator.multiplyButton.setBounds(x, y, width, height);

    x = 0; y += height + gap;
    calculator.digitButtons[1].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[2].setBounds(x, y, width, height);
    x += width + gap;
    calculator.digitButtons[3].setBounds(x, y, width, height);
    x += width + gap;
    calculator.subtractButton.setBounds(x, y, width, height);

    x = 0; y += height + gap;
    calculator.digitButtons[0].setBounds(x, y, width, height);
    x += width + gap;
    calculator.decimalButton.setBounds(x, y, width, height);
    x += width + gap;
    calculator.signButton.setBounds(x, y, width, height);
    x += width + gap;
    calculator.addButton.setBounds(x, y, width, height);

    x = 0; y += height + gap;
    calculator.clearButton.setBounds(x, y, width, height);
    x += width + gap;
    calculator.backspaceButton.setBounds(x, y, width, height);
    x += width + gap;
    // Equals spans the last two columns at width*2+gap, 50 pixels by default, so it ends flush
    // with the add button above it.
    calculator.equalsButton.setBounds(x, y, width * 2 + gap, height);
  }
}
