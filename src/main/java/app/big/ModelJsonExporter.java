/*
 * Converts an in-memory element tree (JsonObject2 elements with named JsonValue children) into
 * org.json objects for three export kinds: diagram elements, model elements and shapes. Each
 * public entry point builds an ExportRequest and hands it to buildElementJson, which copies id,
 * name, type and the parent and owner ids, then converts every child value recursively through
 * valueToJson. Model exports also get default properties, enum names, relationship data and
 * expanded addresses. Diagram exports then swap documentation and comment text for HTML string
 * resources, keeping the raw text under "_plain" keys. Shape exports fill in image and text box
 * data and shift coordinates by the given correction points.
 */
package app.big;

import java.awt.Point;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import db.metadata.RecordLookup;
import v.ModelDirectory;
import v.AppLog;
import app.address.AddressParser;
import core.resource.Resource;
import core.resource.ResourceStore;
import app.model.ArrowEnumType;
import app.model.AlignEnumType;
import app.model.BoolEnumType;
import app.model.BorderEnumType;
import app.model.ColorEnumType;
import app.model.DirectionEnumType;
import app.model.EdgeEnumType;
import app.model.FillEnumType;
import app.model.FontEnumType;
import app.model.IntEnumType;
import app.model.LineEnumType;
import app.model.MarkerEnumType;
import app.model.ModeEnumType;
import core.model.ModelRepository;
import app.model.NameEnumType;
import app.model.ObjectEnumType;
import app.model.OptionalEnumType;
import app.model.OrdinalEnumType;
import app.model.PlainEnumType;
import app.model.ShapeEnumType;
import app.model.SpecialEnumType;
import app.model.StyleEnumType;
import app.model.TextEnumType;
import app.model.TextPropertyUtil;
import app.model.ValueEnumType;
import app.model.CharEnumMapper;
import app.defaults.EnumNameLookup;
import app.defaults.ValueLookup;
import app.meta.EndRelationshipModelType;
import app.meta.EnumProperty;
import core.model.ModelTypeInfo;
import core.meta.Property2;
import core.model.RelationshipModelType;
import app.util.AddressUtils;
import app.util.PointListParser;
import app.json.JsonObject2;
import core.json.JsonValue;
import core.json.ModelReference;
import app.layout.ConnectorSides;
import app.shape.ShapeDefaults;
import app.image.ImagePaths;

/**
 * Holds only static methods and no fields, so all working state lives in the JSONObject being
 * built for each call.
 */
public class ModelJsonExporter {

	/**
	 * Exports a diagram element as JSON; documentation and comment contents are replaced by their HTML string resources.
	 * 
	 * @param modelElt diagram element
	 * @param containerId id of the container of the element
	 * @param stringResources access to the resource file with HTML strings
	 * @return JSON object of the element
	 */
	public static JSONObject exportModelJson(JsonObject2 modelElt, String containerId, ResourceStore stringResources) {
		// The diagram kind skips the model-only step in buildElementJson, so no defaults, enum
		// names or relationship data are added here.
		JSONObject json = buildElementJson(new ExportRequestBuilder(modelElt, ExportKind.diagram, containerId).build());
		
		// The raw text is saved before the HTML resource may overwrite documentation below; when
		// no resource exists, both keys hold the same text.
		if (json.has("documentation")) {
			json.put("documentation_plain", json.getString("documentation"));
		}
		
		// The resource key joins the element id and the property name, e.g. id abc gives
		// HTMLStringProperties/abc_documentation.
		Resource r = stringResources.getResource("HTMLStringProperties/" + modelElt.getId() + '_' + "documentation");
		
		if (r != null) {
			// The text is decoded by the resource itself.
			String documentation = r.getText();
			json.put("documentation", documentation);
		}
		
		// comments
		if (json.has("_comments")) { // array
			JSONArray ja = json.getJSONArray("_comments");
			
			// Entries that are not objects, or whose value is missing or not an object, are
			// skipped without changing the output.
			for (int j = 0; j < ja.length(); j++) {
				Object otmp = ja.opt(j);
				
				if (otmp instanceof JSONObject) {
					JSONObject jotmp = (JSONObject)otmp;
					
					if (jotmp.has("value")) {
						Object vtmp = jotmp.get("value");
						
						if (vtmp instanceof JSONObject) {
							JSONObject v = (JSONObject)vtmp;
							
							if (v.has("content")) {
								// As with documentation, the original content is kept under
								// content_plain before the resource text replaces it.
								v.put("content_plain", v.getString("content"));
							}
							
							// JSONObject.get throws a JSONException when the key is absent, so
							// every comment value reaching this line must carry an id.
							Object otmp2 = v.get("id");
							
							if (otmp2 instanceof String) {
								String id = (String)otmp2;
								Resource contentRsrc = stringResources.getResource("HTMLStringProperties/" + id + '_' + "content");
								
								if (contentRsrc != null) {
									String content = contentRsrc.getText();
									v.put("content", content);
								}
							}
						}
					}
					
				}
			}
			
		}
		
		return json;
	}
	
