/*
 * Publishes a project's diagrams and model elements as XML files in a per-project "cache/current"
 * folder and reads those files back into client DTOs. On the export side, exportDiagram and
 * exportDiagramFile write one XML file per diagram and one file per shape's model in a "models"
 * subfolder, then copy any resource files that documentation rendering collected. On the read
 * side, fillDiagramLayersAndShapes, readShapeDetail and readDiagramDetail parse those files, and
 * readReferences and readDocumentationLink query the published-diagram table to turn stored
 * diagram ids into published diagram ids. Writers and readers share the same element and attribute
 * names ("Documentation", "convertedHTML", "References", "TaggedValues", "Composites",
 * "Procedures" and others), so a change to one side needs the matching change on the other.
 */
package app.pelviria;

import com.vp.vpserver.client.model.selritia.CompositeDetailDTO;
import com.vp.vpserver.client.model.selritia.ConnectorDTO;
import com.vp.vpserver.client.model.selritia.DiagramDTO;
import com.vp.vpserver.client.model.selritia.DiagramDetailDTO;
import com.vp.vpserver.client.model.selritia.DiagramReferenceDTO;
import com.vp.vpserver.client.model.selritia.DocumentationDTO;
import com.vp.vpserver.client.model.selritia.DocumentationLinkDTO;
import com.vp.vpserver.client.model.selritia.FileFolderReferenceDTO;
import com.vp.vpserver.client.model.selritia.FileReferenceDTO;
import com.vp.vpserver.client.model.selritia.FolderReferenceDTO;
import com.vp.vpserver.client.model.selritia.LayerDTO;
import com.vp.vpserver.client.model.selritia.ModelDTO;
import com.vp.vpserver.client.model.selritia.ProcedureDTO;
import com.vp.vpserver.client.model.selritia.ProcedureStepDTO;
import com.vp.vpserver.client.model.selritia.ReferenceDTO;
import com.vp.vpserver.client.model.selritia.ShapeDTO;
import com.vp.vpserver.client.model.selritia.ShapeDetailDTO;
import com.vp.vpserver.client.model.selritia.ShapeReferenceDTO;
import com.vp.vpserver.client.model.selritia.SubDiagramDTO;
import com.vp.vpserver.client.model.selritia.TaggedValueDTO;
import com.vp.vpserver.client.model.selritia.URLReferenceDTO;
import com.vp.vpserver.client.rpc.AuthorizationException;
import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWPublishDiagram;
import com.vp.vpserver.server.model.TWPublishDiagramCriteria;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;

import app.conditions.FileNode;
import app.org.AccessChecker;
import app.org.InstanceConfig;
import app.project.ProjectLookup;
import app.task.LookupHelper;

import core.dbtype.ColumnTypeInfo;
import core.dbtype.ColumnTypes;
import core.diagram.ConnectorShape;
import core.diagram.DiagramElement;
import core.diagram.DiagramLayer;
import core.diagram.DiagramModel;
import core.diagram.LayerSet;
import core.diagram.ModelShapeElement;
import core.diagram.DiagramShape;
import core.diagram.SourceDiagram;
import core.diagram.WireframeDiagram;
import base.types.ModelTypeNames;
import core.project.ProjectDocument;
import core.model.AttributeElement;
import core.model.ColumnElement;
import core.model.CompositeContainer;
import core.model.ContainerElement;
import core.model.DiagramRef;
import core.model.DiagramUtils;
import core.model.DocumentationLookup;
import core.model.EntryRef;
import core.model.ModelRepository;
import core.model.ExportOptions;
import core.model.ForeignKeyRef;
import common.util.IntArrays;
import core.model.OperationElement;
import core.model.ParameterElement;
import core.model.ProcedureElement;
import core.model.ProcedureHolder;
import core.model.ProjectEntry;
import core.model.StepElement;
import core.model.UseCase;
import core.model.UserElement;
import core.model.ValueContent;
import core.model.ValueType;
import core.model.ViewEntity;
import core.model.WireframeData;
import core.paths.ProjectPaths;
import core.resolve.ShapeKindSource;
import core.naming.UserIdResolver;
import core.resolve.ShapeKindResolver;
import core.resource.Resource;
import core.resource.ResourceStore;
import core.model.TaggedValue;
import core.taggedvalue.TaggedValueQuery;
import core.taggedvalue.TaggedValueReader;
import core.text.TextRenderOptions;
import core.text.TextRenderer;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;
import core.wireframe.WireframeShape;
import core.model.DiagramUtils.Wireframe;
import util.xml.XmlElement;
import core.xml.XmlParser;
import core.xml.XmlText;

/**
 * Has only static methods and no fields, so calls share no state; the only thing they share is the
 * cache folder on disk.
 */
public class PublishExporter {
	/**
	 * Writes one "Reference" element for each reference entry whose resolved kind PublisherHelper
	 * accepts as displayable. Each element gets type, name, description and url, then the
	 * attributes of at most one target, tried in this order: model, diagram, shape. A null or
	 * empty references entry, or one where no kind is displayable, writes nothing at all.
	 * readReferences reads these elements back by their type code.
	 */
	public static void writeReferences(ProjectEntry references, DiagramModel diagramModel, XmlElement modelElement) {
		if (references != null && !references.isMetaModelElementEmpty("Reference")) {
			ProjectEntry[] entries = references.toMetaModelElementArray("Reference");
			if (entries != null && entries.length > 0) {
				XmlElement refRootElement = null;
				for (ProjectEntry entry : entries) {
					// Each entry is resolved against the repository of the diagram's own project.
					ShapeKindSource source = ShapeKindResolver.resolve((EntryRef)entry, diagramModel.getProject().getRepository());
					if (PublisherHelper.isDisplayableKind(source)) {
						// The "References" container is created only when the first displayable
						// reference appears, so models without references get no empty element.
						if (refRootElement == null)
							refRootElement = modelElement.addChild("References");
						XmlElement refElement = refRootElement.addChild("Reference");
						refElement.setAttribute("type", source.getKind());
						refElement.setAttribute("name", source.getDisplayName());
						refElement.setAttribute("description", source.getDescription());
						refElement.setAttribute("url", source.getUrl());
						// Only the first target that is present is written. A diagram reference
						// also needs a non-null diagram; otherwise control falls through to the
						// shape check.
						if (source.getModel() != null)
							writeModelInfo(source.getModel(), diagramModel, refElement);
						else if (source.getDiagramRef() != null && source.getDiagramRef().getDiagram() != null)
							writeDiagramInfo(source.getDiagramRef(), diagramModel, refElement);
						else if (source.getShape() != null)
							writeShapeInfo(source.getShape(), diagramModel, refElement);
					}
				}
			}
		}
	}
	
	/**
	 * Writes every tagged value of the entry under a "TaggedValues" element, in the order
	 * TaggedValueReader returns them. Each value takes one of three forms, tried in this order: a
	 * "Model" child for a model reference, a "Documentation" child for a type-3 value that has
	 * HTML, or else a plain "value" attribute. readTaggedValues checks for the same forms in the
	 * same order, so the two must stay in step.
	 */
	public static void writeTaggedValues(ProjectEntry entry,
										  XmlElement modelElement,
										  ExportOptions options,
										  int pageMode,
										  List<String> files) {
		TaggedValueReader reader = new TaggedValueReader();
		List taggedValues = reader.read(new TaggedValueQuery(entry));

		XmlElement tagRootElement = null;
		for(int i=0, c = taggedValues.size(); i<c; i++) {
			TaggedValue taggedValue = (TaggedValue) taggedValues.get(i);

			// Created on the first tagged value, so an entry with none gets no "TaggedValues"
			// element.
			if (tagRootElement == null)
				tagRootElement = modelElement.addChild("TaggedValues");

			XmlElement tagElement = tagRootElement.addChild("TaggedValue");

			tagElement.setAttribute("name", taggedValue.getName());
			tagElement.setAttribute("type", taggedValue.getType());
			
			// Multiplicity is written only when it is non-blank and not the literal "Unspecified";
			// readers then get null for it.
			if (taggedValue.getMultiplicity() != null && taggedValue.getMultiplicity().trim().length() > 0 && !"Unspecified".equals(taggedValue.getMultiplicity()))
				tagElement.setAttribute("multiplicity", taggedValue.getMultiplicity());
			
			ValueContent valueContent = taggedValue.getValueContent(); 
			String taggedValueText = valueContent.getText();
			String taggedValueHtml = taggedValue.getHtmlValue();
			ProjectEntry taggedValueModel = valueContent.getModel();
			
			// a requirement's first "Text" and "ID" tagged values show its own documentation and id
			if ("Requirement".equals(entry.getModelType())) {
				// The replacement applies only when no earlier item in the list, whatever its
				// name, has type 3. For example, with the list [Notes (type 3), Text (type 3)],
				// the "Text" value keeps its own content, because "Notes" comes first.
				if ("Text".equals(taggedValue.getName())) {
					if (taggedValue.getType() == 3) {
						boolean skip = false;
						for(int j=0; j<i; j++) {
							if (((TaggedValue)taggedValues.get(j)).getType() == 3) {
								skip = true;
								break;
							}
						}
						if (!skip) {
							taggedValueHtml = entry.getModelPropertyAsHTMLString("documentation", true);
							taggedValueText = entry.getModelPropertyAsString("documentation");
							// Clearing the model makes sure the documentation branch below is
							// taken instead of writeModelRef.
							taggedValueModel = null;
						}
					}
				} else if ("ID".equals(taggedValue.getName()) && taggedValue.getType() == 0) {
					boolean skip = false;
					for(int j=0; j<i; j++) {
						if (((TaggedValue)taggedValues.get(j)).getType() == 0) {
							skip = true;
							break;
						}
					}
					if (!skip) {
						taggedValueText = UserIdResolver.resolveId(entry);
						taggedValueHtml = null;
						taggedValueModel = null;
					}
				}
			}
			
			// Precedence matters: a model reference wins even if the value also has text or HTML.
			if (taggedValueModel != null) {
				writeModelRef(tagElement, taggedValueModel);
			} else if (taggedValueHtml != null && 
					3 == taggedValue.getType()) {
				// Rendering appends the names of any resource files the HTML refers to into files.
				// The caller later copies those files into the cache folder.
				NodeGroup html = PublishHtmlRenderer.renderHtml(taggedValueHtml,  
															 entry, 
														     entry.getModelRepository(), 
														     options,
														     pageMode, 
														     files); 
				writeDocumentation(taggedValueText,
								   html, 
								   entry.getModelRepository().getDiagramModel(), 
								   tagElement.addChild("Documentation"));
			} else if (taggedValueText != null)
				tagElement.setAttribute("value", taggedValueText);
		}
	}
	
