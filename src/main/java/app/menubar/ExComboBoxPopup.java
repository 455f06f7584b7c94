package app.menubar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

import app.color.ComboBoxModelChains;
import app.color.ComboEditorMarker;
import app.color.ComboHost;
import app.color.DefaultButtonHolder;
import app.color.FilterListModel;
import app.color.PopupComponent;
import app.config.FeatureFlags;
import app.util.InputEvents;
import app.dialog.PopupDialog;
import app.matcher.Filter2;
import app.table.FilterableTableModel2;
import layout.store.ComponentUtils;
import layout.store.PreviewWindow;
import swing.popup.Popup2;
import swing.popup.PopupFactory2;

@SuppressWarnings("serial")
public class ExComboBoxPopup extends BasicComboPopup implements PropertyChangeListener,  PopupMenuListener {
	//This is the popup dialog that is displayed instead of the popup window
	protected PopupDialog popupDialog;

	protected Popup2 popupWindow;

	//the panel placed in the popup window or in the popup dialog
	protected PopupComponent popupPanel;

	//the listener associated with the popup window panel
	private ItemListener popupItemListener;

	//the listener associated with the popup dialog panel
	ItemListener itemListener;

	private Action primaryAction;

	private Action secondaryAction;

	/**
	 * Integer.MIN_VALUE means no offset is remembered. hidePopup sets it only for a decorated
	 * window with a PreviewWindow ancestor, and nothing shown here resets it.
	 */
	private int xOffset = Integer.MIN_VALUE;

	protected ComboHost exComboBox;

	public LineBorder popupBorder = new LineBorder(Color.BLACK, 1);

	public ExComboBoxPopup(JComboBox comboBox) {
		super(comboBox);

		// super(comboBox) has already run, so BasicComboPopup is set up before this check. From
		// here on, comboBox and exComboBox are the same ComboHost object.
		if (! (comboBox instanceof ComboHost)) {
			throw new IllegalArgumentException("The comboBox passed to ExComboBoxPopup must be an instance of ExComboBox");
		}

		exComboBox = (ComboHost)this.comboBox;

		exComboBox.addPropertyChangeListener("model", new ModelChangeListener(this));
	}

	@Override
	public void show(){
		// The client property only decides whether the open menu path is cleared. Whether the
		// custom event fires depends only on the feature flag below.
		boolean doNotHide = Boolean.TRUE.equals(exComboBox.getClientProperty("doNotHidePopupMenu"));

		if (!doNotHide){
			MenuSelectionManager.defaultManager().clearSelectedPath();
		}

		doNotHide = FeatureFlags.isDoNotHideEnabled();

		//fire the custom event
		if (doNotHide){
			exComboBox.firePopupMenuWillBecomeVisible();
		}

		updatePopup();
	}

	protected void updatePopup(){
		// State 0 uses the popup window. Any other value shows the panel in a modal dialog
		// instead.
		if (exComboBox.getPopupState() == 0){
			displayPopup();
		} else {
			showPopupDialog();
		}
	}

	/**
	 * Makes the popup window visible.
	 */
	private void displayPopup(){
		openPopup(true);
	}

