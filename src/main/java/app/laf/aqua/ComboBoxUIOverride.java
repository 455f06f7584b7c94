/*
 * Extends the Aqua combo box UI so that, when installed on a ComboHost, the arrow button, popup,
 * renderer and editor come from the host or from UIManager defaults named by the host's keys, with
 * host-aware wrappers as fallbacks. installOverrides records the host and listens for its
 * "buttonVisible" changes; each createCombo* method then branches on that stored host, and the
 * lookup helpers turn a class-name string default into an instance by reflection. The static
 * PopupComponent.ignoreEvents flag, when set, skips the type checks and fallbacks and casts lookup
 * results directly. installOverrides must run before the create methods, and
 * createComboArrowButton before any "buttonVisible" change.
 */
package app.laf.aqua;

import com.apple.laf.AquaComboBoxUI;

import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import app.menubar.ComboEditor;
import app.menubar.HostPopup;
import app.menubar.HostRenderer;
import app.menubar.FocusForwarder;
import app.util.ReflectionUtil;
import app.color.ComboHost;
import app.color.PopupComponent;
import app.popup.PopupListProvider;

public class ComboBoxUIOverride extends AquaComboBoxUI implements PropertyChangeListener, PopupListProvider {

    /**
     * Null unless installOverrides received a ComboHost; every create method uses this null check
     * to choose between plain Aqua behaviour and host-specific parts.
     */
    protected ComboHost customComboBox;
    /**
     * Set by createComboArrowButton and later shown or hidden by propertyChange.
     */
    private JButton arrowButton;

    public static ComponentUI createComboUI(JComponent c) {
        return new ComboBoxUIOverride();
    }

    /**
     * The host is stored and listened to before super.installUI, so it is already in place when
     * the install steps run.
     */
    public void installOverrides(JComponent c) {
        if (c instanceof ComboHost) {
            customComboBox = (ComboHost) c;
            customComboBox.addPropertyChangeListener(this);
        }
        super.installUI(c);
    }

