/*
 * Selects which PreparedStatement setter WhereClause uses for a bound value.
 */
package app.big;

enum ParamType {
	$string,
	$int,
	$byte,
	$short,
	$timestamp
}
