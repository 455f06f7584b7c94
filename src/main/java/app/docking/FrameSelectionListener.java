package app.docking;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to tab switches in a DockTabs: hides the previous frame, shows the newly selected one and
 * records the newly selected one as selected.
 */
class FrameSelectionListener implements ChangeListener
{
  
  final DockingConstants owner;
  
  FrameSelectionListener(DockingConstants owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void stateChanged(ChangeEvent event)
  {
    int mode = DockingConstants.mode;
    if (mode == 0) {
      if (!(event.getSource() instanceof DockTabs)) {
        return;
      }
    }
    
    //retrieve the docktabs from the event
    DockTabs source = (DockTabs)event.getSource();
    
    if (!this.owner.isDockingEnabled()) {
      return;
    }
    
    //retrieve the old and new tab contents
    DockableComponent newC = (DockableComponent) source.getSelectedComponent();
    DockableComponent oldC = (DockableComponent) source.getPreviousComponent();
    DockableComponent target = newC;
    
    //same component, nothing to do
    if (mode == 0) {
      if (newC != null)
      {
        // Reselecting the same frame sends no events.
        if (newC.equals(oldC)) {
          return;
        }
      }
    }
    
    //hide the component and send the hidden event
    if (mode == 0) {
      if (oldC != null)
      {
        oldC.setVisible(false);
        oldC.notifyState(4010);
      }
      // From here on the shown event and the recorded selection refer to the new frame, not
      // the previous one.
      target = newC;
    }
    
    //show the other component and send the shown event
    if (mode == 0) {
      if (newC == null) {
        // Without a new frame there is nothing to show; the hidden event for the previous frame
        // has already been sent.
        return;
      }
    
      newC.setVisible(true);
    }
    target.notifyState(4009);
    
    //remember it as the selected component
    source.setSelectedComponent(newC);
  }
}