	/**
	 * Rebuilds TaggedValueDTOs from the elements writeTaggedValues produced. It returns null when
	 * there is no "TaggedValues" element at all, and an array in document order otherwise.
	 */
	public static TaggedValueDTO[] readTaggedValues(XmlElement modelElement) throws PersistentException {
		XmlElement tagRootElement = modelElement.getChild("TaggedValues", 0);
		if (tagRootElement != null) {
			List list = new ArrayList();
			Iterator it = tagRootElement.getChildren("TaggedValue");
			while (it.hasNext()) {
				XmlElement tagElement = (XmlElement)it.next();
				TaggedValueDTO tagValue = new TaggedValueDTO();
				tagValue.setName(tagElement.getAttribute("name"));
				tagValue.setType(tagElement.getIntAttribute("type"));
				tagValue.setMultiplicity(tagElement.getAttribute("multiplicity"));
				// Checked in the same order the writer chose the form, so a value carries at most
				// one of model, documentation or string content.
				if (tagElement.countChildren("Model") > 0)
					tagValue.setModelValue(readModelValue(tagValue, tagElement));
				else if (tagElement.countChildren("Documentation") > 0)
					tagValue.setDocumentationValue(readDocumentation(tagElement.getChild("Documentation", 0)));
				else if (tagElement.hasAttribute("value"))
					tagValue.setStringValue(tagElement.getAttribute("value"));
				list.add(tagValue);
			}
			return (TaggedValueDTO[])list.toArray(new TaggedValueDTO[list.size()]);
		}
		return null;
	}
	
	/**
	 * Builds a ModelDTO from the id, modelType and name that writeModelRef stored on the first
	 * "Model" child. It returns null when there is no such child.
	 */
	private static ModelDTO readModelValue(TaggedValueDTO val, XmlElement tagElement) {
		XmlElement modelRefElement = tagElement.getChild("Model", 0);
		if (modelRefElement != null) {
			ModelDTO model = new ModelDTO();
			model.setId(modelRefElement.getAttribute("id"));
			model.setModelType(modelRefElement.getAttribute("modelType"));
			model.setName(modelRefElement.getAttribute("name"));
			return model;
		}
		return null;
	}

	/**
	 * Writes the reference's id, model type and nickname. readModelValue reads the nickname back
	 * as the model's name.
	 */
	private static void writeModelRef(XmlElement tagElement, ProjectEntry taggedValueModel) {
		XmlElement modelElement = tagElement.addChild("Model");
		String id = taggedValueModel.getId();
		String type = taggedValueModel.getModelType();
		String name = taggedValueModel.getNickname();
		modelElement.setAttribute("id", id);
		modelElement.setAttribute("modelType", type);
		modelElement.setAttribute("name", name);
	}
	
	/**
	 * Writes a tagged value's name and kind onto result, taking both from its ValueType when one
	 * is set. It then writes the content in a form chosen by that kind. When the text is null or
	 * blank, only name and type are written.
	 */
	public static void writeTaggedValueContent(ValueContent valueContent, 
											   ModelRepository context, 
											   ExportOptions options,
											   int pageMode,
											   List<String> files,
											   XmlElement result) {
		String name = valueContent.getNickname();
		int type = valueContent.getKind();
		
		// The ValueType overrides the content's own name and kind, and the switch below uses the
		// overridden kind.
		ValueType valueType = valueContent.getValueType();
		if (valueType != null) {
			name = valueType.getNickname();
			type = valueType.getKind();
		}
		
		result.setAttribute("name", name); 
		result.setAttribute("type", type);
		
		String text = valueContent.getText();
		// The whitespace check uses the raw text for every kind, so a model reference (kind 1)
		// whose text is blank writes no link.
		if (text != null && text.trim().length() > 0)
			switch (type) {
				// Wraps the referenced model in a one-node group whose name is the placeholder
				// "${id}". The node is built with the same freshly generated id, so
				// writeDocumentation writes a ModelLink for it. No plain text is passed, so no
				// "plainText" child is written.
				case 1:
					ProjectEntry referencedItem = valueContent.getModel();
					NodeGroup modelGroup = new NodeGroup();
					String nodeName = IdGenerator.nextId();
					modelGroup.setName("${"+nodeName+"}");
					modelGroup.addChild(new ElementNode(nodeName, referencedItem));
					writeDocumentation(
							null, 
							modelGroup, 
							context.getDiagramModel(), 
							result);
					break;
				// Newlines become <br/> before rendering, so line breaks in multi-line text
				// survive as HTML. For example, "a\nb" becomes "a<br/>b".
				case 4:
					text = text.replaceAll("\n", "<br/>");
					NodeGroup html = PublishHtmlRenderer.renderHtml(text, 
			   										  valueContent, 
			 									      context, 
			 									      options,
			 									      pageMode, 
			 									      files); 
					
					writeDocumentation(
							null, 
							html, 
							context.getDiagramModel(), 
						 	result);
					break;
				// Stored as a boolean: true only when the text equals ValueType.TRUE_LITERAL,
				// ignoring case. Any other text becomes false.
				case 7:
					result.setAttribute("value", ValueType.TRUE_LITERAL.equalsIgnoreCase(valueContent.getText()) );
					break;
				default:
					result.setAttribute("value", text);
					break;
			}
	}

	/**
	 * Writes the attributes that identify a diagram link. stateId is written only for references
	 * to a wireframe state. readDocumentationLink and readReferences match a missing stateId
	 * against rows whose state is null. projectId always names the project that owns the diagram.
	 */
	public static void writeDiagramInfo(DiagramRef diagramRef, DiagramModel diagramModel, XmlElement refElement) {
		refElement.setAttribute("diagramId", diagramRef.getDiagram().getId());
		if (diagramRef.getState() != null)
			refElement.setAttribute("stateId", diagramRef.getState().getId());
		refElement.setAttribute("diagramType", diagramRef.getDiagram().getDiagramType());
		refElement.setAttribute("diagramName", diagramRef.getDiagramName(true));									
		refElement.setAttribute("projectId", diagramRef.getDiagram().getDiagramModel().getProject().getTwProject().getTwId());			
	}

	/**
	 * Writes the shape's id and type. For the name it prefers the model's nickname over the
	 * shape's own name. When the shape has a diagram, writeDiagramInfo then adds that diagram's
	 * id, type, name and project id to the same element.
	 */
	public static void writeShapeInfo(DiagramShape shape, DiagramModel diagram, XmlElement refElement) {
		refElement.setAttribute("shapeId", shape.getId());
		refElement.setAttribute("shapeType", shape.getShapeType());
		refElement.setAttribute("shapeName", shape.getModel() != null ? shape.getModel().getNickname() : shape.getShapeName());
		if (shape.getDiagram() != null && shape.getDiagram().getDiagramModel() != diagram)
			refElement.setAttribute("projectId", shape.getDiagram().getDiagramModel().getProject().getTwProject().getTwId());
		if (shape.getDiagram() != null)
			writeDiagramInfo(DiagramRef.of(shape.getDiagram()), diagram, refElement);
	}
	
	/**
	 * Same as writeModelInfoWithDisplay with no "display" attribute.
	 */
	public static void writeModelInfo(ProjectEntry model, DiagramModel diagram, XmlElement refElement) {
		writeModelInfoWithDisplay(model, null, diagram, refElement);
	}

	/**
	 * Writes the model's id, type and nickname, plus the shape and diagram where the model is
	 * shown. If the model is added to the repository (flag value 1), it also writes the model's
	 * parent recursively.
	 */
	public static void writeModelInfoWithDisplay(ProjectEntry model, String display, DiagramModel diagram, XmlElement refElement) {
		refElement.setAttribute("modelId", model.getId());
		refElement.setAttribute("modelType", model.getModelType());
		refElement.setAttribute("modelName", model.getNickname());
		if (display != null)
			refElement.setAttribute("display", display);
		// projectId is added only for models that come from a different project than the
		// diagram's.
		if (model.getModelRepository().getProject() != diagram.getProject())
			refElement.setAttribute("projectId", model.getModelRepository().getProject().getTwProject().getTwId());
		// The master view on this diagram is preferred; otherwise the element of the first model
		// view is used. A model with no views gets no shape or diagram attributes.
		DiagramShape shape = model.getMasterModelViewDiagramElement(diagram);
		if (shape == null && model.modelViewCount() > 0)
			shape = model.getModelView(0).getDiagramElement();
		if (shape != null)
			PublishExporter.writeShapeInfo(shape, diagram, refElement);
		// Each ancestor goes into a nested "Parent" child. Recursion stops when findParent returns
		// null or the parent's flag is not 1.
		if (model.getAddToRepository() == 1) {
			ProjectEntry parent = IntArrays.findParent(model);
			if (parent != null)
				PublishExporter.writeModelInfo(parent, diagram, refElement.addChild("Parent"));
		}
	}
	
	/**
	 * Copies the diagram attributes from a ModelLink or DiagramLink element; absent attributes
	 * become null. When both diagramId and projectId are non-blank, it looks up the published
	 * diagram id. That id is set only when the query returns exactly one row, so zero or several
	 * matches leave it unset.
	 */
	public static void readDocumentationLink(XmlElement element, DocumentationLinkDTO link) throws PersistentException {
		link.setDiagramId(element.getAttribute("diagramId", null));
		String stateId = element.getAttribute("stateId", null);
		link.setDiagramType(element.getAttribute("diagramType", null));
		link.setDiagramName(element.getAttribute("diagramName", null));
		link.setProjectId(element.getAttribute("projectId", null));
		
		if (link.getDiagramId() != null && link.getDiagramId().trim().length() > 0 && link.getProjectId() != null && link.getProjectId().trim().length() > 0) {
			TWPublishDiagramCriteria crit = new TWPublishDiagramCriteria();
	
			// findTarget decides whether projectId names a branch or a project, and so which TW id
			// column the criteria compare against.
			if (ProjectLookup.findTarget(link.getProjectId(), false).getBranch() != null)
				crit.createBranchCriteria().TwId.eq(link.getProjectId());
			else 			
				crit.createProjectCriteria().TwId.eq(link.getProjectId());
											
			crit.vpId.eq(link.getDiagramId());
											
			// A link without a state must match only rows whose state is null. Otherwise a plain
			// diagram link could also match the rows of its wireframe states.
			if (stateId != null)
				crit.vpWireframeStateId.eq(stateId);
			else 
				crit.vpWireframeStateId.isNull();
	
			// Projecting only diagramId makes each returned row a Number that holds the published
			// diagram id.
			crit.setProjection(Projections.property("diagramId"));
			
			List list1 = crit.list();
			// A size other than 1 is treated as no match rather than picking one row.
			if (list1.size() == 1)
				link.setSelriTiaDiagramId(((Number)list1.get(0)).intValue());
		}
	}
	
