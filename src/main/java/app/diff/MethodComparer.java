/*
 * Compares and synchronizes method elements after the general ElementSynchronizer handling.
 * Equality needs the base check, then matching modifiers, visibility and category, then parameter
 * lists and signature lists that match pair by pair in order. Each later stage runs only if the
 * earlier ones passed. syncWithMap always calls the base sync and copies each differing scalar
 * from the second element to the first. It also rebuilds the first element's parameter or
 * signature list from the second's when that list differs. The private helpers compare single
 * parameters, whole signatures and the type references inside signatures.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import app.project.TextUtil;
import model.diagram.Element;
import model.elements.MethodElement;
import model.elements.MethodParameter;
import model.elements.MethodSignature;
import model.elements.TypeReference;

public class MethodComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            MethodElement f1 = (MethodElement) e1;
            MethodElement f2 = (MethodElement) e2;

            // equals stays false when any of the three properties differs, because those branches
            // are empty; only the final else sets it true.
            equals = false;
            if (f1.getModifiers() != f2.getModifiers()) {
            }
            else if (f1.getVisibility() != f2.getVisibility()) {
            }
            else if (f1.getCategory() != f2.getCategory()) {
            }
            else {
                equals = true;
            }
            if (equals) {
                // Parameters are compared only after the scalar properties matched. params1 comes
                // from the second element and params2 from the first, and a null array counts as
                // length 0.
                MethodParameter[] params1 = f2.getParameters();
                MethodParameter[] params2 = f1.getParameters();

                int n1 = (params1 == null) ? 0 : params1.length;
                int n2 = (params2 == null) ? 0 : params2.length;
                boolean different = false;
                if (n1 != n2) {
                    different = true;
                }
                else {
                    for (int i = 0;
                        i < n1;
                        i++) {
                        if (!sameParam(params1[i], params2[i])) {
                            different = true;
                            // Setting i to n1 stops the loop at the first mismatch.
                            i = n1;
                        }
                    }
                }
                equals = !different;
            }
            if (equals) {
                // Signatures are checked last, and only when the parameters matched, using the
                // same length-then-pairwise test.
                MethodSignature[] sigs1 = f2.getSignatures();
                MethodSignature[] sigs2 = f1.getSignatures();

                int n1 = (sigs1 == null) ? 0 : sigs1.length;
                int n2 = (sigs2 == null) ? 0 : sigs2.length;
                boolean different = false;
                if (n1 != n2) {
                    different = true;
                }
                else {
                    for (int i = 0;
                        i < n1;
                        i++) {
                        if (!sameSignature(sigs1[i], sigs2[i])) {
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
        boolean changed = super.syncWithMap(e1, e2, map);
        MethodElement f1 = (MethodElement) e1;
        MethodElement f2 = (MethodElement) e2;

        {
            // Modifiers, visibility and category are each copied from the second element only when
            // they differ, and each copy sets changed.
            int value = f2.getModifiers();
            if (f1.getModifiers() != value) {
                changed = true;
                f1.setModifiers(value);
            }
        }
        {
            int value = f2.getVisibility();
            if (f1.getVisibility() != value) {
                changed = true;
                f1.setVisibility(value);
            }
        }
        {
            int value = f2.getCategory();
            if (f1.getCategory() != value) {
                changed = true;
                f1.setCategory(value);
            }
        }
        {
            MethodParameter[] params1 = f2.getParameters();
            MethodParameter[] params2 = f1.getParameters();

            int n1 = (params1 == null) ? 0 : params1.length;
            int n2 = (params2 == null) ? 0 : params2.length;
            boolean different = false;
            if (n1 != n2) {
                different = true;
            }
            else {
                for (int i = 0;
                    i < n1;
                    i++) {
                    if (!sameParam(params1[i], params2[i])) {
                        different = true;
                        i = n1;
                    }
                }
            }

            // Replacing the lists sets changed, so a caller sees a change when only
            // parameters or signatures were copied.
            if (different) {
                changed = true;
                for (int i = 0;
                    i < n2;
                    i++) {
                    // Every current parameter of the first element is removed before the second
                    // element's parameters are added in order. For example, target (x, y) against
                    // source (x) differs in length, so both x and y are removed and x is added
                    // back.
                    f1.removeParameter(params2[i]);
                }
                for (int i = 0;
                    i < n1;
                    i++) {
                    f1.addParameter(params1[i]);
                }
            }
        }
        {
            MethodSignature[] sigs1 = f2.getSignatures();
            MethodSignature[] sigs2 = f1.getSignatures();

            int n1 = (sigs1 == null) ? 0 : sigs1.length;
            int n2 = (sigs2 == null) ? 0 : sigs2.length;
            boolean different = false;
            if (n1 != n2) {
                different = true;
            }
            else {
                for (int i = 0;
                    i < n1;
                    i++) {
                    if (!sameSignature(sigs1[i], sigs2[i])) {
                        different = true;
                        i = n1;
                    }
                }
            }

            if (different) {
                changed = true;
                for (int i = 0;
                    i < n2;
                    i++) {
                    // Signatures are replaced the same way: all n2 old ones are removed, then all
                    // n1 from the second element are added.
                    f1.removeSignature(sigs2[i]);
                }
                for (int i = 0;
                    i < n1;
                    i++) {
                    f1.addSignature(sigs1[i]);
                }
            }
        }
        return changed;
    }

    /**
     * Parameters match when their names pass TextUtil.equalsTrimmed and their kinds are equal
     * under !=.
     */
    private boolean sameParam(MethodParameter pm1, MethodParameter pm2)
    {
        if (!TextUtil.equalsTrimmed(pm2.getName(), pm1.getName())) {
            return false;
        }

        if (pm1.getKind() != pm2.getKind()) {
            return false;
        }

        return true;
    }

    /**
     * Signatures match when their names pass TextUtil.equalsTrimmed and their type lists have the
     * same length and match pair by pair in order. For example, types (int, String) against (int)
     * fail on length, and (int, String) against (String, int) fail at index 0.
     */
    private boolean sameSignature(MethodSignature sg1, MethodSignature sg2)
    {
        if (!TextUtil.equalsTrimmed(sg2.getName(), sg1.getName())) {
            return false;
        }

        TypeReference[] ts1 = sg1.getTypes();
        TypeReference[] ts2 = sg2.getTypes();

        int n1 = (ts1 == null) ? 0 : ts1.length;
        int n2 = (ts2 == null) ? 0 : ts2.length;
        boolean different = false;
        if (n1 != n2) {
            different = true;
        }
        else {
            for (int i = 0;
                i < n1;
                i++) {
                if (!sameType(ts1[i], ts2[i])) {
                    different = true;
                    // Setting i to n1 ends the loop at the first type pair that does not match.
                    i = n1;
                }
            }
        }

        if (different) {
            return false;
        }

        return true;
    }

    /**
     * Type references match on name via TextUtil.equalsTrimmed and on kind under !=.
     */
    private boolean sameType(TypeReference te1, TypeReference te2)
    {
        if (!TextUtil.equalsTrimmed(te2.getName(), te1.getName())) {
            return false;
        }

        if (te1.getKind() != te2.getKind()) {
            return false;
        }

        return true;
    }

}
