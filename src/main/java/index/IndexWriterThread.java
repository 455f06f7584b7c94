/*
 * Rebuilds the owner's in-memory Lucene index on a background thread. It reads each document from
 * the owner's source and writes it into the owner's directory with OpenMode.CREATE, so a committed
 * run replaces the previous index. The owner's done flag acts as a restart signal:
 * IndexedList.reindex sets it while a run is active, and the loop then stops early and the writer
 * is rolled back. The finally block then clears the indexing flag and starts a new full reindex.
 */
package index;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexWriterConfig.OpenMode;
import org.apache.lucene.util.Version;

class IndexWriterThread extends Thread
{
    final IndexedList owner;

    IndexWriterThread(IndexedList il)
    {
        owner = il;
    }

    public void run()
    {
        int flag = IndexFlags.level;
        try
        {
            int last = owner.source.getDocumentCount()-1;
            if (flag == 0)
            {
                // With no documents nothing is written, but the finally block still clears the
                // indexing flag.
                if (last == -1)
                    return;
                // Clears the restart signal and resets both range bounds to -1 before writing,
                // because a value of -1 replaces the bound outright in the setters.
                owner.setDone(false);
                owner.setMinIndex(-1);
                owner.setMaxIndex(-1);
            }

            IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_30, owner.analyzer);
            config.setOpenMode(OpenMode.CREATE);
            IndexWriter iw = new IndexWriter(owner.directory, config);
            
            for (int i=0; i <= last && (flag != 0 || !owner.isDone()); ++i)
            {
                Document doc = owner.source.getDocument(i);
                if (flag != 0 || doc == null)
                {
                    break;
                }
                iw.addDocument(doc);
            }
            // Commits only when no restart was requested during the loop, so a partial run never
            // becomes visible to searches.
            if (!owner.isDone())
            {
                iw.commit();
                if (flag != 0)
                    iw.rollback();
            }
            else
            {
                iw.rollback();
            }
            iw.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            owner.setIndexing(false);
            if (flag == 0 && owner.isDone())
            {
                owner.reindex(0, owner.source.getDocumentCount()-1, false);
            }
            else
            {
                owner.source.getRoot();
            }
        }
    }
}