	/**
	 * Reads each "Procedure" with its id, name and nested steps, in document order. It returns
	 * null when the model has no "Procedures" element.
	 */
	public static ProcedureDTO[] readProcedures(XmlElement modelElement) {
		XmlElement procRootElement = modelElement.getChild("Procedures", 0);
		if (procRootElement != null) {
			List list = new ArrayList();
			Iterator it = procRootElement.getChildren("Procedure");
			while (it != null && it.hasNext()) {
				XmlElement procElement = (XmlElement)it.next();
				ProcedureDTO proc = new ProcedureDTO();
				proc.setId(procElement.getAttribute("id"));
				proc.setName(procElement.getAttribute("name"));
				proc.setSteps(readProcedureSteps(procElement));
				list.add(proc);
			}
			
			return (ProcedureDTO[])list.toArray(new ProcedureDTO[list.size()]);
		}
		return null;
	}

	/**
	 * Mirrors writeProcedureSteps: each "Step" may hold further "Step" children, read recursively
	 * to any depth.
	 */
	private static ProcedureStepDTO[] readProcedureSteps(XmlElement procElement) {
		List list = new ArrayList();
		Iterator it = procElement.getChildren("Step");
		while (it != null && it.hasNext()) {
			XmlElement stepElement = (XmlElement)it.next();
			ProcedureStepDTO step = new ProcedureStepDTO();
			step.setName(stepElement.getAttribute("name"));
			step.setId(stepElement.getAttribute("id"));
			step.setSteps(readProcedureSteps(stepElement));
			list.add(step);
		}
		// A step with no children gets null rather than an empty array, so consumers must test for
		// null.
		return list.isEmpty() ? null : (ProcedureStepDTO[])list.toArray(new ProcedureStepDTO[list.size()]);
	}
	
	/**
	 * Turns each stored "Reference" into a DTO chosen by its type code. Code 0 builds a file DTO,
	 * 1 a URL, 2 a diagram, 3 a folder, and 4 or 5 a shape; any other code builds a plain
	 * ReferenceDTO. After the switch, every DTO gets the type, name and description. The file and
	 * folder branches may first replace name with a value derived from the path. It returns null
	 * when there is no "References" element.
	 */
	public static ReferenceDTO[] readReferences(TWProject project, 
														TWBranch branch,
														XmlElement modelElement) throws PersistentException {
		XmlElement refRootElement = modelElement.getChild("References", 0);
		if (refRootElement != null) {
			List list = new ArrayList();
			Iterator refIt = refRootElement.getChildren("Reference");
			while (refIt != null && refIt.hasNext()) {
				XmlElement refElement = (XmlElement)refIt.next();
				int type = refElement.getIntAttribute("type");
				String name = refElement.getAttribute("name");
				String description = refElement.getAttribute("description");
				ReferenceDTO ref = null;
				// The diagram and shape branches run database queries, and the folder branch can
				// walk a whole folder tree, so a model with many references can be slow to read.
				switch (type) {
					case 0: {
						FileReferenceDTO fileRef = new FileReferenceDTO();
						String path = refElement.getAttribute("url");
						// paths under the project files folder are resolved against the file server
						if (path.startsWith("${Project Files Path}")) {
							// The +1 skips the separator that follows the placeholder. For
							// example, "${Project Files Path}/docs/a.pdf" becomes "docs/a.pdf".
							String filePath = path.substring("${Project Files Path}".length()+1);
							// On platforms whose separator is not '/', it is converted first, so
							// the split below yields one segment per folder.
							if (File.separatorChar != '/')
								filePath = filePath.replace(File.separatorChar, '/');
							// findFilePath resolves the path segment by segment. The last element
							// of the result is the file itself, and its TW id and revision
							// identify the stored copy. When the lookup finds nothing, both stay
							// unset on the DTO.
							TWFileInfo[] fileInfo = ProjectLookup.findFilePath(ProjectLookup.targetOf(project, branch), filePath.split("/"));
							if (fileInfo != null) {
								TWFileInfo info = fileInfo[fileInfo.length-1];
								fileRef.setTwFileId(info.getTwId());
								fileRef.setTwFileRevision(info.getRevision());
							}
							path = filePath;
						}
						// The displayed name is the part after the last '/'. For example,
						// "docs/a.pdf" gives "a.pdf". A path with no '/' after its first character
						// keeps its whole text.
						name = path;
						int pos = name.lastIndexOf("/");
						if (pos > 0) 
							name = name.substring(pos+1);
						fileRef.setPath(path);
						fileRef.setMimeType(PublisherHelper.getMimeTypeCode(name));
						// The server path joins the branch's TW id (or the project's when there is
						// no branch), the file id, the revision and the name. For example, it
						// could be "/publish/twfiles/P1/42/3/a.pdf".
						fileRef.setServerPath("/publish/twfiles/"+(branch == null ? project.getTwId() : branch.getTwId())+"/"+fileRef.getTwFileId()+"/"+fileRef.getTwFileRevision()+"/"+name);
						ref = fileRef;
						break;
					}
					case 1: {
						URLReferenceDTO urlRef = new URLReferenceDTO();
						urlRef.setUrl(refElement.getAttribute("url"));
						ref = urlRef;
						break;
					}
					case 2: {
						DiagramReferenceDTO diaRef =  new DiagramReferenceDTO();
						diaRef.setDiagramId(refElement.getAttribute("diagramId"));
						String stateId = refElement.getAttribute("stateId");
						diaRef.setDiagramType(refElement.getAttribute("diagramType"));
						
						// Diagram references match the published row by diagram id and state. A
						// missing stateId matches only rows whose state is null.
						TWPublishDiagramCriteria tw = new TWPublishDiagramCriteria();
						tw.vpId.eq(diaRef.getDiagramId());
						
						if (stateId != null)
							tw.vpWireframeStateId.eq(stateId);
						else 
							tw.vpWireframeStateId.isNull();
						
						String diaProjectId = refElement.getAttribute("projectId");
						diaRef.setProjectId(diaProjectId);
						// With a stored projectId, the lookup first treats it as a project TW id.
						// If nothing matches, it rebuilds the criteria from scratch to try it as a
						// branch TW id, because the first criteria already carry a project
						// sub-criterion.
						if (diaProjectId != null && diaProjectId.trim().length() > 0) {
							tw.createProjectCriteria().TwId.eq(diaProjectId);
							tw.setProjection(Projections.distinct(Projections.property("diagramId")));
							Number selriTiaDiagramId = (Number)tw.uniqueResult();
							if (selriTiaDiagramId == null) {
								// The whole criteria object is recreated, so the vpId and state
								// conditions must be repeated here.
								tw = new TWPublishDiagramCriteria();
								tw.vpId.eq(diaRef.getDiagramId());
								if (stateId != null)
									tw.vpWireframeStateId.eq(stateId);
								else
									tw.vpWireframeStateId.isNull();
								tw.createBranchCriteria().TwId.eq(diaProjectId);
								tw.setProjection(Projections.distinct(Projections.property("diagramId")));
								selriTiaDiagramId = (Number)tw.uniqueResult();
							}
							diaRef.setSelriTiaDiagramId((Integer)selriTiaDiagramId);
						} else {
							// Without a stored projectId, the diagram is looked up in the branch
							// or project being read, by its database id. The distinct projection
							// collapses duplicate rows for the same diagram before uniqueResult.
							if (branch != null)
								tw.createBranchCriteria().Id.eq(branch.getId());
							else
								tw.createProjectCriteria().Id.eq(project.getId());
							
							tw.setProjection(Projections.distinct(Projections.property("diagramId")));
							diaRef.setSelriTiaDiagramId((Integer)(Number)tw.uniqueResult());
						}
						ref = diaRef;
						break;
					}
					// Folder references under the project files placeholder carry the folder's
					// children, read recursively from the file store. Unlike file references, name
					// is set to the whole path rather than its last segment.
					case 3: {
						FolderReferenceDTO folderRef = new FolderReferenceDTO();
						String path = refElement.getAttribute("url");
						if (path.startsWith("${Project Files Path}")) {
							// A path that is longer than the placeholder names a subfolder. The
							// placeholder alone means the root, which lists the root files and
							// reports its path as "files".
							if (path.length() > "${Project Files Path}".length()) {
								String filePath = path.substring("${Project Files Path}".length()+1);
								if (File.separatorChar != '/')
									filePath = filePath.replace(File.separatorChar, '/');
								TWFileInfo[] fileInfo = ProjectLookup.findFilePath(ProjectLookup.targetOf(project, branch), filePath.split("/"));
								if (fileInfo != null) {
									TWFileInfo info = fileInfo[fileInfo.length-1];
									folderRef.setTwFileId(info.getTwId());
									folderRef.setChildren(readFileFolderReference(info, project, branch));
								}
								path = filePath;
							} else {
								// Root listing: every top-level file and folder of the project or
								// branch, each folder expanded recursively.
								TWFileInfo[] fileInfo = ProjectLookup.rootFiles(ProjectLookup.targetOf(project, branch));
								if (fileInfo != null)
									folderRef.setChildren(readFileFolderReferences(fileInfo, project, branch));
								path = "files";
							}
						}
						// For paths outside the placeholder, both name and path are the stored url
						// unchanged.
						name = path;
						folderRef.setPath(path);
						ref = folderRef;
						break;
					}
					// Shape references resolve their diagram the same way as diagram references,
					// but with no state condition, because no stateId is read for shapes.
					case 4:
					case 5: {
						ShapeReferenceDTO shapeRef =  new ShapeReferenceDTO();
						shapeRef.setDiagramId(refElement.getAttribute("diagramId"));
						shapeRef.setDiagramType(refElement.getAttribute("diagramType"));
						
						TWPublishDiagramCriteria tw = new TWPublishDiagramCriteria();
						tw.vpId.eq(shapeRef.getDiagramId());
						
						String shapeProjectId = refElement.getAttribute("projectId");
						shapeRef.setProjectId(shapeProjectId);
						// Same two-step lookup as for diagrams: first as a project TW id, then,
						// with rebuilt criteria, as a branch TW id.
						if (shapeProjectId != null && shapeProjectId.trim().length() > 0) {
							tw.createProjectCriteria().TwId.eq(shapeProjectId);
							tw.setProjection(Projections.distinct(Projections.property("diagramId")));
							Number selriTiaDiagramId = (Number)tw.uniqueResult();
							if (selriTiaDiagramId == null) {
								tw = new TWPublishDiagramCriteria();
								tw.vpId.eq(shapeRef.getDiagramId());
								tw.createBranchCriteria().TwId.eq(shapeProjectId);
								tw.setProjection(Projections.distinct(Projections.property("diagramId")));
								selriTiaDiagramId = (Number)tw.uniqueResult();
							}
							shapeRef.setSelriTiaDiagramId((Integer)selriTiaDiagramId);
						} else {
							if (branch != null)
								tw.createBranchCriteria().Id.eq(branch.getId());
							else
								tw.createProjectCriteria().Id.eq(project.getId());
							
							tw.setProjection(Projections.distinct(Projections.property("diagramId")));
							shapeRef.setSelriTiaDiagramId((Integer)(Number)tw.uniqueResult());
						}
						shapeRef.setShapeId(refElement.getAttribute("shapeId"));
						shapeRef.setShapeType(refElement.getAttribute("shapeType"));
						ref = shapeRef;
						break;
					}
					default :
						ref = new ReferenceDTO();
						break;
				}
				ref.setType(type);
				ref.setName(name);
				ref.setDescription(description);
				list.add(ref);
			}
			return (ReferenceDTO[])list.toArray(new ReferenceDTO[list.size()]);
		}
		return null;
	}
	
