package app.color;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import app.config.FeatureFlags;
import app.util.InstanceCounter;
import app.util.Verifier;
import layout.store.KeyAction;

/**
 * Panel shown as a combo popup. It holds the chosen value and reports changes as ItemEvents to its
 * own listeners. Most methods branch on the static ignoreEvents flag; the notes below describe the
 * path when it is false.
 */
public class PopupComponent<E> extends JPanel implements ItemSelectable {

    private Object selectedItem;
    private Component focusTarget;
    private String title;
    private Dimension savedPreferredSize = null;
    private boolean autoSized;
    private int resizableCorner = 255;
    private boolean selectedByRollover = false;
    private boolean keyboardNavigable = true;
    public static final String SELECTED_BY_ROLLOVER_PROPERTY = "PopupPanel.selectedByMouseRollover";
    protected Object committedValue = null;
    /**
     * Static, so changing it alters the behavior of every popup instance at once.
     */
    public static boolean ignoreEvents;

    // integrity check: exits if the checked class has been tampered with
    static {
        try {
            if (InstanceCounter.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        } catch (Exception e) {
            System.exit(-1);
        }
        if (!Verifier.isValid(4)) {
            InstanceCounter.register(PopupComponent.class.getName(), 4);
        }
    }

    public PopupComponent() {
        this(new FlowLayout());
    }

    public PopupComponent(LayoutManager layoutManager) {
        super(layoutManager);
        // As a focus cycle root, Tab traversal stays inside the popup.
        this.setFocusCycleRoot(true);
    }

    public Object getValue() {
        return this.selectedItem;
    }

    public void refresh() {
    }

    public void setValue(Object object) {
        this.setValueAndFire(object, true);
    }

    /** Selects the item as the panel's value (the item events fire). */
    public void setSelectedItem(Object item) {
        this.setValue(item);
    }

    /** Sets the panel's flags for a popup: keyboard navigation on or off. */
    protected void configureFlags(boolean keyboardNavigable) {
        this.setKeyboardNavigable(keyboardNavigable);
    }

    /** Releases what the panel attached to others; a plain panel attached nothing. */
    public void uninstall() {
    }

    /** The value, as the combo's helpers read it (the one getValue gives). */
    public Object getValue2() {
        return this.getValue();
    }

    /** Sets the value as setValue does (the item events fire). */
    public void setValue2(Object object) {
        this.setValue(object);
    }

    public MouseListener createMouseListener() {
        return null;
    }

    public MouseMotionListener createMouseMotionListener() {
        return null;
    }

    /**
     * DESELECTED fires with the old value while getValue still returns it; then the value is
     * stored and committed, and SELECTED fires with the new one. 701 is ITEM_STATE_CHANGED, 1
     * SELECTED, 2 DESELECTED. With bl false nothing fires and committedValue is left unchanged.
     */
    public void setValueAndFire(Object object, boolean bl) {
        boolean bl2 = ignoreEvents;
        boolean bl3 = bl;
        if (!bl2) {
            if (bl3) {
                this
                        .fireItemStateChanged(new ItemEvent(this, 701, this.selectedItem, 2));
            }
            this.selectedItem = object;
            bl3 = bl;
        }
        if (!bl2) {
            if (bl3) {
                // committedValue tracks only values set with firing enabled.
                this.committedValue = object;
            }
            bl3 = bl;
        }
        if (bl3) {
            this
                    .fireItemStateChanged(new ItemEvent(this, 701, object, 1));
        }
    }

    @Deprecated
    public void setValueWithNotifier(Object object, ComboBoxBase comboBoxBase) {
        this.setValueWithNotifierAndFire(object, comboBoxBase, true);
    }

    // when not firing on this panel, the combo box is notified instead, but only if the value changed
    @Deprecated
    public void setValueWithNotifierAndFire(Object object,
            ComboBoxBase comboBoxBase, boolean bl) {
        boolean bl2 = ignoreEvents;
        // Captured before the assignment below. The change checks treat two nulls as equal and
        // otherwise use previous.equals(object).
        Object previous = this.selectedItem;
        boolean bl3;
        block15: {
            block12: {
                block13: {
                    if (!bl2) {
                        if (!bl) break block13;
                        this
                                .fireItemStateChanged(new ItemEvent(
                                        this, 701,
                                        this.selectedItem, 2));
                    }
                    if (!bl2) break block12;
                }
                Object o = previous;
                block14: {
                    if (!bl2) {
                        if (o == null) {
                            o = object;
                            if (!bl2) {
                                if (o != null) break block14;
                                o = previous;
                            }
                        } else {
                            o = previous;
                        }
                    }
                    if (!bl2) {
                        if (o == null) break block12;
                        o = previous;
                    }
                    bl3 = o.equals(object);
                    if (bl2) break block15;
                    if (bl3) break block12;
                }
                comboBoxBase.fireItemStateChanged(new ItemEvent(
                        comboBoxBase, 701, this.selectedItem, 2));
            }
            this.selectedItem = object;
            // The combo selection is updated whether or not events fire.
            comboBoxBase.setSelectedItem(object);
            bl3 = bl;
        }
        if (!bl2) {
            if (bl3) {
                this.committedValue = object;
            }
            bl3 = bl;
        }
        if (bl3) {
            this
                    .fireItemStateChanged(new ItemEvent(this, 701, object, 1));
            if (!bl2)
                return;
        }
        Object o = previous;
        block16: {
            if (!bl2) {
                if (o == null) {
                    o = object;
                    if (!bl2) {
                        if (o != null) break block16;
                        o = previous;
                    }
                } else {
                    o = previous;
                }
            }
            if (!bl2) {
                if (o == null)
                    return;
                o = previous;
            }
            if (o.equals(object))
                return;
        }
        comboBoxBase
                .fireItemStateChanged(new ItemEvent(comboBoxBase, 701, object,
                        1));
    }

    @Override
    public void addItemListener(ItemListener itemListener) {
        boolean bl = ignoreEvents;
        // A listener instance already registered is not added again, so it never gets the same
        // event twice.
        ItemListener[] itemListenerArray = this.listenerList.getListeners(ItemListener.class);
        int n = itemListenerArray.length;
        int n2 = 0;
        while (n2 < n) {
            ItemListener itemListener2 = itemListenerArray[n2];
            if (bl)
                return;
            if (!bl) {
                if (itemListener2 == itemListener)
                    return;
                ++n2;
            }
            if (!bl)
                continue;
            break;
        }
        this.listenerList.add(ItemListener.class, itemListener);
    }

    // re-registers all listeners so that itemListener ends up at position n
    public void insertItemListener(ItemListener itemListener, int n) {
        // Example: with listeners [A,B,C], inserting X at 1 gives [A,X,B,C]; any n past the end
        // appends, giving [A,B,C,X]; a negative n adds nothing. Returns early when X already sits
        // at n.
        boolean bl = ignoreEvents;
        ItemListener[] itemListenerArray = this.listenerList.getListeners(ItemListener.class);
        int i = 0;
        ItemListener[] current;
        while (true) {
            if (i < itemListenerArray.length) {
                current = itemListenerArray;
                if (bl)
                    break;
                ItemListener itemListener2 = current[i];
                if (!bl) {
                    if (itemListener2 == itemListener && i == n)
                        return;
                    if (itemListener2 == itemListener && i < n) {
                        this.removeItemListener(itemListener);
                        itemListenerArray = this.listenerList.getListeners(ItemListener.class);
                    }
                    ++i;
                }
                if (!bl)
                    continue;
            }
            current = itemListenerArray;
            break;
        }
        int n2 = current.length;
        int n3 = 0;
        while (n3 < n2) {
            ItemListener itemListener3 = current[n3];
            // All listeners are removed first because listenerList only appends; re-adding them in
            // order is how one gets placed in the middle.
            this
                    .removeItemListener(itemListener3);
            ++n3;
            if (bl)
                break;
        }
        int j = 0;
        int position;
        int index;
        while (true) {
            if (j < itemListenerArray.length) {
                ItemListener itemListener4 = itemListenerArray[j];
                if (!bl) {
                    position = n;
                    index = j;
                    if (bl)
                        break;
                    if (position == index) {
                        this.addItemListener(itemListener);
                    }
                    this.addItemListener(itemListener4);
                    ++j;
                }
                if (!bl)
                    continue;
            }
            position = n;
            index = itemListenerArray.length - 1;
            break;
        }
        if (position > index)
            this.addItemListener(itemListener);
    }

    @Override
    public void removeItemListener(ItemListener itemListener) {
        this.listenerList.remove(ItemListener.class, itemListener);
    }

    public ItemListener[] getItemListeners() {
        return this.listenerList.getListeners(ItemListener.class);
    }

    protected void fireItemStateChanged(ItemEvent itemEvent) {
        boolean bl = ignoreEvents;
        Object[] objectArray = this.listenerList.getListenerList();
        // Walks the (class, listener) pairs backwards, so the most recently added listener is
        // notified first and position 0 is notified last.
        for (int i = objectArray.length - 2; i >= 0; i += -2) {
            Object object = objectArray[i];
            if (!bl) {
                if (object != ItemListener.class)
                    continue;
                Object object2 = objectArray[i + 1];
                ((ItemListener) object2).itemStateChanged(itemEvent);
            } else {
                ((ItemListener) object).itemStateChanged(itemEvent);
            }
            if (bl)
                break;
        }
    }

    @Override
    public Object[] getSelectedObjects() {
        Object object = this.getValue();
        // ItemSelectable expects an empty array, not null, when nothing is selected.
        return object == null ? new Object[0] : new Object[] { object };
    }

    public boolean isSelectedByRollover() {
        return this.selectedByRollover;
    }

    public void setSelectedByRollover(boolean bl) {
        this.selectedByRollover = bl;
    }

    public boolean isKeyboardNavigable() {
        return this.keyboardNavigable;
    }

    public void setKeyboardNavigable(boolean bl) {
        this.keyboardNavigable = bl;
    }

    public boolean isSelectionAllowed() {
        return true;
    }

    public Component getFocusTarget() {
        return this.focusTarget;
    }

    public void setFocusTarget(Component component) {
        this.focusTarget = component;
    }

    void applyStyle(KeyAction keyAction) {
    }

    @Override
    public void requestFocus() {
        boolean bl = ignoreEvents;
        if (!bl) {
            if (this.getFocusTarget() != null) {
                // When the target cannot take focus in this window, the top-level window is
                // focused first and the request is retried.
                if (!this.getFocusTarget().requestFocusInWindow()) {
                    Component component = this.getTopLevelAncestor();
                    if (!bl) {
                        if (component != null) {
                            this.getTopLevelAncestor().requestFocus();
                            component = this.getFocusTarget();
                            component.requestFocusInWindow();
                        }
                    } else
                        component.requestFocusInWindow();
                }
                if (!bl)
                    return;
            }
        }
        if (!bl) {
            // Without a focus target, focus goes to the first child; an empty panel takes focus
            // itself.
            if (this.getComponentCount() > 0) {
                this.getComponent(0).requestFocus();
                if (!bl)
                    return;
            }
        }
        super.requestFocus();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    @Override
    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

    @Override
    public void setPreferredSize(Dimension dimension) {
        boolean bl = ignoreEvents;
        boolean bl2 = FeatureFlags.isEnabled();
        // With FeatureFlags off, the size in effect just before each call is saved. With them on,
        // it is saved only on the first explicit set, so savedPreferredSize keeps the
        // layout-computed size.
        if (!bl) {
            if (!bl2) {
                this.savedPreferredSize = super.getPreferredSize();
                super.setPreferredSize(dimension);
                return;
            }
            if (bl) {
                super.setPreferredSize(dimension);
                return;
            }
            bl2 = this.isPreferredSizeSet();
        }
        if (!bl2) {
            this.savedPreferredSize = super.getPreferredSize();
        }
        super.setPreferredSize(dimension);
    }

    public Dimension getEffectivePreferredSize() {
        boolean bl = ignoreEvents;
        boolean bl2 = FeatureFlags.isEnabled();
        if (!bl) {
            if (!bl2) {
                return super.getPreferredSize();
            }
            if (bl) {
                return super.getPreferredSize();
            }
            bl2 = this.isPreferredSizeSet();
        }
        // With FeatureFlags on and a size set explicitly, this returns the saved layout size
        // instead of the override.
        return bl2 ? this.savedPreferredSize : super.getPreferredSize();
    }

    public boolean isAutoSized() {
        return this.autoSized;
    }

    public void setAutoSized(boolean bl) {
        this.autoSized = bl;
    }

    public Object getCommittedValue() {
        return this.committedValue;
    }

    public int getResizableCorner() {
        return this.resizableCorner;
    }

    public void setResizableCorner(int n) {
        int n2 = this.resizableCorner;
        if (!ignoreEvents) {
            // Setting the same corner again is a no-op and fires no property change.
            if (n2 == n)
                return;
            n2 = this.resizableCorner;
        }
        int n3 = n2;
        this.resizableCorner = n;
        // Listeners of "resizableCorner" receive both the old and the new value.
        this.firePropertyChange("resizableCorner", n3, this.resizableCorner);
    }

}
