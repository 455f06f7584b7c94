package app.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// Forwards property changes of a title panel to its wizard step
class PageChangeListener implements PropertyChangeListener {
  /**
   * Every property change of the title panel is passed on to the step, whatever property changed.
   */
  PageChangeListener(final WizardStep wizardStep, final TitlePanel titlePanel) {
    super();
    this.owner = wizardStep;
    this.page = titlePanel;
  }

  @Override
  public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
    owner.pageChanged(page, owner);
  }

  final WizardStep owner;
  final TitlePanel page;
}
