/*
 * Wizard page that, when asked for button labels, sets BACK, NEXT and FINISH text on five numeric
 * button ids.
 */
package app.swing;

public class ButtonTextPage extends WizardPage {
  public ButtonTextPage(final String s) {
    super(s);
  }

  public ButtonTextPage(final String s, final String s1) {
    super(s, s1);
  }

  @Override
  public void setButtonLabels() {
    setButton(3301, "BACK");
    setButton(3300, "NEXT");
    setButton(3299, "FINISH");
    // Ids 3306 and 3307 get the same FINISH text as 3299.
    setButton(3306, "FINISH");
    setButton(3307, "FINISH");
  }
}
