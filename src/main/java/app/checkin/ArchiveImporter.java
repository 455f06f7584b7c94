/*
 * Reads a header of six id lists from a stream (three "mine" and three "shared" lists, for model
 * elements, diagrams and diagram elements), then opens a zip archive and looks those ids up in its
 * project.xml. For each list it builds ElementInfo or NotationInfo summaries and hands them to a
 * ProjectLogSink; "other" items come from an optional XML configuration file. Control runs
 * importFromStream, then readTokens, then importArchive, then addModelElements, then
 * addDiagramItems. addModelElements fills the id-to-element table that addDiagramItems,
 * extractElementInfo and describeEndRelationship read afterwards. Failures are logged through
 * AppLog rather than thrown, so whatever was gathered before a failure is still delivered.
 */
package app.checkin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import v.AppLog;
import core.report.ElementInfo;
import core.report.NotationInfo;
import core.dto.ProjectLogSink;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

// some checkin utilities
public class ArchiveImporter {

    /**
     * Tag and attribute names exposed as public constants; ID and TYPE are the attribute keys this
     * class itself reads from project.xml and the configuration elements.
     */
    public static final String CHECKIN_LOG = "CheckinLog";
    public static final String CONFLICT = "Conflict";
    public static final String ID = "id";
    public static final String MODEL_ID = "modelId";
    public static final String RESOLVE_METHOD = "resolveMethod";
    public static final String DESCRIPTION = "description";
    public static final String USER_NAME = "userName";
    public static final String TIME = "time";
    public static final String SUBJECT = "subject";
    public static final String TYPE = "type";
    public static final String RELATIVES = "Relatives";
    public static final String RELATIVE = "Relative";

    /**
     * Builds a sibling path by appending ".removed" to the last name, so "models/a.xml" gives
     * "models/a.xml.removed". With no parent directory, as for "a.xml", File(null, name) yields
     * the relative "a.xml.removed".
     */
    protected final File getRemovedFile(String modelid) {
        File removedfile = null;
        String parent = new File(modelid).getParent();
        String name = new File(modelid).getName();
        removedfile = new File(parent, name + ".removed");
        return removedfile;
    }

