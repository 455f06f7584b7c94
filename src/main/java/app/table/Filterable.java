/*
 * A Filter2 over elements of type T, declaring no members of its own.
 */
package app.table;

import app.matcher.Filter2;

public interface Filterable <T> extends Filter2<T> {
}
