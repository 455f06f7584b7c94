/*
 * Keeps an in-memory Lucene index over the rows of a DocumentSource and answers queries with the
 * row numbers that match. The constructor indexes every row through reindex, which starts an
 * IndexWriterThread or, when one is running and IndexFlags.level is 0, sets the done flag instead.
 * parseQuery stores a query that matchingRows and matchingRowList run through HitSetCollector or
 * HitListCollector. With no query, or when the search throws, both fall back to every row.
 */
package index;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.matcher.DebugFlags;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;

class IndexedList
{
    RAMDirectory directory;
    StandardAnalyzer analyzer;
    private Query query;
    private boolean indexing;
    private boolean done;
    private int minIndex;
    private int maxIndex;
    private int maxClauseCount;
    private boolean autoRebuild;
    private boolean allowLeadingWildcard;
    
    DocumentSource source;

    public IndexedList(DocumentSource s)
    {
        // Level is read on entry, so legacy mode raises it by exactly one over the value it had
        // when this instance was built.
        int flag = IndexFlags.level;
    	maxClauseCount=1024;
        autoRebuild = true;
        allowLeadingWildcard=true;
        
        directory = new RAMDirectory();
        analyzer = new StandardAnalyzer(Version.LUCENE_33);

        setIndexing(false);
        setDone(false);
        // Resetting to -1 marks the range as empty, so the first reindex assigns the bounds
        // instead of merging them.
        setMinIndex(-1);
        setMaxIndex(-1);
        
        source = s;
        // An empty source gives the range 0 to -1, and passing -1 resets maxIndex.
        reindex(0, source.getDocumentCount()-1, true);
        if (DebugFlags.legacyMode)
        {
            // IndexFlags.level is static, so the raised level affects every later reindex and
            // matchingRows call on all instances.
            flag++;
            IndexFlags.level = flag;
        }
    }

    public void reindex(int first, int last, boolean create)
    {
        setMinIndex(first);
        setMaxIndex(last);
        
        if (IndexFlags.level == 0 && isIndexing())
        {
            setDone(true);			// the running job is told to restart
        }
        else
        {
            // Indexing is set before the thread starts, so isIndexing already reports true while
            // the new thread starts up.
            setIndexing(true);
            IndexWriterThread pool = new IndexWriterThread(this);
            pool.start();
        }
    }

    public Set<Integer> matchingRows()
    {
        int flag = IndexFlags.level;
        Query q = getQuery();
        Set<Integer> hits = new HashSet<Integer>();

        // Rows are added from count-1 down to 0, but only while level is 0; at any other level the
        // set stays empty.
        if (q == null)
        {
            for (int i = source.getDocumentCount()-1; i >= 0 && flag == 0; --i)
                hits.add(i);
        }
        else
        {
            try
            {
            	RAMDirectory dir = directory;
            	String[] ss = dir.listAll();
            	// A directory with no files yet skips the search and returns an empty set.
            	if (ss!=null && ss.length>0)
            	{
                    IndexReader r = IndexReader.open(dir);
                    try
                    {
    	                IndexSearcher s = new IndexSearcher(r);
    	                s.search(q, new HitSetCollector(this, hits));
                    }
                    finally
                    {
    	                // Closing in finally releases the reader even when the search throws.
    	                r.close();
                    }
            	}
            }
            catch (Exception e)
            {
                // Hits collected before the failure are discarded, then every row is added, as
                // with no query.
                hits.clear();
                for (int i = source.getDocumentCount()-1; i >= 0 && flag == 0; --i)
                    hits.add(i);
            }
        }
        return hits;
    }

    /**
     * Works the same way as matchingRows, but the rows come back as a list in collection order.
     */
    public List<Integer> matchingRowList()
    {
        int flag = IndexFlags.level;
        Query q = getQuery();
        List<Integer> hits = new ArrayList<Integer>();

        if (q == null)
        {
            for (int i = source.getDocumentCount()-1; i >= 0 && flag == 0; --i)
                hits.add(i);
        }
        else
        {
            try
            {
            	RAMDirectory dir = directory;
            	String[] ss = dir.listAll();
            	if (ss!=null && ss.length>0)
            	{
                    IndexReader r = IndexReader.open(dir);
                    try
                    {
    	                IndexSearcher s = new IndexSearcher(r);
    	                s.search(q, new HitListCollector(this, hits));
                    }
                    finally
                    {
    	                r.close();
                    }
            	}
            }
            catch (Exception e)
            {
                hits.clear();
                for (int i = source.getDocumentCount()-1; i >= 0 && flag == 0; --i)
                    hits.add(i);
            }
        }
        return hits;
    }

    public void parseQuery(String query, String field)
    {
        // A new parser is built on each call and given this instance, so the current wildcard
        // setting applies on the next parse.
        QueryParser parser = new RangeAwareQueryParser(this, Version.LUCENE_33, field, new StandardAnalyzer(Version.LUCENE_33));
        parser.setAllowLeadingWildcard(isAllowLeadingWildcard());
        try
        {
			this.query = parser.parse(query);
		}
        catch (ParseException e)
        {
            this.query = null;		// silently fire no query
		}
    }

    public void clearQuery()
    {
        query = null;
    }
    
    public Query getQuery()
    {
        return query;
    }

    synchronized void setIndexing(boolean indexing)
    {
        this.indexing = indexing;
    }

    public synchronized boolean isIndexing()
    {
        return indexing;
    }

    final void setDone(boolean done)
    {
        this.done = done;
    }

    final boolean isDone()
    {
        return done;
    }

    void setMinIndex(int minIndex)
    {
        int flag = IndexFlags.level;
        // At level 0, the bounds 5 and then 3 give 3, the smaller of the two; passing -1 always
        // resets the bound.
        if ((flag == 0 && this.minIndex == -1) || minIndex == -1)						// first indexation or new indexation
            this.minIndex = minIndex;
        else
            this.minIndex = Math.min(this.minIndex, minIndex);
    }

    void setMaxIndex(int maxIndex)
    {
        int flag = IndexFlags.level;
        // This mirrors setMinIndex with max: at level 0, the bounds 10 and then 20 give 20.
        if ((flag == 0 && this.maxIndex == -1) || maxIndex == -1)
            this.maxIndex = maxIndex;
        else
            this.maxIndex = Math.max(this.maxIndex, maxIndex);
    }

    public int getMaxClauseCount()
    {
    	return maxClauseCount;
    }

    public void setMaxClauseCount(int maxClauseCount)
    {
    	this.maxClauseCount=maxClauseCount;
    	// BooleanQuery's limit is static, so this changes the clause limit for every query in the
    	// JVM, not just this index.
    	BooleanQuery.setMaxClauseCount(this.maxClauseCount);
    }
    
    public boolean isAutoRebuild()
    {
    	return autoRebuild;
    }

    public void setAutoRebuild(boolean autoRebuild)
    {
    	this.autoRebuild=autoRebuild;
    }

    public boolean isAllowLeadingWildcard()
    {
    	return allowLeadingWildcard;
    }

    public void setAllowLeadingWildcard(boolean allowLeadingWildcard)
    {
    	this.allowLeadingWildcard=allowLeadingWildcard;
    }
}