	/**
	 * Lazily creates the popup panel and, if requested, shows it in the popup window.
	 */
	protected void openPopup(boolean showPopup){
		// A stale panel is thrown away along with the popup window, since releasePanel nulls the
		// window. The branch at 152 then builds and configures a new window around the new panel.
		if (popupPanel == null || exComboBox.hasStalePanel()){
			//if previous panel exists, remove
			releasePanel();
			popupPanel = exComboBox.createPopupPanel();
			exComboBox.putClientProperty("ExComboBox.popupPanel", popupPanel);
			popupPanel.setLocale(exComboBox.getLocale());

			//copy from the combo box client property
			ComponentUtils.setComponentProperty(popupPanel, "doNotCancelPopup",
					comboBox.getClientProperty("doNotCancelPopup"));

			if (exComboBox.isRolloverSelected()){
				popupPanel.setSelectedByRollover(exComboBox.getRolloverFlag());
			}

			//Create the event listener
			popupItemListener = new PopupItemListener(this);
			//add the listener at the top of the list
			popupPanel.insertItemListener(popupItemListener, 0);

			setPanelBorder(popupPanel);
		}

		if (!showPopup){
			return;
		}

		if (popupWindow == null) {
			//Create the popupWindow
			popupWindow = createPopupWindow();

			configurePopupWindow(popupWindow);

			//sync the component orientation as well
			popupWindow.applyComponentOrientation(getComponentOrientation());
		} else {
			//reset the preferred size of the window if a filter is applied
			boolean preserveFilterState = false;
			boolean isFiltered = false;
			Filter2[] filters = {};

			ComboBoxModel currModel = ComboBoxModelChains.findModelOfType(exComboBox.getModel(), FilterListModel.class);

			//this test is made on the real model chain
			preserveFilterState = currModel instanceof FilterListModel;
			if (preserveFilterState){
				isFiltered = ((FilterListModel)currModel).isFiltered();
				if (isFiltered){
					//test if some filter was applied
					filters = ((FilterListModel)currModel).getFilters();
				}
			}
			// A FilterListModel alone is not enough: the state counts only when at least one
			// filter is active.
			preserveFilterState = filters.length > 0;

			// With no active filter, the size is still reset when the editor model is a
			// FilterableTableModel2 that is both multi-select and resizable.
			if (!preserveFilterState && exComboBox instanceof ComboEditorMarker) {
				preserveFilterState = ((ComboEditorMarker)exComboBox).getEditorModel()
						instanceof
						FilterableTableModel2;

				if (preserveFilterState){
					preserveFilterState = ((FilterableTableModel2)
							((ComboEditorMarker)exComboBox).getEditorModel()).isMultiSelect();

					if (preserveFilterState){
						preserveFilterState = ((FilterableTableModel2)
								((ComboEditorMarker)exComboBox).getEditorModel()).isResizable();
					}
				}
			}

			if (preserveFilterState){
				// A null preferred size makes the window size itself from its content again.
				popupWindow.setPreferredSize(null);
			}
		}

		//size the popup panel to at least the width of the combo
		if (popupPanel.isSelectedByRollover()) {
			int panelWidth = popupPanel.getEffectivePreferredSize().width;


			if (panelWidth != getComboWidth()) {
				Border popupBorder = popupWindow.getPopupBorder();
				Insets popupInsets = null;
				int borderWidth = 0;

				if (popupBorder != null) {
					popupInsets = popupBorder.getBorderInsets(popupPanel);
					borderWidth = popupInsets.left + popupInsets.right;
				}

				// The panel gets at least the combo width minus the left and right border insets,
				// so with the border it is as wide as the combo. Example: combo 120 and insets 1+1
				// give a minimum of 118.
				panelWidth = Math.max(popupPanel.getEffectivePreferredSize().width, getComboWidth() - borderWidth);

				Dimension newPreferredSize = new Dimension(panelWidth, popupPanel.getPreferredSize().height);

				popupPanel.setPreferredSize(newPreferredSize);
			}
		}

		if (!popupWindow.isPopupShowing()){
			//set the focus target if the panel has one
			if (popupPanel.getFocusTarget() != null){
				popupWindow.setFocusTarget(popupPanel.getFocusTarget());
			}

			// The window is made non-focusable only when it is not focusable already and has no
			// invoker. Every other case makes it focusable.
			if (!popupWindow.isFocusable()){
				if (popupWindow.getInvoker() == null){
					popupWindow.setPopupFocusable(false);
				} else {
					popupWindow.setPopupFocusable(true);
				}
			} else {
				popupWindow.setPopupFocusable(true);
			}

			popupWindow.setPopupResizable(popupPanel.isAutoSized());

			if (comboBox instanceof ComboHost){
				//an editor exists, so copy its value without notifying the listener
				if (((ComboHost)comboBox).isEditorActive()){
           			// The listener is taken off so copying the editor value is not reported as a
           			// selection. The finally block puts it back at index 0 even if setValue2
           			// throws.
           			popupPanel.removeItemListener(popupItemListener);
           			try {
           				popupPanel.setValue2(comboBox.getEditor().getItem());
           			} finally {
           				//listener inserted at the top again
           				popupPanel.insertItemListener(popupItemListener, 0);
           			}
				}
			}
		}

		//pop up the window
		if (comboBox instanceof ComboHost){
			((ComboHost)comboBox).attachPopup(
					popupWindow, popupPanel
					);
		}

		// Calculate the popup location
		Point location = computePopupLocation();
		int x = location.x;
		int y = location.y;

		// Only an editable, enabled combo gets the editor as initial focus and uses moveTo. Every
		// other case calls showAt with the combo as invoker.
		if (comboBox.isEditable()){
			if (comboBox.isEnabled()){
				if (popupWindow.getInitialFocus() == null){
					ComboBoxEditor comboboxEditor = comboBox.getEditor();
					//focus the editor
					popupWindow.setInitialFocus(comboboxEditor.getEditorComponent());
				}

				popupWindow.moveTo(x, y);
			} else {
				popupWindow.showAt(x, y, comboBox);
			}
		} else {
			popupWindow.showAt(x, y, comboBox);
		}

		if (popupWindow == null){
			//the popup was hidden while showing
			System.err.println("Please check your popup menu listener. You code causes the popup "
					+ "be hidden immediately. Most likely you are trying to reset the model of ExComboBox.");
			return;
		}

		if (popupPanel == null){
			//the popup was hidden while showing
			System.err.println("Please check your popup menu listener. You code causes the popup "
					+ "be hidden immediately. Most likely you are trying to reset the model of ExComboBox.");
			return;
		}

		if (popupPanel.isAutoSized()){

			popupWindow.setResizableCorner(popupPanel.getResizableCorner());
		}

		JButton btn = null;

		if (popupPanel instanceof DefaultButtonHolder){
			btn = ((DefaultButtonHolder)popupPanel).getDefaultButton();
		}

		if (btn != null){
			// With the default button on the root pane, Enter in the popup triggers that button.
			popupPanel.getRootPane().setDefaultButton(btn);
		}
	}