	/**
	 * Lists a folder's direct children and converts them, which recurses through
	 * readFileFolderReferences. A PersistentException is logged and yields null children rather
	 * than failing the whole reference.
	 */
	private static FileFolderReferenceDTO[] readFileFolderReference(TWFileInfo parent, 
																		  TWProject project, 
																		  TWBranch branch) {
		try {
			TWFileInfo[] fileInfo = ProjectLookup.listChildFiles(parent);
			return readFileFolderReferences(fileInfo, project, branch);
		} catch (PersistentException e) {
			ErrorLogger.logError(e);
		}
		return null;
	}

	/**
	 * Builds one DTO per entry, in the same order and at the same index. Folders recurse through
	 * readFileFolderReference, so the full subtree below the folder is read. Files get the same
	 * server path format as file references in readReferences. A null or empty array gives null.
	 */
	private static FileFolderReferenceDTO[] readFileFolderReferences(TWFileInfo[] fileInfo, TWProject project, TWBranch branch) {
		if (fileInfo != null && fileInfo.length > 0) {
			FileFolderReferenceDTO[] refs = new FileFolderReferenceDTO[fileInfo.length];
			for(int j=0; j<fileInfo.length; j++) {
				TWFileInfo info = fileInfo[j];
				// Directories become type-3 folder DTOs and everything else becomes a type-0 file
				// DTO, matching the codes readReferences uses.
				if (info.getDirectory()) {
					FolderReferenceDTO ref = new FolderReferenceDTO();
					ref.setType(3);
					ref.setTwFileId(info.getTwId());
					ref.setPath(info.getCurrentName());
					ref.setName(info.getCurrentName());
					ref.setChildren(readFileFolderReference(info, project, branch));
					refs[j] = ref;
				} else {
					FileReferenceDTO ref = new FileReferenceDTO();
					ref.setType(0);
					ref.setTwFileId(info.getTwId());
					ref.setPath(info.getCurrentName());
					ref.setTwFileRevision(info.getRevision());
					ref.setName(info.getCurrentName());
					ref.setMimeType(PublisherHelper.getMimeTypeCode(ref.getName()));
					ref.setServerPath("/publish/twfiles/"+(branch == null ? project.getTwId() : branch.getTwId())+"/"+ref.getTwFileId()+"/"+ref.getTwFileRevision()+"/"+ref.getName());
					refs[j] = ref;
				}
			}
			return refs;
		}
		return null;
	}
	
	/**
	 * Fills the DTO's layers, shapes, connectors and decision table from the cached
	 * "<diagramId>.xml" that exportDiagramFile wrote. The file must already exist, because it is
	 * parsed without an existence check. Shapes and connectors are each sorted with
	 * ZOrderComparator before being stored as arrays.
	 */
	public static void fillDiagramLayersAndShapes(DiagramDTO diagramDTO, TWProject project, TWBranch branch, int diagramId) throws PersistentException {
		int vppRevision = branch != null ? PublisherHelper.getLatestBranchVppRevision(branch) : PublisherHelper.getLatestProjectVppRevision(project);
		String baseDir = ProjectPaths.resolve(branch != null ? branch.getProjectDir() : project.getProjectDir(), 
													InstanceConfig.getOrganization().getRepositoryFolder(), 
													false);
		String projectId = branch != null ? branch.getTwId() : project.getTwId();
		File projectDir = new File(new File(baseDir, "cache"), "current");
		projectDir.mkdirs();
		
		File diagramDir = new File(projectDir, diagramId + ".xml");
		XmlParser parser = new XmlParser();
		XmlElement diagramElement = parser.parse(diagramDir).getChild("Diagram", 0);
		
		// Only the first "Layers" element is read. When it is absent, the DTO's layers are left
		// unset.
		Iterator layersIt = diagramElement.getChildren("Layers");
		if (layersIt.hasNext()) {
			XmlElement layersElement = (XmlElement)layersIt.next();
			Iterator layerIt = layersElement.getChildren("Layer");
			List list = new ArrayList();
			while (layerIt.hasNext()) {
				XmlElement layerElement = (XmlElement)layerIt.next();
				LayerDTO layerDTO = new LayerDTO();
				layerDTO.setId(layerElement.getAttribute("id"));
				layerDTO.setName(layerElement.getAttribute("name"));
				list.add(layerDTO);
			}
			diagramDTO.setLayers((LayerDTO[])list.toArray(new LayerDTO[list.size()]));
		}
		
		// Shape coordinates are stored relative to the export offsets, so they are read back as
		// they are.
		List shapesList = new ArrayList();
		Iterator shapesIt = diagramElement.getChildren("Shape");
		while (shapesIt.hasNext()) {
			XmlElement shapeElement = (XmlElement)shapesIt.next();
			ShapeDTO shapeDTO = new ShapeDTO();
			shapeDTO.setId(shapeElement.getAttribute("id"));
			shapeDTO.setModelId(shapeElement.getAttribute("modelId"));
			shapeDTO.setName(shapeElement.getAttribute("name"));
			shapeDTO.setType(shapeElement.getAttribute("type"));
			shapeDTO.setX(shapeElement.getIntAttribute("x"));
			shapeDTO.setY(shapeElement.getIntAttribute("y"));
			shapeDTO.setZ(shapeElement.getIntAttribute("z"));
			shapeDTO.setOnConnector(shapeElement.getBooleanAttribute("onConnector"));
			shapeDTO.setHidden(shapeElement.getBooleanAttribute("hidden"));
			shapeDTO.setWidth(shapeElement.getIntAttribute("width"));
			shapeDTO.setHeight(shapeElement.getIntAttribute("height"));

			shapeDTO.setLayers(readLayerIds(shapeElement));
 			shapesList.add(shapeDTO);
		}
		
		List connList = new ArrayList();
		Iterator conns = diagramElement.getChildren("Connector");
		while (conns.hasNext()) {
			XmlElement connectorElement = (XmlElement)conns.next();
			ConnectorDTO connectorDTO = new ConnectorDTO();
			connectorDTO.setId(connectorElement.getAttribute("id"));
			connectorDTO.setModelId(connectorElement.getAttribute("modelId"));
			connectorDTO.setName(connectorElement.getAttribute("name"));
			connectorDTO.setType(connectorElement.getAttribute("type"));
			connectorDTO.setZ(connectorElement.getIntAttribute("z"));
			connectorDTO.setHidden(connectorElement.getBooleanAttribute("hidden"));
			
			// Every connector written by exportDiagramFile has a "Points" child, which this code
			// relies on. x and y are collected into two parallel lists, so index i in pointX and
			// pointY describes the same point.
			XmlElement pointsEl = connectorElement.getChild("Points", 0);
			List listX = new ArrayList();
			List listY = new ArrayList();
			Iterator points = pointsEl.getChildren("Point");
			while(points.hasNext()) {
				XmlElement pointEl = (XmlElement)points.next();
				listX.add(Integer.valueOf(pointEl.getIntAttribute("x")));
				listY.add(Integer.valueOf(pointEl.getIntAttribute("y")));
			}
			
			// Unboxes into plain int arrays of equal length, one entry per "Point" element.
			int[] xs = new int[listX.size()];
			for (int i=0; i<xs.length; i++) 
				xs[i] = ((Integer)listX.get(i)).intValue();
			
			int[] ys = new int[listY.size()];
			for (int i=0; i<ys.length; i++) 
				ys[i] = ((Integer)listY.get(i)).intValue();
			
			connectorDTO.setPointX(xs);
			connectorDTO.setPointY(ys);
			connectorDTO.setLayers(readLayerIds(connectorElement));
			connList.add(connectorDTO);
		}
		
		// One comparator instance serves both lists. Shapes and connectors are sorted separately,
		// never merged.
		ZOrderComparator zcomp = new ZOrderComparator();
		Collections.sort(shapesList, zcomp);
		Collections.sort(connList, zcomp);
		
		diagramDTO.setShapes((ShapeDTO[])shapesList.toArray(new ShapeDTO[shapesList.size()]));
		diagramDTO.setConnectors((ConnectorDTO[])connList.toArray(new ConnectorDTO[connList.size()]));
		
		// Present only for decision table diagrams, for which exportDiagramFile writes a
		// "DecisionTable" child.
		XmlElement decisionTableEl = diagramElement.getChild("DecisionTable", 0);
		if (decisionTableEl != null)
			diagramDTO.setDecisionTableModel(DecisionTableSerializer.readModel(projectId, decisionTableEl));
		
		parser.close();
	}
	
