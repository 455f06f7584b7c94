/*
 * Turns one use case of a project document into an XML file and reads the same element layout back
 * into server DTOs. exportUseCase builds a UCD root with attributes, documentation, actors,
 * details, requirements and diagrams, and hands the flow of events to exportFlowOfEvents, which
 * recurses through exportExtensions and exportSteps down to exportTestingProcedures; each level
 * renders text through PublishHtmlRenderer and writes it with PublishExporter. The parse methods
 * walk the same element names in the other direction: parseFlowOfEvents drives parseSteps,
 * parseExtensions and parseTestingProcedures, which call one another recursively. A shared
 * messages list is threaded through the export and rendering calls, and cacheFile derives the
 * per-version location of a use case's XML file.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.RequirementDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEExtensionDTO;
import com.vp.vpserver.client.model.selritia.foe.FOEStepDTO;
import com.vp.vpserver.client.model.selritia.foe.FOETestingProcedureContainerDTO;
import com.vp.vpserver.client.model.selritia.foe.FOETestingProcedureDTO;
import com.vp.vpserver.client.model.selritia.foe.FlowOfEventDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.org.InstanceConfig;

import core.paths.ProjectPaths;
import core.project.ProjectDocument;
import core.model.DiagramRef;
import core.model.Extension;
import core.model.ExtensionList;
import core.model.ExtensionOwner;
import core.model.FlowOfEvent;
import core.model.FlowOfEventList;
import core.model.ExportOptions;
import core.model.MetaClass;
import core.model.ModelDetails;
import core.model.ModelRepository;
import core.model.ProjectEntry;
import core.model.Requirement;
import core.model.RequirementList;
import core.model.Step;
import core.model.TaggedValue;
import core.model.TestingProcedure;
import core.model.TestingProcedureEntry;
import core.model.TestingProcedureList;
import core.model.TestingProcedureSet;
import core.model.UseCase;
import core.model.ElementList;
import core.content.ExtensionContents;
import core.naming.UserIdResolver;
import core.doc.DocumentationReader;
import core.diagram.DiagramElement;
import core.diagram.TextElement;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Holds only static methods and no fields, so the export and parse sides are tied together only by
 * the element and attribute names they both use.
 */
public class UseCaseXmlExporter
{

    /**
     * Builds <project repository folder>/cache/v<number>/<encoded name>.xml, with the repository
     * folder taken from the organization configuration. The name goes through encodeName, so
     * number 3 and name "My.Case" give v3/_109y___99ase.xml.
     */
    public static File cacheFile(String projectId, int number, String encodedUseCaseName)
    {
        return new File(new File(new File(ProjectPaths.resolve(projectId, InstanceConfig.getOrganization().getRepositoryFolder(), false), "cache"), "v" + number), encodeName(encodedUseCaseName) + ".xml");
    }

