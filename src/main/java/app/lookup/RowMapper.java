package app.lookup;

/**
 * Maps a fetched row to a result.
 *
 * @param <Row> row to transform from
 * @param <T> result to transform to
 */
@FunctionalInterface
interface RowMapper<Row, T> {
	/**
	 * May return null; the caller treats that like a missing row.
	 */
	T handle(Row row);
}