	/**
	 * Writes one "Layer" child per id. A null or empty array writes no "Layers" element, so
	 * readLayerIds returns null for it.
	 */
	public static void writeLayerIds(XmlElement diagObjEle, String[] layerIds) {
		if (layerIds != null && layerIds.length > 0) {
			XmlElement layersEle = diagObjEle.addChild("Layers");
			for(String id : layerIds) {
				layersEle.addChild("Layer").setAttribute("id", id);
			}
		}
	}
	
	/**
	 * Reads the ids from the first "Layers" child, in document order. It returns null when there
	 * is none, and an empty array for a "Layers" element without children.
	 */
	public static String[] readLayerIds(XmlElement diagramObjEle) {
		if (diagramObjEle.hasChild("Layers")) {
			List l = new ArrayList();
			Iterator it = diagramObjEle.getChildren("Layers").next().getChildren("Layer");
			while (it.hasNext()) {
				l.add(((XmlElement)it.next()).getAttribute("id"));
			}
			return (String[])l.toArray(new String[l.size()]);
		}
		return null;
	}
	
	/**
	 * Resolves the project's "cache/current" folder and its "models" subfolder, names the diagram
	 * file after the publish row's database id, and builds the layer filter from that row. It
	 * returns the byte delta computed by exportDiagramFile.
	 */
	public static long exportDiagram(
		String dir,
		TWPublishDiagram diagram,
		DiagramElement d,
		ProjectDocument document,
		int mode,
		int xOffset,
		int yOffset,
		String diagramId)
	{
		int dbId = diagram.getId();
		String d1 = ProjectPaths.resolve(
			dir,
			InstanceConfig.getOrganization().getRepositoryFolder(),
			false);
		File f1 = new File(new File(d1, "cache"), "current");
		f1.mkdirs();
		File f = new File(f1, dbId + ".xml");
		File f3 = new File(f1, "models");
		f3.mkdir();
		ShareLayerFilter layerFilter = ShareLayerFilter.forDiagram(diagram);
		return exportDiagramFile(f, f1, f3, layerFilter, dbId, d, document, xOffset, yOffset, diagramId);
	}
	
	/**
	 * Writes the diagram XML to f, one model XML per shape into f3, and any collected resource
	 * files into f1. It returns the net change in bytes on disk: the old size of every file it
	 * overwrites is subtracted and the new size is added. For example, if the diagram file grows
	 * from 1000 to 1200 bytes and nothing else changes, the result is 200. Coordinates are made
	 * relative to the offsets, so a shape at x=150 with xOffset 100 is stored at x=50.
	 */
	public static long exportDiagramFile(File f, File f1, File f3, ShareLayerFilter layerFilter, int dbId, DiagramElement d, ProjectDocument document, int xOffset, int yOffset, String diagramId)
	{
		long size = 0;				
		// The old length is subtracted now and the new length is added at the return, giving the
		// delta for this file.
		if (f.exists())
			size -= f.length();
		List<String> filesList = new ArrayList<String>();				
		XmlParser parser = new XmlParser();
		XmlElement de = parser.createRoot().addChild("Diagram");
		de.setAttribute("id", d.getId());
		de.setAttribute("name", d.getDisplayName());
		de.setAttribute("left", xOffset);
		de.setAttribute("top", yOffset);
		LayerSet diagLayerSet = d.getLayerSet();
		if (diagLayerSet != null) {
			DiagramLayer[] layers = diagLayerSet.getLayers();
			if (layers != null && layers.length > 0) {
				XmlElement layersEl = de.addChild("Layers");
				for(DiagramLayer layer : layers) {
					// Only layers the filter allows are listed. A layer with a null or empty name
					// is published as "Default".
					if (layerFilter.allows(layer)) {
						XmlElement layerEl = layersEl.addChild("Layer");
						layerEl.setAttribute("id", layer.getId());
						layerEl.setAttribute("name", layer.getName() == null || layer.getName().length() == 0 ? "Default" : layer.getName());
					}
				}
			}
		}
		// Export options exist only for source diagrams; for other diagrams, null is passed to
		// every renderer.
		ExportOptions opt = null;
		if (d instanceof SourceDiagram)
			opt = new ExportOptions((SourceDiagram)d);
		WireframeDiagram wd = null;
		WireframeData data = null;
		// The database id is passed where renderers expect a page mode. Every rendering call
		// appends resource names to filesList, and these are copied at the end.
		if (d instanceof WireframeDiagram) {
			wd = (WireframeDiagram)d;
			// For wireframe diagrams, the entry found under diagramId must be WireframeData. Its
			// documentation is always written, even when blank.
			data = (WireframeData) document.getRepository().findEntry(diagramId);	
			NodeGroup doc = PublishHtmlRenderer.renderHtml(data.getDocumentation(true),
														data,
												        document.getRepository(),
												        opt,
												        dbId,
												        filesList);
			writeDocumentation(d.getDocumentation(),
							   doc,
							   document.getRootDiagram(),
							   de.addChild("Documentation"));
		} else {
	    	// Other diagrams take their documentation from DocumentationLookup and get a
	    	// "Documentation" element only when the text is not blank.
	    	String doc = DocumentationLookup.lookupDocumentation(true,
										d.getDiagramModel().getProject().getResourceStore(),
				                        "documentation",
										d.getId(),
										d.getDocumentation());	    	
			if (doc != null && doc.trim().length() > 0) {
				NodeGroup rendered = PublishHtmlRenderer.renderHtml(doc,
													d,
											        document.getRepository(),
											        opt,
											        dbId,
											        filesList);
				writeDocumentation(d.getDocumentation(),
								   rendered,
								   document.getRootDiagram(),
								   de.addChild("Documentation"));
			}
		}
		
		// References are written for every diagram type, before the shapes.
		PublishExporter.writeReferences(d.getReferences(false),
					d.getDiagramModel(),
					de);
		// Wireframe diagrams publish only shapes, taken from the built wireframe state. They have
		// no connectors and no layer ids, and each shape's id also serves as its model id.
		if (data != null && d instanceof WireframeDiagram) {
			Wireframe state = DiagramUtils.createWireframe(wd, data);
			if (state != null) {
				Iterator it = state.getShapes();
				while (it.hasNext()) {
					WireframeShape shape = (WireframeShape)it.next();
					XmlElement shapeElement = de.addChild("Shape");
					shapeElement.setAttribute("id", shape.getId());
					shapeElement.setAttribute("modelId", shape.getId());
					shapeElement.setAttribute("name", shape.getShapeName());
					shapeElement.setAttribute("type", shape.getShapeType());
					shapeElement.setAttribute("x", shape.getX() - xOffset);
					shapeElement.setAttribute("y", shape.getY() - yOffset);
					// The state's z order is negated; for example, order 3 is stored as z = -3.
					shapeElement.setAttribute("z", state.getZOrder(shape) * -1);
					shapeElement.setAttribute("width", shape.getWidth());
					shapeElement.setAttribute("height", shape.getHeight());	
					shapeElement.setAttribute("hidden", shape.isHidden());
					shapeElement.setAttribute("onConnector", PublisherHelper.isConversationOrBpType(shape.getShapeType()));
					size += exportShapeModel(document, d, shape, f3, opt, dbId, filesList);
				}
			}
		} else {
			// Shapes are filtered by layer, with the diagram's default layer given to the filter.
			// Shapes that are neither model shapes nor connectors are skipped.
			Iterator all = d.getShapes();
			DiagramLayer activeLayer = null;
			if (diagLayerSet != null)
				activeLayer = diagLayerSet.getDefaultLayer();
					
			while (all.hasNext()) {
				DiagramShape sy = (DiagramShape) all.next();
				if (layerFilter.allowsAnyLayer(sy, activeLayer)) {
					if (sy instanceof ModelShapeElement) {
						ModelShapeElement shape = (ModelShapeElement) sy;				
						ProjectEntry model = shape.getModel();
						// A shape without a model produces neither a "Shape" element nor a model
						// file.
						if (model == null)
							continue;
						XmlElement shapeElement = de.addChild("Shape");
						shapeElement.setAttribute("id", shape.getId());
						shapeElement.setAttribute("modelId", shape.getModel().getId());
						shapeElement.setAttribute("name", shape.getShapeName());
						shapeElement.setAttribute("type", shape.getShapeType());
						shapeElement.setAttribute("x", shape.getX() - xOffset);
						shapeElement.setAttribute("y", shape.getY() - yOffset);
						shapeElement.setAttribute("z", shape.getZOrder());
						shapeElement.setAttribute("width", shape.getWidth());
						shapeElement.setAttribute("height", shape.getHeight());	
						shapeElement.setAttribute("hidden", shape.isHidden());

						String[] layerIds = shape.getLayerIds();
						// A shape with no layer ids of its own is listed under the diagram's
						// active layer, so it still has a layer when read back.
						if ((layerIds == null || layerIds.length == 0) && d.getActiveLayer() != null) {
							layerIds = new String[] {d.getActiveLayer().getId()};
						}
						writeLayerIds(shapeElement, layerIds);
						shapeElement.setAttribute("onConnector", PublisherHelper.isConversationOrBpType(shape.getShapeType()));
						
						// Shapes from another project carry that project's TW id, so links can
						// resolve them in that project.
						if (model.getModelRepository().getProject() != d.getDiagramModel().getProject())
							shapeElement.setAttribute("projectId", model.getModelRepository().getProject().getTwProject().getTwId());
						// Several shapes of the same model write the same "<modelId>.xml". Each
						// rewrite subtracts the previous length before adding its own, so the file
						// counts once in the total.
						size += exportModelFile(document, d, model, f3, opt, dbId, filesList);
					} else if(sy instanceof ConnectorShape) {
						ConnectorShape conn = (ConnectorShape) sy;
						ProjectEntry model = conn.getModel();
						if (model == null)
							continue;
	
						XmlElement connElement = de.addChild("Connector");
						connElement.setAttribute("id", conn.getId());
						connElement.setAttribute("modelId", conn.getModel().getId());
						connElement.setAttribute("name", conn.getShapeName());
						connElement.setAttribute("type", conn.getShapeType());
						connElement.setAttribute("z", conn.getZOrder());
						connElement.setAttribute("hidden", conn.isHidden());

						String[] layerIds = conn.getLayerIds();
						if ((layerIds == null || layerIds.length == 0) && d.getActiveLayer() != null) {
							layerIds = new String[] {d.getActiveLayer().getId()};
						}						
						writeLayerIds(connElement, layerIds);
			
						if (model.getModelRepository().getProject() != d.getDiagramModel().getProject())
							connElement.setAttribute("projectId", model.getModelRepository().getProject().getTwProject().getTwId());						
						size += exportModelFile(document, d, model, f3, opt, dbId, filesList);
			
						// Connector points use the same offsets as shapes, so both share one
						// coordinate origin.
						XmlElement pointsElement2 = connElement.addChild("Points");
						for (Point p : conn.getPoints()) {
							XmlElement pointElement2 = pointsElement2.addChild("Point");
							pointElement2.setAttribute("x", p.x - xOffset);
							pointElement2.setAttribute("y", p.y - yOffset);
						}
					}
				}
			}
		}
		// Decision tables also write extra data beside the diagram through
		// DecisionTableSerializer, under f1.
		if ("DTBDecisionTableEditorDiagram".equals(d.getDiagramType())) {
			DecisionTableSerializer.writeModel(f1, dbId, d, de.addChild("DecisionTable"));
		}
		
		// The diagram file is saved before the resources are copied. Its new length is added only
		// at the return.
		parser.save(f);
		parser.close();

		// Each resource collected during rendering is copied into f1 under its resource name,
		// replacing any old copy whose length is first subtracted. A failure is logged, and
		// copying goes on with the next file.
		if (!filesList.isEmpty()) {
			ResourceStore resources = document.getResourceStore();				
			Iterator<String> i = filesList.iterator();
			while (i.hasNext()) {
				String fileName = i.next();
				Resource resource = resources.getResource(fileName);
				try {
					InputStream is = resource.open();
					// Copies in chunks of 81920 bytes.
					byte[] buffer = new byte[8192 * 10];
					int len = 0;
					File file = new File(f1, fileName);
					file.getParentFile().mkdirs();
					
					// The old size is subtracted only after the parent folders exist; the new size
					// is added after the copy.
					if (file.exists()) {
						size -= file.length();
					}

					FileOutputStream fo = new FileOutputStream(file);
					// Both streams are closed in finally, even when a read or write fails midway.
					try {
						while ((len = is.read(buffer)) > 0)
							fo.write(buffer, 0, len);
					} finally {
						is.close();
						fo.close();
					}
					size += file.length();
				} catch (Exception e) {
					ErrorLogger.logError(e);
				}
			}
		}
		return size + f.length();
	}