	/**
	 * Exports a model element as JSON, including its relationship data when a context is given.
	 */
	public static JSONObject exportSpecToJson(ExportSpec spec) {
		JsonObject2 element = spec.element;
		String containerId = spec.parentId;
		RecordLookup r = spec.context;
		RelationshipCollector col = spec.scope;
		// The model kind makes buildElementJson run applyModelFeatures; a null context leaves out
		// relationship processing, and the scope is only passed on to it.
		JSONObject json = buildElementJson(new ExportRequestBuilder(element, ExportKind.model, containerId).setContext(r).setScope(col).build());		
		return json;
	}
	
	/**
	 * crct1 shifts the element position and, for connectors, the start side; crct2 shifts only the
	 * connector end side; either may be null to skip that correction, and a null modelId adds no
	 * modelId key.
	 */
	public static JSONObject exportShapeJson(JsonObject2 diagElt, String containerId, String modelId, Point crct1, Point crct2, ResourceStore r) {
		JSONObject json = buildElementJson(new ExportRequestBuilder(diagElt, ExportKind.shape, containerId).build());
		
		if (modelId != null) {
			json.put("modelId", modelId);
		}
		
		// Runs before the coordinate shifts and fills in ImageShape defaults, which must exist
		// before the mode is read there.
		applyShapeProperties(diagElt, json, r);
		
		if (!ModelDirectory.instance.isConnector(diagElt.getType())) {
			
			if (crct1 != null) {
				// A missing coordinate counts as 0, e.g. no x and crct1.x = 10 gives x = 10.
				json.put("x", (json.has("x") ? json.getInt("x") : 0) + crct1.x);
				json.put("y", (json.has("y") ? json.getInt("y") : 0) + crct1.y);
			}
			
			if (json.has("_captionUIModel")) {
				JSONObject capt = json.getJSONObject("_captionUIModel");

				// The caption is made absolute only for a valid side, using the element position
				// already shifted above, e.g. element x 110 and caption x 5 give caption x 115.
				if (capt.has("side") && ConnectorSides.isValidSide(capt.getInt("side"))) {
					int ex = json.has("x") ? json.getInt("x") : 0;
					int ey = json.has("y") ? json.getInt("y") : 0;
					int cx = capt.has("x") ? capt.getInt("x") : 0;
					int cy = capt.has("y") ? capt.getInt("y") : 0;
					capt.put("x", ex + cx);
					capt.put("y", ey + cy);
				}

			} //if (serialize caption)
			
		} else { // connector - shift position, points, role/multiplicity rectangles and caption
			
			final Point pt = crct1;
			// x0 and y0 keep the first point's coordinates as read before shifting, so the A-side
			// rectangles and the caption are offset from the start of the line; with no points
			// they stay 0.
			int x0 = 0, y0 = 0;
			
			if (pt != null) { // correct starting points
				json.put("x", (json.has("x") ? json.getInt("x") : 0) + pt.x);
				json.put("y", (json.has("y") ? json.getInt("y") : 0) + pt.y);
				
				if (json.has("_points")) {
					JSONArray pts = json.getJSONArray("_points");
					
					// The loop stops before the last point, which is left for the crct2
					// correction; a single-point list is therefore not shifted here, and not below
					// either, since that step needs two points.
					if (pts.length() > 0) { // shift all points but the last one
						x0 = pts.getJSONObject(0).has("x") ? pts.getJSONObject(0).getInt("x") : 0;
						y0 = pts.getJSONObject(0).has("y") ? pts.getJSONObject(0).getInt("y") : 0;
						
						for (int j = 0; j < pts.length() - 1; j++) {
							JSONObject pt_j = pts.getJSONObject(j);
							pt_j.put("x", (pt_j.has("x") ? pt_j.getInt("x") : 0) + pt.x);
							pt_j.put("y", (pt_j.has("y") ? pt_j.getInt("y") : 0) + pt.y);					
						} 
					} 
					
				} 
				
				// correct multiplicities rectangles - 2A
				if ("Association".equals(diagElt.getType()) || "AssociationRole".equals(diagElt.getType())
						|| "CollaborationLink".equals(diagElt.getType()) || "InteractionLifeLineLink".equals(diagElt.getType())) {
					
					// Only these four connector types have their start-side role and multiplicity
					// rectangles moved.
					for (String key : new String[] { "roleARectangle", "multiplicityARectangle" }) { 
						if (json.has(key)) {
								
							JSONArray rect = json.getJSONArray(key);
							
							if (rect.length() == 4) {
								// Only the first two entries, the position, are moved; width and
								// height stay as they are, e.g. rect x 5, correction x 100 and
								// first point x 20 give 125.
								rect.put(0, rect.getInt(0) + pt.x + x0);
								rect.put(1, rect.getInt(1) + pt.y + y0);
							} 
							
						} // if Multiplicity
					} 
					
				} // association
				
				// caption
				if (json.has("_captionUIModel")) {
					JSONObject capt = json.getJSONObject("_captionUIModel");
					int cx = capt.has("x") ? capt.getInt("x") : 0;
					int cy = capt.has("y") ? capt.getInt("y") : 0;
					// The connector caption is offset by both the correction and the first point's
					// original position, e.g. caption x 3, pt.x 50, x0 10 gives 63.
					capt.put("x", cx + pt.x + x0);
					capt.put("y", cy + pt.y + y0);
				} // if (serialize caption)
			} //if (pt != null) correct starting points - 1 & caption
			
			final Point pt1 = crct2;
			
			if (pt1 != null) { // correct ends points
				
				// x1 and y1 stay 0 when there are fewer than two points, so the B rectangles then
				// move by the correction alone.
				int x1 = 0, y1 = 0;
				
				if (json.has("_points")) {
					JSONArray pts = json.getJSONArray("_points");
					
					// Requiring two points keeps the first point, already handled by crct1, from
					// being shifted twice; the old last-point values are read before the put.
					if (pts.length() > 1) {
						JSONObject pt_k = pts.getJSONObject(pts.length() - 1);
						x1 = pt_k.has("x") ? pt_k.getInt("x") : 0;
						y1 = pt_k.has("y") ? pt_k.getInt("y") : 0;
						pt_k.put("x", (pt_k.has("x") ? pt_k.getInt("x") : 0) + pt1.x);
						pt_k.put("y", (pt_k.has("y") ? pt_k.getInt("y") : 0) + pt1.y);				
					}
					
				} // correct ends points
				
				// correct multiplicities 2B
				if ("Association".equals(diagElt.getType()) || "AssociationRole".equals(diagElt.getType())
						|| "CollaborationLink".equals(diagElt.getType()) || "InteractionLifeLineLink".equals(diagElt.getType())) {
					
					for (String key : new String[] { "roleBRectangle", "multiplicityBRectangle" }) { 
						if (json.has(key)) {
								
							JSONArray rect = json.getJSONArray(key);
							
							if (rect.length() == 4) {
								// The end-side rectangles are offset by crct2 plus the last
								// point's original coordinates, mirroring the start-side rule
								// above.
								rect.put(0, rect.getInt(0) + pt1.x + x1);
								rect.put(1, rect.getInt(1) + pt1.y + y1);
							} 
							
						}
					}
					
				} 
			}
			
		} // else - if (connector)
		
		return json;
	}
	
