package app.table;

/**
 * Exporterで取り出されるためのインタフェース
 */
public interface Exportable {

}
