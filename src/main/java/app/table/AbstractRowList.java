/*
 * Abstract table model base that hands an optional row list to NodeTableModel and leaves
 * subclasses to report, through hasData, whether all rows are held.
 */
package app.table;

import java.util.List;

/**
 * 行のリストを管理します。（全ての行）
 */
abstract public class AbstractRowList extends NodeTableModel {

    private static final long serialVersionUID = -1466632966034406919L;

    /**
     * コンストラクタ
     */
    public AbstractRowList() {
    	super();
    }

    /**
     * コンストラクタ
     * @param nodes 行データ
     */
    public AbstractRowList(List nodes) {
        super(nodes);
    }

    /**
     * すべての行データを持っているかどうかを取得します。
     * @return 行データを持っているならtrue
     */
    abstract public boolean hasData();
}
