/*
 * Handles key presses for a DualListPanel that move rows or point toward the left list. With the
 * menu shortcut key held, Up, Down, Home and End run the owner's moveUp, moveDown, moveToTop and
 * moveToBottom actions, and the arrow pointing at the left list moves focus there and selects its
 * first row if none is selected. Without the shortcut, Enter, Delete or that arrow runs moveLeft,
 * and Escape clears a non-empty selection in the right list. Which arrow points left follows the
 * owner's component orientation.
 */
package app.undo;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * Key handler that runs the move actions, moves the focus to the left list
 * and clears the selection of the right list on Escape.
 */
class ListKeyNavigator extends KeyAdapter {
    final DualListPanel owner;

    ListKeyNavigator(DualListPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // The behaviour described below is the behaviour when this flag is false; branches taken
        // only when it is true are skipped.
        boolean value = Config.enabled;
        int inputKeyCode = keyEvent.getKeyCode();
        // Only the menu shortcut bit is kept, so the shortcut branch ignores Shift, Alt and
        // similar modifiers.
        int modifiers = keyEvent.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        if (!value) {
            if (modifiers != 0) {
                int actualKeyCode = inputKeyCode;
                // 38, 40, 36 and 35 are KeyEvent's VK_UP, VK_DOWN, VK_HOME and VK_END; each failed
                // test moves expectedKeyCode on to the next constant.
                int expectedKeyCode = 38;

                orientation:
                {
                    moveHandled:
                    {
                        if (!value) {
                            // A matching move action consumes the event and skips the remaining
                            // tests; the focus check below still runs but cannot match these keys.
                            if (actualKeyCode == expectedKeyCode) {
                                owner.runAction("moveUp");
                                keyEvent.consume();
                                if (!value) {
                                    break moveHandled;
                                }
                            }
                            actualKeyCode = inputKeyCode;
                            expectedKeyCode = 40;
                        }

                        if (!value) {
                            if (actualKeyCode == expectedKeyCode) {
                                owner.runAction("moveDown");
                                keyEvent.consume();
                                if (!value) {
                                    break moveHandled;
                                }
                            }
                            actualKeyCode = inputKeyCode;
                            expectedKeyCode = 36;
                        }

                        if (!value) {
                            if (actualKeyCode == expectedKeyCode) {
                                owner.runAction("moveToTop");
                                keyEvent.consume();
                                if (!value) {
                                    break moveHandled;
                                }
                            }
                            actualKeyCode = inputKeyCode;
                            if (value) {
                                break orientation;
                            }
                            expectedKeyCode = 35;
                        }

                        if (actualKeyCode == expectedKeyCode) {
                            owner.runAction("moveToBottom");
                            keyEvent.consume();
                        }
                    }

                    // actualKeyCode is reused to carry the orientation into the focus logic, 1 for
                    // left-to-right.
                    actualKeyCode = owner.getComponentOrientation().isLeftToRight() ? 1 : 0;
                }

                int leftToRight = actualKeyCode;
                int state = inputKeyCode;
                // 37 (VK_LEFT) is tried first, then 39 (VK_RIGHT).
                int expectedKey = 37;

                focusDone:
                {
                    focusRequested:
                    {
                        checkOrientation:
                        {
                            if (!value) {
                                // Left arrow in a left-to-right layout: focus goes to the left
                                // list and state becomes its selected index, which is -1 if
                                // nothing is selected.
                                if (state == expectedKey) {
                                    state = leftToRight;
                                    if (value) {
                                        break focusRequested;
                                    }
                                    if (state != 0) {
                                        owner.leftList.requestFocusInWindow();
                                        state = owner.leftList.getSelectedIndex();
                                        break focusRequested;
                                    }
                                }
                                state = inputKeyCode;
                                if (value) {
                                    break checkOrientation;
                                }
                                expectedKey = 39;
                            }

                            // Any other key, including the four move keys, exits here; the event
                            // stays consumed only if a move action ran.
                            if (state != expectedKey) {
                                break focusDone;
                            }
                            state = leftToRight;
                        }

                        // Reached for Right, which moves focus only in a right-to-left layout
                        // (state 0).
                        if (!value) {
                            if (state != 0) {
                                break focusDone;
                            }
                            owner.leftList.requestFocusInWindow();
                            state = owner.leftList.getSelectedIndex();
                        }
                    }

                    // select the first entry if nothing is selected yet
                    selection:
                    {
                        JList list;
                        if (!value) {
                            // Row 0 is selected only when nothing was selected and the left list
                            // has at least one row.
                            if (state != -1) {
                                break selection;
                            }
                            list = owner.leftList;
                            if (value) {
                                list.setSelectedIndex(0);
                                break selection;
                            }
                            state = list.getModel().getSize();
                        }

                        if (state > 0) {
                            list = owner.leftList;
                            list.setSelectedIndex(0);
                        }
                    }

                    // The event is consumed only when focus actually moved.
                    keyEvent.consume();
                }

                // With the shortcut held the method always returns here, so Enter, Delete and
                // Escape are handled only without it.
                if (!value) {
                    return;
                }
            }

            // modifiers now carries the orientation for the plain-key checks, 1 for left-to-right.
            modifiers = owner.getComponentOrientation().isLeftToRight() ? 1 : 0;
        }

        int ltr = modifiers;
        int current;
        ListSelectionModel model;

        escapeCheck:
        {
            int expected;

            escapeKey:
            {
                reloadKeyCode:
                {
                    notMoveLeft:
                    {
                        if (!value) {
                            moveLeft:
                            {
                                // Enter (10) bypasses every check and runs moveLeft directly.
                                if (inputKeyCode != 10) {
                                    current = inputKeyCode;
                                    // 127 is VK_DELETE, and Delete runs moveLeft whatever the
                                    // orientation.
                                    expected = 127;
                                    if (!value) {
                                        if (current == expected) {
                                            break moveLeft;
                                        }
                                        current = inputKeyCode;
                                        expected = 37;
                                    }

                                    // Left runs moveLeft only in a left-to-right layout; in
                                    // right-to-left, current is reset to the key code and then
                                    // fails the comparison with Right.
                                    if (!value) {
                                        if (current == expected) {
                                            current = ltr;
                                            if (!value) {
                                                if (current != 0) {
                                                    break moveLeft;
                                                }
                                                current = inputKeyCode;
                                            }
                                        } else {
                                            current = inputKeyCode;
                                        }
                                        expected = 39;
                                    }

                                    if (value) {
                                        break escapeKey;
                                    }
                                    // Right runs moveLeft only in a right-to-left layout. For
                                    // example, right-to-left plus Right gives current 39 equal to
                                    // expected, then current 0, so the block is left and moveLeft
                                    // runs.
                                    if (current != expected) {
                                        break notMoveLeft;
                                    }
                                    current = ltr;
                                    if (value) {
                                        break reloadKeyCode;
                                    }
                                    if (current != 0) {
                                        break notMoveLeft;
                                    }
                                }
                            }

                            owner.runAction("moveLeft");
                            keyEvent.consume();
                        }

                        // After moveLeft the method ends; every key that failed the move checks
                        // goes on to the Escape test.
                        if (!value) {
                            return;
                        }
                    }

                    current = inputKeyCode;
                }

                if (value) {
                    break escapeCheck;
                }
                // 27 is VK_ESCAPE; any other key returns unconsumed.
                expected = 27;
            }

            if (current != expected) {
                return;
            }

            model = owner.rightList.getSelectionModel();
            if (value) {
                model.setAnchorSelectionIndex(-1);
                keyEvent.consume();
                return;
            }
            // 1 when the right list has no selection; Escape is then left unconsumed so it can
            // reach other listeners.
            current = model.isSelectionEmpty() ? 1 : 0;
        }

        if (current != 0) {
            return;
        }

        // The selection is cleared and its anchor set to -1 before the event is consumed, so no
        // anchor row remains from the previous selection.
        owner.rightList.clearSelection();
        model = owner.rightList.getSelectionModel();
        model.setAnchorSelectionIndex(-1);
        keyEvent.consume();
    }
}
