package app.table;

/**
 * Abstract base that ties BoundedRange to RowValidator for one value type, adding no members.
 */
public abstract class SpecialRow<T> extends BoundedRange<T> implements RowValidator<T> {

    private static final long serialVersionUID = -3025156131963246268L;

}
