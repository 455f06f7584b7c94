/*
 * Value factory that returns a darker copy of the Color given as its first argument.
 */
package app.laf.aqua;

import java.awt.Color;

import app.ui.theme.ValueFactory;

final class DarkerColorFunction implements ValueFactory {

        @Override
        public Object create(Object[] args) {
            return ((Color) args[0]).darker();
        }
}