	/**
	 * Shared by every export kind and by nested elements through elementToJson, so each child
	 * JsonObject2 is exported with the same kind as its root.
	 */
	private static JSONObject buildElementJson(ExportRequest request) {
		JsonObject2 element = request.element;
		ExportKind kind = request.kind;
		String parentId = request.parentId;
		String ownerId = request.ownerId;
		RecordLookup context = request.context;
		RelationshipCollector scope = request.scope;
		JSONObject jo = new JSONObject();
		String selfId = element.getId();
		
		jo.put("id", element.getId());
		jo.put("name", element.getName()); 
		// The key for the type comes from the export kind, so diagram, model and shape output can
		// name it differently.
		jo.put(kind.attributeName, element.getType());
		
		if (parentId != null) {
			jo.put("parentId", parentId);
		}
		
		if (ownerId != null) {
			jo.put("ownerId", ownerId);
		}
		
		///////////////
		JsonValue[] children = element.getChildren();
		
		if (children != null) {
			
			for (JsonValue ch: children) {
				String childValueName = ch.getName();
				// A child named Child gets this element as container and no owner; any other child
				// gets it as owner and no container; both ids travel through valueToJson into
				// nested elementToJson calls.
				Object val = valueToJson(ch.getValue(), kind, "Child".equals(childValueName) ? selfId : null, "Child".equals(childValueName) ? null : selfId, childValueName);
				jo.put(childValueName, val);
				
				if (val instanceof JSONObject) {
					JSONObject tmp = (JSONObject)val;
					
					// Each tagged value listed under Child is stamped with this element as owner,
					// since the nested export above gave it this element as container only.
					if ("taggedValues".equals(childValueName)) {
						if (tmp.has("Child")) {
							JSONArray ja = tmp.getJSONArray("Child");
							
							for (int ttt = 0; ttt < ja.length(); ttt++) {
								ja.getJSONObject(ttt).put("ownerId", selfId);
							}
						}
						
					}
				} 
				
				// A child such as stereotype_string also creates stereotype as an object holding
				// the name, unless that key already exists; a bare "_string" gives an empty name
				// and is skipped, and a later plain child replaces the object.
				if (childValueName.endsWith("_string") && (val instanceof String)) { // name + "_string"
					String name = childValueName.substring(0, childValueName.length() - "_string".length());
					
					if (name.length() > 0 && !jo.has(name)) {
						jo.put(name, new JSONObject().put("name", val));
					}
					
				} else if (("_points".equals(childValueName) && ModelDirectory.instance.isConnector(element.getType()))
						|| ("points".equals(childValueName) && ("Freehand".equals(element.getType())
								|| "Polygon".equals(element.getType())))) {
					if (val != null && (val instanceof String)) {
						JSONArray va = new JSONArray();
						Point[] points = PointListParser.parse((String)val);
						
						if (points != null) {
							for (Point p: points) {
								va.put(new JSONObject().put("x", p.getX()).put("y", p.getY()));
							}
						}
						
						jo.put(childValueName, va);
					}
					
				}
				
			} // for childValues
		}
		
		///////////////
		switch (kind) {
		
		// Only the model kind gets defaults, enum names, relationships and address expansion.
		case model:
			applyModelFeatures(element, jo, context, scope);
			break;
		
		default: 
		} //switch (ExportKind)
		
		return jo;
	}
	
