package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import app.event.StatusListener;

/**
 * The pane of a dialog made of three parts given by the subclass: a banner at the top, the main
 * panel in the centre and a button bar at the bottom. It is the page container of its pages: a
 * page's button event changes the bar's button of that name (and is told to the status listener).
 */
public abstract class ColumnType extends JPanel implements PageContainer {

    private static final long serialVersionUID = 1L;

    /** Button event ids a page hands to its container. */
    public static final int ENABLE_BUTTON = 3299;
    public static final int DISABLE_BUTTON = 3300;
    public static final int SHOW_BUTTON = 3301;
    public static final int SET_DEFAULT_BUTTON = 3306;
    public static final int FOCUS_BUTTON = 3307;

    protected JComponent bannerPane;
    protected JComponent mainPane;
    protected Handle buttonPane;
    private StatusListener statusListener;

    protected ColumnType() {
        super(new BorderLayout());
    }

    public abstract JComponent createBanner();

    public abstract JComponent createPanel();

    public abstract Handle createButtons();

    /** Builds the three parts and lays them out. */
    public void initComponents() {
        removeAll();
        bannerPane = createBanner();
        if (bannerPane != null) {
            add(bannerPane, BorderLayout.NORTH);
        }
        mainPane = createPanel();
        if (mainPane != null) {
            add(mainPane, BorderLayout.CENTER);
        }
        buttonPane = createButtons();
        if (buttonPane != null) {
            add(buttonPane, BorderLayout.SOUTH);
        }
    }

    /** Escape anywhere in the window runs the action. */
    public void setDefaultCancelAction(Action action) {
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(escape, "defaultCancel");
        getActionMap().put("defaultCancel", action);
    }

    public PageContainer getPageContainer() {
        return this;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void fireButtonEvent(int id, String buttonName) {
        if (statusListener != null) {
            statusListener.buttonChanged(id, buttonName);
        }
        AbstractButton button = getButton(buttonName);
        if (button == null) {
            return;
        }
        switch (id) {
        case ENABLE_BUTTON:
            button.setEnabled(true);
            break;
        case DISABLE_BUTTON:
            button.setEnabled(false);
            break;
        case SHOW_BUTTON:
            button.setVisible(true);
            break;
        case SET_DEFAULT_BUTTON:
            JRootPane root = getRootPane();
            if (root != null && button instanceof JButton) {
                root.setDefaultButton((JButton) button);
            }
            break;
        case FOCUS_BUTTON:
            button.requestFocusInWindow();
            break;
        default:
            break;
        }
    }

    /** The bar's button of the name, or null. */
    public AbstractButton getButton(String name) {
        if (buttonPane == null || name == null) {
            return null;
        }
        for (Component c : buttonPane.getComponents()) {
            if (c instanceof AbstractButton && name.equals(c.getName())) {
                return (AbstractButton) c;
            }
        }
        return null;
    }
}
