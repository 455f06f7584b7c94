package index;

import java.io.IOException;
import java.util.Set;

import org.apache.lucene.index.AtomicReaderContext;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

/**
 * Collects the ids of matching documents into a caller-owned set; scores are not used.
 */
class HitSetCollector extends Collector
{
    final Set hits;
    final IndexedList owner;
    int docBase;

    HitSetCollector(IndexedList il, Set hs)
    {
        owner = il;
        hits = hs;
    }

    public void setScorer(Scorer scorer)
    {
    }

    /**
     * Returning true lets Lucene deliver hits in any order, which a set does not mind.
     */
    public boolean acceptsDocsOutOfOrder()
    {
        return true;
    }

    /**
     * The id is relative to the current reader segment; adding the segment base gives the row
     * across all segments.
     */
    public void collect(int doc)
    {
        hits.add(docBase + doc);
    }

    public void setNextReader(AtomicReaderContext content) throws IOException
    {
        docBase = content.docBase;
    }
}
