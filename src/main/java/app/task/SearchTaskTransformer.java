/*
 * Turns each projected search row into a result bean after using its last two columns to adjust it
 * and then dropping them. On the first row it caches the alias list minus those two columns, along
 * with the positions of milestoneName and stageId, and reuses them for every later row, so all
 * rows must arrive in the same alias order.
 */
package app.task;

import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Maps search result rows to beans, using the last two columns
 * (default milestone flag and active stage id) only to adjust the row.
 */

class SearchTaskTransformer extends AliasToBeanResultTransformer {
    private String[] columnNames;
    private int milestoneNameIndex = 0;
    private int stageIdIndex = 0;

    final TaskSearchService owner;
    
    SearchTaskTransformer(TaskSearchService service, @SuppressWarnings("rawtypes") Class resultClass) {
        super(resultClass);
        owner = service;
    }

    @Override
    public Object transformTuple(Object[] argTuple, String[] argAliases) {
        if (columnNames == null) {
            columnNames = new String[argAliases.length - 2];
            System.arraycopy(argAliases, 0, columnNames, 0, columnNames.length);
            for (int i = 0; i < argAliases.length; ++i) {
                if ("milestoneName".equals(argAliases[i])) {
                    milestoneNameIndex = i;
                } else if ("stageId".equals(argAliases[i])) {
                    stageIdIndex = i;
                }
            }
        }
        // A true flag in the second-to-last column blanks the milestone name, and a last column
        // equal to stageId clears the stage id; with 13 columns only the first 11 reach the bean.
        if (((Boolean)argTuple[argTuple.length - 2]).booleanValue())
            argTuple[milestoneNameIndex] = "";
        if (((Number)argTuple[argTuple.length - 1]).intValue() == ((Number)argTuple[stageIdIndex]).intValue())
            argTuple[stageIdIndex] = null;
        Object[] resTuple = new Object[argTuple.length - 2];
        System.arraycopy(argTuple, 0, resTuple, 0, resTuple.length);
        return super.transformTuple(resTuple, columnNames);
    }
}
