/*
 * Popup behaviour for a combo that is either an EditableComboBox or a PopupListHost. Selecting an
 * item or index may open the popup first. It then syncs the combo's selection with the popup list
 * and sets a mode from the combo's state.
 */
package app.color;

import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JList;

public class ComboPopupBehavior extends PopupComboBase {

  public ComboPopupBehavior( EditableComboBox comboBox ) {
    super( comboBox );
  }

  public ComboPopupBehavior( PopupListHost host ) {
    super( host );
  }

  /**
   * The EditableComboBox check runs first. The result is null when the host is neither type, and
   * callers then skip list work.
   */
  private JList getPopupList() {
    if( getHost() instanceof EditableComboBox ) {
      return ((EditableComboBox)getHost()).getPopupList();
    }
    else if( getHost() instanceof PopupListHost ) {
      return ((PopupListHost)getHost()).getPopupList();
    }
    return null;
  }

  @Override
  protected FocusListener createFocusListener() {
    return new ComboFocusListener( this );
  }

  @Override
  public void setSelectedItem( String item ) {
    // The popup is opened before selecting so that a list can exist. If there is still no popup
    // list, the selection is dropped.
    if( !getHost().isPopupVisible() && shouldShowPopup() ) {
      getHost().showPopup();
    }
    if( getPopupList() == null ) {
      return;
    }
    super.setSelectedItem( item );
  }

  @Override
  protected void selectIndex( int index, boolean showList ) {
    if( combo instanceof EditableComboBox ) {
      // selectItem is called only when the index differs, which avoids a redundant selection
      // change.
      if( ((EditableComboBox)this.combo).getSelectedIndex() != index ) {
        ((EditableComboBox)this.combo).selectItem( ((EditableComboBox)this.combo).getModel().getElementAt( index ), false );
      }
    }
    if( shouldShowPopup() && !((JComboBox)this.combo).isPopupVisible() ) {
      ((JComboBox)this.combo).showPopup();
    }
    else if( shouldShowPopupOnFocus() ) {
      ((JComboBox)this.combo).showPopup();
    }
    if( !(getHost() instanceof EditableComboBox) ) {
      return;
    }
    JList list = getPopupList();
    if( list == null ) {
      return;
    }
    // With showList, the index is added to the current list selection. Otherwise the list is set
    // to this single index, but only when it differs.
    if( showList ) {
      list.addSelectionInterval( index, index );
    }
    else if( list.getSelectedIndex() != index ) {
      list.setSelectedIndex( index );
    }
    list.ensureIndexIsVisible( index );

    // A state of 1 gives mode 3, and any other state gives mode 1.
    if( this.combo.getState() == 1 ) {
      setMode( 3 );
    }
    else {
      setMode( 1 );
    }
  }
}