	protected void setPanelBorder(PopupComponent panel){
		panel.setBorder(popupBorder);
	}

	protected int getComboWidth(){
		return comboBox.getWidth();
	}

	protected void configurePopupWindow(Popup2 popupWindow) {
		//ensure that the editor component of the combo box gets the focus
		popupWindow.setInitialFocus(comboBox.getEditor().getEditorComponent());
		popupWindow.setInvoker(comboBox);
		popupWindow.add(popupPanel);       //This is the main component we want in the window
		popupWindow.addPopupListener(this); //ensure that the popup menu listener events are fired

		if (comboBox instanceof ComboHost){
			popupWindow.setPopupType(((ComboHost)comboBox).getPopupStyle());
			popupWindow.setWindowDecorated(((ComboHost)comboBox).isWindowDecorated());
		}

		popupWindow.setBorder(BorderFactory.createEmptyBorder());

		if (FeatureFlags.isTranslucentEnabled()){
			popupWindow.putClientProperty("windowOpaque", false);
		}
	}

	/**
	 * Hiding comes first so the hide events still reach the popup listener. After that the window
	 * is disposed, both item listeners are detached, and the client property is cleared, so the
	 * next show rebuilds the window and the panel.
	 */
	public void releasePanel() {
		//hide the panel
		if (isPopupVisible()) {
			hide();
		}

		if (popupWindow != null){
			//remove the listener added by this object
			popupWindow.removePopupListener(this);
			popupWindow.disposePopup();
			popupWindow = null;
		}

		//release the popup
		if (popupPanel == null){
			return;
		}

		if (popupItemListener != null){
			//remove listener attached
			popupPanel.removeItemListener(popupItemListener);
			//release listener
			popupItemListener = null;
		}

		if (itemListener != null){
			//for dialog-based popup
			//remove listener attached
			popupPanel.removeItemListener(itemListener);
			//release listener
			itemListener = null;
		}

		popupPanel.uninstall();
		popupPanel.removeAll();

		//release panel
		popupPanel = null;
		exComboBox.putClientProperty("ExComboBox.popupPanel", null);
	}

