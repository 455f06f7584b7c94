package app.creditcard;

import javax.swing.Icon;

/**
 * A credit card type: the result code of its number-prefix check (0 valid, 1 wrong length, else the
 * type's default code), its name and its icon.
 */
public interface CardType {

    int prefixCode(String input);

    String getName();

    Icon getIcon();
}
