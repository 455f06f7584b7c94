/*
 * Value factory that returns its first argument unchanged.
 */
package app.laf.aqua;

import app.ui.theme.ValueFactory;

final class FirstElementFunction implements ValueFactory {

        @Override
        public Object create(Object[] args) {
            return args[0];
        }
}