	/**
	 * Writes "<shapeId>.xml" for a wireframe shape and returns its byte delta. Documentation and
	 * tagged values come from the view entity found for the shape. Without an entity, the file
	 * holds only the shape's name.
	 */
	private static long exportShapeModel(ProjectDocument document,
									     DiagramElement d, 
									     WireframeShape shape, 
									     File f3, 
									     ExportOptions opt,
									     int pageMode, 
									     List<String> filesList) {
		long size = 0;
		File file = new File(f3, shape.getId() + ".xml");
		if (file.exists())
			size -= file.length();
		XmlParser parser = new XmlParser();
		XmlElement modelElement = parser.createRoot().addChild("Model");
		modelElement.setAttribute("name", shape.getShapeName());				

		// The entity lookup does not create anything, so a shape without an entity stays without
		// one.
		final ViewEntity entity = Wireframe.findEntity(shape, false, null);
	
		if (entity != null) {
			String doc = entity.getDocumentation();
			if (doc != null && doc.trim().length() > 0) {
				NodeGroup rendered = PublishHtmlRenderer.renderHtml(doc, 
										 shape, 
										 document.getRepository(), 
										 opt, 
										 pageMode, 
										 filesList);
				writeDocumentation(doc, 
								   rendered, 
								   document.getRootDiagram(), 
								   modelElement.addChild("Documentation"));
			}			
			PublishExporter.writeTaggedValues((ProjectEntry)entity, modelElement, opt, pageMode, filesList);				
		}
		parser.save(file);
		parser.close();
		return size + file.length();
	}
	
	/**
	 * Writes "<modelId>.xml" for a model and returns its byte delta. The file holds the name,
	 * rendered documentation, a section that depends on the model's type, procedures, references,
	 * tagged values and sub-diagrams. readShapeDetail reads this layout back.
	 */
	private static long exportModelFile(ProjectDocument document,
										DiagramElement d,
										ProjectEntry model,
										File f3,
										ExportOptions opt,
										int pageMode,
										List<String> filesList) {
		long size = 0;
		File file = new File(f3, model.getId() + ".xml");
		if (file.exists())
			size -= file.length();
		XmlParser parser = new XmlParser();
		XmlElement modelElement = parser.createRoot().addChild("Model");
		modelElement.setAttribute("name", model.getName());				

		String doc = model.getModelPropertyAsHTMLString("documentation", true);
		if (doc != null && doc.trim().length() > 0) {
			NodeGroup rendered = PublishHtmlRenderer.renderHtml(doc, 
									 model, 
									 document.getRepository(), 
									 opt, 
									 pageMode, 
									 filesList);
			writeDocumentation(model.getModelPropertyAsString("documentation"), 
							   rendered, 
							   document.getRootDiagram(), 
							   modelElement.addChild("Documentation"));
		}
		
		// The type checks run in order and only the first match runs. User elements list their
		// procedures through their own branch; containers and composite containers both write
		// composites.
		ProcedureElement[] procElements = null;
		if (model instanceof UserElement) {
			UserElement ue = (UserElement)model;
			if (ue.getProcedureSet() != null)
				procElements = ue.getProcedureSet().getItems();
			// The "User Id" property is always written. "Type" is added only when a user type is
			// set, using the display name of its model type.
			XmlElement exEl = modelElement.addChild("ExtraProperties");
			XmlElement propertyElement = exEl.addChild("Property");
			propertyElement.setAttribute("name", "User Id");
			propertyElement.setAttribute("value", ue.getUserID());
			if (ue.getUserType() != null) {
				propertyElement = exEl.addChild("Property");
				propertyElement.setAttribute("name", "Type");
				propertyElement.setAttribute("value", ModelTypeNames.getInstance().getDisplayName(ue.getUserType().getModelType()));
			}
		} else if (model instanceof ProcedureHolder) {
	    	procElements = ((ProcedureHolder)model).getProcedureSet().getItems();
		} else if (model instanceof UseCase) {
			UseCase usecase = (UseCase)model;
			UseCaseXmlExporter.exportFlowOfEvents(pageMode, document, modelElement, usecase, opt, filesList);
			UseCaseXmlExporter.writeRequirements(pageMode, document, modelElement, usecase, opt, filesList);
		} else if (model instanceof ContainerElement) {
			writeComposites(modelElement, model, opt, pageMode, filesList);   
		} else if (model instanceof CompositeContainer) {
			writeComposites(modelElement, model, opt, pageMode, filesList);
		}
		
		// Procedures found by the user or procedure-holder branch are written with their nested
		// steps. An empty set writes no "Procedures" element.
		if (procElements != null && procElements.length > 0) {
	    	XmlElement procElement = modelElement.addChild("Procedures");
	    	for (int l=0; l<procElements.length; l++) {
	    		ProcedureElement procEl = procElements[l];
	    		XmlElement procChildElement = procElement.addChild("Procedure");
	    		procChildElement.setAttribute("id", procEl.getId());
	    		procChildElement.setAttribute("name", procEl.getName());
	    		writeProcedureSteps(procChildElement, procEl.getStepSet().getItems(), document.getRepository());
	    	}
		}
		
		// Model references resolve against the diagram's model, so a target in another project
		// gets a projectId.
		PublishExporter.writeReferences(model.getModelPropertyAsMetaModelElementCollection("references", false),
									    d.getDiagramModel(),
									    modelElement);	    	
		
		PublishExporter.writeTaggedValues(model, modelElement, opt, pageMode, filesList);				
		
		// A "SubDiagrams" element is written whenever the array is non-null, even if it is empty.
		// readShapeDetail later maps each id to a published diagram.
		DiagramElement[] subDias = model.toSubDiagramArray();
		if (subDias != null) {
	    	XmlElement subDiagramEl = modelElement.addChild("SubDiagrams");
	    	for (int l=0; l<subDias.length; l++) {
	    		DiagramElement dia = subDias[l];
	    		XmlElement diagramEl = subDiagramEl.addChild("SubDiagram");
	    		diagramEl.setAttribute("name", dia.getShortName());
	    		diagramEl.setAttribute("type", dia.getDiagramType());
	    		diagramEl.setAttribute("id", dia.getId());
	    	}	    	
		}
		parser.save(file);
		parser.close();				
		return size + file.length();
	}
	