	/**
	 * Creates the popup window.
	 */
	protected Popup2 createPopupWindow(){
        // The window starts lightweight and not resizable. openPopup later sets resizability from
        // the panel's isAutoSized.
        Popup2 popupWindow = PopupFactory2.getSharedFactory().createPopup();
        popupWindow.setHeavyweight(false);
        popupWindow.setPopupResizable(false);
        //marks the popup as belonging to a combo box
        popupWindow.putClientProperty("popupType", "comboBox");
        popupWindow.setPopupBorder(BorderFactory.createEmptyBorder());
		return popupWindow;
	}

	protected Point computePopupLocation(){
		//get the popup border
		Border border = popupWindow.getPopupBorder();
		  Insets borderInsets = null;
		  int xAdj = 0;
		  int yAdj = 0;

		  //adjust for popup border
		  if (border != null) {
		    borderInsets = border.getBorderInsets(popupPanel);
		    //needed to subtract the border sizes
		    xAdj = borderInsets.left + borderInsets.right;
		    yAdj = borderInsets.top + borderInsets.bottom;
		  }

		Point location;
		Point screenLocation;

		//get the combo box position
		try {
			// getLocationOnScreen throws when the combo is not showing. The fallback uses the
			// combo's location relative to its parent.
			screenLocation = comboBox.getLocationOnScreen();
		} catch (IllegalArgumentException | IllegalComponentStateException ignored) {
			//the component is not displayed
			screenLocation = comboBox.getLocation();
		}

		location = screenLocation;

		location.y += comboBox.getHeight();

		Dimension popupSize;

		try {
			// Calculate the desired popupWindow dimensions
			popupSize = popupPanel.getPreferredSize();
		} catch (IllegalArgumentException ignored){
			//fall back to a default dimension
			popupSize = new Dimension(
					240, 240
			);
		}

		//align the popup with the combo box unless an offset was remembered
		if (xOffset == Integer.MIN_VALUE) {
			// Aligns the popup's right edge with the combo's right edge, border included. Example:
			// combo 100 wide, popup 160, insets 1+1 give xAdj 2, so x moves left by 160 - 100 + 2
			// = 62, and the outer right edge lands at combo x + 100.
			location.x -= popupSize.width - getComboWidth() + xAdj;
		} else {
			location.x += xOffset;
		}

		int bottom = location.y + popupSize.height;

		Rectangle screenBounds = InputEvents.getScreenBounds(new Rectangle(location, popupSize), true);

		//place the popup below the combo box if it fits, otherwise above it
		if (bottom <= screenBounds.y + screenBounds.height){
			exComboBox.setPlacement(3);
		} else {
			// Flips the popup above the combo so its outer bottom meets the combo's top. Example:
			// combo top 500 and height 20 give y 520. A popup 200 high with yAdj 2 then goes to
			// 520 - 200 - 20 - 2 = 298.
			location.y = location.y - popupSize.height - exComboBox.getHeight() - yAdj;
			exComboBox.setPlacement(1);
		}

		//ensure that the popup will not bleed across the edges
		Rectangle adjustedBounds = InputEvents.adjustForPlacement(
				exComboBox,
				new Rectangle(location, popupSize),
				exComboBox.getPlacementOffset()
		);

		location.x = adjustedBounds.x;
		location.y = adjustedBounds.y;

		return location;
	}

