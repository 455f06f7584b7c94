package layout.store;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import app.util.InputEvents;

/**
 * A calculator panel with buttons for digits, operators, the sign, backspace
 * and clearing the result. The calculator uses the locale set on it to pick
 * a number formatter and the localized decimal separator.
 */
public class Calculator extends JPanel implements ActionListener {
  /**
   * Last computed value. A faked '=' leaves it unchanged, and a division by zero sets it to NaN.
   */
  private double result;
  /**
   * Operands are kept as text in the number format's locale and are parsed only when calculate
   * runs.
   */
  private StringBuffer firstOperand, secondOperand;
  private int operator = NO_OPERATOR;
  private String displayText;
  private boolean error = false;
  /**
   * resultReady decides which operand the sign key flips: the first while true, the second after
   * an operator is applied. firstTyped and secondTyped are always set as a pair, with at most one
   * true, and tell backspace which operand to edit.
   */
  private boolean resultReady = true, firstTyped = false, secondTyped = false;
  /**
   * After '=', the next digit or separator starts a new number. fakedEquals makes calculate skip
   * the arithmetic and redisplay the stored result.
   */
  private boolean equalsPressed = false, fakedEquals = false;
  private boolean keyboardEnabled = false;
  /** The first operand was handed in by setFirstOperand and no key has been handled since. */
  private boolean preset = false;

  public static final int NO_OPERATOR = -1;
  public static final int ADD = 0, SUBTRACT = 1,
                          MULTIPLY = 2, DIVIDE = 3;

  AbstractButton addButton, subtractButton, multiplyButton, divideButton,
                 decimalButton, equalsButton,
                 backspaceButton, clearButton, signButton;
  AbstractButton[] digitButtons;

  /**
   * Derived from the current number format, not read from the locale. Key bindings and clickKey
   * both depend on it.
   */
  private char decimalSeparator;
  private NumberFormat numberFormat;

  public static final char CLEAR_KEY = 'c';
  public static final char DOT_KEY = '.';
  public static final char PLUS_KEY = '+';
  public static final char MINUS_KEY = '-';
  public static final char TIMES_KEY = '*';
  public static final char DIVIDE_KEY = '/';
  public static final char EQUALS_KEY = '=';
  public static final char SIGN_KEY = '!';
  public static final char BACKSPACE_KEY = '<';

  public static final char ZERO_KEY = '0', ONE_KEY = '1', TWO_KEY = '2',
                           THREE_KEY = '3', FOUR_KEY = '4', FIVE_KEY = '5',
                           SIX_KEY = '6', SEVEN_KEY = '7', EIGHT_KEY = '8',
                           NINE_KEY = '9';

  public static final String DISPLAY_TEXT_PROPERTY = "displayText";
  public static final String OPERATOR_PROPERTY = "operator";

  private int buttonWidth = 24, buttonHeight = 24, gap = 2;

