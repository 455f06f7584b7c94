/*
 * Adds the whole-index row number of every document a Lucene search matches to a list supplied by
 * the caller, using the segment base recorded by setNextReader; scores are ignored.
 */
package index;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.index.AtomicReaderContext;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

class HitListCollector extends Collector
{
    final List hits;
    final IndexedList owner;
    private int docBase;

    HitListCollector(IndexedList il, List hs)
    {
        owner = il;
        hits = hs;
    }

    @Override
    public void setScorer(Scorer scorer)
    {
    }

    @Override
    public boolean acceptsDocsOutOfOrder()
    {
        // Out-of-order delivery is allowed, so the list order follows the searcher, not document
        // order.
        return true;
    }

    @Override
    public void collect(int doc)
    {
        hits.add(docBase + doc);
    }

    @Override
    public void setNextReader(AtomicReaderContext content) throws IOException
    {
        docBase = content.docBase;
    }
}