	/**
	 * Shows the popup panel in a modal dialog.
	 */
	private void showPopupDialog(){
		//create a new panel if there is none or it is stale
		if (popupPanel == null || exComboBox.hasStalePanel()){
			releasePanel();
			popupPanel = exComboBox.createPopupPanel();
			exComboBox.putClientProperty("ExComboBox.popupPanel", popupPanel);
			popupPanel.setLocale(exComboBox.getLocale());
		}

		//set the editor value without notifying the listener
		if (itemListener != null){
			popupPanel.removeItemListener(itemListener);
		}

		popupPanel.setValue2(comboBox.getEditor().getItem());

		if (itemListener != null){
			popupPanel.insertItemListener(itemListener, 0);
		}

		//figure the parent component
		Window window = ComponentUtils.getWindowForComponent(comboBox);

		if (null == popupDialog){
			// The combo's window must be a Frame or a Dialog here. Any other Window type fails the
			// cast below.
			if (window instanceof Frame){
				popupDialog = new ComboPopupDialog(
						this,
						(Frame)window, popupPanel.getTitle() == null ? "" : popupPanel.getTitle(),
						true, popupPanel, getPrimaryAction(), getSecondaryAction());
			} else {
				popupDialog = new ComboPopupDialog(
						this,
						(Dialog)window, popupPanel.getTitle() == null ? "" : popupPanel.getTitle(),
						true, popupPanel, getPrimaryAction(), getSecondaryAction());
			}

			//set dialog component orientation
			popupDialog.applyComponentOrientation(getComponentOrientation());
		}

		firePopupMenuWillBecomeVisible();

		popupDialog.setDialogFocus(popupPanel.getFocusTarget());

		popupDialog.setResizable(popupPanel.isAutoSized());

		detachDialog(popupDialog);

		//get the preferred size
		popupDialog.pack();

		centerDialog(popupDialog);

		// The next lines read the result and dispose the dialog, so they rely on setVisible
		// blocking until the dialog closes.
		popupDialog.setVisible(true);

		// A result of -1 fires the cancel event first. The invisible event below fires on every
		// close.
		if (popupDialog.getResult() == -1){
			firePopupMenuCanceled();
		}

		//event on dialog closure
		firePopupMenuWillBecomeInvisible();

		// The dialog is dropped after every use, so each show builds a new one with the current
		// panel title and actions.
		popupDialog.dispose();
		popupDialog = null;
	}

	protected Action getPrimaryAction(){
		// The primary action is built and synced only once. Later changes arrive through
		// propertyChange. The secondary action, by contrast, is synced again on every call.
		if (primaryAction == null){
			primaryAction = new ComboAction(this);

			if (comboBox instanceof ComboHost){
				Action ac = ((ComboHost)comboBox).getEditorPrimaryAction();

				if(ac != null){
					copyActionProperties(ac, primaryAction);

					ac.removePropertyChangeListener(this); //ensure its not added twice
					ac.addPropertyChangeListener(this);
				}
			}
		}

		return primaryAction;
	}

	protected Action getSecondaryAction(){
		if (secondaryAction == null){
			secondaryAction = new NodeWrapperFactory(this);
		}

		if (comboBox instanceof ComboHost){
			Action ac = ((ComboHost)comboBox).getEditorSecondaryAction();

			if(ac != null){
				copyActionProperties(ac, secondaryAction);

				ac.removePropertyChangeListener(this); //ensure its only added once
				ac.addPropertyChangeListener(this);
			}
		}

		return secondaryAction;
	}

	//keeps the dialog actions in sync with the combo box actions
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		Object src = e.getSource();
		Action ac;

		if (comboBox instanceof ComboHost == false){
			return;
		}

		ac = ((ComboHost)comboBox).getEditorPrimaryAction();