    /**
     * Writes one use case as a UCD document to file, then copies resource files into that file's
     * directory. The file must have a parent path, since that directory is created first.
     * Documentation, the actor lists, Requirements and Diagrams appear only when there is content,
     * and Details only when the use case has a details object, while TestingSetup and
     * TestingConfig are always added.
     */
    public static void exportUseCase(int docVersion, ProjectDocument doc, int serverId, String useCaseId, File file)
    {
        file.getParentFile().mkdirs();
        XmlParser xmlParser  = new XmlParser();
        XmlElement ucd       = xmlParser.getRoot().addChild("UCD");
        // The id must name a use case in doc; any other element type fails the cast.
        UseCase    useCase  = (UseCase) doc.getRepository().findEntry(useCaseId);
        String     ucdId = useCase.getId();
        // font stays null unless the use case's diagram id resolves to a text element, and that
        // null is then passed on to the flow and tagged value rendering below.
        ExportOptions font     = null;
        String      idOfText = useCase.getDiagramId();
        if (idOfText != null)
        {
            DiagramElement de = doc.getElements().findDiagramElement(idOfText);
            if (de instanceof TextElement)
            {
                TextElement te = (TextElement) de;
                // The export options are built from the text element, and its font size is also
                // recorded as a property of the UCD element.
                font = new ExportOptions(te);
                ucd.setProperty("font-size", te.getFontSize());
            }
        }
        ucd.setAttribute("id", ucdId);
        ArrayList<String> messages = new ArrayList<>();
        ucd.setAttribute("name", useCase.getNickname());
        // The model repository is refreshed before the documentation is read, and again after
        // rendering before it is read a second time for writing.
        doc.getModelRepository().refresh();
        String html = DocumentationReader.read(useCase, true);
        // Null or whitespace-only documentation skips the Documentation element entirely.
        if (html != null && html.trim().length() > 0)
        {
            // The use case's own documentation is rendered with null options rather than font,
            // unlike the flow, tagged value and step rendering further down.
            NodeGroup helper = PublishHtmlRenderer.renderHtml(html, useCase, doc.getModelRepository(), null, docVersion, messages);
            doc.getModelRepository().refresh();
            // The HTML read with the flag set only feeds the renderer; the text written here comes
            // from the one-argument read.
            PublishExporter.writeDocumentation(DocumentationReader.read(useCase), helper, doc.getElements(), ucd.addChild("Documentation"));
        }
        ucd.setAttribute("rank", useCase.getRank());
        ucd.setAttribute("justification", useCase.getJustification());
        ucd.setAttribute("abstract", useCase.isAbstract());
        ucd.setAttribute("leaf", useCase.isLeaf());
        ucd.setAttribute("root", useCase.isRoot());
        ElementList list = useCase.getPrimaryActors(false);
        // Each actor list gets its wrapper only when the list is non-null and holds at least one
        // model element, and every entry is cast to ProjectEntry.
        if (list != null && !list.isMetaModelElementEmpty())
        {
            XmlElement element = ucd.addChild("PrimaryActors");
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
                PublishExporter.writeModelInfo((ProjectEntry) iterator.next(), doc.getElements(), element.addChild("PrimaryActor"));
        }
        list = useCase.getSupportingActors(false);
        if (list != null && !list.isMetaModelElementEmpty())
        {
            XmlElement element = ucd.addChild("SupportingActors");
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
                PublishExporter.writeModelInfo((ProjectEntry) iterator.next(), doc.getElements(), element.addChild("SupportingActor"));
        }

        // Written before details, so FlowOfEvents precedes Details inside the UCD element.
        exportFlowOfEvents(docVersion, doc, ucd, useCase, font, messages);
        ModelDetails udetail = useCase.getDetails();

        if (udetail != null)
        {
            XmlElement udetailElement = ucd.addChild("Details");
            ProjectEntry[] details = udetail.toChildrenArray("TaggedValue");
            MetaClass metaclass = useCase.getMetaModel().getMetaModelElementByName("UseCase");
            List lst = new ArrayList(details.length);
            for (ProjectEntry d : details)
            {
                TaggedValue tv = (TaggedValue) d;
                // The == test compares object identity, so only tagged values whose meta class is
                // the very same object as the UseCase meta class are kept.
                if (tv.getMetaClass() == metaclass)
                    lst.add(tv);
            }

            // Sorting with TaggedValueComparator makes the output order follow the comparator
            // rather than the order of the details children.
            Collections.sort(lst, new TaggedValueComparator());
            Iterator iterator = lst.iterator();
            while (iterator.hasNext())
            {
                TaggedValue tv = (TaggedValue) iterator.next();
                // Each kept tagged value's content is rendered with font and written into its own
                // TaggedValue child.
                PublishExporter.writeTaggedValueContent(tv.getValueContent(), doc.getModelRepository(), font, docVersion, messages, udetailElement.addChild("TaggedValue"));
            }
        }

        RequirementList rList = useCase.getRequirements();
        if (rList != null && !rList.isMetaModelElementEmpty())
        {
            XmlElement reqE = ucd.addChild("Requirements");
            Iterator it = rList.iterator();
            while (it.hasNext())
            {
                Requirement req = (Requirement) it.next();
                // Requirements of the use case go through writeReferences here, not the id,
                // requirementId, name and kind attributes that writeRequirements writes and
                // parseRequirements reads.
                PublishExporter.writeReferences(req, doc.getElements(), reqE.addChild("Requirement"));
            }
        }

        if (useCase.subDiagramCount() > 0)
        {
            XmlElement dElement = ucd.addChild("Diagrams");
            Iterator iterator = useCase.subDiagramIterator();
            while (iterator.hasNext())
            {
                DiagramElement de = (DiagramElement) iterator.next();
                PublishExporter.writeDiagramInfo(DiagramRef.of(de), doc.getElements(), dElement.addChild("Diagram"));
            }
        }
        ucd.addChild("TestingSetup").setText(useCase.getTestingSetup());
        ucd.addChild("TestingConfig").setText(useCase.getTestingConfig());
        // The XML is saved and closed before resource files are copied, and the copy targets the
        // same directory as the XML file.
        xmlParser.save(file);
        xmlParser.close();
        PublishExporter.copyResourceFiles(doc, file.getParentFile(), messages);
    }

