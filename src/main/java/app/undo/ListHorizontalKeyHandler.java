/*
 * Handles key presses for a DualListPanel that point toward the right list. With the menu shortcut
 * key held, the arrow pointing at the right list moves focus there and selects its first row if
 * none is selected. Without the shortcut, Enter or that same arrow runs the owner's moveRight
 * action. Which arrow counts depends on the owner's component orientation: Right for
 * left-to-right, Left for right-to-left. When Config.enabled is true the method does nothing but
 * consume the event.
 */
package app.undo;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

/**
 * Key handler that moves the focus to the right list and runs the move-right
 * action.
 */
class ListHorizontalKeyHandler extends KeyAdapter {
    final DualListPanel owner;

    ListHorizontalKeyHandler(DualListPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        // Every branch below tests this flag, and the behaviour described in these comments is the
        // behaviour when it is false; when it is true no branch runs and the event is just
        // consumed at the end.
        boolean value = Config.enabled;
        int inputKeyCode = keyEvent.getKeyCode();
        // Keeps only the platform's menu shortcut bit, so other modifiers such as Shift do not
        // change which branch runs.
        int modifiers = keyEvent.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        if (!value) {
            if (modifiers != 0) {
                // 1 for left-to-right, 0 otherwise, held as an int so it can be copied into state.
                int leftToRight = owner.getComponentOrientation().isLeftToRight() ? 1 : 0;
                int state = inputKeyCode;
                // 39 is KeyEvent.VK_RIGHT; once that test fails it is replaced by 37, VK_LEFT.
                int expectedKeyCode = 39;

                focusDone:
                {
                    focusRequested:
                    {
                        checkOrientation:
                        {
                            if (!value) {
                                // Right arrow in a left-to-right layout: focus goes to the right
                                // list and state becomes its selected index, which is -1 when
                                // nothing is selected.
                                if (state == expectedKeyCode) {
                                    state = leftToRight;
                                    if (value) {
                                        break focusRequested;
                                    }
                                    if (state != 0) {
                                        owner.rightList.requestFocusInWindow();
                                        state = owner.rightList.getSelectedIndex();
                                        break focusRequested;
                                    }
                                }
                                state = inputKeyCode;
                                if (value) {
                                    break checkOrientation;
                                }
                                expectedKeyCode = 37;
                            }

                            // Any key other than the two arrows leaves the block without consuming
                            // the event; shortcut plus Up, for example, falls out here.
                            if (state != expectedKeyCode) {
                                break focusDone;
                            }
                            state = leftToRight;
                        }

                        // Reached for Left, which moves focus only in a right-to-left layout
                        // (state 0); in a left-to-right layout it exits unconsumed.
                        if (!value) {
                            if (state != 0) {
                                break focusDone;
                            }
                            owner.rightList.requestFocusInWindow();
                            state = owner.rightList.getSelectedIndex();
                        }
                    }

                    // select the first entry if nothing is selected yet
                    selection:
                    {
                        JList list;
                        if (!value) {
                            // Row 0 is selected only when nothing was selected (-1) and the right
                            // list has at least one row, so an empty list is left untouched.
                            if (state != -1) {
                                break selection;
                            }
                            list = owner.rightList;
                            if (value) {
                                list.setSelectedIndex(0);
                                break selection;
                            }
                            state = list.getModel().getSize();
                        }

                        if (state > 0) {
                            list = owner.rightList;
                            list.setSelectedIndex(0);
                        }
                    }

                    // The event is consumed only when focus actually moved.
                    keyEvent.consume();
                }

                // With the shortcut held the method always ends here, so shortcut plus an arrow
                // never triggers moveRight.
                if (!value) {
                    return;
                }
            }

            // From here on, modifiers is reused to hold the orientation, 1 for left-to-right.
            modifiers = owner.getComponentOrientation().isLeftToRight() ? 1 : 0;
        }

        int ltr = modifiers;

        if (!value) {
            moveRight:
            {
                // Enter (10, VK_ENTER) skips the arrow checks and goes straight to moveRight.
                if (inputKeyCode != 10) {
                    int current = inputKeyCode;
                    int expected = 39;

                    checkLeft:
                    {
                        if (!value) {
                            // Right runs moveRight only in a left-to-right layout; in
                            // right-to-left it is compared again, against Left, and the method
                            // returns.
                            if (current == expected) {
                                current = ltr;
                                if (!value) {
                                    if (current != 0) {
                                        break moveRight;
                                    }
                                    current = inputKeyCode;
                                }
                            } else {
                                current = inputKeyCode;
                            }

                            if (value) {
                                break checkLeft;
                            }
                            expected = 37;
                        }

                        // Keys other than Enter and the two arrows return here unconsumed.
                        if (current != expected) {
                            return;
                        }
                        current = ltr;
                    }

                    // Left returns in a left-to-right layout. In right-to-left it points toward
                    // the right list, so for example Left gives current 37 equal to expected, then
                    // current 0, and moveRight runs.
                    if (current != 0) {
                        return;
                    }
                }
            }

            owner.runAction("moveRight");
        }

        // Reached after moveRight, or directly when Config.enabled is true.
        keyEvent.consume();
    }
}
