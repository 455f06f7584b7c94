/*
 * Searches a project's dependency index for model elements by keyword and model types, and keeps a
 * per-project JSON cache of past answers. The cache file carries the source version under
 * "vppRevision" and a list of entries keyed by start, limit, keyword and model types. A version
 * mismatch discards those entries. On a cache miss the index is queried and each hit is filtered
 * by name or plain documentation text. The element's folder path is rebuilt from its parent chain,
 * and the answer is appended to the cache. All cache file reads, writes and deletes share one
 * static lock.
 */
package app.handler2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.org.InstanceConfig;
import app.project.MergeSource;
import app.project.ProjectLookup;
import app.servercomm.ServerCommFacade;
import app.servercomm.UserSession;

import core.archive.ArchiveElement;
import core.archive.DependencyIndex;
import core.files.FileChecker;
import v.AppLog.ErrorLogger;
import core.model.StringListReader;
import core.search.SearchModelRequest;
import core.search.SearchModelResult;
import core.text.PathChecks;
import common.util.IntArrays;

public class SearchModelHandler extends JsonRequestHandler<SearchModelRequest, SearchModelResult[]>
{
    /**
     * Static, so one lock covers every cache file across all handler instances; reads, writes and
     * deletes are serialized but not the decision between them.
     */
    private static final Object CACHE_LOCK = new Object();
    public SearchModelHandler()
    {
        super(SearchModelRequest.class);
    }

    /**
     * Compares in order and treats null like an empty list: null against [] is equal, while ["A",
     * "B"] against ["B", "A"] is not.
     */
    private static boolean sameModelTypes(String[] m1, JsonArray m2)
    {
        int n1 = (m1 == null) ? 0 : m1.length;
        int n2 = (m2 == null) ? 0 : m2.size();
        if (n1 != n2) return false;
        if (n1 == 0) return true;                           // both are empty

        int i = -1;

        for (String type : m1)
        {
            ++ i;
            if (!type.equals(m2.get(i).getAsString())) return false;
        }
        return true;
    }

    private static JsonArray toJsonArray(String[] m)
    {
        JsonArray a = new JsonArray();
        if (m != null) for (String s : m) a.add(s);
        return a;
    }

