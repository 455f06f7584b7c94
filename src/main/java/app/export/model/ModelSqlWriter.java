package app.export.model;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.big.ConvertArgs;
import app.big.ElementKind;
import app.big.ProjectConverter;
import v.AppLog.ErrorLogger;

/**
 * Writes the models nested in a model's JSON as model rows of their own: every object below the
 * node (in objects and arrays) that has an "id" and a "modelType" is saved through
 * ProjectConverter.saveModel, with the enclosing model as its parent (unless it names one) and its
 * JSON path as namespace; saveModel writes the models nested in it in turn. Other objects are
 * walked through.
 */
public final class ModelSqlWriter {

	private ModelSqlWriter() {
	}

	public static void write(WriteRequestBuilder request) {
		for (String key : request.node.keySet()) {
			Object value = request.node.get(key);
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				for (int i = 0; i < array.length(); i++) {
					visit(request, key, request.where + "." + key + "[" + i + "]", array.opt(i));
				}
			} else {
				visit(request, key, request.where + "." + key, value);
			}
		}
	}

	private static void visit(WriteRequestBuilder request, String key, String where, Object value) {
		if (!(value instanceof JSONObject)) {
			return;
		}
		JSONObject child = (JSONObject) value;
		if (child.has("id") && child.has("modelType")) {
			if (!child.has("parentId")) {
				child.put("parentId", request.model.optString("id", null));
			}
			try {
				ProjectConverter.saveModel(new ConvertArgs(request.schema, ElementKind.model, request.orgId, request.projectId,
						request.branchId, child.getString("modelType"), child, request.connection, request.records,
						request.tables, request.columns, request.relationships, request.models, request.depth, where,
						request.stereotype));
			} catch (SQLException | RuntimeException ex) {
				ErrorLogger.error(ex);
			}
		} else {
			List<String> path = new ArrayList<>(request.path);
			path.add(key);
			write(request.at(child, path, where));
		}
	}
}
