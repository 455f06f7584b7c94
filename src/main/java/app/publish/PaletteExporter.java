/*
 * Scans palette and bundle directories, parses each file as a diagram specification or as an
 * XML-wrapped library, and prints the results to standard error. The output is first a JSON array
 * pairing each stencil-bearing meta diagram type with its library id, then one paletteItems.push
 * line per item that reports a stencil. Parsing tries plain JSON first and falls back to XML,
 * whose root tag selects the specification or mxlibrary branch. Both branches build PaletteItem
 * objects whose JSON metadata carries a kind tag, and tags come from splitTags. A type-to-id map
 * and an item list are passed through the recursive scan as accumulators.
 */
package app.publish;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import util.xml.XmlElement;
import core.xml.XmlParser;

public class PaletteExporter {

    /**
     * args is not read. If two files yield the same type, the map keeps the id from the file
     * scanned last, at the position of the first, because a LinkedHashMap keeps insertion order
     * when a key is put again.
     */
    public static void exportPalettes(String args[]) throws IOException {
        ArrayList<File> paletteDirs = new ArrayList<File>();
        paletteDirs.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/ROOT/WEB-INF/repository/webdiagram/palettes/"));
        paletteDirs.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/"));
        // Exclusion compares File objects exactly. A trailing slash makes no difference because
        // File drops it, but the same location written another way would not be excluded.
        ArrayList<File> excludedFiles = new ArrayList<File>();
        excludedFiles.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/images"));
        excludedFiles.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/templates/"));
        excludedFiles.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/index.json"));
        excludedFiles.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/library.json"));
        excludedFiles.add(new File("/home/builder/CanDelete/VPServer/webserver/webapps/diagrams/bundle/ibm_cloud_architecture/images/"));
        LinkedHashMap<String, String> libraryIds = new LinkedHashMap<String, String>();
        ArrayList<PaletteItem> items = new ArrayList<PaletteItem>();
        for (File file: paletteDirs) {
            scanFile(file, excludedFiles, libraryIds, items);
        }
        JsonArray ar = new JsonArray(libraryIds.size());
        for (String type: libraryIds.keySet()) {
            String libraryId = libraryIds.get(type);
            JsonObject jo = new JsonObject();
            jo.addProperty("type", type);
            jo.addProperty("libraryId", libraryId);
            ar.add(jo);
        }
        System.err.println(new Gson().toJson(ar));
        for (PaletteItem item: items) {
            System.err.println("    paletteItems.push('" + item.json + "');");
        }
    }