    /**
     * Writes a Requirements wrapper whenever the list is non-null, even with no items, holding one
     * Requirement per item with the four attributes parseRequirements reads back. The
     * requirementId attribute comes from UserIdResolver and is separate from the element id.
     */
    public static void writeRequirements(int docVersion, ProjectDocument doc, XmlElement parentE, UseCase uc, ExportOptions font, List<String> messages)
    {
        RequirementList rList = uc.getRequirementList(false);
        if (rList != null)
        {
            XmlElement e = parentE.addChild("Requirements");
            for (Requirement req : rList.getItems())
            {
                XmlElement r = e.addChild("Requirement");
                r.setAttribute("id", req.getId());
                r.setAttribute("requirementId", UserIdResolver.resolve(req));
                r.setAttribute("name", req.getNickname());
                r.setAttribute("kind", req.getKind());
            }
        }
    }

    /**
     * Writes a FlowOfEvents element whenever the list is non-null. Under each flow, one Extensions
     * element holds the extensions owned through the ExtensionOwner, then child Extension entries
     * with their nested extensions and steps; testing procedure names follow it.
     */
    public static void exportFlowOfEvents(int docVersion, ProjectDocument doc, XmlElement parentE, UseCase uc, ExportOptions font, List<String> messages)
    {
        FlowOfEventList foe = uc.getFlowOfEvents();
        if (foe != null)
        {
            XmlElement e = parentE.addChild("FlowOfEvents");
            for (FlowOfEvent item : foe.getItems())
            {
                XmlElement i = e.addChild("FlowOfEvent");
                i.setAttribute("id", item.getId());
                i.setAttribute("name", item.getNickname());

                // The owner's extensions are written first by exportExtensions, which always adds
                // an Extensions wrapper when called; without an owner no wrapper exists yet.
                ExtensionOwner extOwner = item.getExtensionOwner();
                if (extOwner != null)
                {
                    exportExtensions(i, extOwner.getExtensions(), doc.getModelRepository(), font, docVersion, messages);
                }
                // Flow-level testing procedures keep only their names, which parseFlowOfEvents
                // turns into name-only containers.
                TestingProcedureList tp = item.getTestingProcedureList(false);
                if (tp != null)
                {
                    XmlElement tpElement = i.addChild("TestingProcedures");
                    for (TestingProcedure pItem : tp.getItems())
                        tpElement.addChild("TestingProcedure").setAttribute("name",pItem.getNickname());
                }

                // Child Extension entries go into the existing Extensions wrapper, or into a new
                // one when at least one exists and no wrapper was written yet.
                ProjectEntry[] extensions = item.toChildrenArray("Extension");
                if (extensions.length > 0)
                {
                    // Reusing the first wrapper keeps all extensions of a flow under one
                    // Extensions element, which matters because parseExtensions reads only the
                    // first one it finds.
                    XmlElement exElements = i.findChild("Extensions", 0);
                    if (exElements == null)
                        exElements = i.addChild("Extensions");
                    for (ProjectEntry entry : extensions)
                    {
                        Extension ex = (Extension) entry;
                        XmlElement ext = exElements.addChild("Extension");
                        ext.setAttribute("id", ex.getId());
                        ext.setProperty("type", ex.getTypeName());
                        String s = entry.getNickname();
                        // The nickname is both rendered to a node group and wrapped in
                        // ExtensionContents, whose text is what writeDocumentation writes next to
                        // that group.
                        NodeGroup h = PublishHtmlRenderer.renderHtml(s, entry, doc.getModelRepository(), font, docVersion, messages);
                        doc.getModelRepository().refresh();
                        DocumentationReader.read(entry);
                        ExtensionContents extensionContents = ExtensionContents.create(s, ExtensionContents.DEFAULT_TYPE, entry, doc.getModelRepository(), null, font, null);
                        PublishExporter.writeDocumentation(extensionContents.getText(), h, doc.getElements(), ext);
                        // Nested extensions of a child entry come from its extension container and
                        // are written before the entry's steps.
                        exportExtensions(ext, ex.getExtensionContainer().getExtensions(), doc.getModelRepository(), font, docVersion, messages);
                        exportSteps(ext, ex.getSteps(), doc.getModelRepository(), font, docVersion, messages);
                    }
                }
            }
        }
    }