	/**
	 * Publishes the attribute, operation and column children of a model under "Composites", in
	 * child order; other children are skipped. Each entry gets id, name, tagged values, rendered
	 * documentation, a type word and type-specific "ExtraProperties". readComposites reads them
	 * back.
	 */
	private static void writeComposites(XmlElement modelElement, 
										ProjectEntry model,
										ExportOptions opt,
										int pageMode,
										List<String> filesList) {
		// Filtering comes first, so that no "Composites" element is written when the model has no
		// such children.
		List composites = new ArrayList();
		ProjectEntry[] items = model.toChildrenArray();
		for (int l=0; l<items.length; l++) {
			ProjectEntry entry = items[l];
			if (entry instanceof AttributeElement || entry instanceof OperationElement || entry instanceof ColumnElement)
				composites.add(entry);
		}
					
		if (!composites.isEmpty()) {
			XmlElement compositesElement = modelElement.addChild("Composites");
			Iterator it = composites.iterator();
			while (it.hasNext()) {
				ProjectEntry entry = (ProjectEntry)it.next();
				XmlElement compElement = compositesElement.addChild("Composite");
				compElement.setAttribute("id", entry.getId());
				compElement.setAttribute("name", entry.getName());
				PublishExporter.writeTaggedValues(entry, compElement, opt, pageMode, filesList);				
				String doc = entry.getModelPropertyAsHTMLString("documentation", true);
				if (doc != null && doc.trim().length() > 0) {
					NodeGroup rendered = PublishHtmlRenderer.renderHtml(doc, 
											 entry, 
											 model.getModelRepository().getProject().getRepository(), 
											 opt, 
											 pageMode, 
											 filesList);
					writeDocumentation(entry.getModelPropertyAsString("documentation"), 
									   rendered, 
									   model.getModelRepository().getProject().getRootDiagram(), 
									   compElement.addChild("Documentation"));
				}
				// An attribute's "Type" prefers the type element's name over the free type text
				// and appends the suffix. For example, "String" with suffix "[]" becomes
				// "String[]". With neither, the property has no value attribute.
				if (entry instanceof AttributeElement) {
					compElement.setAttribute("type", "attribute");
					AttributeElement ae = (AttributeElement)entry;
					XmlElement exEl = compElement.addChild("ExtraProperties");
					XmlElement propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Type");
					// A null suffix is treated as empty, so no "null" text is appended.
					String suffix = ae.getTypeSuffix();
					if (suffix == null)
						suffix = "";
					if (ae.getTypeElement() != null)
						propertyElement.setAttribute("value", ae.getTypeElement().getName() + suffix);
					else if (ae.getTypeName() != null)
						propertyElement.setAttribute("value", ae.getTypeName() + suffix);
					// "Initial value" is always listed; it has a value only when an initial
					// element or initial text exists.
					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Initial value");
					if (ae.getInitialElement() != null)
						propertyElement.setAttribute("value", ae.getInitialElement().getName());
					else if (ae.getInitialText() != null)
						propertyElement.setAttribute("value", ae.getInitialText());
					if (ae.getVisibility() != null) {
						propertyElement = exEl.addChild("Property");
						propertyElement.setAttribute("name", "Visibility");
						propertyElement.setAttribute("value", ae.getVisibility().getLabel());					
					}
				} else if (entry instanceof OperationElement) {
					compElement.setAttribute("type", "operation");
					OperationElement op = (OperationElement)entry;
					// The operation's name is replaced by a signature. For example, "add" with
					// parameters a:int and b:int becomes "add(a: int, b: int)". A parameter
					// without a type shows only its name.
					StringBuffer sb = new StringBuffer(op.getName());
					sb.append("(");
					ProjectEntry[] params = op.toChildrenArray("Parameter");				
					for (int j=0; j<params.length; j++) {
						ParameterElement pel = (ParameterElement)params[j];
						if (j > 0)
							sb.append(", ");
						sb.append(pel.getName());
						String suffix = pel.getTypeSuffix();
						if (suffix == null)
							suffix = "";
						if (pel.getTypeElement() != null)
							sb.append(": ").append(pel.getTypeElement().getName()).append(suffix);
						else if (pel.getTypeName() != null)
							sb.append(": ").append(pel.getTypeName()).append(suffix);
					}
					sb.append(")");
					compElement.setAttribute("name", sb.toString());
					XmlElement exEl = compElement.addChild("ExtraProperties");
					XmlElement propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Return type");
					String suffix = op.getReturnTypeSuffix();
					if (suffix == null)
						suffix = "";
					if (op.getReturnTypeElement() != null)
						propertyElement.setAttribute("value", op.getReturnTypeElement().getName() + suffix);
					else if (op.getReturnTypeName() != null)
						propertyElement.setAttribute("value", op.getReturnTypeName() + suffix);	
					if (op.getVisibility() != null) {
						propertyElement = exEl.addChild("Property");
						propertyElement.setAttribute("name", "Visibility");
						propertyElement.setAttribute("value", op.getVisibility().getLabel());					
					}					
					// Boolean flags are published as the words "Yes" and "No" rather than true and
					// false.
					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Abstract");
					propertyElement.setAttribute("value", op.isAbstract() ? "Yes" : "No");	
				} else if (entry instanceof ColumnElement) {
					ColumnElement op = (ColumnElement)entry;
					compElement.setAttribute("type", "column");
					XmlElement exEl = compElement.addChild("ExtraProperties");
					XmlElement propertyElement;
					
					// The column type is formatted for the project's database dialect. When
					// ColumnTypes has no entry for the code, the "Type" property is left out.
					ColumnTypeInfo typi = ColumnTypes.lookup(op.getColumnType());
					if (typi != null) {
						propertyElement = exEl.addChild("Property");
						propertyElement.setAttribute("name", "Type");
						propertyElement.setAttribute("value", typi.format(model.getModelRepository().getProject().getDbSettings(true).getDialect()));					
					}
					
					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Nullable");
					propertyElement.setAttribute("value", op.isNullable() ? "Yes" : "No");	
					
					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Length");
					propertyElement.setAttribute("value", op.getLength());	

					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Default value");
					propertyElement.setAttribute("value", op.getDefaultValue());	

					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Unique");
					propertyElement.setAttribute("value", op.isUnique() ? "Yes" : "No");	

					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Index");
					propertyElement.setAttribute("value", op.isIndexed() ? "Yes" : "No");	

					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Include in Primary Key");
					propertyElement.setAttribute("value", op.isInPrimaryKey() ? "Yes" : "No");	
					
					propertyElement = exEl.addChild("Property");
					propertyElement.setAttribute("name", "Foreign Key");
					// "Yes" only when a foreign key reference exists and is not empty.
					ForeignKeyRef fk = op.getForeignKey(false);
						propertyElement.setAttribute("value", (fk != null && 
								!fk.isMetaModelElementEmpty()) ? "Yes" : "No");	
				}
			}
		}
	}
	
	/**
	 * Loads the detail of one model from "models/<modelId>.xml" in the project's cache folder. If
	 * the file does not exist or resolves outside that folder, the DTO comes back empty rather
	 * than null. Sub-diagrams are included only when published and accessible to the user behind
	 * infoId.
	 */
	public static ShapeDetailDTO readShapeDetail(int infoId, TWProject project, TWBranch branch, String modelId) throws PersistentException {
		ShapeDetailDTO detailDTO = new ShapeDetailDTO();

		int vppRevision = branch != null ? PublisherHelper.getLatestBranchVppRevision(branch) : PublisherHelper.getLatestProjectVppRevision(project);
		String baseDir = ProjectPaths.resolve(branch != null ? branch.getProjectDir() : project.getProjectDir(), 
														InstanceConfig.getOrganization().getRepositoryFolder(), 
														false);
		String projectId = branch != null ? branch.getTwId() : project.getTwId();
		File projectDir = new File(new File(baseDir, "cache"), "current");
		File modelsDir = new File(projectDir, "models");
		File modelFile = new File(modelsDir, modelId + ".xml");
		// Comparing canonical paths keeps a modelId such as "../x" from naming a file outside the
		// models folder.
		if (isInsideFolder(modelsDir, modelFile) && modelFile.exists()) {
			XmlParser parser = new XmlParser();
			XmlElement modelElement = parser.parse(modelFile).getChild("Model", 0);
			detailDTO.setName(modelElement.getAttribute("name"));
			// A documentation failure is logged so the rest of the detail still loads.
			if (modelElement.hasChild("Documentation")) {
				try {
					detailDTO.setDocumentation(readDocumentation(modelElement.getChild("Documentation", 0)));
				} catch (PersistentException e) {
					ErrorLogger.logError(e);
				}
			}
			
			detailDTO.setReferences(readReferences(project, branch, modelElement));						
			detailDTO.setProcedures(readProcedures(modelElement));
			detailDTO.setRequirements(UseCaseXmlExporter.parseRequirements(modelElement));
			detailDTO.setFlowOfEvents(UseCaseXmlExporter.parseFlowOfEvents(modelElement));
			detailDTO.setComposites(readComposites(modelElement));
			detailDTO.setTaggedValues(readTaggedValues(modelElement));			
			
			// Properties go into two parallel arrays, so index i of the names matches index i of
			// the values.
			XmlElement propEl = modelElement.getChild("ExtraProperties", 0);
			if (propEl != null) {
				Iterator properties = propEl.getChildren("Property");
				List props = new ArrayList();
				List values = new ArrayList();
				while (properties.hasNext()) {
					XmlElement prop = (XmlElement)properties.next();
					props.add(prop.getAttribute("name"));
					values.add(prop.getAttribute("value"));
				}
				detailDTO.setPropertyNames((String[])props.toArray(new String[props.size()]));
				detailDTO.setPropertyValues((String[])values.toArray(new String[values.size()]));
			}
			
			// The user is resolved once and used for every sub-diagram access check below.
			int userId = LookupHelper.findUserIdByInfoId(infoId);
			
			XmlElement subDiagramEl = modelElement.getChild("SubDiagrams", 0);
			if (subDiagramEl != null) {
				List list = new ArrayList();
				Iterator it = subDiagramEl.getChildren("SubDiagram");
				while (it.hasNext()) {
					SubDiagramDTO subDia = new SubDiagramDTO();
					XmlElement subDiagramDTO = (XmlElement)it.next();
					subDia.setName(subDiagramDTO.getAttribute("name"));
					subDia.setId(subDiagramDTO.getAttribute("id"));
					subDia.setType(subDiagramDTO.getAttribute("type"));
					// When project is non-null, its database id is used; the branch is used only
					// when project is null.
					TWPublishDiagramCriteria tw = new TWPublishDiagramCriteria();
					tw.vpId.eq(subDia.getId());
					if (project != null)	
						tw.projectId.eq(project.getId());
					else
						tw.branchId.eq(branch.getId());
					// Each row holds the publish row id and the diagram id. The rows are ordered
					// by diagramId ascending and cut to the first, so uniqueResult sees at most
					// one row.
					tw.setProjection(Projections.projectionList().add(Projections.id()).
																						  add(Projections.property("diagramId")));
					tw.diagramId.order(true);
					tw.setMaxResults(1);
					Object res = tw.uniqueResult();
					// Unpublished sub-diagrams produce no row and are left out. row[0] goes to the
					// access check, and row[1] is the id the client opens.
					if (res != null) {	
						Object[] row = (Object[])res;
						int twDiaId = ((Number)row[0]).intValue();
						int selriTiaDiaId = ((Number)row[1]).intValue();
						try {
							AccessChecker.checkAccess(userId, projectId, Integer.valueOf(twDiaId));
							subDia.setSelriTiaDiagramId(selriTiaDiaId);
							list.add(subDia);
						} catch (AuthorizationException e) {
							// sub diagrams the user may not access are left out
						}
					}
				}
				detailDTO.setSubDiagrams((SubDiagramDTO[])list.toArray(new SubDiagramDTO[list.size()]));
			}		
		}
		return detailDTO;
	}
	
