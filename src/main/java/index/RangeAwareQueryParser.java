/*
 * A query parser whose range queries are either inclusive at both ends or exclusive at both ends,
 * following the owner's autoRebuild flag rather than the brackets written in the query text.
 */
package index;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;

class RangeAwareQueryParser extends QueryParser
{
    final IndexedList owner;
    
    RangeAwareQueryParser(IndexedList il, Version matchVersion, String field, Analyzer a)
    {
        super(matchVersion, field, a);
        owner = il;
    }

    protected Query getRangeQuery(String field, String part1, String part2, boolean startInclusive, boolean endInclusive)
    {
        return super.newRangeQuery(field, part1, part2, owner.isAutoRebuild(), owner.isAutoRebuild());
    }
}
