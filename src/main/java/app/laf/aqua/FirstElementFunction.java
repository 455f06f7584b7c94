package app.laf.aqua;

import s.ah.ArgsFunction;

/**
 * Returns the first argument; an empty array throws ArrayIndexOutOfBoundsException.
 */
final class FirstElementFunction implements ArgsFunction {

        @Override
        public Object apply(Object[] args) {
            return args[0];
        }
}
