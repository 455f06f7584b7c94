/*
 * Extends the element synchronizer so that comparing and copying also cover the annotation arrays
 * of two annotated elements. syncWithFlags runs the base comparison and, only when that passes,
 * checks the annotations with sameOptions. syncWithMap runs the base copy and then mergeOptions,
 * which reuses sameOptions to decide whether the first element's annotations must be replaced by
 * the second's. Both arguments must be AnnotatedElement instances, or the casts throw
 * ClassCastException.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.AnnotatedElement;
import model.elements.Annotation;

public abstract class AnnotationsComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            equals = sameOptions((AnnotatedElement) e1, (AnnotatedElement) e2);
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        AnnotatedElement ann1 = (AnnotatedElement) e1;
        AnnotatedElement ann2 = (AnnotatedElement) e2;

        // The non-short-circuit | makes mergeOptions run even when the base copy already reported
        // a change; with || the annotations would be left unsynced in that case.
        return super.syncWithMap(e1, e2, map)
            | mergeOptions(ann1, ann2);
    }

    private boolean mergeOptions(AnnotatedElement ann1, AnnotatedElement ann2)
    {
        boolean changed = false;

        // Any difference triggers a full replace rather than a per-item patch: every annotation of
        // the first element is removed, then every annotation of the second is added in order.
        if (!sameOptions(ann1, ann2)) {
            changed = true;
            Annotation[] opts1 = ann1.getAnnotations();
            if (opts1 != null) {
                for (int i = 0;
                    i < opts1.length;
                    i++) {
                    ann1.removeAnnotation(opts1[i]);
                }
            }
            Annotation[] opts2 = ann2.getAnnotations();
            if (opts2 != null) {
                for (int i = 0;
                    i < opts2.length;
                    i++) {
                    ann1.addAnnotation(opts2[i]);
                }
            }
        }

        return changed;
    }

    private boolean sameOptions(AnnotatedElement ann1, AnnotatedElement ann2)
    {
        boolean equals = false;

        Annotation[] opts1 = ann1.getAnnotations();
        int n1 = (opts1 == null) ? 0 : opts1.length;
        Annotation[] opts2 = ann2.getAnnotations();
        int n2 = (opts2 == null) ? 0 : opts2.length;
        // A null array counts as zero annotations, so null against an empty array gives n1 = n2 =
        // 0 and compares equal; different counts leave equals false.
        if (n1 != n2) {
        }
        else if (n1 == 0) {
            equals = true;
        }
        else {
            boolean different = false;
            for (int i = 0;
                !different && i < n1;
                i++) {
                // Annotations are matched by position on getValue alone, so the same values in
                // another order count as different; the loop stops at the first mismatch.
                different = !(opts1[i].getValue()
                    .equals(opts2[i].getValue()));
            }
            equals = !different;
        }

        return equals;
    }

}