    /**
     * Always adds one Extensions wrapper to parentE, even for an empty list, and list must be
     * non-null. Each extension gets its id, type and rendered documentation, then, by recursion,
     * the extensions of its owner and finally its steps; recursion stops where an extension has no
     * owner.
     */
    private static void exportExtensions(XmlElement parentE, ExtensionList list, ModelRepository modelRepository, ExportOptions font, int docVersion, List<String> messages)
    {
        XmlElement e = parentE.addChild("Extensions");
        for (Extension item : list.getItems())
        {
            XmlElement i = e.addChild("Extension");

            i.setAttribute("id", item.getId());
            i.setProperty("type", item.getTypeName());

            String s = item.getNickname();
            NodeGroup h = PublishHtmlRenderer.renderHtml(s, item, modelRepository, font, docVersion, messages);
            modelRepository.refresh();
            DocumentationReader.read(item);
            ExtensionContents extensionContents = ExtensionContents.create(s, ExtensionContents.DEFAULT_TYPE, item, modelRepository, null, font, null);
            PublishExporter.writeDocumentation(extensionContents.getText(), h, modelRepository.getElementRepository(), i);
            // getExtensionOwner(false) can return null, which ends the nesting at this extension.
            ExtensionOwner owner = item.getExtensionOwner(false);
            if (owner != null)
                exportExtensions(i, owner.getExtensions(), modelRepository, font, docVersion, messages);
            exportSteps(i, item.getSteps(false), modelRepository, font, docVersion, messages);
        }
    }

    /**
     * Writes steps depth first: each step's documentation, then its sub-steps, then its extensions
     * and finally its testing procedures, so steps and extensions can nest inside each other at
     * any depth. steps must be non-null, as must each step's testing procedure holder.
     */
    private static void exportSteps(XmlElement parentE, Step[] steps, ModelRepository modelRepository, ExportOptions font, int docVersion, List<String> messages)
    {
        // Adds one Step child to parentE per step.
        for (Step s : steps)
        {
            XmlElement stepElement = parentE.addChild("Step");
            stepElement.setProperty("type", s.getType());
            stepElement.setAttribute("id", s.getId());
            String title = s.getNickname();
            NodeGroup h = PublishHtmlRenderer.renderHtml(title, s, modelRepository, font, docVersion, messages);
            modelRepository.refresh();
            DocumentationReader.read(s);
            ExtensionContents extensionContents = ExtensionContents.create(title, ExtensionContents.DEFAULT_TYPE, s, modelRepository, null, font, null);
            PublishExporter.writeDocumentation(extensionContents.getText(), h, modelRepository.getElementRepository(), stepElement);
            exportSteps(stepElement, s.getSubSteps(), modelRepository, font, docVersion, messages);
            ExtensionList extensionList = s.getExtensionList();
            // A null extension list writes no Extensions wrapper for the step, unlike
            // exportExtensions which always writes one.
            if (extensionList != null)
                exportExtensions(stepElement, extensionList, modelRepository, font, docVersion, messages);
            exportTestingProcedures(stepElement, s.getTestingProcedureHolder().getTestingProcedureSet(), modelRepository, font, docVersion, messages);
        }
    }