    /**
     * The stream holds seven blocks in a fixed order: mine model elements, mine diagrams, mine
     * diagram elements, one extra block, shared model elements, shared diagrams and shared diagram
     * elements. Each block is an 8-byte ASCII decimal length followed by that many bytes of
     * space-separated ids. The read flags only choose whether a block is parsed or skipped; every
     * block is still consumed, so the stream stays aligned for the next size prefix.
     */
    protected final void importFromStream(InputStream stream, boolean readModels, boolean readDiagrams,
            boolean readDiagramElements, File archive, File configFile, ProjectLogSink filter) {
        // Each array stays null when its flag is off, its block is empty or holds only spaces, or
        // reading stopped early; the code below treats null as "nothing to report".
        String[] mineModelElements = null;
        String[] mineDiagrams = null;
        String[] mineDiagramElements = null;
        String[] sharedModelElements = null;
        String[] sharedDiagrams = null;
        String[] sharedDiagramElements = null;

        try {
            // The length prefix is exactly 8 bytes; readFully throws EOFException if the stream
            // ends before all 8 arrive.
            byte[] mineModelElementSizeBytes = new byte[8];
            readFully(stream, mineModelElementSizeBytes);

            // Trimming allows space padding, so "      11" parses to 11. A non-numeric prefix
            // throws NumberFormatException, which ends header reading through the catch below.
            int mineModelElementSize = Integer.parseInt(new String(mineModelElementSizeBytes).trim());

            if (readModels) {
                // A zero or negative size reads nothing here, and a negative size also makes
                // skipFully do nothing.
                if (mineModelElementSize > 0) {
                    byte[] mineModelElementTextBytes = new byte[mineModelElementSize];

                    readFully(stream, mineModelElementTextBytes);

                    // Decoded with the platform default charset.
                    String mineModelElementText = new String(mineModelElementTextBytes);

                    // With a single space delimiter and returnDelims false, runs of spaces yield
                    // no empty tokens, so "id1 id2 id3" (11 bytes) gives three ids.
                    StringTokenizer tokenizer = new StringTokenizer(mineModelElementText, " ", false);
                    int count = tokenizer.countTokens();

                    // Text made only of spaces has zero tokens and leaves the array null rather
                    // than empty.
                    if (count > 0) {
                        mineModelElements = new String[count];
                        for (int i = 0; i < count; i++) {
                            mineModelElements[i] = tokenizer.nextToken();
                        }
                    }
                }
            } else {
                // Skipping the block, instead of leaving it unread, keeps the next 8-byte prefix
                // at the right position.
                skipFully(stream, mineModelElementSize);
            }

            // Second block, same length-plus-text layout, parsed only when diagrams are requested.
            byte[] mineDiagramSizeBytes = new byte[8];
            readFully(stream, mineDiagramSizeBytes);

            int mineDiagramSize = Integer.parseInt(new String(mineDiagramSizeBytes).trim());

            if (readDiagrams) {
                if (mineDiagramSize > 0) {
                    byte[] mineDiagramTextBytes = new byte[mineDiagramSize];

                    readFully(stream, mineDiagramTextBytes);

                    String mineDiagramText = new String(mineDiagramTextBytes);

                    StringTokenizer tokenizer = new StringTokenizer(mineDiagramText, " ", false);
                    int count = tokenizer.countTokens();

                    if (count > 0) {
                        mineDiagrams = new String[count];
                        for (int i = 0; i < count; i++) {
                            mineDiagrams[i] = tokenizer.nextToken();
                        }
                    }
                }
            } else {
                skipFully(stream, mineDiagramSize);
            }

            // Third block, for the diagram elements of the current user.
            byte[] mineDiagramElementSizeBytes = new byte[8];
            readFully(stream, mineDiagramElementSizeBytes);

            int mineDiagramElementSize = Integer.parseInt(new String(mineDiagramElementSizeBytes).trim());

            if (readDiagramElements) {
                if (mineDiagramElementSize > 0) {
                    byte[] mineDiagramElementTextBytes = new byte[mineDiagramElementSize];

                    readFully(stream, mineDiagramElementTextBytes);

                    String mineDiagramElementText = new String(mineDiagramElementTextBytes);

                    StringTokenizer tokenizer = new StringTokenizer(mineDiagramElementText, " ", false);
                    int count = tokenizer.countTokens();

                    if (count > 0) {
                        mineDiagramElements = new String[count];
                        for (int i = 0; i < count; i++) {
                            mineDiagramElements[i] = tokenizer.nextToken();
                        }
                    }
                }
            } else {
                skipFully(stream, mineDiagramElementSize);
            }

            // this block is read but not used
            readTokens(true, 8, stream);

            // The three shared blocks follow the same layout but go through readTokens, which
            // catches its own errors, so one bad shared block does not stop the next readTokens
            // call.
            sharedModelElements = readTokens(readModels, 8, stream);
            sharedDiagrams = readTokens(readDiagrams, 8, stream);
            sharedDiagramElements = readTokens(readDiagramElements, 8, stream);
        } catch (Throwable t) {
            // Any failure in the first blocks stops reading there. Arrays already filled are kept,
            // and the later ones stay null.
            AppLog.error(t);
        }

        // Without an archive, nothing parsed above reaches the sink.
        if (archive != null) {
            importArchive(archive, configFile, filter, mineModelElements, mineDiagrams, mineDiagramElements,
                    sharedModelElements, sharedDiagrams, sharedDiagramElements);
        }
    }

    /**
     * Reads one length-prefixed block: sizeLength bytes of decimal size, then that many bytes of
     * space-separated ids. Returns the tokens when read is true and the block is non-empty;
     * otherwise it returns null and skips the text. Errors are logged and give null, and the
     * stream may then be left part-way through a block.
     */
    protected final String[] readTokens(boolean read, int sizeLength, InputStream stream) {
        String[] tokens = null;

        try {
            byte[] sizeBytes = new byte[sizeLength];
            readFully(stream, sizeBytes);

            // Same trimmed decimal parse as the first blocks. With sizeLength 8, "       3"
            // followed by "a b" returns {"a", "b"}.
            int size = Integer.parseInt(new String(sizeBytes).trim());

            if (read) {
                if (size > 0) {
                    byte[] textBytes = new byte[size];

                    readFully(stream, textBytes);

                    String text = new String(textBytes);

                    StringTokenizer tokenizer = new StringTokenizer(text, " ", false);
                    int count = tokenizer.countTokens();

                    if (count > 0) {
                        tokens = new String[count];
                        for (int i = 0; i < count; i++) {
                            tokens[i] = tokenizer.nextToken();
                        }
                    }
                }
            } else {
                // Consumes the block even when it is not wanted, so a later call starts at the
                // next size prefix.
                skipFully(stream, size);
            }
        } catch (Throwable t) {
            AppLog.error(t);
        }

        return tokens;
    }