	/**
	 * Returns without property work when the repository knows no type of that name, but the
	 * transit and Reference steps below still run.
	 */
	private static void applyModelFeatures(JsonObject2 element, JSONObject jo, RecordLookup context, RelationshipCollector scope) {
		String modelTypeName = element.getType();
		ModelRepository repo = ModelRepository.getInstance();
		ModelTypeInfo type = repo.findTypeInfo(modelTypeName);
		
		if (type != null) {
			
			for (Property2 prop: type.getProperties()) { // set default properties
				String propName = prop.getName();
				boolean hasJsonValue = jo.has(propName);
				Object defaultValue = null;
				
				// A default is only written for a key the element did not set, so explicit values
				// always win over ValueLookup.
				if (!hasJsonValue) {
					defaultValue = ValueLookup.findValue(modelTypeName, propName);
					
					if (defaultValue != null) {
						jo.put(propName, valueToJson(defaultValue, ExportKind.model, null, null, propName));
					}
					
				} // if
				
				// resolve enums
				switch (prop.getKind()) {
				// Kind 5 is resolved through EnumNameLookup; a Long is narrowed to int first, and
				// a code with no known name keeps its number.
				case 5:
					
					if (jo.has(propName)) {
						Object otmp = jo.get(propName);
						
						if (otmp instanceof Long) { 
							otmp = ((Long)otmp).intValue();
						}
						
						if (otmp instanceof Integer) { // resolve to enum name
							String typeName = modelTypeName;
							
							// type of a tagged value is resolved from its definition
							if ("TaggedValue".equals(modelTypeName) && "type".equals(propName)) {
								typeName = "TaggedValueDefinition";
							}
							
							String entn = EnumNameLookup.findName(typeName, propName, (Integer) otmp);
							
							if (entn != null) {
								jo.put(propName, entn);
							}
							
						}
						
					}
					
					break;
				case 18:
					
					if (jo.has(propName)) {
						Object otmp = jo.get(propName);
						
						// Only a Long becomes a Character; any other Number throws in the cast,
						// which is logged, and the value stays as it was, so the Character test
						// below skips it.
						if (otmp instanceof Number) {
							
							try {
								otmp = (char)((Long)otmp).intValue();
							} catch (Exception ex) {
								AppLog.log(ex);
							}
							
						}
						
						// Only EnumProperty supplies a mapper; a code the mapper cannot name
						// leaves the value unchanged.
						if ((otmp instanceof Character) && (prop instanceof EnumProperty)) {
							CharEnumMapper enumMapper = ((EnumProperty)prop).getEnumMapper();
							
							if (enumMapper != null) {
								String tmp1 = enumMapper.toName((Character)otmp);
								
								if (tmp1 != null) {
									String tmp2 = mapEnumValue(enumMapper, tmp1);
									jo.put(propName, tmp2);
								}
								
							}
						}
						
					}
					
					break;
				default: 
				} // switch
				
			} // for properties
			
			// Relationship data needs both a relationship type and a context; end relationships
			// get the EndRelationship variant, all others the simple one.
			if (type instanceof RelationshipModelType && context != null) {
				RelationshipType relType = (type instanceof EndRelationshipModelType) ? RelationshipType.EndRelationship : RelationshipType.SimpleRelationship;
				new RelationshipContext(relType, jo, context, scope).process();
			}
		} //if (type != null)
		
		// transitFrom, transitTo - list of (model address, shape address, diagram address)
		for (String key : new String[] { "transitFrom", "transitTo" }) {
			
			// Each key holds one address string parsed into rows of up to three addresses (model,
			// shape, diagram); each row becomes an object with the address and its id, and a null
			// parse result gives an empty array.
			if (jo.has(key)) {
				JSONArray ja = new JSONArray();
				String a = jo.getString(key);
				String[][] adrs = AddressParser.parse(a);
				int len = adrs == null ? 0 : adrs.length;
				
				for (int ttt = 0; ttt < len; ttt++) {
					String[] adrs1 = adrs[ttt];
					String mAdr = adrs1[0];
					String sAdr = adrs1.length > 1 ? adrs1[1] : null;
					String dAdr = adrs1.length > 2 ? adrs1[2] : null;
					JSONObject trr = new JSONObject();
					
					if (mAdr != null) {
						trr.put("modelAddress", mAdr);
						trr.put("modelId", AddressUtils.idFromAddress(mAdr));
					} 
					
					if (sAdr != null) {
						trr.put("shapeAddress", sAdr);
						trr.put("shapeId", AddressUtils.idFromAddress(sAdr));
					} 
					
					if (dAdr != null) {
						trr.put("diagramAddress", dAdr);
						trr.put("diagramId", AddressUtils.idFromAddress(dAdr));
					}
					
					ja.put(trr);
				} 
				
				jo.put(key, ja);
			} // if (1)
		} // for keys
		
		// Reference - "url" field is address - can be model address, shape address, diagram address
		if (modelTypeName.equals("Reference") && jo.has("url") && jo.has("type")) {
			String a = jo.getString("url");
			String cls = jo.getString("type"); // Model Element, Diagram, Shape
			
			// Only these three reference classes turn the url into an id/address object; other
			// classes keep the url as a plain string.
			if ("Model Element".equals(cls) || "Shape".equals(cls)
					|| "Diagram".equals(cls)) 
			{ // as object
				JSONObject obj = new JSONObject().put("id", AddressUtils.idFromAddress(a)).put("address", a);
				jo.put("url", obj);
			}
			
		}
		
	}
	
