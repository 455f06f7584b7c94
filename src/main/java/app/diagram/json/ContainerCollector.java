/*
 * Collects distinct container keys from a view's JSON. It walks the "_modelViews" array and takes
 * each entry's "container" id. It looks that id up in the ColumnInfoProvider and records a
 * TripleKey of the id, its data type and its description. Entries without a container object, and
 * ids the provider does not know, are skipped.
 */
package app.diagram.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.ColumnInfo;
import db.metadata.ColumnInfoProvider;
import app.big.TripleKey;

public class ContainerCollector {

    private final JSONObject viewJson;
    private final ColumnInfoProvider modelStore;
    /**
     * This list survives between calls, so a second collectContainers call appends only keys not
     * already present. The returned list is an unmodifiable view of this field.
     */
    private final List<TripleKey> containers = new ArrayList<>();
    private JSONArray views;

    public ContainerCollector(JSONObject viewJson, ColumnInfoProvider modelStore) {
        this.viewJson = viewJson;
        this.modelStore = modelStore;
    }

    public List<TripleKey> collectContainers() {
        this.views = readViews();
        int count = viewCount();
        if(count > 0) {
            for(int i = 0; i < count; ++i) {
                JSONObject view = getView(i);
                JSONObject container = view.optJSONObject("container");
                if(container != null) {
                    // getString throws a JSONException if the container object has no "id".
                    String containerId = container.getString("id");
                    ColumnInfo model = findLocation(containerId);
                    if(model == null) continue;
                    final TripleKey triple = new TripleKey(containerId, model.getDataType(), model.getDescription());
                    // Duplicates are detected through TripleKey equality, and the first-seen order
                    // is kept.
                    if(!containsContainer(triple)) {
                        addContainer(triple);
                    }
                }
            }
        }
        return Collections.unmodifiableList(this.containers);
    }

    private boolean addContainer(TripleKey key) {
        return this.containers.add(key);
    }

    private boolean containsContainer(TripleKey key) {
        return this.containers.contains(key);
    }

    private ColumnInfo findLocation(String id) {
        return modelStore.getColumnInfo(id);
    }

    private int viewCount() {
        // A missing "_modelViews" entry, or one that is not an array, counts as zero views.
        if(this.views == null) return 0;
        return this.views.length();
    }

    private JSONArray optViews(String path) {
        return this.viewJson.optJSONArray(path);
    }

    private JSONArray readViews() {
        return optViews("_modelViews");
    }

    private JSONObject getView(int index) {
        return this.views.getJSONObject(index);
    }

}