  /**
   * The number format must exist before createButtons, which derives the decimal separator from
   * it. The buttons and separator must exist before bindKeys binds that separator.
   */
  public Calculator() {
    firstOperand = new StringBuffer();
    secondOperand = new StringBuffer();
    numberFormat = NumberFormat.getNumberInstance();
    configureNumberFormat();

    createButtons();
    bindKeys(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Unbinding comes first because unbindKeys removes the keystroke for the old separator, and
   * rebinding at the end uses the new one. The operands are dropped because their text was written
   * in the old locale's format.
   */
  public void setLocale(Locale locale) {
    unbindKeys(this);
    super.setLocale(locale);

    firstOperand = new StringBuffer();
    secondOperand = new StringBuffer();
    numberFormat = NumberFormat.getNumberInstance(getLocale());
    configureNumberFormat();

    // With grouping off, 2.01 formats as "2.01" or "2,01", so the character at index 1 is the
    // separator.
    decimalSeparator = getNumberFormat().format(2.01).charAt(1);
    decimalButton.setText("" + decimalSeparator);
    bindKeys(this, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  /**
   * Up to 20 fraction digits keeps results from being rounded to the default 3 places. No grouping
   * lets displayed results be parsed back as operands and keeps index 1 of a formatted 2.01 on the
   * separator.
   */
  protected void configureNumberFormat() {
    numberFormat.setMaximumFractionDigits(20);
    numberFormat.setMinimumFractionDigits(0);
    numberFormat.setGroupingUsed(false);
  }

  /**
   * Returns whether the specified KeyEvent represents a key that the calculator
   * could possibly handle.
   */
  public static boolean isCalculatorKey(KeyEvent e) {
    char c = e.getKeyChar();
    // Any key held with a modifier other than Shift counts as a calculator key. Both '.' and ','
    // are accepted in every locale, and Backspace and Escape are matched by the characters they
    // type.
    return (e.getModifiers() & ~KeyEvent.SHIFT_MASK) != 0 ||
           Character.isDigit(c) || isOperatorKey(e) || isEqualsKey(e) ||
           c == DOT_KEY || c == ',' || c == CLEAR_KEY || c == KeyEvent.VK_BACK_SPACE ||
           Character.toLowerCase(c) == CLEAR_KEY || c == KeyEvent.VK_ESCAPE;
  }

  /**
   * Returns whether the specified KeyEvent represents the operator keys for
   * operations like add, subtract, multiply, etc.
   */
  public static boolean isOperatorKey(KeyEvent e) {
    char c = e.getKeyChar();
    return (c == PLUS_KEY || c == MINUS_KEY ||
            c == TIMES_KEY || c == DIVIDE_KEY);
  }

  /**
   * Returns whether the specified KeyEvent represents the equals key (= or
   * Enter) that triggers calculation of the result.
   */
  public static boolean isEqualsKey(KeyEvent e) {
    char c = e.getKeyChar();
    // '\n' is the key character Enter produces.
    return (c == '\n' || c == EQUALS_KEY);
  }

  /**
   * Every binding posts its command string to actionPerformed with the component, not a button, as
   * source, so the command's first character is routed through clickKey. Enter and Escape are
   * bound only when hasExtendedKeys returns false.
   */
  public void bindKeys(JComponent component, int condition) {
    boolean extendedKeys = hasExtendedKeys();

    component.registerKeyboardAction(this, "+", KeyStroke.getKeyStroke('+'), condition);
    component.registerKeyboardAction(this, "-", KeyStroke.getKeyStroke('-'), condition);
    component.registerKeyboardAction(this, "*", KeyStroke.getKeyStroke('*'), condition);
    component.registerKeyboardAction(this, "/", KeyStroke.getKeyStroke('/'), condition);
    component.registerKeyboardAction(this, "=", KeyStroke.getKeyStroke('='), condition);
    if (!extendedKeys)
      component.registerKeyboardAction(this, "=", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), condition);

    component.registerKeyboardAction(this, "0", KeyStroke.getKeyStroke('0'), condition);
    component.registerKeyboardAction(this, "1", KeyStroke.getKeyStroke('1'), condition);
    component.registerKeyboardAction(this, "2", KeyStroke.getKeyStroke('2'), condition);
    component.registerKeyboardAction(this, "3", KeyStroke.getKeyStroke('3'), condition);
    component.registerKeyboardAction(this, "4", KeyStroke.getKeyStroke('4'), condition);
    component.registerKeyboardAction(this, "5", KeyStroke.getKeyStroke('5'), condition);
    component.registerKeyboardAction(this, "6", KeyStroke.getKeyStroke('6'), condition);
    component.registerKeyboardAction(this, "7", KeyStroke.getKeyStroke('7'), condition);
    component.registerKeyboardAction(this, "8", KeyStroke.getKeyStroke('8'), condition);
    component.registerKeyboardAction(this, "9", KeyStroke.getKeyStroke('9'), condition);
    // Uses the separator current at call time; unbindKeys must see the same value to remove this
    // binding.
    component.registerKeyboardAction(this, "" + decimalSeparator, KeyStroke.getKeyStroke(decimalSeparator), condition);
    component.registerKeyboardAction(this, "<", KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), condition);
    if (!extendedKeys)
      component.registerKeyboardAction(this, "c", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), condition);

    // Escape is also bound for the ancestor-of-focused-component condition
    if (!extendedKeys)
      component.registerKeyboardAction(this, "c", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Both cases post "c" because clickKey only recognizes the lowercase character.
    component.registerKeyboardAction(this, "c", KeyStroke.getKeyStroke(Character.toUpperCase('c')), condition);
    component.registerKeyboardAction(this, "c", KeyStroke.getKeyStroke(Character.toLowerCase('c')), condition);
  }

  /**
   * Mirrors bindKeys, and removes the intended bindings only while decimalSeparator and
   * hasExtendedKeys still hold the values used when binding.
   */
  public void unbindKeys(JComponent component) {
    boolean extendedKeys = hasExtendedKeys();

    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('+'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('-'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('*'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('/'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('='));
    if (!extendedKeys)
      component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('0'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('1'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('2'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('3'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('4'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('5'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('6'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('7'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('8'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke('9'));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke(decimalSeparator));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0));
    if (!extendedKeys)
      component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

    component.unregisterKeyboardAction(KeyStroke.getKeyStroke(Character.toUpperCase('c')));
    component.unregisterKeyboardAction(KeyStroke.getKeyStroke(Character.toLowerCase('c')));
  }

  /** Creates the buttons that make up the calculator. */
  protected void createButtons() {
    // Add order does not decide placement; CalculatorLayout positions each button by its field.
    setLayout(new CalculatorLayout(this));

    add(addButton = createButton("+"));
    add(subtractButton = createButton("-"));
    add(multiplyButton = createButton("*"));
    add(divideButton = createButton("/"));
    digitButtons = new AbstractButton[10];
    for (int i = 0; i <= 9; i++)
      add(digitButtons[i] = createButton("" + i));
    // Same derivation as in setLocale; at construction the format uses the default locale.
    decimalSeparator = getNumberFormat().format(2.01).charAt(1);
    add(decimalButton = createButton("" + decimalSeparator));
    add(equalsButton = createButton("="));
    add(backspaceButton = createButton(null, new BackspaceIcon(this)));
    add(signButton = createButton(null, new ToggleSignIcon(this)));
    add(clearButton = createButton("C"));
  }

  /** Returns the keyboard-enabled flag of the calculator. */
  public boolean getKeyboardEnabled() { return keyboardEnabled; }

  /** Sets the keyboard-enabled flag of the calculator. */
  public void setKeyboardEnabled(boolean keyboardEnabled) {
    this.keyboardEnabled = keyboardEnabled;
  }

  /** Creates a component with the specified text to represent a button. */
  protected AbstractButton createButton(String text) {
    return createButton(text, null);
  }

  /**
   * Creates a component with the specified text and icon to represent the
   * button.
   */
  protected AbstractButton createButton(String text, Icon icon) {
    // Buttons never take focus, so clicking one leaves keyboard focus where it was.
    AbstractButton button = new CalculatorButton(text, icon);
    button.setOpaque(true);
    button.setContentAreaFilled(true);
    button.setRequestFocusEnabled(false);
    button.setFocusable(false);
    button.addActionListener(this);
    return button;
  }

  /** Returns whether the calculator is in an error state. */
  public boolean getError() { return error; }

  /**
   * If true, indicates the calculator is in an error state. The calculator
   * leaves the error state when it is reset.
   */
  public void setError(boolean error) { this.error = error; }

  /**
   * Handles the specified keystroke, with the keystroke having the same meaning
   * as a calculator button click. Valid keys are +, -, *, /, =, 0-9, the
   * decimal separator, <, C and !.
   * @see #isCalculatorKey
   */
  public void handleKey(char key) {
    preset = false;
    // Clear is tested before the error state, so 'c' or 'C' always resets.
    if (CLEAR_KEY == Character.toLowerCase(key) ||
        CLEAR_KEY == Character.toUpperCase(key)) {
      reset();
      return;
    }

    // While in error, every other key only signals until reset.
    if (error) {
      handleError();
      return;
    }

    if (Character.isDigit(key) || decimalSeparator == key) {
      // A digit after '=' starts a new calculation: the operator and the old result are discarded.
      if (equalsPressed) {
        setOperator(NO_OPERATOR); firstOperand.setLength(0); equalsPressed = false;
      }

      // Digits go to the first operand until an operator is set, then to the second. A second
      // separator in the same operand is rejected.
      if (getOperator() == NO_OPERATOR) {
        if (decimalSeparator == key && firstOperand.indexOf("" + decimalSeparator) != -1)
          handleError();
        else {
          // Only the operand being typed is marked, so backspace edits that one.
          firstOperand.append(key); firstTyped = true; secondTyped = false;
          setDisplayText(firstOperand.toString());
        }
      } else {
        if (decimalSeparator == key && secondOperand.indexOf("" + decimalSeparator) != -1)
          handleError();
        else {
          secondOperand.append(key); secondTyped = true; firstTyped = false;
          setDisplayText(secondOperand.toString());
        }
      }
    } else {
      switch(key) {
        case PLUS_KEY:
          applyOperator(ADD); break;
        case MINUS_KEY:
          applyOperator(SUBTRACT); break;
        case TIMES_KEY:
          applyOperator(MULTIPLY); break;
        case DIVIDE_KEY:
          applyOperator(DIVIDE); break;
        case EQUALS_KEY:
          // Repeated '=' reapplies the kept second operand: 2 + 3 = = shows 5, then 8.
          calculate(true); fakedEquals = false; equalsPressed = true; break;
        case BACKSPACE_KEY:
          // After a calculation firstTyped is true, so backspace edits the shown result. With
          // neither operand marked it signals an error.
          if (firstTyped) {
            deleteLastChar(firstOperand);
            setDisplayText(firstOperand.toString());
          } else if (secondTyped) {
            deleteLastChar(secondOperand);
            setDisplayText(secondOperand.toString());
          } else
            handleError();
          break;
        case SIGN_KEY:
          if (resultReady) {
            toggleSign(firstOperand); setDisplayText(firstOperand.toString());
          } else {
            toggleSign(secondOperand); setDisplayText(secondOperand.toString());
          }
          break;
        // Unrecognized keys are ignored.
        default:
          break;
      }
    }
  }

  /**
   * Handles three cases. An empty first operand becomes 0, so a leading '-' means 0 minus. A first
   * operator, or one pressed after '=', keeps the first operand (typed or the last result) as the
   * left side. A chained operator first evaluates the pending one, so 2 + 3 * computes 5 and makes
   * it the first operand.
   */
  private void applyOperator(int operator) {
    if (firstOperand.length() == 0) firstOperand.append("0");
    else if (getOperator() == NO_OPERATOR || equalsPressed) {
      // With the second operand emptied, calculate(false) returns without computing.
      secondOperand.setLength(0);
      calculate(false);
    } else {
      // an operator is already set, but the second operand is empty.
      if (secondOperand.length() == 0) {
        // Two operators in a row signal an error and keep the earlier operator.
        handleError();
        return;
      }

      // A chained operator always recomputes, even if the last '=' was faked.
      fakedEquals = false;
      calculate(true);
      firstOperand.setLength(0);
      firstOperand.append(getNumberFormat().format(Double.valueOf(result)));
      secondOperand.setLength(0);
    }
    // Clearing resultReady makes the sign key target the second operand from now on.
    setOperator(operator); resultReady = false; equalsPressed = false;
  }

  /** Signals invalid input, such as a second decimal separator. */
  protected void handleError() {
    InputEvents.signalError();
  }

  /**
   * An empty operand stays empty. "12" becomes "-12" and then back to "12".
   */
  private void toggleSign(StringBuffer number) {
    if (number.length() == 0) return;

    if (number.charAt(0) == '-') number.deleteCharAt(0);
    else number.insert(0, '-');
  }

  private void deleteLastChar(StringBuffer number) {
    if (number.length() == 0) return;
    number.deleteCharAt(number.length() - 1);
  }

  /**
   * Computes the pending operation like '=', always doing the arithmetic, but does not set
   * equalsPressed.
   */
  public void evaluate() { fakedEquals = false; calculate(true); }

  /**
   * With secondOperandTyped true this acts like '=' and fills an empty second operand from the
   * first. With false, nothing is computed until a second operand exists.
   */
  private void calculate(boolean secondOperandTyped) {
    if (getOperator() == NO_OPERATOR) return;

    if (firstOperand.length() == 0) {
      handleError(); return;
    }

    if (secondOperandTyped) {
      if (secondOperand.length() == 0) // 5 + => 5 + 5 =
        secondOperand.append(firstOperand);
    } else if (secondOperand.length() == 0) {
      return;
    }

    Double first, second;
    try {
      // If either operand fails to parse, both are taken as 0.
      first = getNumberFormat().parse(firstOperand.toString()).doubleValue();
      second = getNumberFormat().parse(secondOperand.toString()).doubleValue();
    } catch(ParseException pe) { first = second = 0.0; }

    // a faked '=' shows the stored result without recomputing it
    if (!fakedEquals) {
      try {
        switch(getOperator()) {
          case ADD:
            result = first.doubleValue() + second.doubleValue(); break;
          case SUBTRACT:
            result = first.doubleValue() - second.doubleValue(); break;
          case MULTIPLY:
            result = first.doubleValue() * second.doubleValue(); break;
          case DIVIDE:
            // Division by zero enters the error state. The display shows "E" and only clear leaves
            // that state.
            if (second.doubleValue() == 0) {
              result = Double.NaN; error = true;
            } else result = first.doubleValue() / second.doubleValue();
            break;
          default:
            break;
        }
      } catch(Exception e) {
        error = true;
      }
    }

    if (error) {
      setDisplayText("E");
    } else {
      // once a calculation occurs, mark the keyboard as operational.
      setKeyboardEnabled(true);
      // The formatted result replaces the first operand so it can be chained or edited. The second
      // operand is kept for repeated '='.
      firstOperand.setLength(0);
      // Without a number format, Double's own text is shown and stored.
      if (numberFormat != null) setDisplayText(numberFormat.format(result));
      else setDisplayText("" + result);
      firstOperand.append(getDisplayText());

      resultReady = true; firstTyped = true; secondTyped = false;
    }
  }

  private void clearAll() {
    setOperator(NO_OPERATOR);
    firstOperand.setLength(0);
    secondOperand.setLength(0);
  }

  /** Clears the calculator and all errors. */
  public void reset() {
    // The display shows "0" while the first operand is empty, so the next digit starts fresh.
    clearAll(); error = false; equalsPressed = false; resultReady = true;
    setDisplayText("0");
  }

  /** Returns the result of the calculator operation. */
  public double getResult() { return result; }

  /** Returns the text that the calculator is to display.  */
  public String getDisplayText() { return displayText; }

  /** Sets the text that the calculator is to display. */
  public void setDisplayText(String text) {
    String oldDisplayText = displayText;
    displayText = text;
    // Listeners follow the display through this property. No event fires when the old and new text
    // are equal.
    firePropertyChange(DISPLAY_TEXT_PROPERTY, oldDisplayText, displayText);
  }

  /** Returns the operator that the calculator has. */
  public int getOperator() { return operator; }

  /** Sets the operator that the calculator has. */
  public void setOperator(int operator) {
    int oldOperator = this.operator;
    // Fires OPERATOR_PROPERTY only on an actual change.
    if (oldOperator != operator) {
      this.operator = operator;
      firePropertyChange(OPERATOR_PROPERTY, new Integer(oldOperator), new Integer(operator));
    }
  }

  /**
   * Buttons are matched by identity. Any other source is a key binding: clickKey maps the first
   * character of its command to a button and re-enters here with that button. An empty or missing
   * command counts as '='.
   */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    if (addButton == src) handleKey(PLUS_KEY);
    else if (subtractButton == src) handleKey(MINUS_KEY);
    else if (multiplyButton == src) handleKey(TIMES_KEY);
    else if (divideButton == src) handleKey(DIVIDE_KEY);
    else if (equalsButton == src) {
      // Only the "Faked" command from fakeEquals skips the arithmetic; every other equals click
      // clears the flag.
      fakedEquals = e.getActionCommand() != null && e.getActionCommand().equals("Faked");
      handleKey(EQUALS_KEY);
    } else if (decimalButton == src) {
      handleKey(decimalSeparator);
    } else if (signButton == src) {
      handleKey(SIGN_KEY);
    } else if (backspaceButton == src) {
      handleKey(BACKSPACE_KEY);
    } else if (clearButton == src) {
      handleKey(CLEAR_KEY);
    } else {
      boolean digitFound = false;
      for (int i = 0; i <= 9; i++)
        if (digitButtons[i] == src) {
          handleKey(("" + i).charAt(0));
          digitFound = true;
          break;
        }
      if (!digitFound)
        if (e.getActionCommand() != null && e.getActionCommand().length() > 0)
          clickKey(e.getActionCommand().charAt(0));
        else
          clickKey(EQUALS_KEY);
    }
  }

  protected void clickButton(AbstractButton button) {
    // The synthetic event has a null command, so an equals reached this way is never faked.
    actionPerformed(new ActionEvent(button, 0, null));
  }

  private void clickKey(char c) {
    // The separator depends on the locale and cannot be a case label, so it is tested first.
    if (c == decimalSeparator) clickButton(decimalButton);
    else {
      switch(c) {
        case '+': clickButton(addButton); break;
        case '-': clickButton(subtractButton); break;
        case '*': clickButton(multiplyButton); break;
        case '/': clickButton(divideButton); break;
        case '=': clickButton(equalsButton); break;
        case '!': clickButton(signButton); break;
        case '<': clickButton(backspaceButton); break;
        case 'c': clickButton(clearButton); break;
        case '0': clickButton(digitButtons[0]); break;
        case '1': clickButton(digitButtons[1]); break;
        case '2': clickButton(digitButtons[2]); break;
        case '3': clickButton(digitButtons[3]); break;
        case '4': clickButton(digitButtons[4]); break;
        case '5': clickButton(digitButtons[5]); break;
        case '6': clickButton(digitButtons[6]); break;
        case '7': clickButton(digitButtons[7]); break;
        case '8': clickButton(digitButtons[8]); break;
        case '9': clickButton(digitButtons[9]); break;
      }
    }
  }

  /** Returns the NumberFormat used by the calculator for its computations. */
  public NumberFormat getNumberFormat() { return numberFormat; }

  /**
   * Sets the NumberFormat that calculator is to use. The NumberFormat is used
   * to parse user input and display computation results. By default, a
   * NumberFormat without grouping, with a maximum of 20 decimal digits and a
   * minimum of 0 decimal digits is used.
   */
  public void setNumberFormat(NumberFormat numberFormat) {
    // Neither the decimal separator nor its key binding is recomputed here, and
    // configureNumberFormat is not applied to the new format.
    this.numberFormat = numberFormat;
  }

  /**
   * Simulates a press of the '=' button that shows the stored result without
   * recomputing it. Does nothing if '=' was just pressed.
   */
  public void fakeEquals() {
    // Right after '=' this does nothing.
    if (!equalsPressed)
      actionPerformed(new ActionEvent(equalsButton, 0, "Faked"));
  }

  /** Returns the width of the calculator buttons. */
  public int getButtonWidth() { return buttonWidth; }

  /**
   * Sets the width of the calculator buttons. The default value is 24 pixels.
   */
  public void setButtonWidth(int buttonWidth) {
    this.buttonWidth = buttonWidth;
  }

  /** Returns the height of the calculator buttons. */
  public int getButtonHeight() { return buttonHeight; }

  /**
   * Sets the height of the calculator buttons. The default value is 24 pixels.
   */
  public void setButtonHeight(int buttonHeight) {
    this.buttonHeight = buttonHeight;
  }

  /** Returns the gap between the calculator buttons. */
  public int getGap() { return gap; }

  /** Sets the gap between the calculator buttons. The default value is 2. */
  public void setGap(int gap) { this.gap = gap; }

  /**
   * Returns whether the Enter and Escape keys are to be left unbound.
   * Subclasses may override this.
   */
  protected boolean hasExtendedKeys() {
    // bindKeys and unbindKeys both consult this, so its value must not change while keys are
    // bound.
    return false;
  }

  /**
   * The text should be in the current number format so that calculate can parse it. Backspace then
   * edits it. The operator is left as it is.
   */
  public void setFirstOperand(String firstOperand) {
    this.firstOperand.setLength(0);
    this.firstOperand.append(firstOperand);
    firstTyped = true; secondTyped = false;
    setDisplayText(this.firstOperand.toString());
    preset = true;
  }

  /** Whether nothing has been entered: no first operand and no operator. */
  public boolean isEmpty() {
    return firstOperand.length() == 0 && getOperator() == NO_OPERATOR;
  }

  /** Whether the first operand is still the value handed in by setFirstOperand. */
  public boolean isEditing() {
    return preset;
  }

  /**
   * Takes the handed-in value as a finished result, like one shown after '=': the next digit
   * starts a new number and an operator applies to the value.
   */
  public void stopEditing() {
    preset = false;
    equalsPressed = true;
  }

  /** Completes the pending operation as the '=' key does. */
  public void commitEdit() {
    handleKey(EQUALS_KEY);
  }

  /** The popup showing the calculator closed: the next popup starts without a calculation done. */
  public void popupClosed() {
    setKeyboardEnabled(false);
  }

  public static void main(String[] s) {
    Calculator calculator = new Calculator();
    // Enters 10 * 24 =, leaving 240 as the result and "240" as the display text.
    calculator.handleKey('1'); calculator.handleKey('0');
    calculator.handleKey('*');
    calculator.handleKey('2'); calculator.handleKey('4');
    calculator.handleKey('=');
  }
}