		// Sources are matched by identity against the combo's current editor actions. Events from
		// any other action are ignored, and all properties are copied, not just the one that
		// changed.
		if (src == ac){
			copyActionProperties((Action)src, primaryAction);
		} else {
			ac = ((ComboHost)comboBox).getEditorSecondaryAction();

			if (src == ac){
				copyActionProperties((Action)src, secondaryAction);
			}
		}
	}

	private void copyActionProperties(Action src, Action dest) {
		if (src == null){
			return;
		}

		// dest is null while the matching getter has never been called.
		if (dest == null){
			return;
		}

		dest.setEnabled(src.isEnabled());
		dest.putValue(Action.ACCELERATOR_KEY, src.getValue(Action.ACCELERATOR_KEY));
		dest.putValue(Action.ACTION_COMMAND_KEY, src.getValue(Action.ACTION_COMMAND_KEY));
		dest.putValue(Action.SHORT_DESCRIPTION, src.getValue(Action.SHORT_DESCRIPTION));
		dest.putValue(Action.LONG_DESCRIPTION, src.getValue(Action.LONG_DESCRIPTION));
		dest.putValue(Action.SMALL_ICON, src.getValue(Action.SMALL_ICON));
		dest.putValue(Action.MNEMONIC_KEY, src.getValue(Action.MNEMONIC_KEY));

		if (FeatureFlags.supportsSwingKeys()){
			dest.putValue("SwingSelectedKey", src.getValue("SwingSelectedKey"));
			dest.putValue("SwingDisplayedMnemonicIndexKey", src.getValue("SwingDisplayedMnemonicIndexKey"));
		}

		dest.putValue("SwingLargeIconKey", src.getValue("SwingLargeIconKey"));

		Object lvl2Name = src.getValue(Action.NAME);

		// The name is copied only when it is non-null and not empty, so dest keeps its own name
		// otherwise. All other keys are copied as they are.
		if ((!(lvl2Name == null || "".equals(lvl2Name)))){
			dest.putValue(Action.NAME, lvl2Name);
		}
	}

	/**
	 * Position the dialog
	 */
	protected void centerDialog(JDialog dialog){
		// Centering on the screen is the default position. positionDialog may then move the
		// dialog.
		dialog.setLocationRelativeTo(null);

		if (exComboBox == null){
			return;
		}

		//position dialog
		exComboBox.positionDialog(dialog);
	}

	/**
	 * Detaches the dialog from the host parent container.
	 */
	protected void detachDialog(JDialog dialog){
		if (exComboBox == null){
			return;
		}

		exComboBox.releaseDialog(dialog);
	}

	public PopupComponent getPopupPanel() {
		return popupPanel;
	}

	public void refresh(){
		//call to update popup
		updatePopup();
	}

	@Override
	public void hide() {
		hidePopup(false);
	}

	@Override
	protected void togglePopup(){
		if (!isPopupVisible()){
			if (exComboBox.isShowable()){
				//release the pressed state of the combo buttons
				if (exComboBox.getPopupState() == 1){
					for (Component comp : exComboBox.getComponents()){
						if (comp instanceof AbstractButton){
							((AbstractButton)comp).getModel().setPressed(false);
						}
					}
				}

				show();

				return;
			}
		}

		hide();

		return;
	}

	/**
	 * Hides the popup panel. 
	 * 
	 * @param absolute Tells whether the panel is to be made visible. True implies that the window should really be shown
	 * as opposed to hiding it
	 */
	public void hidePopup(boolean absolute){
		if (absolute) {
			displayPopup();
			return;
		}

		if (!isPopupVisible()){
			return;
		}

		if (popupWindow != null) {
			// Only decorated windows remember their offset and size for the next show.
			if (exComboBox.isWindowDecorated()){

				Point loc = exComboBox.getLocation();
				//need to compute the combo location here
				SwingUtilities.convertPointToScreen(
						loc,
						exComboBox.getParent()
				);

				Container parent = popupWindow.getParent();

				while (parent != null){
					if (parent instanceof PreviewWindow){
						break;
					}
					parent = parent.getParent();
				}

				//remember the horizontal offset of the window
				if (parent != null){
					// This is the window's x minus the combo's screen x. Example: window at 300
					// and combo at 340 give -40, so the next computePopupLocation places the
					// window at the combo's x - 40 again.
					int offset = parent.getLocation().x - loc.x;
					xOffset = offset;
				}

				//store the popup size on the combo box
				if (popupWindow != null && exComboBox.isWindowDecorated()){
					Dimension pref = popupPanel.getSize();

					boolean preserveFilterState = false;
					boolean isFiltered = false;
					Filter2[] filters = {};

					ComboBoxModel currModel = ComboBoxModelChains.findModelOfType(exComboBox.getModel(), FilterListModel.class);
					//this test is made on the real model chain
					preserveFilterState = currModel instanceof FilterListModel;
					if (preserveFilterState){
						isFiltered = ((FilterListModel)currModel).isFiltered();
						if (isFiltered){
							//test if some filter was applied
							filters = ((FilterListModel)currModel).getFilters();
						}
					}
					preserveFilterState = filters.length > 0;

					//check if multi-select
					if (preserveFilterState == false){
						if ((exComboBox instanceof ComboEditorMarker)){
							preserveFilterState = ((ComboEditorMarker)exComboBox).getEditorModel()
									instanceof
									FilterableTableModel2;

							if (preserveFilterState){
								preserveFilterState = ((FilterableTableModel2)
										((ComboEditorMarker)exComboBox).getEditorModel()).isMultiSelect();

								if (preserveFilterState){
									preserveFilterState = ((FilterableTableModel2)
											((ComboEditorMarker)exComboBox).getEditorModel()).isResizable();
								}
							}
						}
					}


					if (preserveFilterState){
						//do not keep the height

						pref.height = -1;
					}

					exComboBox.applyPopupSize(pref);
				}
			}

			//close method
			popupWindow.hideWindow();
		}

		repaint();

		if (popupWindow == null) {
			return;
		}

		// After this the window is recreated on the next show, while the panel is kept.
		popupWindow.removePopupListener(this); 

		popupWindow.disposePopup();

		popupWindow.getRootPane().removeAll();

		//release the window popupWindow
		popupWindow = null;
	}

	/**
	 * Checks to see whether the popup window is visible or not.
	 */
	public boolean isPopupVisible(){
		// This reflects only the popup window, so it returns false while the dialog is shown.
		if (popupWindow == null){
			return false;
		}

		boolean isVisible = popupWindow.isPopupShowing();

		if (isVisible) {
			return true;
		}

		return false;

	}


	@Override
	public boolean isVisible(){
		return isPopupVisible();
	}

	/**
	 * Forwards the event and notifies the combo box that the popup is shown.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e){
		firePopupMenuWillBecomeVisible();

		exComboBox.onPopupShown();
	}
	
	/**
	 * Forwards the event and notifies the combo box that the popup is hidden.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e){
		firePopupMenuWillBecomeInvisible();

		exComboBox.onPopupHidden();
	}

	/**
	 * Notifies the combo box that the popup was cancelled and forwards the event.
	 */
	@Override
	public void popupMenuCanceled(PopupMenuEvent e){
		// The combo is notified before the event is fired, the opposite order from the two methods
		// above.
		exComboBox.onPopupCanceled(e);

		firePopupMenuCanceled();
	}

	@Override
	protected void startAutoScrolling(int direction){
		if (exComboBox == null){
			return;
		}

		if (exComboBox.getModel().getSize() < 0){
			return;
		}

		super.startAutoScrolling(direction);
	}

	@Override
	public Dimension getPreferredSize() {
		// While a window exists, its preferred size is reported instead of the BasicComboPopup
		// size.
		if (popupWindow != null){
			return popupWindow.getPreferredSize();
		}

		return super.getPreferredSize();
	}
}