    /**
     * A null set writes nothing; otherwise one TestingProcedures wrapper holds a TestingProcedure
     * per entry, each with a procedure and an expectedResult child.
     */
    private static void exportTestingProcedures(XmlElement parentE, TestingProcedureSet tps, ModelRepository modelRepository, ExportOptions font, int docVersion, List<String> messages)
    {
        if (tps != null)
        {
            XmlElement tpElement = parentE.addChild("TestingProcedures");
            for (TestingProcedureEntry item : tps.getItems())
            {
                XmlElement i = tpElement.addChild("TestingProcedure");
                // The name attribute is left out when the entry has no referenced procedure, so
                // parseTestingProcedures then reads null for it.
                if (item.getRef() != null)
                    i.setAttribute("name", item.getRef().getNickname());
                // Procedure and expected result are rendered into separate node groups, each
                // paired below with its own child element.
                NodeGroup phelper = PublishHtmlRenderer.renderHtml(item.getProcedure(), item, modelRepository, font, docVersion, messages);
                NodeGroup rhelper = PublishHtmlRenderer.renderHtml(item.getExpectedResult(), item, modelRepository, font, docVersion, messages);
                PublishExporter.writeDocumentation(item.getProcedure(), phelper, modelRepository.getElementRepository(), i.addChild("procedure"));
                PublishExporter.writeDocumentation(item.getExpectedResult(), rhelper, modelRepository.getElementRepository(), i.addChild("expectedResult"));
            }
        }
    }