	/**
	 * Only ImageShape gets defaults and image data, and only TextBox gets HTML text; other shape
	 * types pass through unchanged.
	 */
	private static void applyShapeProperties(JsonObject2 element, JSONObject jo, ResourceStore r) {
		String tn = element.getType();
		
		// default values of properties (replace undefined in JSON with defaults)
		String[] defaultsForProperties = null;
		
		if ("ImageShape".equals(tn)) {
			defaultsForProperties = new String[] { "mode", "scaling" };
		}
		
		if (defaultsForProperties != null) {
			
			for (String propName : defaultsForProperties) {
				
				if (jo.has(propName)) {
					continue;
				}
				
				// As in model export, a default is added only for a key the shape did not set.
				Object defaultValue = ShapeDefaults.findDefault(tn, propName);
				
				if (defaultValue != null) {
					jo.put(propName, valueToJson(defaultValue, ExportKind.shape, null, null, propName));
				}
				
			} // for defaults
			
		} // if defaults
		
		// image data
		if ("ImageShape".equals(tn)) {
			// getInt throws when mode is still absent, i.e. when neither the shape nor
			// ShapeDefaults supplied one; only mode 0 reads image bytes, from embeddedPath or the
			// path derived from the id.
			int mode = jo.getInt("mode");
			if (mode == 0) {
				String l = jo.has("embeddedPath") ? jo.getString("embeddedPath") : ImagePaths.embeddedPathFor(element.getId());
				Resource rsrc = r.getResource(l);
				
				if (rsrc != null) {
					byte[] ba = rsrc.getBytes();
					String base64Str = Base64.getEncoder().encodeToString(ba);
					String prefix = "";
					
					// The MIME type is chosen from the leading base64 characters as labeled; any
					// other format gets no prefix, so imageDataUrl is then bare base64.
					if (base64Str.startsWith("/9j")) { // jpg
						prefix = "data:image/jpg;base64,";
					} else if (base64Str.startsWith("Qk")) { // bmp
						prefix = "data:image/bmp;base64,";
					} else if (base64Str.startsWith("iVBORw0K")) { // png
						prefix = "data:image/png;base64,";
					}
					
					base64Str = prefix + base64Str;
					jo.put("imageDataUrl", base64Str);
				}
				
			}
		}
		
		// shape resources
		if ("TextBox".equals(tn)) {
			// The HTML text resource address comes from the shape id, and a missing resource or
			// null text leaves htmlText as exported.
			String p = TextPropertyUtil.textAddress(element.getId(), "htmlText");
			Resource rsrc = r.getResource(p);
			
			if (rsrc != null) {
				String txt = rsrc.getText();
				
				if (txt != null) {
					jo.put("htmlText", txt);
				}
				
			}			
		}
	}
	
