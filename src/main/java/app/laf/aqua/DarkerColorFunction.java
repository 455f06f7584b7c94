package app.laf.aqua;

import java.awt.Color;

import s.ah.ArgsFunction;

/**
 * Returns a darker copy of the Color in args[0].
 */
final class DarkerColorFunction implements ArgsFunction {

        @Override
        public Object apply(Object[] args) {
            return ((Color) args[0]).darker();
        }
}
