/*
 * Abstract base combining BaseFilter with the Filterable contract, adding no members.
 */
package app.table;

@SuppressWarnings("serial")
public abstract class AbstractTypedFilter<T> extends BaseFilter<T> implements Filterable<T> {

}
