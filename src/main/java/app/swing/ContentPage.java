/*
 * Collects a page's components in a list through the add methods and turns them into one
 * vertically stacked panel when getPanel is called. getPanel runs addHeader first, and that hook
 * may append more components at the end of the list. createContentPanel then adds Wizard.gap
 * struts between components. It gives the "vary" constraint to glue and to the chosen stretch
 * component, and it adds trailing glue when nothing else varies. reset empties the list. The
 * static ImagePage.flag changes several branches: when it is nonzero, nothing is added and the
 * panel holds a single strut.
 */
package app.swing;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ui.swing.StackLayout;
import app.store.TextLabel;

public class ContentPage extends WizardStep {
  public ContentPage(final String s) {
    super(s);
    components = new ArrayList<>();
    stretchComponent = null;
  }

  public ContentPage(final String s, final String s1) {
    super(s, s1);
    components = new ArrayList<>();
    stretchComponent = null;
  }

  public ContentPage(final String s, final Icon icon) {
    super(s, icon);
    components = new ArrayList<>();
    stretchComponent = null;
  }

  public ContentPage(final String s, final String s1, final Icon icon) {
    super(s, s1, icon);
    components = new ArrayList<>();
    stretchComponent = null;
  }

  /**
   * Example with [label, glue, label]: label, then a strut, then the glue with "vary" and no strut
   * after it, then the last label with no strut; since glue was present, no trailing glue is
   * added.
   */
  protected JComponent createContentPanel() {
    int mark = ImagePage.flag;
    JPanel jPanel = new JPanel();
    jPanel.setLayout(new StackLayout(jPanel, 3));
    // Stays true only while no glue or stretch component has been seen, and decides whether
    // trailing glue takes the spare height below the components.
    boolean hasRigid = true;
    for (int i = 0; i < components.size(); ++i) {
      Component elementValue = components.get(i);
      // With a nonzero flag the first pass adds one strut and leaves the loop, so none of the
      // collected components reach the panel.
      if (mark != 0) {
        jPanel.add(Box.createVerticalStrut(WizardDefaults.getInt("Wizard.gap")));
        break;
      }
      if (elementValue instanceof Box.Filler) {
        hasRigid = false;
        jPanel.add(elementValue, "vary");
      } else if (stretchComponent == elementValue) {
        hasRigid = false;
        jPanel.add(elementValue, "vary");
      } else {
        jPanel.add(elementValue);
      }
      // no gap after the last component or after glue
      if (i != components.size() - 1 && !(elementValue instanceof Box.Filler)) {
        // The strut height comes from the current style's Wizard.gap: 13 in the default style, 18
        // in the Wizard97 style and 8 in the Java style.
        jPanel.add(Box.createVerticalStrut(WizardDefaults.getInt("Wizard.gap")));
      }
    }
    if (hasRigid) {
      jPanel.add(Box.createGlue(), "vary");
    }
    jPanel.setOpaque(false);
    // An explicitly set content border wins; otherwise getContentBorder falls back to
    // getDefaultBorder.
    jPanel.setBorder(this.getContentBorder());
    return jPanel;
  }

  public void addText(final String s) {
    addText(s, null);
  }

  /**
   * A null font keeps the TextLabel's own font; when the flag is nonzero the label is built but
   * not added.
   */
  public void addText(final String s, final Font font) {
    final TextLabel textLabel = new TextLabel(s);
    if (ImagePage.flag == 0) {
      if (font != null) {
        textLabel.setFont(font);
      }
      addComponent(textLabel);
    }
  }

  public void addTitle(final String s) {
    // Read from the current style table at call time, so a style change after this call does not
    // restyle the title.
    Font font = WizardDefaults.getFont("Wizard.titleFont");
    final TextLabel textLabel = new TextLabel(s);
    if (ImagePage.flag == 0) {
      if (font != null) {
        textLabel.setFont(font);
      }

      this.addComponent(textLabel);
    }
  }

  public void addWarning(final String s) {
    addComponent(new IconMessagePanel(
            IconLoader.loadIcon("icons/warning.gif"), s));
  }

  public void addInfo(final String s) {
    addComponent(new IconMessagePanel(
            IconLoader.loadIcon("icons/info.gif"), s));
  }

  public void addIconMessage(final Icon icon, final String s) {
    this.addComponent(new IconMessagePanel(icon, s));
  }

  /**
   * The order of calls is the top-to-bottom order on the page; the list is not checked for
   * duplicates.
   */
  public void addComponent(final JComponent jComponent) {
    components.add(jComponent);
  }

  @Override
  public void reset() {
    // The null check on the list lets reset return early when the list does not exist yet.
    super.reset();
    List<Component> list = components;
    if (ImagePage.flag == 0) {
      if (list == null) {
        return;
      }
      list = components;
    }
    list.clear();
  }

  /**
   * When b is true, jComponent becomes the one stretch component and replaces any earlier choice.
   * With a nonzero flag it is not added to the list but still becomes the stretch component.
   */
  public void addComponent(final JComponent jComponent, final boolean b) {
    if (ImagePage.flag == 0) {
      this.addComponent(jComponent);
      if (!b) {
        return;
      }
    }
    stretchComponent = jComponent;
  }

  public void addGlue() {
    components.add(Box.createGlue());
  }

  @Override
  public void setButtonLabels() {
  }

  /**
   * Empty hook called by getPanel before layout; overriding classes append their header items
   * here.
   */
  protected void addHeader() {
  }

  @Override
  public JComponent getPanel() {
    // Components that addHeader appends stay in the list, so each further getPanel call appends
    // them again unless reset clears the list in between.
    addHeader();
    return createContentPanel();
  }

  public Border getContentBorder() {
    Border border = contentBorder;
    if (ImagePage.flag == 0) {
      if (border == null) {
        return getDefaultBorder();
      }
      border = contentBorder;
    }
    return border;
  }

  public void setContentBorder(final Border border) {
    contentBorder = border;
  }

  /**
   * Components in page order, read by createContentPanel and emptied by reset.
   */
  private List<Component> components;
  /**
   * The one non-glue component laid out with "vary"; it is matched by identity.
   */
  private JComponent stretchComponent;
  /**
   * Null means use getDefaultBorder.
   */
  private Border contentBorder;
}
