/*
 * Content page with no banner. In the default style it puts its title and, if present, its text
 * into the page as header components. Its panel position and background depend on the current
 * wizard style.
 */
package app.swing;

import java.awt.Color;

public class WizardPage extends ContentPage {
  public WizardPage(final String s) {
    // A one-argument page gets empty text, which addHeader skips.
    this(s, "");
  }

  public WizardPage(final String s, final String s1) {
    super(s, s1);
  }

  @Override
  public boolean hasBanner() {
    return false;
  }

  /**
   * Returns 2 in every style except Java, where the superclass decides.
   */
  @Override
  public int getPanelPosition() {
    int style = WizardDefaults.getStyle();
    if (ImagePage.flag == 0) {
      if (style != WizardDefaults.STYLE_JAVA) {
        return 2;
      }
      style = super.getPanelPosition();
    }
    return style;
  }

  /**
   * Only runs in the default style. The title is always appended; the text is appended untrimmed,
   * but only when its trimmed form is not empty, so "  " adds nothing.
   */
  @Override
  protected void addHeader() {
    int mark = ImagePage.flag;
    if (WizardDefaults.getStyle() == WizardDefaults.STYLE_DEFAULT) {
      this.addTitle(this.getTitle());
      String text = this.getText();
      if (mark == 0) {
        if (text == null) {
          return;
        }
        text = this.getText().trim();
      }
      if (text.length() <= 0) {
        return;
      }
      this.addText(this.getText());
    }
  }

  /**
   * Uses the normal background in the Wizard97 and Java styles, and the style's
   * Wizard.bannerBackground in the default style.
   */
  @Override
  public Color getBackground() {
    int style = WizardDefaults.getStyle();
    int expected = WizardDefaults.STYLE_WIZARD97;
    if (ImagePage.flag == 0) {
      if (style == expected) {
        return super.getBackground();
      }
      style = WizardDefaults.getStyle();
      expected = WizardDefaults.STYLE_JAVA;
    }
    if (style == expected) {
      return super.getBackground();
    }
    return WizardDefaults.getColor("Wizard.bannerBackground");
  }
}