    public void uninstallOverrides(JComponent c) {
        if((!PopupComponent.ignoreEvents)&&(customComboBox !=null)){
            customComboBox.removePropertyChangeListener(this);
        }
        super.uninstallUI(c);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {

        String propName = e.getPropertyName();

        // The listener is registered only when a host is stored, so customComboBox is non-null
        // here; arrowButton must already have been set by createComboArrowButton.
        if ("buttonVisible".equals(propName)) {
            arrowButton.setVisible(customComboBox.isButtonVisible());
        }
    }

    protected ItemListener createItemHandler() {
        return null;
    }


    protected JButton createComboArrowButton() {
        if (!PopupComponent.ignoreEvents) {
            if ((customComboBox != null)) {
                // A host-supplied arrow button is used only if it is a JButton; any other
                // AbstractButton falls through to the Aqua button below.
                final AbstractButton b = customComboBox.getArrowButton();
                if (b instanceof JButton) {
                    arrowButton = (JButton) b;
                    arrowButton.setVisible(customComboBox.isButtonVisible());
                    return (JButton) b;
                }
            }
        }
        JButton b = super.createArrowButton();
        // Copies the Aqua button's "doNotCancelPopup" client property onto the combo box itself.
        comboBox.putClientProperty("doNotCancelPopup", b.getClientProperty("doNotCancelPopup"));
        arrowButton = b;
        // Visibility is taken from the host only when a ComboHost is installed.
        if (customComboBox != null)
            arrowButton.setVisible(customComboBox.isButtonVisible());
        return b;
    }

    private ComboPopup lookupPopup() {
        // The default stored under the host's popup key is expected to be a class name; with the
        // flag clear, a non-string value yields null and so the fallback popup.
        Object o = UIManager.getDefaults().get(customComboBox.getPopupClassKey());
        if (!PopupComponent.ignoreEvents) {
            if (o instanceof String)
                o = ReflectionUtil.createInstance((String) o, new Class[]{JComboBox.class}, new Object[]{customComboBox});
            else
                return null;
        }
        if (!PopupComponent.ignoreEvents) {
            if (o instanceof ComboPopup)
                return (ComboPopup) o;
            else
                return null;
        }
        // Reached only while the flag is set, where the raw default is cast without a type check.
        return (ComboPopup) o;
    }

    private ListCellRenderer lookupRenderer(ListCellRenderer define) {
        Object o = UIManager.getDefaults().get(customComboBox.getRendererClassKey());

        if (!PopupComponent.ignoreEvents) {

            // With the flag clear, a string default is instantiated with the Aqua renderer and the
            // host as constructor arguments, so the built renderer can wrap the Aqua one.
            if (o instanceof String)
                o = ReflectionUtil.createInstance((String) o, new Class[]{ListCellRenderer.class, ComboHost.class}, new Object[]{define, customComboBox});
            else
                return null;

        }
        if (!PopupComponent.ignoreEvents) {
            if (o instanceof ListCellRenderer)
                return (ListCellRenderer) o;
            else
                return null;

        }
        return (ListCellRenderer) o;
    }

    private ComboBoxEditor lookupEditor(ComboBoxEditor defineEditor) {
        final Object o = UIManager.getDefaults().get(customComboBox.getEditorClassKey());
        if (!PopupComponent.ignoreEvents) {

            if (o instanceof String)

            {
                // The editor class is built from the already stripped basic editor plus the host,
                // the same constructor shape used for renderers.
                final Object resolvedEditor = ReflectionUtil.createInstance((String) o, new Class[]{ComboBoxEditor.class, ComboHost.class}, new Object[]{defineEditor, customComboBox});
                if (!PopupComponent.ignoreEvents) {

                    if (resolvedEditor instanceof ComboBoxEditor)
                        return (ComboBoxEditor) resolvedEditor;
                    else
                        return null;


                }
                return (ComboBoxEditor) resolvedEditor;
            } else
                return null;
        }
        return (ComboBoxEditor) o;
    }

    protected ComboPopup createComboPopup() {
        if (customComboBox == null)
            return super.createPopup();

        final ComboPopup comboPopup = lookupPopup();

        // A missing or wrong-typed popup default falls back to BaseCellModel bound to the host;
        // while the flag is set, null is returned as is.
        if((!PopupComponent.ignoreEvents)&&(comboPopup ==null)){

            return new BaseCellModel(customComboBox);
        }
        return comboPopup;
    }

    /**
     * The Aqua renderer is created first because both the looked-up renderer and the
     * HostRenderer fallback wrap it.
     */
    protected ListCellRenderer createComboRenderer() {
        final ListCellRenderer aquaRenderer = super.createRenderer();
        if (customComboBox == null)
            return aquaRenderer;
        final ListCellRenderer boot = lookupRenderer(aquaRenderer);
        // Same fallback rule as the popup: with no usable default, the Aqua renderer is wrapped in
        // a HostRenderer.
        if ((!PopupComponent.ignoreEvents) && (boot == null))
            return new HostRenderer(aquaRenderer, customComboBox);

        return boot;
    }

    // removes the listeners added to the editor
    public void addComboEditor() {
        super.addEditor();
        // With the flag clear, a null editor ends the method before the listener removal, which
        // would dereference it.
        if((!PopupComponent.ignoreEvents)&&(comboBox.getEditor()==null))
              return;
        removeEditorListeners(comboBox.getEditor());
    }

    protected ComboBoxEditor createComboEditor() {
        final ComboBoxEditor basicEditor = super.createEditor();
        if (customComboBox == null)
            return basicEditor;
        // Listeners are stripped before the lookup, so both the looked-up editor and the
        // ComboEditor fallback receive an editor already detached from the UI's handlers.
        removeEditorListeners(basicEditor);
        final ComboBoxEditor boot = lookupEditor(basicEditor);
        if ((!PopupComponent.ignoreEvents) && (boot == null))
            return new ComboEditor(basicEditor, customComboBox);
        return boot;
    }

    @Override
    public PopupComponent getPopupList() {
        // Assumes the installed popup is a HostPopup; any other popup type throws
        // ClassCastException.
        return ((HostPopup) popup).getPopupComponent();
    }

    protected void selectNextValue() {
        if ((!PopupComponent.ignoreEvents && (customComboBox != null))) {
            // With the flag clear and a host present, navigation mode 1 opens the popup instead of
            // moving the selection; otherwise the next value is selected as usual.
            if (customComboBox.getNavigationMode() == 1) {
                customComboBox.showPopup();
                return;
            } else if ((customComboBox.getModel().getSize()) < 0) {
                customComboBox.showPopup();
                return;
            }
            super.selectNextPossibleValue();
        } else {
            super.selectNextPossibleValue();
        }
    }


   protected void removeEditorListeners(ComboBoxEditor basicEditor) {

           boolean removeFocusHandler;
          // removeFocusHandler is reused for three tests in turn: whether an editor component
          // exists, whether a listener matched, and whether the component is a text component.
          if(!PopupComponent.ignoreEvents) removeFocusHandler= basicEditor.getEditorComponent() != null;
               else{
              removeFocusHandler=basicEditor.getEditorComponent() instanceof JTextComponent;
           }

       if (!PopupComponent.ignoreEvents) {
           if (removeFocusHandler)

        {
            for (FocusListener focusListener : basicEditor.getEditorComponent().getFocusListeners()) {
                // Listeners are matched by class-name substring: "AquaFocusHandler" first, then
                // "BasicComboBoxUI", whose nested classes also match. For example, on a text field
                // holding an AquaFocusHandler and an application listener, only the first is
                // removed.
                removeFocusHandler = focusListener.getClass().getName().indexOf("AquaFocusHandler") != -1;
                if(!PopupComponent.ignoreEvents){
                    if (removeFocusHandler)
                        basicEditor.getEditorComponent().removeFocusListener(focusListener);
                    else {
                        // also drop the focus handler coming from BasicComboBoxUI
                        removeFocusHandler = focusListener.getClass().getName().indexOf("BasicComboBoxUI") != -1;
                        if (removeFocusHandler)
                            basicEditor.getEditorComponent().removeFocusListener(focusListener);
                    }
                }
            }
            // Resets the flag after the loop so the document step below tests the component type,
            // not the last listener's match.
            removeFocusHandler=basicEditor.getEditorComponent() instanceof JTextComponent;
        }
       }
        if (!PopupComponent.ignoreEvents) {
            if (!removeFocusHandler) return;
            // The editor is detached from the document only if the editor itself is a
            // DocumentListener; while the ignore flag is set this check is skipped and the cast
            // below is unchecked.
            removeFocusHandler = basicEditor instanceof DocumentListener;
        }
        if (!removeFocusHandler) return;

        ((JTextComponent) basicEditor.getEditorComponent()).getDocument().removeDocumentListener((DocumentListener) basicEditor);
    }


    protected FocusListener createComboFocusListener() {
        // Wraps the UI's own focus listener with the host; customComboBox is null here when the
        // component is not a ComboHost.
        return new FocusForwarder(customComboBox, super.createFocusListener());
    }

}
