/*
 * Orders Rankable objects by ascending rank(), e.g. ranks 2 and 5 give -1; comparing instead of
 * subtracting avoids int overflow.
 */
package app.menubar;

import java.util.Comparator;

import layout.store.Rankable;

class RankComparator implements Comparator {
   final EntryGroup owner;

   RankComparator(EntryGroup owner) {
      this.owner = owner;
   }

   public int compareRank(Rankable r1, Rankable r2) {
      return r1.rank() < r2.rank() ? -1 : (r1.rank() > r2.rank() ? 1 : 0);
   }

   public int compare(Object a, Object b) {
      return this.compareRank((Rankable)a, (Rankable)b);
   }
}
