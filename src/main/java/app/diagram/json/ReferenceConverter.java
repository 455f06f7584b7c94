/*
 * Converts one reference item into an output object with name, id, path, type and an optional
 * description. For File and Folder, "url" holds a file path. For Diagram, Shape and Model Element,
 * it holds a JSON string whose id or address is looked up through the inherited getDiagram,
 * getShape and getElement. A found target supplies the display name and a path built by
 * PathBuilder from the root id and name. Shape and Model Element targets also record metadata for
 * the project. Parse and SQL errors are logged, and the item is still written with its source
 * name.
 */
package app.diagram.json;

import java.io.File;
import java.sql.SQLException;
import org.json.JSONException;

import javax.swing.filechooser.FileSystemView;

import org.json.JSONObject;

import base.io.FileSupport;
import v.AppLog.ErrorLogger;
import app.util.AddressUtils;
import db.metadata.ColumnInfo;
import db.metadata.ResourceRecord;
import db.metadata.TableInfo;
import app.db.PathBuilder;

public class ReferenceConverter extends BaseElementConverter {

	/**
	 * Instantiates a new reference converter.
	 *
	 * @param context
	 *            - the context
	 */
	public ReferenceConverter(ModelContext context) {
		super(context);
	}

	@Override
	public String[] getKeyNames() {
		// Returned to ModelElementsConverter as the key names for the list when this converter is
		// chosen.
		return new String[] { "name", "path" };
	}

	@Override
	public void fill(JSONObject srcObj, JSONObject dstObj) {
		String refType = srcObj.getString("type");
		String id = srcObj.getString("id");
		// A missing url gives an empty string, and parsing it as JSON below throws JSONException,
		// which is caught.
		String path = srcObj.optString("url", "");
		// A null default means the description key is left out of the output.
		String description = srcObj.optString("description", null);
		String resolvedPath = null;
		String name = srcObj.getString("name");

		// The path stays as stored while the name becomes the system display name of the absolute
		// file. No resolved path is set here.
		if ("File".equals(refType) || "Folder".equals(refType)) {
			String relativePath = path;
			String absolutePath = FileSupport.toAbsolutePath(relativePath);
			FileSystemView sv = FileSystemView.getFileSystemView();
			String displayName = sv.getSystemDisplayName(new java.io.File(absolutePath));
			name = displayName;
		} else if ("Diagram".equals(refType)) {
			String json = path;
			// Cleared before the lookup, so a failed lookup writes an empty path instead of the
			// raw JSON text.
			path = "";
			try {
				JSONObject refObj = new JSONObject(json);
				String diagramId = refObj.getString("id");
				ColumnInfo interest = getDiagram(diagramId);
				if (interest != null) {
					// The diagram's data type serves as both the display name and the last path
					// segment.
					name = interest.getDataType();
					path = PathBuilder.buildPath( //
							this.getRootId(), //
							this.getRootName(), //
							interest.getDescription(), //
							name //
							);
					resolvedPath = path;
				}
			} catch (JSONException | SQLException ex) {
				ErrorLogger.log(ex);
			}

		} else if ("Shape".equals(refType)) {
			String json = path;
			path = "";
			try {
				JSONObject refObj = new JSONObject(json);
				String address = refObj.getString("address");
				TableInfo interest = getShape(address);
				if (interest != null) {
					name = interest.getName();
					// The shape's label is looked up as a diagram id and its type as an element
					// address. A path is built only when both are found.
					ColumnInfo diagramInfo = getDiagram(interest.getLabel());
					if (diagramInfo != null) {
						ResourceRecord element = getElement(interest.getType());
						if (element != null) {
							path = PathBuilder.buildIdSpecPath( //
									this.getRootId(), //
									this.getRootName(), //
									diagramInfo.getDescription(), //
									diagramInfo.getDataType(), //
									element.getTypeName(), //
									element.getTableName(), //
									element.getCatalog());
							resolvedPath = path;
							String projectId = this.getProjectId();
							// Metadata is recorded only when the shape, its diagram and its
							// element all resolved.
							putMetadata(projectId, AddressUtils.toKey(element.getSchema()));
						}
					}
				}
			} catch (JSONException | SQLException ex) {
				ErrorLogger.log(ex);
			}
		} else if ("Model Element".equals(refType)) {
			String json = path;
			path = "";
			try {
				JSONObject refObj = new JSONObject(json);
				String address = refObj.getString("address");
				ResourceRecord element = getElement(address);
				if (element != null) {
					name = element.getTableName();
					JSONObject elementObj = element.toJson();
					if (elementObj != null) {
						String rootId = this.getRootId();
						String rootName = this.getRootName();
						// With no master view id, the element sits under the fixed "model"/"root"
						// segments. Otherwise, the parent view's resolved name and type are used.
						String refMaster = elementObj.optString("_masterViewId", null);
						if (refMaster == null) {
							path = PathBuilder.buildIdSpecPath( //
									rootId, //
									rootName, //
									"model", //
									"root", //
									element.getTypeName(), //
									name, //
									element.getCatalog());
						} else {
							ElementResolver parentInfo = new ElementResolver( //
									refMaster, //
									getIndex(), //
									getStore());
							ResolvedName res = parentInfo.resolveName();
							// If the parent view cannot be resolved the path stays empty and no
							// link is written.
							if (res != null) {
								path = PathBuilder.buildIdSpecPath( //
										rootId, //
										rootName, //
										res.name, //
										res.type, //
										element.getTypeName(), //
										name, //
										element.getCatalog());
							}
						}
						// Metadata below is still recorded even when the parent view did not
						// resolve and the path is empty.
						if (!path.isEmpty()) {
							resolvedPath = path;
						}
						String projectId = this.getProjectId();
						putMetadata(projectId, AddressUtils.toKey(element.getSchema()));
					}
				}
			} catch (JSONException | SQLException ex) {
				ErrorLogger.log(ex);
			}
		}
		dstObj.put("name", name);
		dstObj.put("id", id);
		dstObj.put("path", path);
		dstObj.put("type", refType);
		if (description != null) {
			dstObj.put("description", description);
		}
		// Stored under a separate key from pathKey, and present only when a target was actually
		// found.
		if (resolvedPath != null) {
			String key = ModelElementBuilder.pathKey("path");
			dstObj.put(key, resolvedPath);
		}
	}
}
