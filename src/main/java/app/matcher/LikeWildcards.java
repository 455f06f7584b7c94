/*
 * Configures WildcardTranslator for LIKE syntax: underscore stands for one character, percent for
 * any run, and the escape character is the zero char. The owning criterion is kept in a final
 * field.
 */
package app.matcher;

import app.util.WildcardTranslator;

class LikeWildcards extends WildcardTranslator {

    private static final long SERIAL_ID = -4753285799736177635L;

    final NamedMatcher criterion; 

    LikeWildcards( NamedMatcher criterion ) {
        super();
        this.criterion = criterion;
    }

    @Override
    public char getSingleWildcard() {
        return '_';
    }

    @Override
    public char getMultiWildcard() {
        return '%';
    }

    @Override
    public char getEscapeChar() {
        return 0;
    }

}