    /**
     * DataInputStream.readFully either fills the whole array or throws EOFException. The wrapper
     * adds no buffering, so it takes no bytes beyond bytes.length from the shared stream.
     */
    private static void readFully(InputStream stream, byte[] bytes) throws IOException {
        new DataInputStream(stream).readFully(bytes);
    }

    /**
     * InputStream.skip may skip fewer bytes than asked, or zero without being at end of stream, so
     * this loops until count bytes are gone. For example, count 5 with skip returning 3 and then 0
     * reads one byte, leaving 1 to skip.
     */
    private static void skipFully(InputStream stream, long count) throws IOException {
        while (count > 0) {
            long skipped = stream.skip(count);
            // A zero result is ambiguous, so one byte is read to tell a stalled skip from end of
            // stream. Only -1 from read ends the loop, with EOFException.
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    /**
     * Opens the archive as a zip, parses its project.xml entry and, if it exists, the
     * configuration file. It then fills the sink through addModelElements and addDiagramItems.
     * Every failure is logged at the level where it happens, and the zip and entry streams are
     * closed in finally blocks.
     */
    protected final void importArchive(File archive, File configFile,
            ProjectLogSink filter, String[] mineModelElements, String[] mineDiagrams,
            String[] mineDiagramElements, String[] sharedModelElements, String[] sharedDiagrams,
            String[] sharedDiagramElements) {
        try {
            ZipFile zip = new ZipFile(archive);

            try {
                // Only the project.xml entry is read; an archive without it produces no sink calls
                // at all.
                ZipEntry entry = zip.getEntry("project.xml");

                if (entry != null) {
                    InputStream is = zip.getInputStream(entry);

                    if (is != null) {
                        try {
                            // open the model xml document
                            XmlParser parser = new XmlParser();

                            XmlDocument doc = parser.parse(is);

                            if (doc != null) {
                                // The root is expected to hold VPModel (model elements) and
                                // UIModel (diagrams) children, which the two add methods look for.
                                XmlElement el = doc.getRootElement();

                                {
                                    // elements read from the configuration file
                                    XmlElement modelsElement = null;
                                    XmlElement diagramsElement = null;
                                    XmlElement diagramElementsElement = null;

                                    InputStream configStream = null;

                                    // read the configuration file, if present
                                    if (configFile.exists()) {
                                        try {
                                            // configFile must not be null. exists() would then
                                            // throw, the outer catch would log it, and nothing
                                            // would reach the sink.
                                            configStream = new FileInputStream(configFile);

                                            try {
                                                // open the configuration document
                                                parser = new XmlParser();

                                                // A configuration document is read even when the
                                                // project has no matching ids, since it alone
                                                // supplies the "other" items.
                                                XmlDocument configDoc = parser.parse(configStream);
                                                XmlElement configElement = configDoc.getRootElement();

                                                // Only the first child with each name is used. Each
                                                // of these stays null when its tag is missing or
                                                // parsing failed, and then no "other" items of that
                                                // kind are reported.
                                                modelsElement = configElement.getChild("models", 0);
                                                diagramsElement = configElement.getChild("diagrams", 0);
                                                diagramElementsElement = configElement.getChild("diagramElements", 0);
                                            } catch (Throwable t) {
                                                // A parse failure is logged here so the stream is
                                                // still closed on the next line.
                                                AppLog.error(t);
                                            }

                                            configStream.close();
                                        } catch (Throwable t) {
                                            AppLog.error(t);
                                        }
                                    }

                                    // build id-to-xml-element table
                                    Hashtable notationElements = new Hashtable(80);
                                    // Must run before addDiagramItems. It fills notationElements
                                    // with every VPModel child keyed by id, and the
                                    // diagram-element lookups and relationship names depend on
                                    // that table.
                                    addModelElements(el, mineModelElements, sharedModelElements, modelsElement,
                                            filter, notationElements);

                                    // import diagrams, if needed
                                    if ((mineDiagrams != null) || (mineDiagramElements != null)
                                            || (sharedDiagrams != null) || (sharedDiagramElements != null)
                                            || (diagramsElement != null) || (diagramElementsElement != null)) {
                                        // Skipped only when no diagram list and no configuration
                                        // diagram section exists, avoiding the UIModel scan.
                                        addDiagramItems(el, mineDiagrams, sharedDiagrams, diagramsElement,
                                                mineDiagramElements, sharedDiagramElements, diagramElementsElement,
                                                notationElements, filter);
                                    }

                                    // close the configuration stream
                                    if (configStream != null) {
                                        try {
                                            // Closing the configuration stream again; a failure
                                            // here is only a warning, since the import has already
                                            // finished.
                                            configStream.close();
                                        } catch (Exception e) {
                                            AppLog.warn(e);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Parse or processing failures of project.xml are logged; sink setters
                            // that already ran keep their values.
                            AppLog.error(t);
                        } finally {
                            // The entry stream is closed whether or not parsing succeeded.
                            is.close();
                        }
                    }
                }
            } catch (Throwable t) {
                AppLog.error(t);
            } finally {
                // The zip is closed even when reading the entry failed.
                zip.close();
            }
        } catch (Throwable t) {
            AppLog.error(t);
        }
    }

    /**
     * Indexes every UIModel/Diagrams/Diagram by id, and every direct child of each diagram's
     * DiagramElements by id together with that diagram's name. It then resolves the mine and
     * shared id lists against those tables and reads the "other" lists straight from the
     * configuration. Each category reaches the sink only when it yields at least one entry.
     */
    private void addDiagramItems(
            XmlElement el,
            String[] mineDiagrams,
            String[] sharedDiagrams,
            XmlElement diagramsElement,
            String[] mineDiagramElements,
            String[] sharedDiagramElements,
            XmlElement diagramElementsElement,
            Hashtable notationElements,
            ProjectLogSink filter) {
        // build sub-tree
        XmlElement uiModelEl = el.getChild("UIModel", 0);

        // A missing UIModel or Diagrams child ends the method with no sink calls, including for
        // the configuration-based "other" lists.
        if (uiModelEl != null) {
            XmlElement diagramsEl = uiModelEl.getChild("Diagrams", 0);

            if (diagramsEl != null) {
                // open all diagrams
                Iterator it = diagramsEl.childrenNamed("Diagram");

                if (it != null) {
                    // build tables
                    Hashtable diagramTable = new Hashtable(20);
                    // Maps a diagram element id to a two-item array: the XML element and the name
                    // of the diagram that holds it.
                    Hashtable diagramElementsTable = new Hashtable(120);

                    while (it.hasNext()) {
                        XmlElement diagram = (XmlElement) it.next();
                        String diagramid = diagram.getAttribute(ID);

                        if (diagramid != null) {
                            // A repeated diagram id overwrites the earlier entry, so the last one
                            // in document order wins.
                            diagramTable.put(diagramid, diagram);

                            XmlElement diagramElements = diagram.getChild("DiagramElements", 0);

                            if (diagramElements != null) {
                                Iterator elements = diagramElements.children();

                                if (elements != null) {
                                    // The diagram name comes from the text of a "name" child here,
                                    // while ElementInfo names below come from the "name"
                                    // attribute.
                                    String diagramName = diagram.getText("name");

                                    while (elements.hasNext()) {
                                        XmlElement diagramElement = (XmlElement) elements.next();

                                        String elementid = diagramElement.getAttribute(ID);

                                        if (elementid != null) {
                                            // Diagram elements are indexed only through their own
                                            // diagram, so ids must be unique across all diagrams;
                                            // a later duplicate replaces an earlier one.
                                            diagramElementsTable.put(elementid,
                                                    new Object[]{
                                                        diagramElement, diagramName
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // process my diagrams
                    if (mineDiagrams != null) {
                        // Ids with no matching Diagram are dropped silently. The output keeps the
                        // order of the id list, not the document order.
                        int length = mineDiagrams.length;
                        List diagrams = new ArrayList(length);

                        for (int i = 0; i < length; i++) {
                            String id = mineDiagrams[i];
                            XmlElement diagramEl = (XmlElement) diagramTable.get(id);

                            if (diagramEl != null) {
                                ElementInfo diagramInfo = new ElementInfo();

                                diagramInfo.setName(diagramEl.getAttribute("name"));
                                diagramInfo.setDocumentation(diagramEl.getAttribute("documentation"));
                                diagramInfo.setType(diagramEl.getAttribute(TYPE));
                                diagrams.add(diagramInfo);
                            }
                        }

                        int size = diagrams.size();

                        // The setter is not called when nothing matched, so an id list with no
                        // hits produces no call rather than an empty array.
                        if (size > 0) {
                            ElementInfo[] diagramInfos = new ElementInfo[size];

                            diagrams.toArray(diagramInfos);
                            filter.setMineDiagrams(diagramInfos);
                        }
                    }

                    // process my shared diagrams
                    if (sharedDiagrams != null) {
                        int length = sharedDiagrams.length;
                        List diagrams = new ArrayList(length);

                        for (int i = 0; i < length; i++) {
                            String id = sharedDiagrams[i];
                            XmlElement diagramEl = (XmlElement) diagramTable.get(id);

                            if (diagramEl != null) {
                                ElementInfo diagramInfo = new ElementInfo();

                                diagramInfo.setName(diagramEl.getAttribute("name"));
                                diagramInfo.setDocumentation(diagramEl.getAttribute("documentation"));
                                diagramInfo.setType(diagramEl.getAttribute(TYPE));
                                diagrams.add(diagramInfo);
                            }
                        }

                        int size = diagrams.size();

                        if (size > 0) {
                            ElementInfo[] diagramInfos = new ElementInfo[size];

                            diagrams.toArray(diagramInfos);
                            filter.setSharedDiagrams(diagramInfos);
                        }
                    }

                    // process others' diagrams
                    if (diagramsElement != null) {
                        // Other diagrams are not looked up in project.xml; each child of the
                        // configuration "diagrams" element becomes an entry from its own name,
                        // documentation and type attributes, whatever its tag.
                        Iterator diagramElements = diagramsElement.children();
                        List diagrams = new ArrayList(20);

                        while (diagramElements.hasNext()) {
                            XmlElement diagramsElement1 = (XmlElement) diagramElements.next();

                            ElementInfo diagramInfo = new ElementInfo();

                            diagramInfo.setName(diagramsElement1.getAttribute("name"));
                            diagramInfo.setDocumentation(diagramsElement1.getAttribute("documentation"));
                            diagramInfo.setType(diagramsElement1.getAttribute(TYPE));
                            diagrams.add(diagramInfo);
                        }

                        int size = diagrams.size();

                        if (size > 0) {
                            ElementInfo[] diagramInfos = new ElementInfo[size];

                            diagrams.toArray(diagramInfos);
                            filter.setOtherDiagrams(diagramInfos);
                        }
                    }

                    // process my diagram elements
                    if (mineDiagramElements != null) {
                        // Each id resolves to a diagram element, then through its
                        // metaModelElementId to a VPModel element for the name and documentation.
                        int length = mineDiagramElements.length;
                        List notations = new ArrayList(length);

                        for (int i = 0; i < length; i++) {
                            String id = mineDiagramElements[i];
                            Object values = diagramElementsTable.get(id);

                            // Ids absent from every diagram are skipped.
                            if (values != null) {
                                Object[] objects = (Object[]) values;
                                XmlElement notationsElement = (XmlElement) objects[0];

                                String diagramName = (String) objects[1];

                                if (notationsElement != null) {
                                    String[] name = new String[]{
                                        null
                                    };
                                    String[] documentation = new String[]{
                                        null
                                    };
                                    String[] type = new String[]{
                                        null
                                    };

                                    // When this attribute is missing or names no indexed model
                                    // element, name and documentation stay null, but an entry is
                                    // still added with the shape type and diagram name.
                                    String modelElementId = notationsElement.getAttribute("metaModelElementId");

                                    if (modelElementId != null) {
                                        XmlElement modelElement = (XmlElement) notationElements.get(modelElementId);

                                        if (modelElement != null) {
                                            extractElementInfo(modelElement, name, documentation, type,
                                                    notationElements);
                                        }
                                    }

                                    NotationInfo notationInfo = new NotationInfo();

                                    notationInfo.setDocumentation(documentation[0]);
                                    notationInfo.setName(name[0]);
                                    // The notation's type is the diagram shape type, not the model
                                    // element's modelType.
                                    notationInfo.setType(notationsElement.getAttribute("shapeType"));

                                    // Records which diagram holds the notation; this is the
                                    // child-text name captured when the table was built.
                                    notationInfo.setDiagramName(diagramName);
                                    notations.add(notationInfo);
                                }
                            }
                        }

                        int size = notations.size();

                        if (size > 0) {
                            ElementInfo[] notationInfos = new ElementInfo[size];

                            notations.toArray(notationInfos);
                            filter.setMineDiagramElements(notationInfos);
                        }
                    }

                    // process shared diagram elements
                    if (sharedDiagramElements != null) {
                        // Same resolution as for mine diagram elements, delivered to
                        // setSharedDiagramElements.
                        int length = sharedDiagramElements.length;
                        List notations = new ArrayList(length);

                        for (int i = 0; i < length; i++) {
                            String id = sharedDiagramElements[i];
                            Object values = diagramElementsTable.get(id);

                            if (values != null) {
                                Object[] objects = (Object[]) values;
                                XmlElement notationsElement = (XmlElement) objects[0];

                                String diagramName = (String) objects[1];

                                if (notationsElement != null) {
                                    String[] name = new String[]{
                                        null
                                    };
                                    String[] documentation = new String[]{
                                        null
                                    };
                                    String[] type = new String[]{
                                        null
                                    };

                                    String modelElementId = notationsElement.getAttribute("metaModelElementId");

                                    if (modelElementId != null) {
                                        XmlElement modelElement = (XmlElement) notationElements.get(modelElementId);

                                        if (modelElement != null) {
                                            extractElementInfo(modelElement, name, documentation, type,
                                                    notationElements);
                                        }
                                    }

                                    NotationInfo notationInfo = new NotationInfo();

                                    notationInfo.setDocumentation(documentation[0]);
                                    notationInfo.setName(name[0]);
                                    notationInfo.setType(notationsElement.getAttribute("shapeType"));

                                    notationInfo.setDiagramName(diagramName);
                                    notations.add(notationInfo);
                                }
                            }
                        }

                        int size = notations.size();

                        if (size > 0) {
                            ElementInfo[] notationInfos = new ElementInfo[size];

                            notations.toArray(notationInfos);
                            filter.setSharedDiagramElements(notationInfos);
                        }
                    }

                    // process others' diagram elements - (the rest that we
                    // don't know about)
                    if (diagramElementsElement != null) {
                        // Read straight from the configuration "diagramElements" element, like the
                        // other diagrams above; no diagram name or model lookup applies.
                        Iterator diagramElements = diagramElementsElement.children();
                        List diagrams = new ArrayList(20);

                        while (diagramElements.hasNext()) {
                            XmlElement diagramsElement1 = (XmlElement) diagramElements.next();

                            ElementInfo diagramInfo = new ElementInfo();

                            diagramInfo.setName(diagramsElement1.getAttribute("name"));
                            diagramInfo.setDocumentation(diagramsElement1.getAttribute("documentation"));
                            diagramInfo.setType(diagramsElement1.getAttribute(TYPE));
                            diagrams.add(diagramInfo);
                        }

                        int size = diagrams.size();

                        if (size > 0) {
                            ElementInfo[] diagramInfos = new ElementInfo[size];

                            diagrams.toArray(diagramInfos);
                            filter.setOtherDiagramElements(diagramInfos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a label of the form "name (start -> end)" for an EndRelationship. Each side takes two
     * lookups in notationElements: the end element by fromEndId or toEndId, then the id of that
     * end's ModelElement child.
     */
    private String describeEndRelationship(XmlElement el, Hashtable notationElements) {
        String name = el.getAttribute("name");

        StringBuffer buffer = new StringBuffer();

        // Without a name attribute the label starts directly with "(".
        if (name != null) {
            buffer.append(name);
            buffer.append(' ');
        }

        buffer.append('(');

        String start = null;
        String fromId = el.getAttribute("fromEndId");

        if (fromId != null) {
            // find the 'end' element
            XmlElement from = (XmlElement) notationElements.get(fromId);

            if (from != null) {
                // The end element is only an intermediate; the name shown comes from the element
                // its ModelElement child points at, and that element must also be a direct VPModel
                // child to be found.
                XmlElement modelEl = from.getChild("ModelElement", 0);

                if (modelEl != null) {
                    String modelId = modelEl.getAttribute("id");

                    if (modelId != null) {
                        XmlElement modelElement = (XmlElement) notationElements.get(modelId);

                        if (modelElement != null) {
                            start = modelElement.getAttribute("name");

                            if (start == null) {
                                // A resolved element without a name shows as an empty string, so
                                // "(  -> B)" differs from an unresolved side.
                                start = "";
                            }
                        }
                    }
                }
            }
        }

        String end = null;
        String toId = el.getAttribute("toEndId");

        if (toId != null) {
            // find the 'end' element
            XmlElement to = (XmlElement) notationElements.get(toId);

            if (to != null) {
                XmlElement modelEl = to.getChild("ModelElement", 0);

                if (modelEl != null) {
                    String modelId = modelEl.getAttribute("id");

                    if (modelId != null) {
                        XmlElement modelElement = (XmlElement) notationElements.get(modelId);

                        if (modelElement != null) {
                            end = modelElement.getAttribute("name");

                            if (end == null) {
                                end = "";
                            }
                        }
                    }
                }
            }
        }

        // An unresolved side is still null here, and StringBuffer appends it as "null", so "owns"
        // with an unresolved end gives "owns (Order -> null)".
        buffer.append(start);
        buffer.append(" -> ");
        buffer.append(end);
        buffer.append(')');

        return buffer.toString();
    }

    /**
     * Fills the one-element arrays name, documentation and type as out-parameters from a VPModel
     * element. Name and documentation are written only when a value is found, so callers must
     * preset them, as they do here with null. The type is always overwritten.
     */
    private void extractElementInfo(XmlElement modelElement, String[] name,
            String[] documentation, String[] type, Hashtable notationElements) {
        // extract the name
        String elementType = modelElement.getTagName();

        // The tag name selects how the name is built: EndRelationship and SimpleRelationship get a
        // "(source -> target)" label, and any other tag uses its name attribute.
        if ("EndRelationship".equals(elementType)) {
            name[0] = describeEndRelationship(modelElement, notationElements);
        } else if ("SimpleRelationship".equals(elementType)) {
            // Unlike EndRelationship, the ends are resolved in one step: fromElementId and
            // toElementId are looked up directly in notationElements.
            String relationshipName = modelElement.getAttribute("name");

            StringBuffer nameBuffer = new StringBuffer();

            if (relationshipName != null) {
                nameBuffer.append(relationshipName);
                nameBuffer.append(' ');
            }

            String sourceName = null;
            String sourceId = modelElement.getAttribute("fromElementId");

            if (sourceId != null) {
                // find the 'source' element
                XmlElement sourceElement = (XmlElement) notationElements.get(sourceId);

                if (sourceElement != null) {
                    sourceName = sourceElement.getAttribute("name");

                    // A found element without a name becomes "", while an unresolved id stays null
                    // and prints as "null" below.
                    if (sourceName == null) {
                        sourceName = "";
                    }
                }
            }

            String targetName = null;
            String targetId = modelElement.getAttribute("toElementId");

            if (targetId != null) {
                // find the 'target' element
                XmlElement targetElement = (XmlElement) notationElements.get(targetId);

                if (targetElement != null) {
                    targetName = targetElement.getAttribute("name");

                    if (targetName == null) {
                        targetName = "";
                    }
                }
            }

            nameBuffer.append('(');
            nameBuffer.append(sourceName);
            nameBuffer.append(" -> ");
            nameBuffer.append(targetName);
            nameBuffer.append(')');

            name[0] = nameBuffer.toString();
        } else {
            String n = modelElement.getAttribute("name");

            // Blank or whitespace-only names leave name[0] at its preset value.
            if ((n != null) && (n.trim().length() > 0)) {
                name[0] = n;
            }
        }

        // extract the documentation
        XmlElement propertiesElement = modelElement.getChild("ModelProperties", 0);

        // Documentation comes from ModelProperties/StringProperty children whose name attribute is
        // "documentation".
        if (propertiesElement != null) {
            Iterator stringPropertiesIterator = propertiesElement.childrenNamed("StringProperty");

            if (stringPropertiesIterator != null) {
                while (stringPropertiesIterator.hasNext()) {
                    XmlElement property = (XmlElement) stringPropertiesIterator.next();

                    String propertyName = property.getAttribute("name");

                    if ("documentation".equals(propertyName)) {
                        String s = property.getAttribute("value");

                        // When several properties match, the last one with a non-empty value wins;
                        // empty values never replace an earlier one.
                        if ((s != null) && (s.length() > 0)) {
                            documentation[0] = s;
                        }
                    }
                }
            }
        }

        // extract the type
        type[0] = modelElement.getAttribute("modelType");
    }

    /**
     * Indexes each direct VPModel child by id into notationElements, which the caller passes on to
     * addDiagramItems. It then turns the mine and shared id lists into ElementInfo entries through
     * extractElementInfo. The "other" entries are read from the configuration "models" element.
     */
    private void addModelElements(
            XmlElement el,
            String[] mineModelElements,
            String[] sharedModelElements,
            XmlElement modelsElement,
            ProjectLogSink filter,
            Hashtable notationElements) {
        // build sub-tree
        XmlElement vpModelEl = el.getChild("VPModel", 0);

        // Without VPModel the table stays empty. Then none of the model-based names can be
        // resolved later, and no model setters are called.
        if (vpModelEl != null) {
            // open model elements of the model..
            Iterator it = vpModelEl.children();

            if (it != null) {
                // build the id-to-element table
                while (it.hasNext()) {
                    // Only direct children are indexed; elements nested deeper cannot be found by
                    // id anywhere in this class.
                    XmlElement modelElement = (XmlElement) it.next();

                    String elementid = modelElement.getAttribute(ID);

                    if (elementid != null) {
                        // A repeated id overwrites the earlier element.
                        notationElements.put(elementid, modelElement);
                    }
                }

                // process my items
                if (mineModelElements != null) {
                    List elements = new ArrayList(20);

                    // Unknown ids are skipped, and the result keeps the order of the id list.
                    for (String id : mineModelElements) {
                        XmlElement modelElement = (XmlElement) notationElements.get(id);

                        if (modelElement != null) {
                            ElementInfo info = new ElementInfo();
                            String[] name = new String[]{
                                null
                            };
                            String[] documentation = new String[]{
                                null
                            };
                            String[] type = new String[]{
                                null
                            };

                            extractElementInfo(modelElement, name, documentation, type,
                                    notationElements);

                            info.setName(name[0]);
                            info.setDocumentation(documentation[0]);
                            info.setType(type[0]);
                            elements.add(info);
                        }
                    }

                    int size = elements.size();

                    if (size > 0) {
                        ElementInfo[] myModels = new ElementInfo[size];

                        elements.toArray(myModels);
                        // Called only when at least one id matched.
                        filter.setMineModels(myModels);
                    }
                }

                // process my -> shared items
                if (sharedModelElements != null) {
                    // Same resolution as the mine list, delivered to setSharedModels.
                    int length = sharedModelElements.length;
                    List elements = new ArrayList(length);

                    for (int i = 0; i < length; i++) {
                        String id = sharedModelElements[i];
                        XmlElement modelElement = (XmlElement) notationElements.get(id);

                        if (modelElement != null) {
                            ElementInfo info = new ElementInfo();
                            String[] name = new String[]{
                                null
                            };
                            String[] documentation = new String[]{
                                null
                            };
                            String[] type = new String[]{
                                null
                            };

                            extractElementInfo(modelElement, name, documentation, type,
                                    notationElements);

                            info.setName(name[0]);
                            info.setDocumentation(documentation[0]);
                            info.setType(type[0]);
                            elements.add(info);
                        }
                    }

                    int size = elements.size();

                    if (size > 0) {
                        ElementInfo[] sharedModels = new ElementInfo[size];

                        elements.toArray(sharedModels);
                        filter.setSharedModels(sharedModels);
                    }
                }

                // process others' items - (the rest that we don't know about)
                if (modelsElement != null) {
                    // Each configuration child becomes an entry from its own name, documentation
                    // and type attributes, without any lookup in project.xml.
                    Iterator modelElements = modelsElement.children();
                    List elements = new ArrayList(20);

                    while (modelElements.hasNext()) {
                        XmlElement modelsElement1 = (XmlElement) modelElements.next();
                        ElementInfo info = new ElementInfo();

                        info.setName(modelsElement1.getAttribute("name"));
                        info.setDocumentation(modelsElement1.getAttribute("documentation"));
                        info.setType(modelsElement1.getAttribute(TYPE));
                        elements.add(info);
                    }

                    int size = elements.size();

                    if (size > 0) {
                        ElementInfo[] others = new ElementInfo[size];

                        elements.toArray(others);
                        filter.setOtherModels(others);
                    }
                }
            }
        }
    }
}
