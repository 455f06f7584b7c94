/*
 * Adds the document number of each search hit to a set supplied by the caller, and ignores scores.
 * IndexedList.matchingRows uses it, so a number reported twice is stored once.
 */
package index;

import java.io.IOException;
import java.util.Set;

import org.apache.lucene.index.AtomicReaderContext;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

class HitSetCollector extends Collector
{
    final Set hits;
    final IndexedList owner;

    HitSetCollector(IndexedList il, Set hs)
    {
        owner = il;
        hits = hs;
    }

    public void setScorer(Scorer scorer)
    {
    }

    public boolean acceptsDocsOutOfOrder()
    {
        return true;
    }

    public void collect(int doc)
    {
        // The doc number is autoboxed to an Integer, and the set drops any number it already
        // holds.
        hits.add(doc);
    }

    public void setNextReader(AtomicReaderContext content) throws IOException
    {
    }
}
