/*
 * Immutable name/value pair; saveSettings treats a null value as a delete.
 */
package app.security;

public class SettingUpdate {
	public final String name;
	public final String value;
	
	public SettingUpdate(String name, String value){
		this.name = name;
		this.value = value;
	}
}
