package app.menubar;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

import app.table.DecoratedTableHeader;
import app.config.FeatureFlags;
import app.util.ReflectionUtil;
import app.ui.BaseHeaderUI;
import app.header.FilterHeaderUI;

public class HeaderUIBase extends BasicTableHeaderUI implements FilterHeaderUI {
    /**
     * Starts at -1 and holds the value last given to setRolloverColumn, which compares against it
     * to detect a change.
     */
    private int hoveredColumn = -1;
    protected BaseHeaderUI delegate;

    public HeaderUIBase() {
    }

    /**
     * The component argument is ignored and each call returns a new instance, so hoveredColumn and
     * the delegate are never shared between headers.
     */
    public static ComponentUI createUI(JComponent jcomponent) {
        return new HeaderUIBase();
    }

    protected void installDefaults() {
        // Built before the basic defaults, from the header and renderer pane that
        // BasicTableHeaderUI.installUI has already set; createDelegate may return null.
        delegate = createDelegate();
        super.installDefaults();
    }

    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // The delegate is released after the basic defaults and then cleared, so a later install
        // builds a fresh one.
        delegate.uninstall();
        delegate = null;
    }

    public void paint(Graphics g, JComponent jcomponent) {
        BaseHeaderUI ui = delegate;
        // Painting is left to a TableHeaderDecorator delegate; other delegates get super.paint.
        if (TableHeaderDecorator.guard != 0 || (ui instanceof TableHeaderDecorator)) {
            ((TableHeaderDecorator) delegate).paintHeader(g, jcomponent);
        } else {
            super.paint(g, jcomponent);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent jcomponent) {
        if (TableHeaderDecorator.guard != 0 || (delegate instanceof TableHeaderDecorator)) {
            // Size follows the same delegate choice as paint, so layout and painting agree.
            return ((TableHeaderDecorator) delegate).getPreferredHeaderSize(jcomponent);
        } else {
            return super.getPreferredSize(jcomponent);
        }
    }

    /**
     * Looks up a class name in the UIManager defaults under the header's uiClassKey, then builds
     * it reflectively with a (JTableHeader, CellRendererPane) constructor; each step yields null
     * when the header, entry or instance is not of the expected type.
     */
    private BaseHeaderUI resolveDelegate() {
        Object obj = header;
        if (!(obj instanceof DecoratedTableHeader)) {
            return null;
        }
        
        obj = UIManager.getDefaults().get(((DecoratedTableHeader) header).uiClassKey());
        if (!(obj instanceof String)) {
            return null;
        }
        
        obj = ReflectionUtil.createInstance((String) obj, 
            new Class[] { JTableHeader.class,
                          CellRendererPane.class  }, 
            new Object[] { header, 
                           rendererPane });
        if ((obj instanceof BaseHeaderUI)) {
            return (BaseHeaderUI) obj;
        } else {
            return null;
        }
    }

    protected BaseHeaderUI createDelegate() {
        BaseHeaderUI ui = resolveDelegate();
        // With guard at zero, a missing configured delegate falls back to the default decorator;
        // otherwise null is returned as is.
        if (TableHeaderDecorator.guard == 0 && ui == null) {
            ui = createDefaultDelegate();
        }
        return ui;
    }

    protected BaseHeaderUI createDefaultDelegate() {
        return new TableHeaderDecorator(header, rendererPane);
    }

    public BaseHeaderUI getDelegate() {
        return delegate;
    }

    public int getRolloverColumn() {
        return hoveredColumn;
    }

    public void setRolloverColumn(int i) {
        // For example, with hoveredColumn 2, setting 2 does nothing, while setting 3 stores 3 and,
        // if FeatureFlags is enabled, calls rolloverColumnUpdated(2, 3).
        if (TableHeaderDecorator.guard != 0 || hoveredColumn != i) {
            int i1 = hoveredColumn;
            hoveredColumn = i;

            if (TableHeaderDecorator.guard != 0 || FeatureFlags.isEnabled()) {
                rolloverColumnUpdated(i1, hoveredColumn);
            }
        }
    }

    protected MouseInputListener createMouseInputListener() {
        // The handler receives this UI so it can update the rollover column.
        return new TableHeaderMouseHandler(this);
    }

    // lets the mouse handler reach the protected header
    JTableHeader getTableHeader() {
        return header;
    }
}
