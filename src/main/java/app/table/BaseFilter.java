/*
 * Deprecated base that only passes its optional description on to DebugFlags and adds no
 * behaviour.
 */
package app.table;

import app.matcher.DebugFlags;

@Deprecated
public abstract class BaseFilter<T> extends DebugFlags<T> {

  private static final long serialVersionUID = -6289204719807636017L;

  protected BaseFilter() {
  }

  protected BaseFilter(final String description) {
    super(description);
  }
}
