/*
 * Pairs a display label with an optional Rankable value inside an EntryGroup; the two-argument
 * constructor leaves the value null.
 */
package app.menubar;

import layout.store.Rankable;

class LabeledEntry {
   final EntryGroup owner;
   String label;
   Rankable value;

   public LabeledEntry(EntryGroup owner, String label) {
      this.owner = owner;
      this.label = label;
   }

   public LabeledEntry(EntryGroup owner, String label, Rankable value) {
      this.owner = owner;
      this.label = label;
      this.value = value;
   }
}
