package app.laf.aqua;

import com.apple.laf.AquaTableHeaderUI;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;

import app.menubar.TableHeaderDecorator;
import app.table.DecoratedTableHeader;
import app.ui.BaseHeaderUI;
import app.header.FilterHeaderUI;
import app.config.FeatureFlags;
import app.util.ReflectionUtil;

/**
 * Aqua table header UI that forwards painting, sizing and mouse events to a delegate header UI
 * chosen from the header's UI key.
 */
public class AquaTableHeaderUIWrapper
    extends AquaTableHeaderUI
    implements FilterHeaderUI {
    
	protected BaseHeaderUI delegate;
	private int rolloverColumn = -1;
	/**
	 * Global switch shared by every instance and by HeaderMouseDelegate; when set, null or
	 * disabled checks are skipped and the header itself is taken as the delegate.
	 */
	public static boolean legacyMode;
    
    public static ComponentUI createWrapperUI(final JComponent x) { // x ignored, could be null
        return new AquaTableHeaderUIWrapper();
    }

    /**
     * install the delegate
     */
    public void installDelegate() {
        this.delegate = createDelegate();
        // The delegate is created before the defaults are installed, so it exists once
        // installation runs.
        super.installDefaults();
    }
    
	/**
     * uninstall the delegate
     */
    public void uninstallDelegate() {
        super.uninstallDefaults();
        // Throws NullPointerException if no delegate is installed.
        this.delegate.uninstall();
        this.delegate = null;
    }
    
    /**
     * paint the header
     * @param g Graphics
     * @param c Component
     */
    public void paintHeader(Graphics g, JComponent c) {
        // Only a TableHeaderDecorator delegate paints the header.
        if (this.delegate instanceof TableHeaderDecorator) {
            ((TableHeaderDecorator)this.delegate).paintHeader(g, c);
        }
    }
    
    /**
     * return the preferred size for the header
     * @param c JComponent
     * @return preferred size
     */
    public Dimension getPreferredHeaderSize(JComponent c) {
        return !legacyMode && this.delegate instanceof TableHeaderDecorator 
            ? ((TableHeaderDecorator)this.delegate).getPreferredHeaderSize(c) : super.getPreferredSize(c);
    }
    
    /**
     * load the delegate
     * @return delegate
     */
    private BaseHeaderUI loadHeaderDelegate() {
        // Outside legacy mode this value is replaced; in legacy mode the header itself is returned
        // as the delegate.
        Object delgate = this.header;
        if (!legacyMode) {
            if (!(this.header instanceof DecoratedTableHeader)) {
                return null;
            }
            // The UI default under the header's key must be a class name; the class is built with
            // a (JTableHeader, CellRendererPane) constructor and must be a BaseHeaderUI, else
            // null.
            final Object uimgr = UIManager.getDefaults().get(((DecoratedTableHeader)this.header).uiClassKey());
            if (!(uimgr instanceof String)) {
                return null;
            }
            delgate = ReflectionUtil.createInstance((String)uimgr, 
                new Class[]{JTableHeader.class, CellRendererPane.class}, new Object[]{this.header, this.rendererPane});
            if (!(delgate instanceof BaseHeaderUI)) {
                return null;
            }
        }
        return (BaseHeaderUI)delgate;
    }
    
    /**
     * create the delegate
     * @return delegate
     */
    protected BaseHeaderUI createDelegate() {
        BaseHeaderUI result = loadHeaderDelegate();
        // A null result falls back to a TableHeaderDecorator, except in legacy mode where null is
        // returned as is.
        return legacyMode || result != null ? result : createDefaultDelegate();
    }
    
    /**
     * create the default delegate
     * @return default delegate
     */
    protected BaseHeaderUI createDefaultDelegate() {
        return new TableHeaderDecorator(this.header, this.rendererPane);
    }
    
	@Override
	public BaseHeaderUI getDelegate() {
		return this.delegate;
	}
    
	@Override
	public int getRolloverColumn() {
		return this.rolloverColumn;
	}

	@Override
	public void setRolloverColumn(final int rolloverColumn) {
	    // In legacy mode the checks below are skipped, but the field is still stored.
	    int previousColumn = this.rolloverColumn;
	    if (!legacyMode) {
	        // Setting the same column again fires no update.
	        if (this.rolloverColumn == rolloverColumn) return;

	        previousColumn = this.rolloverColumn;
	        this.rolloverColumn = rolloverColumn;

	        // The field is updated even when rollover is unsupported; only the notification is
	        // skipped.
	        if (!FeatureFlags.isRolloverSupported()) return;
	    }

	    this.rolloverColumn = rolloverColumn;
	    rolloverColumnUpdated(previousColumn, this.rolloverColumn);
	}

	/**
     * create a mouse handler
     * @return mouse event delegate
     */
    protected MouseInputListener createMouseHandler() {
        return new HeaderMouseDelegate(this);
    }

    /**
     * header accessor for the mouse handler
     * @return table header
     */
    JTableHeader getHeader() {
        return this.header;
    }

}
