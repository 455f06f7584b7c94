/*
 * Compares and synchronizes two diagram elements that hold field entries, on top of the general
 * ElementSynchronizer handling. syncWithFlags runs the base check and returns false for every
 * pair. syncWithMap runs the base sync and compares the two entry arrays, first by length and then
 * pair by pair with sameEntry. On any difference it rebuilds the first element's entries from the
 * second's. syncWithMap casts both arguments to FieldContainer, so any other element type throws
 * ClassCastException there.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import app.project.TextUtil;
import model.diagram.Element;
import model.elements.FieldContainer;
import model.elements.FieldEntry;

public class ArrayFieldsComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            FieldContainer f1 = (FieldContainer) e1;
            FieldContainer f2 = (FieldContainer) e2;

            // never reported as equal; the entry check below is switched off
            equals = false;
            if (equals) {
                FieldEntry[] flds1 = f2.getFields();
                FieldEntry[] flds2 = f1.getFields();

                int n1 = (flds1 == null) ? 0 : flds1.length;
                int n2 = (flds2 == null) ? 0 : flds2.length;
                boolean different = false;
                if (n1 != n2) {
                    different = true;
                }
                else {
                    for (int i = 0;
                        i < n1;
                        i++) {
                        if (!sameEntry(flds1[i], flds2[i])) {
                            different = true;
                            i = n1;
                        }
                    }
                }
                equals = !different;
            }
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        // The base sync runs first; its result is what is returned, or true when entries get replaced
        // below.
        boolean changed = super.syncWithMap(e1, e2, map);
        FieldContainer f1 = (FieldContainer) e1;
        FieldContainer f2 = (FieldContainer) e2;

        {
            // flds1 holds the second element's entries, which are the source of the copy, and
            // flds2 holds the first element's entries, which are the target. A null array counts
            // as length 0, so null and empty match.
            FieldEntry[] flds1 = f2.getFields();
            FieldEntry[] flds2 = f1.getFields();

            int n1 = (flds1 == null) ? 0 : flds1.length;
            int n2 = (flds2 == null) ? 0 : flds2.length;
            boolean different = false;
            // Differing lengths decide the result without looking at any entry.
            if (n1 != n2) {
                different = true;
            }
            else {
                for (int i = 0;
                    i < n1;
                    i++) {
                    if (!sameEntry(flds1[i], flds2[i])) {
                        different = true;
                        // Setting i to n1 ends the loop at the first mismatching pair.
                        i = n1;
                    }
                }
            }

            // replace all entries of the first element by those of the second
            if (different) {
                changed = true;
                // All n2 old entries are removed before the n1 new ones are added in the second
                // element's order. For example, target [a, b] and source [a, c] have the same
                // length but differ at index 1, so the target ends as [a, c].
                for (int i = 0;
                    i < n2;
                    i++) {
                    f1.removeField(flds2[i]);
                }
                for (int i = 0;
                    i < n1;
                    i++) {
                    f1.addField(flds1[i]);
                }
            }
        }
        return changed;
    }

    /**
     * Two entries match only when both name and type name pass TextUtil.equalsTrimmed and both
     * modifiers and kind are equal under !=. The first failing check returns false.
     */
    private boolean sameEntry(FieldEntry e1, FieldEntry e2)
    {
        if (!TextUtil.equalsTrimmed(e2.getName(), e1.getName())) {
            return false;
        }

        if (!TextUtil.equalsTrimmed(e2.getTypeName(), e1.getTypeName())) {
            return false;
        }

        if (e1.getModifiers() != e2.getModifiers()) {
            return false;
        }

        if (e1.getKind() != e2.getKind()) {
            return false;
        }

        return true;
    }

}