    private static void scanFile(File file, ArrayList<File> excludedFiles, LinkedHashMap<String, String> libraryIds, ArrayList<PaletteItem> items) throws IOException {
        // The exclusion check comes before the directory test, so an excluded directory skips its
        // whole subtree.
        if (excludedFiles.contains(file)) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives no guaranteed order, so the order of the type map and the printed
            // items can differ between systems.
            File[] files = file.listFiles();
            for (File f: files) {
                scanFile(f, excludedFiles, libraryIds, items);
            }
        } else {
            // Reads the whole file in 10240-byte chunks until read returns -1 at end of stream,
            // then decodes the bytes with the platform default charset.
            byte[] bytes = new byte[10240];
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int n = fis.read(bytes);
            while (n > 0) {
                baos.write(bytes, 0, n);
                n = fis.read(bytes);
            }
            fis.close();
            String content = new String(baos.toByteArray());
            LibraryContext libraryContext = new FileLibraryContext(file);
            ParseResult pr = parseLibrary(content, libraryContext);
            if (pr != null) {
                // A file adds a type only when its specification has a top-level stencil, a
                // namespace with the expected prefix, and a library id. Items are filtered
                // separately by their own stencil flag, so a file can add items without adding a
                // type.
                if (pr.hasStencil) {
                    String type = pr.getMetaDiagramType();
                    if (type != null) {
                        String libraryId = libraryContext.getLibraryId();
                        if (libraryId != null) {
                            libraryIds.put(type, libraryId);
                        }
                    }
                }
                for (PaletteItem item: pr.items) {
                    if (item.hasStencil()) {
                        items.add(item);
                    }
                }
            }

        }
    }

    /**
     * Content that parses as a JSON object goes straight to parseSpecification. Any failure,
     * including valid JSON that is not an object, is swallowed and leaves o null, which sends the
     * content to the XML branch.
     */
    public static ParseResult parseLibrary(String content, LibraryContext libraryContext) {
        JsonParser parser = new JsonParser();
        JsonObject o = null;
        try {
            o = parser.parse(content).getAsJsonObject();
        } catch (Exception e) {
        }
        if (o != null) {
            return parseSpecification(o, libraryContext);
        } else {
            // not JSON: treat the content as an XML library wrapping JSON text
            XmlElement de = new XmlParser().parse(content).getRootElement();
            String tn = de.getTagName();
            // The JSON is read from the text of the root element's first child. An unrecognised
            // root tag returns null, and scanFile then skips the file.
            if ("MetaDiagramSpecificationLibrary".equals(tn)) {
                XmlElement e = de.getChild(0);
                return parseSpecification(new JsonParser().parse(e.getText()).getAsJsonObject(), libraryContext);
            } else if ("mxlibrary".equals(tn)) {
                XmlElement e = de.getChild(0);
                return parseMxLibrary(new JsonParser().parse(e.getText()).getAsJsonArray(), libraryContext);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds items from the sidebar entries: first the top-level sidebarItems, then the items
     * inside editor.sidebar.categories. Diagram elements are indexed by type, and a later element
     * with the same type replaces an earlier one.
     */
    private static ParseResult parseSpecification(JsonObject so, LibraryContext libraryContext) {
        ArrayList<PaletteItem> items = new ArrayList<>();
        String namespace = so.get("namespace").getAsString();
        JsonArray diagramElements = so.getAsJsonArray("diagramElements");
        LinkedHashMap<String, JsonObject> diagramElementMap = new LinkedHashMap<>();
        for (int i = 0; i < diagramElements.size(); i++) {
            JsonObject diagramElement = diagramElements.get(i).getAsJsonObject();
            diagramElementMap.put(diagramElement.get("type").getAsString(), diagramElement);
        }
        //parse sidebarItems
        ArrayList<JsonObject> sidebarItems = new ArrayList<>();
        if (so.has("sidebarItems")) {
            JsonArray sidebarItemsAr = so.getAsJsonArray("sidebarItems");
            for (int i = 0; i < sidebarItemsAr.size(); i++) {
                sidebarItems.add(sidebarItemsAr.get(i).getAsJsonObject());
            }
        }
        if (so.has("editor")) {
            JsonObject editor = so.getAsJsonObject("editor");
            if (editor.has("sidebar")) {
                JsonObject sidebar = editor.getAsJsonObject("sidebar");
                if (sidebar.has("categories")) {
                    JsonArray categories = sidebar.getAsJsonArray("categories");
                    for (int i = 0; i < categories.size(); i++) {
                        JsonObject category = categories.get(i).getAsJsonObject();
                        if (category.has("items")) {
                            JsonArray items2 = category.getAsJsonArray("items");
                            for (int j = 0; j < items2.size(); j++) {
                                sidebarItems.add(items2.get(j).getAsJsonObject());
                            }
                        }
                    }
                }
            }
        }
        // Entries without tags, or whose tags are blank or split into nothing, are dropped before
        // anything else is looked at.
        for (JsonObject sidebarItem: sidebarItems) {
            if (!sidebarItem.has("tags")) {
                continue;
            }
            String tags = sidebarItem.get("tags").getAsString();
            if (tags == null || tags.trim().length() == 0) {
                continue;
            }
            String[] tagAr = splitTags(tags);
            if (tagAr.length == 0) {
                continue;
            }
            String itemName = null;
            if (sidebarItem.has("name")) {
                itemName = sidebarItem.get("name").getAsString();
            }
            if (itemName == null) {
                itemName = "";
            }
            JsonObject diagramElement = null;

            if (sidebarItem.has("diagramElementType")) {
                diagramElement = diagramElementMap.get(sidebarItem.get("diagramElementType").getAsString());
            }
            // An entry linked to a known diagram element becomes an MDSL-DE item only when that
            // element's defaultSize parses as two numbers.
            if (diagramElement != null) {
                if (!diagramElement.has("defaultSize") || parseSize(diagramElement.get("defaultSize").getAsString()) == null) {
                    continue;
                }
                JsonObject md = new JsonObject();
                md.addProperty("kind", "MDSL-DE");
                md.addProperty("diagramType", libraryContext.getDiagramType());
                md.addProperty("diagramElementJson", new Gson().toJson(diagramElement));
                md.addProperty("itemJson", new Gson().toJson(sidebarItem));
                md.addProperty("namespace", namespace);
                String sdir = libraryContext.getSpecificationDirectoryName();
                if (sdir != null) {
                    md.addProperty("specificationDirectoryName", sdir);
                }

                // The item counts as having a stencil when any render info in the element's zone
                // has the shape Stencil; the loop stops at the first match.
                boolean hasStencil = false;
                if (diagramElement.has("zone")) {
                    JsonObject zone = diagramElement.get("zone").getAsJsonObject();
                    if (zone.has("renderInfos")) {
                        JsonArray renderInfos = zone.getAsJsonArray("renderInfos");
                        for (int i = 0; !hasStencil && i < renderInfos.size(); i++) {
                            JsonObject renderInfo = renderInfos.get(i).getAsJsonObject();
                            if (renderInfo.has("shape") && "Stencil".equals(renderInfo.get("shape").getAsString())) {
                                hasStencil = true;
                            }
                        }
                    }
                }
                items.add(new PaletteItem(itemName, tagAr, new Gson().toJson(md), hasStencil));
            } else if (sidebarItem.has("data"))  {
                JsonObject md = new JsonObject();
                md.addProperty("kind", "MDSL-I");
                md.addProperty("diagramType", libraryContext.getDiagramType());
                md.addProperty("itemJson", new Gson().toJson(sidebarItem));
                items.add(new PaletteItem(itemName, tagAr, new Gson().toJson(md), false));
            }
        }
        PaletteItem[] itemAr = items.toArray(new PaletteItem[items.size()]);
        // The file-level flag reflects only a top-level stencil key and does not depend on the
        // flags of its items.
        boolean hasStencil = so.has("stencil");
        return new ParseResult(itemAr, namespace, hasStencil);
    }

    /**
     * Accepts exactly two numbers separated by one space: "120 80.6" gives 120 by 81 after
     * rounding. "120  80", with a double space, splits into three parts and is rejected, and so is
     * any text that is not a number.
     */
    private static Dimension parseSize(String sizeStr) {
        try {
            if (sizeStr == null) {
                return null;
            }
            if (sizeStr.length() <= 0) {
                return null;
            }
            String[] p = sizeStr.split(" ");
            if (p == null || p.length != 2) {
                return null;
            }
            double width = Double.parseDouble(p[0]);
            double height = Double.parseDouble(p[1]);
            Dimension size = new Dimension((int) Math.round(width), (int) Math.round(height));
            return size;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Entries that carry a libraryId key are skipped. Every other entry becomes an ML item, tagged
     * by the words of its title and with the stencil flag false. The result has no namespace and
     * no file stencil, so mxlibrary files never add to the type map.
     */
    private static ParseResult parseMxLibrary(JsonArray jo, LibraryContext libraryContext) {
        ArrayList<PaletteItem> items = new ArrayList<>();
        for (int i = 0; i < jo.size(); i++) {
            JsonObject o = jo.get(i).getAsJsonObject();
            if (o.has("libraryId")) {
                continue;
            }
            String title = null;
            if (o.has("title")) {
                title = o.get("title").getAsString();
            }
            if (title == null) {
                title = "";
            }
            String[] tagAr = splitTags(title);
            JsonObject md = new JsonObject();
            md.addProperty("kind", "ML");
            md.addProperty("diagramType", libraryContext.getDiagramType());
            md.addProperty("imgJson", new Gson().toJson(o));
            items.add(new PaletteItem(title, tagAr, new Gson().toJson(md), false));
        }
        PaletteItem[] itemAr = items.toArray(new PaletteItem[items.size()]);
        return new ParseResult(itemAr, null, false);
    }

    /**
     * Splits only on spaces and drops empty pieces, so " a  b " gives [a, b] and a blank line
     * gives an empty array. Trimming each piece leaves a tab between words inside a single tag.
     */
    public static String[] splitTags(String tagline) {
        ArrayList<String> tags = new ArrayList<>();
        String[] p = tagline.split(" ");
        for (String s: p) {
            s = s.trim();
            if (s.length() == 0) {
                continue;
            }
            tags.add(s);
        }
        return tags.toArray(new String[tags.size()]);
    }
}
