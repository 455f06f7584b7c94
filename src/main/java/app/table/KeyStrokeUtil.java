/*
 * Static key-stroke helpers for deciding whether a key event belongs to a component, to an
 * ancestor's binding, or should be left alone. findAncestorBinding climbs the parent chain and
 * calls hasBinding at each level.
 */
package app.table;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyStrokeUtil
{

    // Walks up the parents until a window or applet and checks each component's ancestor bindings.
    public static boolean findAncestorBinding(JComponent component, KeyStroke keyStroke)
    {
        Container container = component;
        do
        {
            if(container == null)
                break;
            if(container instanceof Window)
                break;
            if(container instanceof Applet)
                break;
            Container container1 = container;
            // Mode 1 is JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT; the Window or Applet that
            // ends the walk is never itself checked, and containers that are not JComponents are
            // passed over.
            if((container1 instanceof JComponent) && hasBinding((JComponent)container, keyStroke, 1))
                return true;
            container = container.getParent();
        } while(true);
        return false;
    }

    public static boolean hasBinding(JComponent component, KeyStroke keyStroke, int i)
    {
        InputMap inputmap = component.getInputMap(i);
        ActionMap actionmap = component.getActionMap();
        // A disabled component never claims a binding; the key stroke must map to an action key
        // that is also present in the action map.
        if(inputmap != null && actionmap != null && component.isEnabled())
        {
            Object obj = inputmap.get(keyStroke);
            return (obj != null ? actionmap.get(obj) : null) != null;
        } else
        {
            return false;
        }
    }

    public static boolean matchesEvent(KeyEvent keyevent, KeyStroke keystroke)
    {
        // key released
        if(keyevent.getID() == 402)
            return false;
        int i = keyevent.getKeyCode();
        // modifier and function keys never match
        switch(i)
        {
        case 16:
        case 17:
        case 18:
        case 112:
        case 113:
        case 114:
        case 115:
        case 116:
        case 117:
        case 118:
        case 119:
        case 120:
        case 121:
        case 122:
        case 123:
        case 157:
        case 61440:
        case 61441:
        case 61442:
        case 61443:
        case 61444:
        case 61445:
        case 61446:
        case 61447:
        case 61448:
        case 61449:
        case 61450:
        case 61451:
            return false;
        }
        int j = keyevent.getModifiers();
        int k = keyevent.getModifiersEx();
        // only no modifier or shift is accepted
        if(j != 0 && k != 64 && j != 1)
            return false;
        // Tab and newline are judged by the key stroke's character, not by the event's key code.
        if(keystroke.getKeyChar() == '\t')
            return false;
        if(keystroke.getKeyChar() == '\n')
            return false;
        // insert without modifiers
        if(i == 155 && j == 0)
            return false;
        // delete with shift or ctrl
        if(i == 127 && (j == 1 || k == 64 || j == 2 || k == 128))
            return false;
        return true;
    }

    public static boolean isAltKey(KeyEvent keyevent)
    {
        int i = KeyStroke.getKeyStrokeForEvent(keyevent).getKeyCode();
        return i == 18||
               i == 65406||
               i == 16||
               i == 17;
    }

    public static boolean isEnterOrTab(KeyStroke keystroke)
    {
        // A null key stroke counts as a match. The second test is a negated AND, so it is true for
        // key code 10 or 27; together, codes 9, 10 and 27 give true.
        if(keystroke == null)
            return true;
        return (keystroke.getKeyCode() == 9) ||
               !(keystroke.getKeyCode() != 10&&
            		   keystroke.getKeyCode() != 27);
    }
}
