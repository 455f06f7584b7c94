/*
 * Text label that asks its owning calendar panel for its preferred size instead of measuring its
 * own text.
 */
package app.color;

import java.awt.Dimension;

class CaptionLabel extends app.store.TextLabel {
  final CalendarPanel owner;

  CaptionLabel( CalendarPanel f_owner, String text ) {
    super( text );
    this.owner = f_owner;
  }

  @Override
  public Dimension getPreferredSize() {
    return owner.getPreferredCaptionSize( this );
  }
}
