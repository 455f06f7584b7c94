/*
 * Resolves the path for a view record. It loads the view and returns null unless PropertyTabCache
 * reports tabs for the view's type. It then takes a master view id from "_masterViewId" or,
 * failing that, from the first "_modelViews" entry. Without a master id the path uses the fixed
 * "model"/"root" pair; with one, ElementResolver supplies the name and type. Every non-null result
 * comes from PathBuilder.buildIdSpecPath.
 */
package app.diagram.json;

import java.sql.Connection;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.PathBuilder;
import db.metadata.ColumnInfoProvider;
import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import db.metadata.TableInfoProvider;

public class ModelPathResolver {

    private final RecordLookup viewStore;
    private final TableInfoProvider diagramStore;
    private final ColumnInfoProvider modelStore;
    private final String orgId;
    private final String projectId;
    private final String viewId;
    private final Connection connection;
    private final String branchId;

    public ModelPathResolver(String viewId, RecordLookup viewStore,
            TableInfoProvider diagramStore, ColumnInfoProvider modelStore,
            String orgId, String projectId, Connection connection, String branchId) {
        this.viewId = viewId;
        this.viewStore = viewStore;
        this.diagramStore = diagramStore;
        this.modelStore = modelStore;
        this.orgId = orgId;
        this.projectId = projectId;
        this.connection = connection;
        this.branchId = branchId;
    }

    private String readMasterViewId(ResourceRecord record) {
        JSONObject jsonObject = record.toJson();
        if(jsonObject == null) return null;
        return jsonObject.optString("_masterViewId", null);
    }

    public String resolvePath() throws SQLException {
        // Every early exit returns this null.
        final String retval = null;
        ResourceRecord view = findView(this.viewId);
        if(view == null) return retval;

        // Полагаем, что pane model соответствует зарегистрированным вкладкам
        // для type view-а. Если вкладок нет, можем не производить дальнейший
        // анализ
        if(!PropertyTabCache.INSTANCE.hasTabs(connection, branchId, view.getTypeName())) {
            return retval;
        }

        // "_masterViewId" takes precedence; if toJson returns null, the view counts as having no
        // master id.
        String viewMasterViewId = readMasterViewId(view);
        if(viewMasterViewId == null) {
            final JSONObject json = view.toJson();
            if(json != null) {
                final JSONArray modelViews = json.optJSONArray("_modelViews");
                // An absent or empty array leaves the id null. getString throws a JSONException if
                // the first entry has no "view".
                if(modelViews != null && modelViews.length() > 0) {
                    // используется только первая модель
                    viewMasterViewId = modelViews.getJSONObject(0).getString("view");
                }
            }
        }
        if(viewMasterViewId == null) {
            // Если моделей нет, значит path строится по иерархии типа
            // типа view-а
            return buildPath("model", "root", view.getTypeName(),
                    view.getTableName(), view.getCatalog());
        }
        // A null name from ElementResolver makes the whole resolution return null.
        ElementResolver elementResolver = new ElementResolver(viewMasterViewId, diagramStore, modelStore);
        ResolvedName resolvedName = elementResolver.resolveName();
        if(resolvedName == null) {
            return retval;
        }
        return buildPath(resolvedName.name, resolvedName.type, view.getTypeName(),
                view.getTableName(), view.getCatalog());
    }

    /**
     * A SQLException from this lookup propagates out of resolvePath, whereas hasTabs logs its own
     * failures.
     */
    private ResourceRecord findView(String id) throws SQLException {
        return this.viewStore.findRecord(id);
    }

    /**
     * The argument order is modelName, modelObjectType, modelType, viewName, catalog. The root
     * case passes "model" as the name and "root" as the object type.
     */
    private String buildPath(String modelName, String modelObjectType,
            String modelType, String viewName, String catalog) {
        return PathBuilder.buildIdSpecPath(this.orgId, this.projectId,
                modelName, modelObjectType, modelType, viewName, catalog);
    }

}
