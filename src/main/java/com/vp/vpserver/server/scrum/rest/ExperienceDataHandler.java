/*
 * Keeps the points of a row's chart in step with the items in that row's cells. The row's chart
 * configuration names the row id, and its data is a JSON array whose first element holds "values",
 * one point per cell item. The constructor pairs existing points with items by position, walking
 * cells in column order. applyModifications then rebuilds the point list from the map's current
 * cells, keeping each known item's point and laying out x positions evenly. The map is therefore
 * read at construction and again at apply time.
 */
package com.vp.vpserver.server.scrum.rest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceDataHandler {
	private PmRow row;
	private PmMap map;
	private int rowId;
	/**
	 * Keyed by the item objects seen at construction; items absent here get fresh points in
	 * applyModifications.
	 */
	private Map<PmCellItem, JsonObject> itemJsonObjects = new HashMap<PmCellItem, JsonObject>();
	
	public ExperienceDataHandler(PmRow row, PmMap map) {
		this.row = row;
		this.map = map;
		this.rowId = getRowId(row.getChartConfiguration());
		
		String dataStr = row.getData();
		if(dataStr != null && dataStr.length() > 0) {
			JsonParser parser = new JsonParser();
			JsonArray dataArray = parser.parse(dataStr).getAsJsonArray();
			PmCell[] cells = getCells(map, rowId);
			
			// Map each item to a JsonObject
			JsonElement firstRow = dataArray.get(0);
			// The nth item across the ordered cells gets the nth point of the first data element.
			if(firstRow.getAsJsonObject().get("values") != null) {
				JsonArray values = firstRow.getAsJsonObject().get("values").getAsJsonArray();
				int idx = 0;
				for(PmCell cell : cells) {
					for(PmCellItem item : cell.items.toArray()) {
						JsonObject jsonObj = values.get(idx++).getAsJsonObject();
						itemJsonObjects.put(item, jsonObj);
					}
				}
			}
		}
	}
	
	public PmRow getPmRow() {
		return row;
	}
	
	/**
	 * Example: two cells, the first with 3 items and the second with 1. cellStep is 50 and the
	 * first itemStep is 12.5, giving x 12.5, 25 and 37.5. The second cell starts at 50 with
	 * itemStep 25, giving x 75. With three cells and one item, x is floor(166.66)/10 = 16.6.
	 */
	public String applyModifications() {
		Integer minValue = null;
		String dataStr = row.getData();
		if(dataStr == null || dataStr.length() == 0) {
			dataStr = "[{}]"; // Initialize with empty value
		}
		
		JsonParser parser = new JsonParser();
		JsonElement rootElm = parser.parse(dataStr);
		// Only the first array element is rewritten; any later elements are left as parsed.
		JsonObject rootRow = rootElm.getAsJsonArray().get(0).getAsJsonObject();
		JsonArray newValues = new JsonArray();
		
		PmCell[] cells = getCells(map, rowId);
		if(cells.length > 0) {
			double cellStep = 100d / cells.length;
			int cellCount = 0;
			for(PmCell cell : cells) {
				PmCellItem[] items = cell.items.toArray();
				double cellStart = cellStep * cellCount;
				
				if(items.length > 0) {
					double itemStep = cellStep / (items.length + 1); // +1 to add spacing at the start
					double x;
					int itemCount = 0;
					for(PmCellItem item : items) {
						JsonObject jsonObj = itemJsonObjects.get(item);
						
						if(jsonObj == null) {
							// Not found, create new one
							jsonObj = new JsonObject();
							// minValue is parsed lazily, at most once per call, and only when a
							// new item needs a starting y.
							if(minValue == null) {
								JsonElement minValueElm = (new JsonParser()).parse(row.getChartConfiguration());
								minValue = minValueElm.getAsJsonObject().get("minValue").getAsInt();
							}
							jsonObj.addProperty("y", minValue);
						}
						
						// x is a position of the diagram
						// Multiply by 10, and then use Math.floor to round down to one decimal place
						x = Math.floor((cellStart + itemStep * (itemCount + 1)) * 10) / 10;
						jsonObj.addProperty("x", x);
						jsonObj.addProperty("name", String.valueOf(newValues.size() + 1)); // use index as a name
						newValues.add(jsonObj);
						itemCount++;
					}
				}
				
				cellCount++;
			}
		}
		
		// Update values to first row
		rootRow.add("values", newValues);
		
		return (new Gson()).toJson(rootElm);
	}
	
	/**
	 * Reads the int "row" property of the chart configuration JSON.
	 */
	public static int getRowId(String chartConfiguration) {
		JsonParser parser = new JsonParser();
    	JsonObject configObject = parser.parse(chartConfiguration).getAsJsonObject();
    	return configObject.get("row").getAsInt();
	}
	
	/**
	 * Keeps this row's cells and orders them by the map's column order. At most one cell per
	 * column is taken, and cells whose column is not in map.columns are dropped.
	 */
	private static PmCell[] getCells(PmMap map, int rowId) {
		List<PmCell> cellList = new ArrayList<PmCell>();
		for(PmCell cell : map.cells.toArray()) {
			if(cell.getRowId() == rowId) cellList.add(cell);
		}
		
		List<PmCell> orderedCellList = new ArrayList<PmCell>();
		for(PmColumn column : map.columns.toArray()) {
			for(PmCell cell : cellList) {
				if(cell.getColId() == column.getId()) {
					orderedCellList.add(cell);
					break;
				}
			}
		}
		
		return orderedCellList.toArray(new PmCell[orderedCellList.size()]);
	}
	
	/**
	 * Rewrites "row" to the mapped PmRow's id; an unmapped id returns the input string itself, not
	 * a reserialized copy.
	 */
	public static String updateRowId(String chartConfiguration, Map<Integer, PmRow> rowMapping) {
		JsonParser parser = new JsonParser();
		JsonObject configObject = parser.parse(chartConfiguration).getAsJsonObject();
		
		int oldRowId = configObject.get("row").getAsInt();
		PmRow newRow = rowMapping.get(oldRowId);
		if(newRow != null) {
			configObject.addProperty("row", newRow.getId());
			return (new Gson()).toJson(configObject);
		} else {
			return chartConfiguration;
		}
	}
}