    // Replaces each upper-case letter with '_' followed by a number and each '.' with "__".
    private static String encodeName(String name)
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            // 65 to 90 are the ASCII upper-case letters; the appended value is an int, so its
            // decimal digits are written: 'B' gives (66 - 65) + 97 = 98 and becomes "_98".
            if (c >= 65 && c <= 90)
                result.append('_').append((c - 65) + 97);
            else if (c == '.')
                result.append("__");
            else
                result.append(c);
        }
        return result.toString();
    }

    /**
     * Reads the first Requirements child of e back into one DTO per Requirement child, with
     * missing attributes becoming null. Returns null when there is no Requirements child and an
     * empty array when it has no entries.
     */
    public static RequirementDTO[] parseRequirements(XmlElement e)
    {
        XmlElement reqElements = e.findChild("Requirements", 0);
        if (reqElements != null)
        {
            List<RequirementDTO> lst = new ArrayList<RequirementDTO>();
            for (Iterator<?> iterator = reqElements.getChildren("Requirement"); iterator.hasNext();)
            {
                XmlElement child = (XmlElement) iterator.next();
                RequirementDTO req = new RequirementDTO();
                req.setId(child.getAttribute("id", null));
                req.setRequirementId(child.getAttribute("requirementId", null));
                req.setName(child.getAttribute("name", null));
                req.setKind(child.getAttribute("kind", null));
                lst.add(req);
            }
            RequirementDTO[] result = lst.toArray(new RequirementDTO[lst.size()]);
            return result;
        }
        return null;
    }

    /**
     * Returns null when e has no FlowOfEvents child, otherwise one DTO per FlowOfEvent child,
     * which may be an empty array.
     */
    public static FlowOfEventDTO[] parseFlowOfEvents(XmlElement e) throws PersistentException
    {
        List<FlowOfEventDTO> foeResult = new ArrayList<FlowOfEventDTO>();
        XmlElement foeElements = e.findChild("FlowOfEvents", 0);
        if (foeElements != null)
        {
            for (Iterator<?> foeIter = foeElements.getChildren("FlowOfEvent"); foeIter.hasNext();)
            {
                XmlElement child = (XmlElement) foeIter.next();
                FlowOfEventDTO foe = new FlowOfEventDTO();
                foe.setId(child.getAttribute("id", null));
                foe.setName(child.getAttribute("name", null));
                // Steps are read from Step children placed directly under the flow element.
                foe.setSteps(parseSteps(child));
                // Containers always receive an array, empty when there is no TestingProcedures
                // child, unlike the null that parseTestingProcedures returns in that case.
                List<FOETestingProcedureContainerDTO> tpContainers = new ArrayList<FOETestingProcedureContainerDTO>();
                XmlElement tpElement = child.findChild("TestingProcedures", 0);
                if (tpElement != null)
                {
                    for (Iterator<?> iterator = tpElement.getChildren("TestingProcedure"); iterator != null && iterator.hasNext();)
                    {
                        XmlElement temp = (XmlElement) iterator.next();
                        FOETestingProcedureContainerDTO tp = new FOETestingProcedureContainerDTO();
                        tp.setName(temp.getAttribute("name", null));
                        tpContainers.add(tp);
                    }
                }
                foe.setTestingProcedureContainers(tpContainers.toArray(new FOETestingProcedureContainerDTO[tpContainers.size()]));
                // Extensions are read from the flow's first Extensions child only.
                foe.setExtensions(parseExtensions(child));
                foeResult.add(foe);
            }
        }
        return foeElements != null ? foeResult.toArray(new FlowOfEventDTO[foeResult.size()]) : null;
    }

    /**
     * Recurses into itself for sub-steps and into parseExtensions for extensions, mirroring
     * exportSteps. Returns null rather than an empty array when there are no Step children.
     */
    private static FOEStepDTO[] parseSteps(XmlElement parentElement) throws PersistentException
    {
        List<FOEStepDTO> results = new ArrayList<FOEStepDTO>();
        for (Iterator<?> iterator = parentElement.getChildren("Step"); iterator != null && iterator.hasNext();)
        {
            XmlElement next = (XmlElement) iterator.next();
            FOEStepDTO step = new FOEStepDTO();
            // The type is read as a number and the id is read without a default.
            step.setType(next.getIntAttribute("type"));
            step.setId(next.getAttribute("id"));
            step.setDocumentation(PublishExporter.readDocumentation(next));
            step.setTestingProcedures(parseTestingProcedures(next));
            step.setExtensions(parseExtensions(next));
            step.setSteps(parseSteps(next));
            results.add(step);
        }
        return results.isEmpty() ? null : results.toArray(new FOEStepDTO[results.size()]);
    }

    /**
     * Reads only the first Extensions child of parentElement; returns null without one and an
     * empty array when it holds no Extension children.
     */
    private static FOEExtensionDTO[] parseExtensions(XmlElement parentElement) throws PersistentException
    {
        List<FOEExtensionDTO> result = new ArrayList<FOEExtensionDTO>();
        XmlElement eElements = parentElement.findChild("Extensions", 0);
        if (eElements != null)
        {
            for (Iterator<?> iterator = eElements.getChildren("Extension"); iterator != null && iterator.hasNext();)
            {
                XmlElement next = (XmlElement) iterator.next();
                FOEExtensionDTO ext = new FOEExtensionDTO();
                ext.setId(next.getAttribute("id"));
                // A missing type defaults to 0 here, while the step type in parseSteps has no
                // default.
                ext.setType(next.getIntAttribute("type", 0));
                ext.setDocumentation(PublishExporter.readDocumentation(next));
                // Steps recurse back into parseSteps, which in turn reads their own extensions and
                // testing procedures.
                ext.setSteps(parseSteps(next));
                ext.setTestingProcedures(parseTestingProcedures(next));
                result.add(ext);
            }
            return result.toArray(new FOEExtensionDTO[result.size()]);
        }
        return null;
    }

    /**
     * Returns null without a TestingProcedures child, and an empty array when it has no entries; a
     * missing procedure or expectedResult child leaves that field unset.
     */
    private static FOETestingProcedureDTO[] parseTestingProcedures(XmlElement parentElement) throws PersistentException
    {
        List<FOETestingProcedureDTO> lst = new ArrayList<FOETestingProcedureDTO>();
        XmlElement e = parentElement.findChild("TestingProcedures", 0);
        if (e != null)
        {
            for (Iterator<?> iterator = e.getChildren("TestingProcedure"); iterator != null && iterator.hasNext();)
            {
                XmlElement next = (XmlElement) iterator.next();
                FOETestingProcedureDTO tp = new FOETestingProcedureDTO();
                tp.setName(next.getAttribute("name", null));
                XmlElement procedure = next.findChild("procedure", 0);
                if (procedure != null)
                    tp.setProcedure(PublishExporter.readDocumentation(procedure));
                // The same variable is reused to hold the expectedResult child.
                procedure = next.findChild("expectedResult", 0);
                if (procedure != null)
                    tp.setExpectedResult(PublishExporter.readDocumentation(procedure));
                lst.add(tp);
            }
            return lst.toArray(new FOETestingProcedureDTO[lst.size()]);
        }
        return null;
    }


}
