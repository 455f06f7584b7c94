/*
 * Collects SQL condition fragments and their bound values side by side, then renders a WHERE
 * clause and binds the values to a PreparedStatement. Conditions are joined with AND in insertion
 * order, and values are bound in insertion order. Each fragment's ? placeholders must therefore
 * match the values added with it, and raw conditions add none.
 */
package app.big;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;

public class WhereClause {
	
	private Collection<String> conditions = new ArrayList<>();
	private Collection<TypedParam> parameters = new ArrayList<TypedParam>();
	
	/////////////////////////////
	public void addStringCondition(String q, String param) {
		conditions.add(q);
		parameters.add(new TypedParam(param, ParamType.$string));
	}
	
	public void addStringListCondition(String q, String[] vals) {
		conditions.add(q);
		
		for (String val: vals) {
			parameters.add(new TypedParam(val, ParamType.$string));
		}
		
	}
	
	public void addIntCondition(String q, int val) {
		conditions.add(q);
		parameters.add(new TypedParam(val, ParamType.$int));
	}
	
	public void addByteCondition(String q, byte val) {
		conditions.add(q);
		parameters.add(new TypedParam(val, ParamType.$byte));
	}
	
	public void addShortCondition(String q, short val) {
		conditions.add(q);
		parameters.add(new TypedParam(val, ParamType.$short));
	}
	
	public void addTimestampCondition(String q, Timestamp val) {
		conditions.add(q);
		parameters.add(new TypedParam(val, ParamType.$timestamp));
	}
	
	public void addRawCondition(String q) {
		conditions.add(q);
	}
	
	/////////////////////////////
	public void addInCondition(String starting, String[] paramList) {
		// Builds one placeholder per value, trimming the trailing separator; "id IN" with two
		// values gives "id IN (?, ?)".
		StringBuffer buf = new StringBuffer();
		buf.append(starting).append(" (");
		
		for (String param: paramList) {
			buf.append("?").append(", ");
		}
		
		buf.delete(buf.length() - ", ".length(), buf.length());
		buf.append(")");
		addStringListCondition(buf.toString(), paramList);
	}
	
	/////////////////////////////
	public String toWhereSql() {
		
		if (conditions.size() == 0) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		
		for (String cond: conditions) {
			sb.append(" AND ").append(cond);
		}
		
		// Replaces the leading " AND ", so conditions a and b render as " WHERE a AND b"; with no
		// conditions the result is an empty string.
		sb.replace(0, " AND ".length(), " WHERE ");
		return sb.toString();
	}
	
	public int bindParameters(PreparedStatement ps) throws SQLException {
		// JDBC indexes are 1-based, so idx is incremented before each set; the return value is the
		// number of values bound.
		int idx = 0;
		
		for (TypedParam par: parameters) {
			idx++;
			
			switch(par.type) {
			case $string: ps.setString(idx, (String) par.value); break;
			case $int: ps.setInt(idx, (int) par.value); break;
			case $byte: ps.setByte(idx, (byte) par.value); break;
			case $short: ps.setShort(idx, (short) par.value); break;
			case $timestamp: ps.setTimestamp(idx, (Timestamp) par.value); break;
			}
			
		}
		
		return idx;
	}
	
}
