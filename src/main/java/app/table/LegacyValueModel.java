/*
 * Deprecated interface that adds no members to Filter2.
 */
package app.table;

import app.matcher.Filter2;

@Deprecated
public interface LegacyValueModel<T> extends Filter2<T>
{
}