    @Override
    protected SearchModelResult[] handle(UserSession session, SearchModelRequest request)
    {
        try
        {
            ServerCommFacade serverCommFacade = ServerCommFacade.getInstance();
            List<SearchModelResult> out = new ArrayList<SearchModelResult>();

            // Without a usable index file the result is an empty array, which differs from the
            // null returned when the query finds nothing.
            File index = serverCommFacade.getFileUncached(session, request.getProjectId(), null, new String[1]);

            if (index == null || !index.exists() || FileChecker.isBlocked(index)) return out.toArray(new SearchModelResult[out.size()]);

            MergeSource source = ProjectLookup.findTarget(request.getProjectId(), false);

            JsonObject json = null;

            // The loop body runs once; the final break ends it.
            do
            {
                if (source != null)
                {
                    File cacheFile = cacheFile(source);

                    try
                    {
                        // json stays null when there is no cache file, and a new object is then
                        // built when the result is stored.
                        if (cacheFile != null && cacheFile.exists())
                        {
                            synchronized (CACHE_LOCK)
                            {
                                FileReader reader = new FileReader(cacheFile);
                                try
                                {
                                    JsonParser parser  = new JsonParser();
                                    JsonElement element    = parser.parse(reader);

                                    json = element.getAsJsonObject();
                                }
                                finally { reader.close(); }
                            }
                        }

                        if (json != null && json.has("vppRevision"))
                        {
                            int cachedRevision = json.get("vppRevision").getAsInt();
                            int currentVersion = source.getVersion();
                            // A hit is possible only when the cached revision equals the source's
                            // current version; otherwise the old entries cannot match.
                            if (cachedRevision == currentVersion)
                            {
                                if (json.has("cache"))
                                    for (JsonElement cached : json.get("cache").getAsJsonArray())
                                    {
                                        JsonObject cache = cached.getAsJsonObject();

                                        if (cache.get("start").getAsInt() == request.getStart() &&
                                            cache.get("limit").getAsInt() == request.getLimit() &&
                                            request.getKeyword()      .equals(cache.get("keyword").getAsString()) &&
                                            sameModelTypes(request.getModelTypes(), (cache.get("modelTypes") == null ? null : cache.get("modelTypes").getAsJsonArray())))
                                        {
                                            // A matching entry ends the call without opening the
                                            // index, and an entry with no "result" reproduces an
                                            // earlier empty search as null.
                                            return cache.has("result") ?
                                                new com.google.gson.Gson().fromJson(cache.get("result"), SearchModelResult[].class) :
                                                null;
                                        }
                                    }
                            }
                            else
                            {
                                // The updated version and emptied entry list are written back only
                                // when the fresh result is stored below.
                                json.addProperty("vppRevision", currentVersion);
                                json.remove("cache");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure in reading or parsing deletes the cache file and resets
                        // json, so the next write starts from a new object.
                        synchronized (CACHE_LOCK) { cacheFile.delete(); }
                        json = null;
                        ErrorLogger.error(e);
                    }
                }
                break; // quit loop
            }
            while (true);

            // Maps element id to {name, parentId}, so shared ancestors are fetched from the index
            // only once per request.
            Map<String, String[]> nameCache = new HashMap<String, String[]>();

            DependencyIndex dependencies = DependencyIndex.open(index, true, false);

            try
            {
                ArchiveElement[] matches = dependencies.query().search(
                    request.getKeyword(),
                    request.getModelTypes(),
                    request.getStart(), request.getLimit());

                do
                {
                    // No hits make out null, so the call returns null and the cached entry is
                    // stored without a "result".
                    if (matches == null || matches.length <= 0) { out = null; break; }
                    String keyword = request.getKeyword().toLowerCase();
                    for (ArchiveElement element : matches)
                    {
                        String path = element.getPath();
                        // A hit starts as a match only when its path is blank or
                        // IntArrays.isAllowed rejects it.
                        boolean match = (PathChecks.isBlank(path) || !IntArrays.isAllowed(path));
                        // A named element whose name lacks the keyword, compared
                        // case-insensitively, is kept only if the keyword occurs in its
                        // "documentation_plain" value.
                        if (match && element.getName() != null && element.getName().toLowerCase().indexOf(keyword) < 0)
                        {
                            match = false;
                            Object plain = StringListReader.readValue(element.getFilePath(), "documentation_plain");
                            // The value must be a String containing the keyword; any other type or
                            // null leaves match false.
                            do { if (plain instanceof String) match = (((String) plain).toLowerCase().indexOf(keyword) >= 0); } while (false);
                        }

                        if (match)
                        {
                            SearchModelResult result = new SearchModelResult();

                            result.setId(element.getId());
                            result.setPath(path);
                            result.setName(element.getName());
                            // The element itself is cached, so later hits that are its children
                            // resolve it without a lookup.
                            nameCache.put(element.getId(), new String[] { element.getName(), element.getParentId() });

                            String parent = element.getParentId();
                            StringBuffer folderName = new StringBuffer();
                            if (parent != null)
                            {
                                // Walks up until no parent remains or a parent id is not in the
                                // index, prepending each name: parent P named "Model" under root R
                                // named "Root" gives "Root/Model/".
                                for(; parent != null;)
                                {
                                    String[] entry = nameCache.get(parent);
                                    if (entry == null)
                                    {
                                        ArchiveElement node = dependencies.query().findById(parent);
                                        if (node != null)
                                        {
                                            String name = node.getName();
                                            folderName.insert(0, name + "/");
                                            nameCache.put(parent, new String[] {name, node.getParentId()});
                                            parent = node.getParentId();
                                        }
                                        else parent = null;
                                    }
                                    else
                                    {
                                        folderName.insert(0, entry[0] + "/");
                                        parent = entry[1];
                                    }
                                }
                            }
                            // The leading slash completes "/Root/Model/", and an element with no
                            // parent gets "/".
                            folderName.insert(0, "/");
                            result.setFolderPath(folderName.toString());
                            out.add(result);
                        }
                    }
                }
                while (false);
            }
            finally { dependencies.close(); }

            if (source != null)
                try
                {
                    File cacheFile = cacheFile(source);

                    do
                    {
                        // A null json here means no cache was read, or reading failed, so a fresh
                        // object is stamped with the current version.
                        if (json == null)
                        {
                            json = new JsonObject();
                            json.addProperty("vppRevision", source.getVersion());
                        }

                        JsonArray entries = null;
                        do
                        {
                            if (!json.has("cache"))
                            {
                                entries = new JsonArray(); json.add("cache", entries);
                                break;
                            }

                            // Oldest entries are dropped until fewer than 100 remain, so adding
                            // the new one keeps the list at no more than 100.
                            entries = json.get("cache").getAsJsonArray();
                            while (entries.size() >= 100) entries.remove(0);
                        }
                        while (false);

                        JsonObject cache = new JsonObject(); entries.add(cache);
                        Gson gson = new Gson();

                        cache.addProperty("start",    request.getStart());
                        cache.addProperty("limit",    request.getLimit());
                        cache.addProperty("keyword",  request.getKeyword());
                        cache.add("modelTypes", toJsonArray(request.getModelTypes()));

                        // The "result" key is left out when out is null, which later reads back as
                        // a null answer.
                        if (out != null) cache.add("result", gson.toJsonTree(out));
                        synchronized (CACHE_LOCK)
                        {
                            FileWriter writer = new FileWriter(cacheFile);
                            try { gson.toJson(json, writer); }
                            finally { writer.close(); }
                        }
                    }
                    while (false);
                }
                catch (Exception e) { ErrorLogger.error(e); }
            // Cache write failures are logged and still return the computed result.
            return (out == null ? null : out.toArray(new SearchModelResult[out.size()]));
        }
        catch (Exception e) { ErrorLogger.error(e); return null; }
    }

    /**
     * Builds the path "cache/searchmodel.json" under the source's resolved repository folder;
     * mkdir creates only the "cache" directory itself, not missing directories above it.
     */
    private File cacheFile(MergeSource source)
    {
        String path = source.resolvePath(InstanceConfig.getOrganization().getRepositoryFolder());
        File cacheFile = new File(path, "cache/searchmodel.json");
        cacheFile.getParentFile().mkdir();
        return cacheFile;
    }
}