	/**
	 * Resolves both paths canonically, which removes ".." parts and links, then requires the file
	 * path to start with the folder path plus a separator. The separator keeps "models2/a.xml"
	 * from passing as inside "models". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			// Appending the separator only when it is missing handles a folder that resolves to a
			// root such as "/".
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Rebuilds the composites written by writeComposites, with their tagged values, documentation
	 * and property pairs. It returns null when there is no "Composites" element.
	 */
	private static CompositeDetailDTO[] readComposites(XmlElement modelElement) throws PersistentException {
		XmlElement compElements = modelElement.getChild("Composites", 0);
		if (compElements != null) {
			List list = new ArrayList();
			Iterator it = compElements.getChildren("Composite");
			while (it.hasNext()) {
				XmlElement compElement = (XmlElement)it.next();
				CompositeDetailDTO comp = new CompositeDetailDTO();
				comp.setId(compElement.getAttribute("id"));
				comp.setName(compElement.getAttribute("name"));
				comp.setType(compElement.getAttribute("type"));
				comp.setTaggedValues(readTaggedValues(compElement));						
				if (compElement.hasChild("Documentation")) {
					try {
						comp.setDocumentation(readDocumentation(compElement.getChild("Documentation", 0)));
					} catch (PersistentException e) {
						ErrorLogger.logError(e);
					}
				}				
				XmlElement propEl = compElement.getChild("ExtraProperties", 0);
				if (propEl != null) {
					Iterator properties = propEl.getChildren("Property");
					List props = new ArrayList();
					List values = new ArrayList();
					while (properties.hasNext()) {
						XmlElement prop = (XmlElement)properties.next();
						props.add(prop.getAttribute("name"));
						values.add(prop.getAttribute("value"));
					}
					comp.setPropertyNames((String[])props.toArray(new String[props.size()]));
					comp.setPropertyValues((String[])values.toArray(new String[values.size()]));
				}	
				list.add(comp);
			}
			// The list is ordered with TypeComparator, so the result need not follow document
			// order.
			Collections.sort(list, new TypeComparator());
			return (CompositeDetailDTO[])list.toArray(new CompositeDetailDTO[list.size()]);
		}
		return null;
	}
	
	/**
	 * Writes each step's rendered name and id, then recurses into its own step set, giving the
	 * nested "Step" structure that readProcedureSteps reads.
	 */
	private static void writeProcedureSteps(XmlElement procChildElement, StepElement[] items, ModelRepository document) {
		for (int i=0; i<items.length; i++) {
			StepElement step = items[i];
			XmlElement stepElement = procChildElement.addChild("Step");
			String name = step.getName();
			// A new options object is created for each step. Links in rendered step names get
			// target "_blank".
			TextRenderOptions options = new TextRenderOptions(true, true);
			options.setTarget("_blank");
			name = TextRenderer.render(name,
											     "",
											     step, 
											     document, 
											     options, 
											     null, 
											     null);
			stepElement.setAttribute("name", name);
			stepElement.setAttribute("id", step.getId());
			writeProcedureSteps(stepElement, step.getStepSet().getItems(), document);
		}
	}

	/**
	 * Writes a file-tree node and its children recursively as nested "twFile" elements. A deleted
	 * node is skipped together with its whole subtree.
	 */
	private static void writeTwFile(XmlElement parent, FileNode node) {
		if (!node.isDeleted()) {
			XmlElement nodeElement = parent.addChild("twFile");
			nodeElement.setAttribute("name", node.getCurrentName());
			nodeElement.setAttribute("folder", node.isMarked());
			nodeElement.setAttribute("revision", node.getRevision());
			nodeElement.setAttribute("twId", node.getTwId());
			FileNode[] children = node.getChildren();
			if (children != null) {
				for (FileNode child : children) {
					writeTwFile(nodeElement, child);
				}
			}
		}
	}

	/**
	 * Writes a "Documentation" element: "plainText" only when original text is given,
	 * "convertedHTML" holding the group's name as text, then one link element per model or diagram
	 * node of the group. readDocumentation reads this layout back.
	 */
	public static void writeDocumentation(String originalDoc, 
										  NodeGroup root,
										  DiagramModel diagram,
										  XmlElement docElement) {
		// A null original means no "plainText" child, and readers then leave the plain text unset.
		if (originalDoc != null)
			docElement.addChild("plainText").setText(originalDoc);
		
		XmlElement textElement = docElement.addChild("convertedHTML");
		
		// A group with a null name leaves "convertedHTML" without text, and readDocumentation then
		// returns null for it.
		if (root.getName() != null)
			textElement.setText(root.getName());
		// Model nodes become "ModelLink" and diagram nodes "DiagramLink". Any other node kind
		// writes nothing.
		for (NamedItem n : root.getChildren()) {
			XmlElement e = null;
			if (n instanceof ElementNode) {
				ElementNode node = (ElementNode)n;
				e = docElement.addChild("ModelLink");
				writeModelInfoWithDisplay(node.getUserObject(), node.getExtra(), diagram, e);				
			}
			else if (n instanceof DiagramNode) {
				DiagramNode node = (DiagramNode)n;
				e = docElement.addChild("DiagramLink");
				writeDiagramInfo(node.getUserObject(), diagram, e);
			}
			// The child's name becomes the link id, which readDocumentation copies into each
			// DocumentationLinkDTO.
			if (e != null)
				e.setAttribute("id", n.getName());
		}		
	}
	
	/**
	 * Rebuilds documentation written by writeDocumentation. It returns null when "convertedHTML"
	 * is missing or its HTML is blank, even if links exist. Model links come first, then diagram
	 * links, each group in document order.
	 */
	public static DocumentationDTO readDocumentation(XmlElement documentationElement) throws PersistentException {
		XmlElement textElement = documentationElement.getChild("convertedHTML", 0);
		if (textElement == null)
			return null;
		XmlText text = textElement.getTextNode(0);
		DocumentationDTO doc = null;
		if (text != null) {
			doc = new DocumentationDTO();
			doc.setHtml(text.getValue());
		}
		// Blank HTML counts as no documentation, so the plain text and links are not read in that
		// case.
		if (doc == null || doc.getHtml() == null || doc.getHtml().trim().length() == 0)
			return null;
		
		XmlElement orgElement = documentationElement.getChild("plainText", 0);
		if (orgElement != null) {
			text = orgElement.getTextNode(0);
			if (text != null)
				doc.setPlain(text.getValue());
		}				
		
		// Each link's diagram attributes go through readDocumentationLink, which may query for the
		// published diagram id.
		List links = new ArrayList();
		Iterator it = documentationElement.getChildren("ModelLink");
		while(it != null && it.hasNext()) {
			XmlElement linkElement = (XmlElement)it.next();
			DocumentationLinkDTO link = new DocumentationLinkDTO();
			link.setId(linkElement.getAttribute("id", null));
			link.setModelId(linkElement.getAttribute("modelId", null));
			link.setModelType(linkElement.getAttribute("modelType", null));
			link.setModelName(linkElement.getAttribute("modelName", null));
			link.setShapeId(linkElement.getAttribute("shapeId", null));
			link.setShapeType(linkElement.getAttribute("shapeType", null));
			link.setShapeName(linkElement.getAttribute("shapeName", null));	
			link.setDisplay(linkElement.getAttribute("display", null));
			readDocumentationLink(linkElement, link);
			links.add(link);
		}
		
		// Diagram links carry only an id plus the diagram attributes read by
		// readDocumentationLink.
		it = documentationElement.getChildren("DiagramLink");
		while(it != null && it.hasNext()) {
			XmlElement linkElement = (XmlElement)it.next();
			DocumentationLinkDTO link = new DocumentationLinkDTO();
			link.setId(linkElement.getAttribute("id", null));
			readDocumentationLink(linkElement, link);
			links.add(link);
		}
		
		if (!links.isEmpty())
			doc.setLinks((DocumentationLinkDTO[])links.toArray(new DocumentationLinkDTO[links.size()]));
		
		return doc;
	}
	
	/**
	 * Copies the named resources into folder f, creating sub-folders as needed. It does not count
	 * bytes. Each failure is logged, and copying continues with the next file.
	 */
	public static void copyResourceFiles(ProjectDocument document, File f, List<String> filesList) {
		if (!filesList.isEmpty()) {
			ResourceStore resources = document.getResourceStore();				
			Iterator<String> i = filesList.iterator();
			while (i.hasNext()) {
				String fileName = i.next();
				Resource resource = resources.getResource(fileName);
				// A resource missing from the store is skipped without logging.
				if (resource != null) {
					try {
						InputStream is = resource.open();
						byte[] buffer = new byte[8192 * 10];
						int len = 0;
						File file = new File(f, fileName);
						file.getParentFile().mkdirs();
						
						FileOutputStream fo = new FileOutputStream(file);
						try {
							while ((len = is.read(buffer)) > 0)
								fo.write(buffer, 0, len);
						} finally {
							is.close();
							fo.close();
						}
					} catch (Exception e) {
						ErrorLogger.logError(e);
					}
				}
			}
		}
	}
	
	/**
	 * Loads a diagram's documentation and references from the cached "<diagramId>.xml". Unlike
	 * fillDiagramLayersAndShapes, it returns null when that file does not exist.
	 */
	public static DiagramDetailDTO readDiagramDetail(TWProject project, TWBranch branch, int diagramId) throws PersistentException { 
		int vppRevision = branch != null ? PublisherHelper.getLatestBranchVppRevision(branch) : PublisherHelper.getLatestProjectVppRevision(project);
		String baseDir = ProjectPaths.resolve(branch != null ? branch.getProjectDir() : project.getProjectDir(), 
														InstanceConfig.getOrganization().getRepositoryFolder(), 
														false);
		String projectId = branch != null ? branch.getTwId() : project.getTwId();
		File projectDir = new File(new File(baseDir, "cache"), "current");
		projectDir.mkdirs();
		
		File diagramDir = new File(projectDir, diagramId + ".xml");
		// The existence check is what allows the null return above; a documentation failure is
		// logged and the references are still read.
		if (diagramDir.exists()) {
			XmlParser parser = new XmlParser();
			XmlElement diagramElement = parser.parse(diagramDir).getChild("Diagram", 0);
			
			DiagramDetailDTO diagramDetailDTO = new DiagramDetailDTO();
			if (diagramElement.hasChild("Documentation")) {
				try {
					diagramDetailDTO.setDocumentation(readDocumentation(diagramElement.getChild("Documentation", 0)));
				} catch (PersistentException e) {
					ErrorLogger.logError(e);
				}
			}
			diagramDetailDTO.setReferences(readReferences(project, branch, diagramElement));		
			parser.close();
			return diagramDetailDTO;
		}	
        return null;
    }

}