	private static JSONObject referenceToJson(ModelReference ref) {
		// The address is written both whole and reduced to the id derived from it.
		JSONObject v = new JSONObject().put("model-address", ref.getAddress()).put("id", AddressUtils.idFromAddress(ref.getAddress()));
		return v;
	}
	
	private static JSONObject elementToJson(JsonObject2 element, ExportKind kind, String containerId, String ownerId) {
		// Entry point for nested elements; the owner id is set here because the builder takes only
		// the element, kind and container.
		JSONObject json = buildElementJson(new ExportRequestBuilder(element, kind, containerId).setOwnerId(ownerId).build());
		return json;
	}	
		
	private static JSONObject childrenToJson(JsonValue[] children, ExportKind kind) {
		JSONObject j = new JSONObject();
			
		// No container or owner ids are passed down, and children sharing a name overwrite each
		// other because put replaces, so the last one wins.
		for (JsonValue v: children) {
			String childValueName = v.getName();
			j.put(childValueName, valueToJson(v.getValue(), kind, null, null, childValueName));
		}
		
		return j;
	}
	
	private static JSONArray arrayToJson(Object[] v, ExportKind kind, String containerId, String ownerId, String fieldName) {
		JSONArray va = new JSONArray();
			
		for (Object o: v) {
			// Every item gets the same ids and field name, so nested elements in the list share
			// one container or owner.
			va.put(valueToJson(o, kind, containerId, ownerId, fieldName));
		}
		
		return va;
	}
	
