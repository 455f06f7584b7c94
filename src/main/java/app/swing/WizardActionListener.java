/*
 * Reacts only to wizard events with id 3199. It clears the status listener on the owner's wizard
 * pane, when the owner has one, and then has the owner set its button labels again.
 */
package app.swing;

import app.event.StatusListener;
import app.event.WizardEvent;
import app.event.WizardEventListener;

class WizardActionListener implements WizardEventListener {
  WizardActionListener(final WizardStep wizardStep) {
    super();
    this.owner = wizardStep;
  }

  @Override
  public void eventOccurred(final WizardEvent actionEvent) {
    if (actionEvent.getId() == 3199) {
      WizardPane wizardPane = owner.getWizardPane();
      if (ImagePage.flag == 0) {
        if (wizardPane != null) {
          wizardPane.setStatusListener((StatusListener) null);
        }
      } else {
        // With a nonzero flag there is no null check here, unlike the branch above.
        wizardPane.setStatusListener((StatusListener) null);
      }
      // Runs after the status listener is cleared, for every 3199 event.
      owner.setButtonLabels();
    }
  }

  final WizardStep owner;
}
