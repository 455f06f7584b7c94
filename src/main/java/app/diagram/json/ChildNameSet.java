/*
 * Collects two deduplicated sets of child names, one kept exactly as given and one passed through
 * AddressUtils.normalize first. Both getters build a fresh array each call, in HashSet iteration
 * order, which is unspecified.
 */
package app.diagram.json;

import app.util.AddressUtils;
import java.util.HashSet;
import java.util.Set;

class ChildNameSet {
    private final Set<String> children;
    private final Set<String> normalizedChildren;

    public ChildNameSet() {
        children = new HashSet<>();
        normalizedChildren = new HashSet<>();
    }

    public void addChild(String child) {
        children.add(child);
    }

    public void addNormalizedChild(String child) {
        normalizedChildren.add(AddressUtils.normalize(child));
    }

    public String[] getChildren() {
        return children.toArray(new String[0]);
    }

    public String[] getNormalizedChildren() {
        return normalizedChildren.toArray(new String[0]);
    }
}
