package app.diagram.json;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.PathBuilder;
import db.metadata.ColumnInfo;
import db.metadata.TableInfo;
import v.AppLog.ErrorLogger;
import base.types.ModelTypeNames;

/**
 * Collects the views listed in the "_modelViews" property and turns each resolvable one into a
 * JSON item describing its diagram element and diagram.
 */
public class ModelViewCollector extends PropertyAccessBase {

    private JSONArray resultViews;
    private JSONArray modelViews;
    private List<String> viewNames;
    private List<ModelViewElement> elements;
    private List<String> diagramIds;
    private Map<String, List<ModelViewElement>> elementsByDiagram;

    public ModelViewCollector(final ElementContext elementContext) {
        super(elementContext);
    }

    /**
     * Each step stops early when it yields nothing, so resultViews stays empty instead of holding
     * partial items. diagramIds may repeat an id once per element in the same diagram.
     */
    private void load() throws SQLException {
        Object value = getRawProperty("_modelViews");
        if(!(value instanceof JSONArray)) return;
        this.modelViews = (JSONArray) value;
        if(this.modelViews.length() == 0) return;
        this.viewNames = new ArrayList<>();
        readViewNames();
        if(viewNames.isEmpty()) return;
        buildElements();
        if(elements.isEmpty()) return;
        this.diagramIds = elements.stream().map(e -> e.diagramId).collect(Collectors.toList());
        // Grouping must come before applyDiagramNames, which finds the elements to update through
        // this map.
        this.elementsByDiagram = groupElementsByDiagram();
        applyDiagramNames();
        fillResultViews();
    }

    /**
     * Items come out in the order of elements, that is, the order of "_modelViews". Type and name
     * stay null for elements whose diagram was not found in applyDiagramNames.
     */
    private void fillResultViews() throws NullPointerException {
        for(ModelViewElement modelViewElement : elements) {
            final JSONObject item = new JSONObject();
            String diagramElementId = modelViewElement.elementId;
            String shapeType = modelViewElement.shapeType;
            String diagramId = modelViewElement.diagramId;
            {
                String diagramType = modelViewElement.getDiagramType();
                String diagramName = modelViewElement.getDiagramName();
                item.put("id", diagramElementId);
                item.put("diagramElementId", diagramElementId);
                item.put("shapeType", shapeType);
                item.put("diagramId", diagramId);
                item.put("diagramType", diagramType);
                item.put("diagramName", diagramName);
                item.put("type", ModelTypeNames.getInstance().typeOf(diagramType));
                item.put("name", diagramName);
                // The property key built from "name" holds a full path made of org, project,
                // diagram type and diagram name.
                item.put(ModelElementBuilder.toPropertyKey("name"),
                        PathBuilder.buildPath(getOrgId(), getProjectId(), diagramType, diagramName));
            }
            this.resultViews.put(item);
        }
    }

    /**
     * The map is looked up by the column name returned from the lookup, not by the id that was
     * passed in. If that name is not a key of the map, get returns null and the loop throws
     * NullPointerException.
     */
    private void applyDiagramNames() throws SQLException {
        for(String diagramId : this.diagramIds) {
            ColumnInfo columnInfo = lookupProperty(diagramId);
            if(columnInfo == null) continue;
            String diagramId_ = columnInfo.getColumnName();
            String diagramType = columnInfo.getDescription();
            String diagramName = columnInfo.getDataType();
            List<ModelViewElement> diagramElements = this.elementsByDiagram.get(diagramId_);
            for(ModelViewElement diagramElement : diagramElements) {
                diagramElement.setDiagramName(diagramName);
                diagramElement.setDiagramType(diagramType);
            }
        }
    }

    /**
     * Keeps the order of elements inside each diagram's list. For example, elements A(d1), B(d2),
     * C(d1) give d1 → [A, C] and d2 → [B].
     */
    private Map<String, List<ModelViewElement>> groupElementsByDiagram() {
        Map<String, List<ModelViewElement>> retval = new HashMap<>();
        for(ModelViewElement element : this.elements) {
            String diagramId = element.diagramId;
            List<ModelViewElement> diagramElements = retval.get(diagramId);
            if(diagramElements == null) {
                diagramElements = new ArrayList<>();
                retval.put(diagramId, diagramElements);
            }
            diagramElements.add(element);
        }
        return retval;
    }

    /**
     * Ids that findRelation cannot resolve are skipped, so elements may be shorter than viewNames.
     */
    private void buildElements() throws SQLException {
        this.elements = new ArrayList<>();
        for(String id : this.viewNames) {
            TableInfo tableInfo = findRelation(id);
            if(tableInfo == null) continue;
            String elementId = tableInfo.getDisplayName();
            String diagramId = tableInfo.getLabel();
            String shapeType = tableInfo.getSource();
            ModelViewElement mve = new ModelViewElement(elementId, diagramId, shapeType);
            this.elements.add(mve);
        }
    }

    /**
     * Every entry must be an object with a string "view"; a missing key throws from getString and
     * stops process.
     */
    private void readViewNames() throws NoSuchElementException {
        for(int i = 0, l = modelViews.length(); i < l; i++) {
            String id = modelViews.getJSONObject(i).getString("view");
            this.viewNames.add(id);
        }
    }

    /**
     * An SQLException is logged, not rethrown, so the list set afterwards holds only the items
     * built before the failure.
     */
    @Override public void run() {
        resetProperties();
        this.resultViews = new JSONArray();
        try {
            load();
        } catch(SQLException e) {
            ErrorLogger.log(e);
        }
        setJsonList(this.resultViews, new String[]{"name"});
    }

}