	/** v is a "primitive" value, or "JsonObject2", or "array of JsonObject2"
	 */
	private static Object valueToJson(Object v, ExportKind kind, String containerId, String ownerId, String fieldName) {
		
		// Numbers, booleans and strings pass through, references and elements become objects, and
		// arrays become either a keyed object or a list, depending on their first item and the
		// field name.
		if (v == null) {
			return null;
		} else if (v instanceof Double) {
			return ((Double)v).doubleValue();
		} else if (v instanceof Long) {
			return ((Long)v).longValue();
		} else if (v instanceof Boolean) {
			return ((Boolean)v).booleanValue();
		} else if (v instanceof String) {
			return v;
		} else if (v instanceof ModelReference) {
			return referenceToJson((ModelReference)v);
		} else if (v instanceof JsonObject2) {
			return elementToJson((JsonObject2)v, kind, containerId, ownerId);
		} else if (v instanceof Object[]) {
			Object[] varr = (Object[])v;
			
			// An array whose first item is a JsonValue counts as named children; the copy into
			// JsonValue[] throws ArrayStoreException if a later item is of another type.
			if (varr.length > 0 && (varr[0] instanceof JsonValue)) {
				JsonValue[] children = new JsonValue[varr.length];
				System.arraycopy(varr, 0, children, 0, varr.length);
				// For the listed fields each child becomes its own one-key object in an array,
				// e.g. two children named item give two entries instead of one object where the
				// second replaces the first.
				boolean asSeparateEntries = 
					   "_scenarios".equals(fieldName)
					|| "scenarioActions".equals(fieldName)
					|| "_comments".equals(fieldName)
					|| "_shapeGroups".equals(fieldName)
					|| "_activationDatas".equals(fieldName)
					|| "_paritions".equals(fieldName)
					|| "_crccardRows".equals(fieldName)
					|| "_diagramInfoItems".equals(fieldName)
					|| "_columns".equals(fieldName)
					|| "_lifeLines".equals(fieldName)
					|| "stateConditions".equals(fieldName)
					|| "shapeHeightInfos".equals(fieldName)
					|| "_stateConcurrentDatas".equals(fieldName)
					|| "_units".equals(fieldName)
					|| "_clauseRegionsInfos".equals(fieldName)
					|| "compartmentColorModels".equals(fieldName)
					|| "columnFilterInfos".equals(fieldName)
					|| "columnWidthInfos".equals(fieldName)
					|| "layers".equals(fieldName)
					|| "curves".equals(fieldName)
					|| "colors".equals(fieldName)
				;
				
				if (asSeparateEntries) { // produce array of objects!!!
					JSONArray va = new JSONArray();
					JSONObject j;
						
					for (JsonValue v1: children) {
						j = new JSONObject();
						String childValueName = v1.getName();
						j.put(childValueName, valueToJson(v1.getValue(), kind, containerId, ownerId, childValueName));
						va.put(j);
					}
						
					return va;
				} else {
					
					return childrenToJson(children, kind);
				}
				
				
			} else {
				// Arrays of plain values or elements are converted item by item.
				return arrayToJson((Object[])v, kind, containerId, ownerId, fieldName);
			}
			
		}
		
		// Values of any class not tested above are logged and exported as null, so their key is
		// left out of the JSONObject.
		AppLog.log(".... unknown value parsed from ModelDefinition? " + v);
		return null;
	}
	
	/**
	 * Maps the enum name "Unspecified" to "unspecified" for some enum types.
	 */
	private static String mapEnumValue(CharEnumMapper enumMapper, String entName) {
		
		// Only this group and OptionalEnumType lower-case the name Unspecified; the groups with
		// empty bodies, and mappers of unlisted types, return the name unchanged.
		if (enumMapper instanceof PlainEnumType
				|| enumMapper instanceof TextEnumType
				|| enumMapper instanceof StyleEnumType
				|| enumMapper instanceof EdgeEnumType
				|| enumMapper instanceof ObjectEnumType
				|| enumMapper instanceof BoolEnumType
				|| enumMapper instanceof NameEnumType)
		{
			
			if ("Unspecified".equals(entName)) {
				return "unspecified";
			}
			
		} else if (enumMapper instanceof ModeEnumType
				|| enumMapper instanceof FillEnumType
				|| enumMapper instanceof FontEnumType
				|| enumMapper instanceof AlignEnumType
				|| enumMapper instanceof ColorEnumType
				|| enumMapper instanceof DirectionEnumType
				|| enumMapper instanceof IntEnumType
				|| enumMapper instanceof SpecialEnumType)
		{
			
		} else if (enumMapper instanceof OptionalEnumType) {
			
			if ("Unspecified".equals(entName)) {
				return "unspecified";
			}
			
		} else if (enumMapper instanceof OrdinalEnumType
				|| enumMapper instanceof ShapeEnumType
				|| enumMapper instanceof LineEnumType
				|| enumMapper instanceof ArrowEnumType
				|| enumMapper instanceof BorderEnumType
				|| enumMapper instanceof ValueEnumType
				|| enumMapper instanceof MarkerEnumType)
		{
			
		}
		
		return entName;
	}
	
}
