/*
 * Builds link paths that share a common "#id=" fragment. It returns a single root path when the
 * element list is empty, otherwise one path per TripleKey, labelled by the key's first value.
 * buildPaths stores the prefix and fragment in fields before the helpers read them. setExtraSuffix
 * therefore takes effect only if it is called before buildPaths.
 */
package app.diagram.json;

import java.util.ArrayList;
import java.util.List;

import app.big.TripleKey;

public class ModelPathBuilder {

    private final String baseUrl;
    private final String projectId;
    private final List<TripleKey> elements;
    private final String diagramId;
    private final String elementId;
    private final String viewId;
    private final String specId;
    private final String titleText;
    private final boolean omitTitle;
    private String prefix;
    private String suffix;
    private String extraSuffix = null;

    public ModelPathBuilder(String baseUrl, String projectId,
            List<TripleKey> elements, String diagramId, String elementId,
            String viewId, String specId, String titleText, boolean omitTitle) {
        this.baseUrl = baseUrl;
        this.projectId = projectId;
        this.elements = elements;
        this.diagramId = diagramId;
        this.elementId = elementId;
        this.viewId = viewId;
        this.specId = specId;
        this.titleText = titleText;
        this.omitTitle = omitTitle;
    }

    public void setExtraSuffix(final String extraSuffix) {
        this.extraSuffix = extraSuffix;
    }

    public List<PathEntry> buildPaths() {
        List<PathEntry> retval = new ArrayList<>();
        this.prefix = prefixPath();
        // Example: base "B", project "p1", ids d, e and v, spec s, no extra suffix and title "MY
        // view" give the fragment "#id=d/e$$v&spec=s/My view". The root path is then
        // "B/p1/model/root/#id=d/e$$v&spec=s/My view".
        this.suffix = buildId();
        if(this.elements.isEmpty()) {
            retval.add(new PathEntry(rootPath(), null));
        } else {
            addElementPaths(retval);
        }
        return retval;
    }

    private void addElementPaths(List<PathEntry> retval) {
        for(TripleKey key : this.elements) {
            String modelName = key.first;
            // The third value is the path segment and the second is the element name. So the
            // triple ("m", "Orders", "table") gives "B/p1/table/Orders/#id=..." labelled "m".
            String path = elementPath(key.third, key.second);
            retval.add(new PathEntry(path, modelName));
        }
    }

    private String rootPath() {
        return this.prefix + "model" + "/" + "root" + "/" + this.suffix;
    }

    private String prefixPath() {
        return this.baseUrl + "/" + this.projectId + "/";
    }

    /**
     * Lower-cases the trimmed text, rejoins whitespace runs with single spaces and capitalizes
     * only the first word.
     */
    private static String toTitleCase(final String inputString) {
        if(inputString == null || inputString.isEmpty()) {
            return inputString;
        }
        final String[] parts = inputString.trim().toLowerCase().split("\\s+");
        parts[0] = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1);
        return String.join(" ", parts);
    }

    private String elementPath(String segment, String elementName) {
        return this.prefix + segment + "/" + elementName + "/" + this.suffix;
    }

    private String buildId() {
        String id = "#id=" + this.diagramId + "/" + this.elementId + "$$"
                + this.viewId + "&spec=" + this.specId;
        if(this.extraSuffix != null) {
            id += "/" + this.extraSuffix;
        }
        // The extra suffix comes before the title. omitTitle or a null title leaves the fragment
        // ending at the spec or the extra suffix.
        if(!this.omitTitle && this.titleText != null) {
            return id + "/" + toTitleCase(this.titleText);
        }
        return id;
    }

}
