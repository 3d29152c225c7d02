/*
 * Reads and writes a project, or a single schema, as an XML document through JDOM. Writing builds
 * a Project root with one Schema child per schema, then InterSchemaAxiom and ROLE_EQUIVALENCE
 * elements, and finally metadata elements that hold editable property values. Reading parses the
 * stream with a non-validating builder and walks each Schema element through fetchSchema and then
 * fetchSchemaMetadata. Both steps share one name table that maps element names to model items.
 * Inter-schema axioms are resolved only after all schemas exist. Names for unnamed elements come
 * from a static counter that is never reset.
 */
package icom.app.command.io;

import it.pelsarex.krdb.datamodel.DatamodelItem;
import it.pelsarex.krdb.datamodel.Project;
import it.pelsarex.krdb.datamodel.Schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class OwnFormat {
	/**
	 * Element and attribute names shared by the writer and the reader. A metadata element carries
	 * the owner's name in its term attribute, the property key in its attribute attribute, and the
	 * value as its text.
	 */
	private interface Parameters {
		public static final String PROJECT = "Project";
		public static final String SCHEMA = "Schema";
		public static final String SCHEMA_PATH = "Schema_Path";
	
		/* Metadata */
		public static final String CONCEPT = "Concept";
		public static final String ASSOCIATION = "Association";
		public static final String ATTRIBUTE = "Attribute";
		public static final String ISA = "IsA";
		public static final String DISJOINT_AXIOM = "DisjointAxiom";
		public static final String EQUIV_AXIOM = "EquivAxiom";
		public static final String CONCEPT_ENTRY = "ConceptEntry";
		public static final String AXIOM_CONCEPT_ENTRY = "AxiomConceptEntry";
		public static final String INTERSCHEMA = "InterSchemaAxiom";
		public static final String NODE_NAME = "NODE_NAME";
		public static final String EDGE_NAME = "EDGE_NAME";
		public static final String ATTR_NAME = "ATTR_NAME";
		public static final String ENTRY_NAME = "ENTRY_NAME";
		public static final String DATATYPE_NAME = "DATATYPE_NAME";
		public static final String VISIBILITY_FIELD = "VISIBILITY_NAME";
		public static final String DEFINITION = "DEFINITION";
		public static final String X_COORD = "X_COORD";
		public static final String Y_COORD = "Y_COORD";
		public static final String FUNCTIONAL = "FUNCTIONAL";
		public static final String MANDATORY = "MANDATORY";
		public static final String ISA_PARENT = "PARENT";
		public static final String ISA_COVER = "COVERING";
		public static final String ISA_DISJ = "DISJOINT";
			
		public static final String AXIOM_TYPE = "AXIOM_TYPE";
	
		public static final String SOURCE_NODE = "SOURCE_NODE";
		public static final String DEST_NODE = "DEST_NODE";
		public static final String SOURCE_SCHEMA = "SOURCE_SCHEMA";
		public static final String DEST_SCHEMA = "DEST_SCHEMA";
		
		public static final String ROLE_EQUIVALENCE = "ROLE_EQUIVALENCE";
			public static final String SOURCE_ROLE = "SOURCE_ROLE";
			public static final String TARGET_ROLE = "TARGET_ROLE";
	
		/* XPath expressions */
		public static final String XPATH_GET_PROJECT = PROJECT;
			public static final String XPATH_GET_SCHEMAS = SCHEMA;
	
		public static final String XPATH_GET_CLASSES = "GlobalClass/GlobalClassView";
	
		public static final String XPATH_GET_ATTRIBUTES = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[not(TypeInterface or EnumList)]]";
		public static final String XPATH_GET_RELATIONS = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[TypeInterface]]";
	
		public static final String XPATH_GET_FKRELATIONS = "ForeignKey";
		public static final String XPATH_GET_PKS = "Key";
	
		public static final String XPATH_GET_ISAS = "Isa";
		public static final String XPATH_GET_DISJ_AXIOMS = "Disjoint";
	
		public static final String XPATH_GET_SCHEMA_METADATA = "metadata";
		public static final String XML_METADATA = "metadata";
		public static final String XML_METADATA_TERM = "term";
		public static final String XML_METADATA_ATTR = "attribute";
	
		public static final String[] DATATYPES = new String[] {
			"String", "Boolean", "Char", "Date",
			"Double", "Floating", "Integer", " TypeInterface",
			"Octet", "Timestamp"
		};
	
		public static final String ASSOC_ARG_1 = "r1";
		public static final String ASSOC_ARG_2 = "r2";
		
		public static final String[] SCHEMA_LING_METADATA = new String[] {"description"};
		public static final String[] CONCEPT_LING_METADATA = new String[] {"description", "lexicalisation"};
		public static final String[] RELATION_LING_METADATA = new String[] {"lexicalisation", "inverse_lexicalisation"};
		public static final String[] ATTRIBUTE_LING_METADATA = new String[] {"lexicalisation", "inverse_lexicalisation"};
		public static final String[] LANGUAGES = new String[] { "en", "it", "de", "es" };
	
		public static final String ODLI3_LABEL = "odli3.label";
	
		public static final String MD_IGNORE_DISJOINTNESS = "odli3Importer.ignoreDisjointness";
	
		/**
		 * Property keys that saveProperties never writes as metadata elements. The coordinates are
		 * written by saveNodeData as X_COORD and Y_COORD attributes instead.
		 */
		public static final List METADATA_BLACKLIST = Arrays.asList(new String[] {
			MD_IGNORE_DISJOINTNESS,
			X_COORD, Y_COORD
		});
		/**
		 * Term used for schema-level and project-level metadata, in place of an element name. The
		 * reader maps it to the schema currently being loaded.
		 */
		public static final String SCHEMA_METADATA_TERM = "main";
	}

	/* Logging */
	private static Log log = LogFactory.getLog(OwnFormat.class);

	/**
	 *  Counter used for creating unique names
	 */
	private static int counter = 0;
	
	
	public static void loadProject(Project project)
	throws IOException {
		// Same as the overload below, with disjointness axioms kept.
		loadProject(project, false);
	}
	
	public static void loadProject(Project project, boolean ignoreDisjointness)
	throws IOException {
		JFileChooser fc = new JFileChooser();
		// A return value of 0 is JFileChooser.APPROVE_OPTION. On cancel or error the method
		// returns without loading anything and without throwing.
		int rc = fc.showOpenDialog(null);
		if (0 == rc) {
		File file = fc.getSelectedFile();
		loadProject(file, project, ignoreDisjointness);
		}
	}
	
	public static void loadProject(File file,
			Project project)
			throws IOException {
			loadProject(file, project, false);
			}
	public static void loadProject(File file,
		Project project, boolean ignoreDisjointness)
		throws IOException {
		// The stream is closed by try-with-resources even when parsing throws.
		try (FileInputStream in = new FileInputStream(file)) {
			loadProject(in, project, ignoreDisjointness);
		}
	}
	
	public static void loadProject(InputStream in,
			Project project)
			throws IOException {
			loadProject(in, project, false);
			}
	
	public static void loadProject(InputStream in,
		Project project, boolean ignoreDisjointness)
		throws IOException {
		// The builder does not validate and ignores external entities; see newBuilder.
		SAXBuilder builder = newBuilder();
		Document doc;
		try {
			doc = builder.build(in);
			// Schemas and their axioms are read first, then the root-level metadata, which is
			// applied to the project itself.
			fetchProject(doc, project, ignoreDisjointness);
			fetchProjectMetadata(doc, project);
		} catch (JDOMException e) {
			log.fatal("Error while reading OwnFormat document", e);
			// Only the message of the JDOMException is kept in the IOException; the full cause is
			// logged just above.
			throw new IOException("Error during XML parsing: "+e.getMessage());
		}
	
	}
	
	public static void loadSchema(Schema schema)
	throws IOException {
		loadSchema(schema, false);
	}
	
	public static void loadSchema(Schema schema, boolean ignoreDisjointness)
	throws IOException {
		JFileChooser fc = new JFileChooser();
		int rc = fc.showOpenDialog(null);
		if (0 == rc) {
		File file = fc.getSelectedFile();
		loadSchema(file, schema, ignoreDisjointness);
		}
	}
	
	public static void loadSchema(File file, Schema schema)
	throws IOException {
		loadSchema(file, schema, false);
	}
	
	public static void loadSchema(File file, Schema schema, boolean ignoreDisjointness)
	throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			loadSchema(in, schema, ignoreDisjointness);
		}
	}

	public static void loadSchema(InputStream in,
			Schema schema)
			throws IOException {
			loadSchema(in, schema, false);
			}

	public static void loadSchema(InputStream in,
		Schema schema, boolean ignoreDisjointness)
		throws IOException {
		SAXBuilder builder = newBuilder();
		Document doc;
		try {
			doc = builder.build(in);
			Element root = doc.getRootElement();
			// Maps names read from the document to the model items created for them, so that
			// metadata terms can be resolved later.
			Map table = new Hashtable();
			// The schema-level term maps to the schema, as fetchProject does for each schema.
			table.put(Parameters.SCHEMA_METADATA_TERM, schema);
			fetchSchema(root, schema, table, ignoreDisjointness);
			// Metadata is applied after the schema is read, because terms are looked up among the
			// names that fetchSchema put into table.
			fetchSchemaMetadata(root, table);
		} catch (JDOMException e) {
			log.fatal("Error while reading OwnFormat document", e);
			throw new IOException("Error during XML parsing: "+e.getMessage());
		}
	}

	public static void saveProject(Project project)
		throws IOException {
		JFileChooser fc = new JFileChooser();
		int rc = fc.showSaveDialog(null);
		if (0 == rc) {
			File file = fc.getSelectedFile();
			saveProject(project, file);
		}
	}
	
	public static void saveProject(Project project,
			File file) throws IOException {
			if (log.isInfoEnabled()) {
				log.info("Saving project in "+file.getAbsolutePath());
			}
			// The path is recorded on the project before the file is opened, so it stays set even
			// if writing throws.
			project.setPath(file.getAbsolutePath());
			try (FileOutputStream out = new FileOutputStream(file)) {
				saveProject(project, out);
			}
			}
	
	/**
	 * Writes to the given stream but does not close it; the caller owns the stream.
	 */
	public static void saveProject(Project project, OutputStream stream)
		throws IOException {
		
		Element root = new Element("Project");
		Document doc = new Document(root);
		root.setAttribute("NAME", project.getName());
		List schemas = project.getSchemas();
	
		// Inter-schema axioms are written only when the project has at least one schema. Role
		// mappings are written only when the axiom list is also non-null.
		if (schemas != null && schemas.size() > 0) {
			Iterator sit = schemas.iterator();
			while (sit.hasNext()) {
				Schema schema = (Schema)sit.next();
				Element schemaElem = new Element("Schema");
				saveSchema(schema, schemaElem);
				root.addContent(schemaElem);
			}
			List axioms = project.getAxioms();
			if (axioms != null) {
					if (log.isDebugEnabled()) {
						log.debug("Number of axioms: "+axioms.size());
					}
					Iterator itAx = axioms.iterator();
					while (itAx.hasNext()) {
						Element axiomElem = new Element("InterSchemaAxiom");
						saveInterSchemaAxiom((Project.InterSchemaAxiom)itAx.next(), axiomElem);
						root.addContent(axiomElem);
					}
					List mapList = project.getRoleEquivAxioms();
					if (mapList != null) {
						if (log.isDebugEnabled()) {
							log.debug("Number or role mappings: "+mapList.size());
						}
						Iterator mit = mapList.iterator();
						while (mit.hasNext()) {
							Element mapElem = new Element("ROLE_EQUIVALENCE");
							saveRoleMapping((Project.RoleEquivMapping)mit.next(), mapElem);
							root.addContent(mapElem);
						}
					}
				} else {
					if (log.isDebugEnabled()) {
						log.debug("Number of axioms: 0");
					}
				}
		} else {
			log.warn("Project "+project.getName()+" doesn't have any schema.");
		}
		
		// Project metadata is written last, whether or not there are schemas. It uses the
		// schema-level term and is read back by fetchProjectMetadata.
		saveProperties(project, root);
		// Pretty format indents the output; the reader normalizes text, so the extra whitespace
		// does not change values.
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
		out.output(doc, stream);
	}

	public static void saveSchema(Schema schema, File file)
		throws IOException {
		Element rootElement = new Element("Schema");
		Document dom = new Document(rootElement);
		if (log.isInfoEnabled()) {
			log.info("Saving schema in "+file.getAbsolutePath());
		}
		// Records the target path on the schema before the file is written.
		schema.setPath(file.getAbsolutePath());
	
		saveSchema(schema, rootElement);
	
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
	
		try (FileOutputStream stream = new FileOutputStream(file)) {
			out.output(dom, stream);
		}
	
	}
	
	/**
	 * Writes concepts, then associations, then schema axioms, then schema metadata, all as direct
	 * children of rootElement. Metadata for concepts and attributes goes to the schema level with
	 * the element's name as its term. fetchSchemaMetadata resolves that term through the name
	 * table filled while reading.
	 */
	private static void saveSchema(Schema schema, Element rootElement){
		rootElement.setAttribute("NAME", schema.getName());
		
		//concept
		if(schema.getConcepts()!=null){
			Iterator it = schema.getConcepts().iterator();
			while(it.hasNext()){
				Schema.Concept c = (Schema.Concept)it.next();
				saveConcept(c, rootElement);
				// Concept metadata follows the Concept element, and the metadata of each of its
				// attributes follows that. All of it is placed directly under the schema element.
				saveProperties(c, rootElement);
				if(c.getAllAttribs()!=null){
					Iterator ait = c.getAllAttribs().iterator();
					while(ait.hasNext()){
						Schema.Concept.Attribute a = (Schema.Concept.Attribute)ait.next();
						saveProperties(a, rootElement);
					}
				}
			}
		}
		
		if(schema.getAssociations()!=null){
			Iterator it = schema.getAssociations().iterator();
			while(it.hasNext()){
				Schema.Association c = (Schema.Association)it.next();
				saveAssociation(c, rootElement);
				saveProperties(c, rootElement);
			}
		}
		
		// Each axiom is routed by its runtime type in saveAxiom.
		if(schema.getAxioms()!=null){
			Iterator it_y = schema.getAxioms().iterator();
			while(it_y.hasNext()){
				Schema.SchemaAxiom axiom = (Schema.SchemaAxiom)it_y.next();
				saveAxiom(axiom, rootElement);
			}
		}
		//metadata
		saveProperties(schema, rootElement);
	}
	
	
	/**
	 * The Concept element is attached to the parent first and then filled. Its attributes become
	 * Attribute children in the order the concept returns them.
	 */
	private static void saveConcept(Schema.Concept c, Element rootElement){
		Element conceptElem = new Element("Concept");
		rootElement.addContent(conceptElem);
		conceptElem.setAttribute("NODE_NAME", c.getName());
		saveNodeData(c, conceptElem);
		// DEFINITION is omitted when null. The reader sets a definition only when the attribute is
		// present.
		String definition = c.getDefinition();
		if (definition != null) {
			conceptElem.setAttribute("DEFINITION", definition);
		}
		
		if (c.getAllAttribs() != null) {
			Iterator it = c.getAllAttribs().iterator();
			while(it.hasNext()){
				Schema.Concept.Attribute a = (Schema.Concept.Attribute)it.next();
				saveAttrib(a, conceptElem);
			}
		}
	}
	
	/**
	 * Same layout as a concept, with one ConceptEntry child per role, followed by Attribute
	 * children.
	 */
	private static void saveAssociation(Schema.Association a, Element rootelement){
		Element associationElem = new Element("Association");
		rootelement.addContent(associationElem);
		associationElem.setAttribute("NODE_NAME", a.getName());
		saveNodeData(a, associationElem);
		
		String definition = a.getDefinition();
		if (definition != null) {
			associationElem.setAttribute("DEFINITION", definition);
		}
		
		if (a.getAllEntries() != null) {
			Iterator it = a.getAllEntries().iterator();
			while(it.hasNext()){
				Schema.Association.AssociationEntry r = (Schema.Association.AssociationEntry)it.next();
				saveConceptEntry(r, associationElem);
			}
		}
		
		if (a.getAllAttribs() != null) {
			Iterator it = a.getAllAttribs().iterator();
			while(it.hasNext()){
				Schema.Concept.Attribute attr = (Schema.Concept.Attribute)it.next();
				saveAttrib(attr, associationElem);
			}
		}
	}
	
	private static void saveConceptEntry(Schema.Association.AssociationEntry r, Element rootElement){
		Element relationElem = new Element("ConceptEntry");
		rootElement.addContent(relationElem);
		relationElem.setAttribute("EDGE_NAME", r.getName());
		// NODE_NAME holds the name of the entry's range, which the reader resolves back to a
		// concept or association.
		relationElem.setAttribute("NODE_NAME", r.getRange().getName());
		// Booleans are written as the literals TRUE and FALSE. The reader compares them exactly
		// against TRUE.
		relationElem.setAttribute("FUNCTIONAL", r.isFunctional() ? "TRUE": "FALSE");
		relationElem.setAttribute("MANDATORY", r.isMandatory() ? "TRUE": "FALSE");
		
		// These metadata elements are nested inside the ConceptEntry element with the entry's name
		// as term, not placed at the schema level.
		saveProperties(r,relationElem);
	}
	
	
	/**
	 * Dispatch checks Equality, then Disjoint, then ISA. Any other axiom type is logged and
	 * produces no element.
	 */
	private static void saveAxiom(Schema.SchemaAxiom axiom, Element rootElement){
		if (axiom instanceof Schema.Equality) {
			saveEqAxiom ((Schema.Equality) axiom, rootElement);
		}else{
			if (axiom instanceof Schema.Disjoint) {
			saveDisjAxiom((Schema.Disjoint) axiom, rootElement);
			}else{
				if (axiom instanceof Schema.ISA) {
					saveIsaAxiom((Schema.ISA) axiom, rootElement);
				}else{
					log.error("Axiom type unknown");
				}
			}
		}
	}
	
	/**
	 * Each member of the disjointness is written as an AxiomConceptEntry child carrying only its
	 * name. Coordinates go on the axiom element itself.
	 */
	private static void saveDisjAxiom(Schema.Disjoint dis, Element rootElement){
		Element axiomElem = new Element("DisjointAxiom");
		rootElement.addContent(axiomElem);
		saveNodeData(dis, axiomElem);
		
		if (dis.getElements() != null) {
			Iterator it = dis.getElements().iterator();
			while(it.hasNext()){
				Schema.SchemaElement e = (Schema.SchemaElement)it.next();
				Element e_el = new Element("AxiomConceptEntry");
				axiomElem.addContent(e_el);
				e_el.setAttribute("NODE_NAME", e.getName());
			}
		}	
	}
	
	/**
	 * Same layout as saveDisjAxiom under an EquivAxiom element. The reader keeps it only if it has
	 * at least two members.
	 */
	private static void saveEqAxiom(Schema.Equality axiom, Element rootElement){
		Element equAxiomElem = new Element("EquivAxiom");
		rootElement.addContent(equAxiomElem);
		saveNodeData(axiom, equAxiomElem);
		
		if (axiom.getElements() != null) {
			Iterator it = axiom.getElements().iterator();
			while(it.hasNext()){
				Schema.SchemaElement e = (Schema.SchemaElement)it.next();
				Element e_el = new Element("AxiomConceptEntry");
				equAxiomElem.addContent(e_el);
				e_el.setAttribute("NODE_NAME", e.getName());
			}
		}
	}
	
	/**
	 * The parent name goes in the PARENT attribute, and each subclass becomes an AxiomConceptEntry
	 * child. COVERING and DISJOINT are written as TRUE or FALSE.
	 */
	private static void saveIsaAxiom(Schema.ISA axiom, Element rootElement){
		Element isaElement = new Element("IsA");
		rootElement.addContent(isaElement);
		isaElement.setAttribute("PARENT", axiom.getSuper().getName());
		isaElement.setAttribute("COVERING", axiom.isCovering() ? "TRUE" : "FALSE");
		isaElement.setAttribute("DISJOINT", axiom.isDisjoint() ?"TRUE" : "FALSE");
		saveNodeData(axiom, isaElement);

		if (axiom.getSubs() != null) {
			Iterator it = axiom.getSubs().iterator();
			while(it.hasNext()){
				Schema.SchemaElement se = (Schema.SchemaElement)it.next();
				Element se_el = new Element("AxiomConceptEntry");
				isaElement.addContent(se_el);
				se_el.setAttribute("NODE_NAME", se.getName());
			}
		}
	}
	
	/**
	 * The AXIOM_TYPE values reuse the names of the schema axiom elements, and
	 * fetchInterSchemaAxiom matches them exactly. For an unknown type, only the error is logged;
	 * the node and schema attributes are still written.
	 */
	private static void saveInterSchemaAxiom(Project.InterSchemaAxiom axiom, Element rootElement){
		if (axiom instanceof Project.Disjoint) {
			rootElement.setAttribute("AXIOM_TYPE", "DisjointAxiom");
		}else{
			if (axiom instanceof Project.Equivalent) {
				rootElement.setAttribute("AXIOM_TYPE", "EquivAxiom");
			}else{
				if (axiom instanceof Project.Specialise) {
					rootElement.setAttribute("AXIOM_TYPE", "IsA");
				}else{
					if (log.isErrorEnabled()) {
						log.error("Unknown interschema axiom type");
					}
				}
			}
		}

		// Both ends are identified by element name plus schema name, because names are only looked
		// up within a schema on reading.
		rootElement.setAttribute("SOURCE_NODE", axiom.getStartElement().getName());
		rootElement.setAttribute("DEST_NODE", axiom.getTargetElement().getName());
		rootElement.setAttribute("SOURCE_SCHEMA", axiom.getStartElement().getSchema().getName());
		rootElement.setAttribute("DEST_SCHEMA", axiom.getTargetElement().getSchema().getName());
	
	}
	
	/**
	 * Roles are stored as the plain strings the mapping returns.
	 */
	private static void saveRoleMapping(Project.RoleEquivMapping m, Element rootElement){
		rootElement.setAttribute("SOURCE_ROLE", m.getStartRole());
		rootElement.setAttribute("TARGET_ROLE", m.getTargetRole());
	}
	
	private static void saveAttrib(Schema.Concept.Attribute a, Element rootElement){
		Element attrElem = new Element("Attribute");
		rootElement.addContent(attrElem);
		attrElem.setAttribute("ATTR_NAME", a.getName());
		// Only the datatype's name is stored. The reader recreates the datatype through
		// ensureDatatype if the schema lacks it.
		attrElem.setAttribute("DATATYPE_NAME", a.getRange().getName());			
	}
	
	private static void saveProperties(Schema.SchemaElement el, Element rootElement){
		saveProperties(el.getName(), el.getEditableProperties(), el.getAllProperties(), rootElement);
	}
	
	/**
	 * A missing coordinate is written as "0". For example, an element with only X_COORD=120 gets
	 * X_COORD="120" and Y_COORD="0". The property value is cast to String.
	 */
	private static void saveNodeData(Schema.SchemaElement el, Element rootElement){
		// Add positioning metadata
		String x = (String)el.getProperty(Parameters.X_COORD);
		if (x == null) {
			x = "0";
		}
		rootElement.setAttribute(Parameters.X_COORD, x);
		String y = (String)el.getProperty(Parameters.Y_COORD);
		if (y == null) {
			y = "0";
		}
		rootElement.setAttribute(Parameters.Y_COORD, y);
	}
	
	/**
	 * Duplicate of the overload above for axioms, which are a separate type from schema elements.
	 */
	private static void saveNodeData(Schema.SchemaAxiom a, Element rootElement){
		// Add positioning metadata
		String x = (String)a.getProperty(Parameters.X_COORD);
		if (x == null) {
			x = "0";
		}
		rootElement.setAttribute(Parameters.X_COORD, x);
		String y = (String)a.getProperty(Parameters.Y_COORD);
		if (y == null) {
			y = "0";
		}
		rootElement.setAttribute(Parameters.Y_COORD, y);
	}

	private static void saveProperties(Schema s, Element rootElement){
		saveProperties(Parameters.SCHEMA_METADATA_TERM, s.getEditableProperties(), s.getAllProperties(), rootElement);
	}
	
	private static void saveProperties(Project p, Element rootElement){
		saveProperties(Parameters.SCHEMA_METADATA_TERM, p.getEditableProperties(), p.getAllProperties(), rootElement);
	}
	
	/**
	 * Walks every property in allProp and writes a metadata element only if its key is in the
	 * editable list and not blacklisted. Example: allProp {description=A, X_COORD=10} with
	 * editable [description] gives one element, term=name, attribute=description, text A. Keys and
	 * values are converted with toString.
	 */
	private static void saveProperties(String term, Vector properties, Map allProp, Element rootElement){
		Iterator it = allProp.entrySet().iterator();	
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			String attr = entry.getKey().toString();
			String md = entry.getValue().toString();

			if (! Parameters.METADATA_BLACKLIST.contains(attr)) {
				if (properties.contains(attr)) {
					Element e = new Element(Parameters.XML_METADATA);
					e.setAttribute(Parameters.XML_METADATA_TERM, term);
					e.setAttribute(Parameters.XML_METADATA_ATTR, attr);
					e.setText(md);
					rootElement.addContent(e);
				}
			}
		}
	}
	
private static void fetchProject(Document doc, Project project, boolean ignoreDisjointness) {
		
		Element root = doc.getRootElement();
		
		String pName = root.getAttributeValue("NAME");
		// A missing or empty NAME gives the fixed name "Untitled Project"; unnamed schemas get
		// numbered names instead.
		if (pName == null || pName.length() < 1) {
			pName = "Untitled Project";
		}
		project.setName(pName);
		if (log.isDebugEnabled()) {
			log.debug("Setting project name to <"+pName+">");
		}
				
		// One table is shared by all schemas of the project. If two schemas use the same element
		// name, the entry for the later one replaces the earlier.
		Map table = new Hashtable();
	
		try {
			// A relative XPath, so only direct Schema children of the root are selected.
			List schemas = XPath.newInstance(Parameters.XPATH_GET_SCHEMAS).selectNodes(root);
			Iterator schiter = schemas.iterator();
			while (schiter.hasNext()) {
				Element schelem = (Element)schiter.next();
				String sName = schelem.getAttributeValue("NAME");
				// An unnamed schema gets a name such as UntitledSchema0, with the number taken
				// from the shared static counter.
				if (sName == null || sName.length() < 1) {
					sName = newName("UntitledSchema");
				}
				Schema schema = project.addSchema(sName);
				table.put(sName, schema);
				// Re-pointed at each schema before its metadata is read, so schema-level terms
				// always reach the schema currently being loaded.
				table.put(Parameters.SCHEMA_METADATA_TERM, schema);
				if (log.isDebugEnabled()) {
					log.debug("Adding schema <"+schema.getName()+"> to project <"+project.getName()+">");
				}
				fetchSchema(schelem, schema, table, ignoreDisjointness);
				fetchSchemaMetadata(schelem, table);
			}
			
			// Inter-schema axioms are read after the loop, because they look schemas up by name
			// and every schema must exist by then.
			List interSchemaAxioms = XPath.newInstance(Parameters.INTERSCHEMA).selectNodes(root);
			if (interSchemaAxioms != null) {
				if (log.isDebugEnabled()) {
					log.debug("Found "+interSchemaAxioms.size()+" axioms");
				}
				Iterator it = interSchemaAxioms.iterator();
				while (it.hasNext()) {
					Element e = (Element)it.next();
					fetchInterSchemaAxiom(e, project, table);
				}
			}
			
			List roleMappingList  = XPath.newInstance(Parameters.ROLE_EQUIVALENCE).selectNodes(root);
			if (roleMappingList != null) {
				if (log.isDebugEnabled()) {
					log.debug("Found "+roleMappingList.size()+" role mappings");
				}
				Iterator it = roleMappingList.iterator();
				while (it.hasNext()) {
					Element e = (Element)it.next();
					fetchRoleMapping(e, project);
				}
			}
		} catch (JDOMException e) {
			// An XPath failure ends the loading of schemas, axioms and mappings at that point. It
			// is logged, not rethrown, so loadProject still goes on to the metadata.
			log.error("Error in retrieving metadata informations", e);
		}
	}
	
	/**
	 * Every direct metadata child of the root is applied to the project. The term attribute must
	 * be present but is otherwise ignored. A key that is not yet a fixed or user-defined editable
	 * property is registered before its value is set.
	 */
	private static void fetchProjectMetadata(Document doc, Project project) {
		Element root = doc.getRootElement();
		for (Iterator it = root.getChildren(Parameters.XML_METADATA).iterator(); it.hasNext();) {
			Element e = (Element)it.next();
			String term = e.getAttributeValue(Parameters.XML_METADATA_TERM);
			String attr = e.getAttributeValue(Parameters.XML_METADATA_ATTR);
			// Normalized text has leading and trailing whitespace removed and inner runs
			// collapsed, which undoes the pretty-printed layout.
			String text = e.getTextNormalize();
			if (term != null && attr != null && text != null) {
				if (project != null) {
					if (!project.getFixedEditableProperties().contains(attr) &&
						!project.getUserDefinedEditableProperties().contains(attr)) {
						project.newEditableProperty(attr);
					}
					project.setProperty(attr, text);
					if (log.isDebugEnabled()) {
						log.debug("Adding metadata (<"+term+">, <"+attr+">) = <"+text+">)");
					}
				}
			}
		}
	}


	/**
	 * Only direct metadata children of the given element are selected. Their terms are resolved
	 * through the name table, and a term with no entry is dropped without a log message.
	 */
	private static void fetchSchemaMetadata(Element root, Map table) {
		try {
			List metadataList = XPath.newInstance(Parameters.XPATH_GET_SCHEMA_METADATA).selectNodes(root);
			Iterator schiter = metadataList.iterator();
			while (schiter.hasNext()) {
				Element e = (Element)schiter.next();
				String term = e.getAttributeValue(Parameters.XML_METADATA_TERM);
				String attr = e.getAttributeValue(Parameters.XML_METADATA_ATTR);
				String text = e.getTextNormalize();
				if (term != null && attr != null && text != null) {
					DatamodelItem item = (DatamodelItem)table.get(term);
					// The key is registered as a user-defined editable property if the item does
					// not already list it, so the value can be edited after loading.
					if (item != null) {
						if (!item.getFixedEditableProperties().contains(attr) &&
							!item.getUserDefinedEditableProperties().contains(attr)) {
							item.newEditableProperty(attr);
						}
						item.setProperty(attr, text);
						if (log.isDebugEnabled()) {
							log.debug("Adding metadata (<"+term+">, <"+attr+">) = <"+text+">)");
						}
					}
				}
			}
		} catch (JDOMException e) {
			log.error("Error in retrieving metadata informations", e);
		}
	}
	
	/**
	 * Concepts are read first and associations second, so entries and axioms that name existing
	 * elements reuse them instead of creating placeholder concepts. Editable property names are
	 * registered at the end, before the caller applies the metadata.
	 */
	private static void fetchSchema(Element root, Schema schema, Map table, boolean ignoreDisjointness) {
		fetchConcepts(root, schema, table);
		fetchAssociations(root, schema, table);
		fetchISAs(root, schema, table);
		fetchEquivAxioms(root, schema, table);
		// Only DisjointAxiom elements inside the schema are skipped. ISA disjoint flags and
		// inter-schema axioms are still read.
		if (ignoreDisjointness) {
			log.info("Ignoring disjointness axioms");
		} else {
			fetchDisjAxioms(root, schema, table);
		}
		setEditableProperties(schema);
	}

	/**
	 * A Concept element with the same NODE_NAME as an existing concept adds its definition,
	 * coordinates and attributes to that concept. A failing XPath is ignored silently.
	 */
	private static void fetchConcepts(Element root, Schema schema, Map table) {
		try {
			XPath xpath = XPath.newInstance(Parameters.CONCEPT);
			List nodes =  xpath.selectNodes(root);
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				String name = elem.getAttributeValue("NODE_NAME");
				// A missing name becomes a generated one such as Concept5. An empty string is kept
				// as the name.
				if (name == null) {
					name = newName("Concept");
				}
				name = conceptName(name);
				Schema.Concept cls = ensureConcept(name, schema, table);
				String defn = elem.getAttributeValue("DEFINITION");
				if (defn != null) {
					cls.setDefinition(defn);
				}
				// Coordinates are copied before attributes are read, since attributes are taken
				// from the same element's Attribute children.
				fetchNodeData(elem, cls);
				fetchAttributes(elem, cls, schema, table);
			}
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	}
	
	/**
	 * Coordinates are copied only when both are present; a lone X_COORD or Y_COORD is ignored.
	 */
	private static void fetchNodeData(Element elem, Schema.SchemaElement concept) {
		String x = elem.getAttributeValue(Parameters.X_COORD);
		String y = elem.getAttributeValue(Parameters.Y_COORD);
		if (x != null && y != null) {
			concept.setProperty(Parameters.X_COORD, x);
			concept.setProperty(Parameters.Y_COORD, y);
		}
	}
	
	private static void fetchNodeData(Element elem, Schema.SchemaAxiom a) {
		String x = elem.getAttributeValue(Parameters.X_COORD);
		String y = elem.getAttributeValue(Parameters.Y_COORD);
		if (x != null && y != null) {
			a.setProperty(Parameters.X_COORD, x);
			a.setProperty(Parameters.Y_COORD, y);
		}
	}

	private static void fetchAssociations(Element root, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.ASSOCIATION).selectNodes(root);
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				String relName = elem.getAttributeValue(Parameters.NODE_NAME);
				if (relName == null) {
					relName = newName("Association");
				}
				relName = associationName(relName);
				// A new association is created for every Association element, even if one with
				// that name already exists. The table entry for the name then points to the latest
				// one.
				Schema.Association rel = schema.newAssociation(relName);
				table.put(relName, rel);
				String defn = elem.getAttributeValue(Parameters.DEFINITION);
				if (defn != null) {
					rel.setDefinition(defn);
				}
				// Roles are resolved before attributes and coordinates. A role's range may name a
				// concept not read yet, in which case a new concept is created for it.
				fetchConceptEntries(elem, rel, schema, table);
				fetchAttributes(elem, rel, schema, table);
				fetchNodeData(elem, rel);
			}
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	}
	
	private static void fetchConceptEntries(Element root, Schema.Association assoc, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.CONCEPT_ENTRY).selectNodes(root);
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				String roleName = elem.getAttributeValue(Parameters.EDGE_NAME);
				if (roleName == null) {
					roleName = newName("r");
				}
				roleName = associationName(roleName);
				String range = elem.getAttributeValue(Parameters.NODE_NAME);
				String func = elem.getAttributeValue(Parameters.FUNCTIONAL);
				String mandatory = elem.getAttributeValue(Parameters.MANDATORY);
				// The range is looked up as a concept first, then as an association, and is
				// created as a new concept only if neither exists.
				Schema.Association.AssociationEntry role = assoc.newEntry(roleName, ensureConceptOrAssociation(range, schema, table));
				// The comparison is exact and case-sensitive: "TRUE" gives true, while "true" or
				// "yes" gives false.
				role.setFunctional(func.equals("TRUE"));
				role.setMandatory(mandatory.equals("TRUE"));
			}
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	
	}

	/**
	 * Builds one disjointness axiom from the members named by the AxiomConceptEntry children.
	 * Missing members are created as concepts.
	 */
	private static void fetchDisjAxioms(Element root, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.DISJOINT_AXIOM).selectNodes(root);
			Iterator it = nodes.iterator();
	
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				// Only direct AxiomConceptEntry children count; entries without NODE_NAME are
				// skipped below.
				List args = elem.getChildren(Parameters.AXIOM_CONCEPT_ENTRY);
	
				List dList = new Vector();
	
				Iterator eit = args.iterator();
				while( eit.hasNext()) {
					Element e = (Element)eit.next();
					String name = e.getAttributeValue(Parameters.NODE_NAME);
					name = conceptName(name);
					if (name != null) {
						dList.add(ensureConceptOrAssociation(name, schema, table));
					}
				}
				
				// At least two members are required. An element naming one member still creates
				// that concept through ensureConceptOrAssociation, but no axiom is added.
				if (dList.size() > 1) {
					Schema.Disjoint disj = schema.newDisjointAxiom(dList);
					fetchNodeData(elem, disj);
					
					if (log.isDebugEnabled()) {
						String cnames = "";
						Iterator dit = dList.iterator();
						while (dit.hasNext()) {
							// Members are cast to Schema.Concept in the debug listing, which
							// covers associations too, since ensureConceptOrAssociation returns
							// them as that type.
							Schema.Concept c = (Schema.Concept)dit.next();
							cnames += " <"+c.getName()+">";
						}
						log.debug("Adding disjoint axiom (" + cnames + " )" );
					}
				}
	
			}
	
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	}
	
	/**
	 * Same steps as fetchDisjAxioms, producing an equality axiom from the EquivAxiom elements.
	 */
	private static void fetchEquivAxioms(Element root, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.EQUIV_AXIOM).selectNodes(root);
			Iterator it = nodes.iterator();
	
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				List args = elem.getChildren(Parameters.AXIOM_CONCEPT_ENTRY);
	
				List dList = new Vector();
				Iterator eit = args.iterator();
				while( eit.hasNext()) {
					Element e = (Element)eit.next();
					String name = e.getAttributeValue(Parameters.NODE_NAME);
					name = conceptName(name);
					if (name != null) {
						dList.add(ensureConceptOrAssociation(name, schema, table));
					}
				}
				if (dList.size() > 1) {
					// Only add non-trivial equivalence axioms
					Schema.Equality eq = schema.newEqualityAxiom(dList);
					fetchNodeData(elem, eq);
					if (log.isDebugEnabled()) {
						String cnames = "";
						Iterator dit = dList.iterator();
						while (dit.hasNext()) {
							Schema.Concept c = (Schema.Concept)dit.next();
							cnames += " <"+c.getName()+">";
						}
						log.debug("Adding equivalence axiom (" + cnames + " )" );
					}
				}
			}
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	}
	
	/**
	 * Reads IsA elements into ISA axioms: subclasses from the AxiomConceptEntry children, the
	 * parent from the PARENT attribute.
	 */
	private static void fetchISAs(Element root, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.ISA).selectNodes(root);
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				List args = elem.getChildren(Parameters.AXIOM_CONCEPT_ENTRY);
				List sList = new Vector();
				Iterator eit = args.iterator();
				while( eit.hasNext()) {
					Element e = (Element)eit.next();
					String name = e.getAttributeValue(Parameters.NODE_NAME);
					name = conceptName(name);
					if (name != null) {
						sList.add(ensureConceptOrAssociation(name, schema, table));
					}
				}
				String superName = elem.getAttributeValue(Parameters.ISA_PARENT);
				// The parent is resolved, and created if unknown, before the subclass count is
				// checked. So an IsA with no entries still creates its parent concept.
				Schema.Concept sup = ensureConceptOrAssociation(superName, schema, table);
				// Both flags are true only for the exact string TRUE.
				boolean disj = elem.getAttributeValue(Parameters.ISA_DISJ).equals("TRUE");
				boolean cover = elem.getAttributeValue(Parameters.ISA_COVER).equals("TRUE");
				// One subclass is enough, unlike disjointness and equivalence, which need two
				// members.
				if (sList.size() >= 1) {
					Schema.ISA isa =  schema.newISAAxiom(sup, sList, cover, disj);
					fetchNodeData(elem, isa);
					
					if (log.isDebugEnabled()) {
						String cnames = "";
						Iterator dit = sList.iterator();
						while (dit.hasNext()) {
							Schema.Concept c = (Schema.Concept)dit.next();
							cnames += " <"+c.getName()+">";
						}
						log.debug("Adding IsA axiom (" + superName + ": { " + cnames + " })" );
					}
				}
			}
		} catch (JDOMException e) {
			log.debug("JDOMException fetching ISAs");
		}
	}

	/**
	 * Used for both concepts and associations, and reads the direct Attribute children of the
	 * given element.
	 */
	private static void fetchAttributes(Element root, Schema.Concept cls, Schema schema, Map table) {
		try {
			List nodes = XPath.newInstance(Parameters.ATTRIBUTE).selectNodes(root);
			Iterator it = nodes.iterator();
			while (it.hasNext()) {
				Element elem = (Element)it.next();
				String dtypeName = elem.getAttributeValue(Parameters.DATATYPE_NAME);
				String fullName = elem.getAttributeValue(Parameters.ATTR_NAME);
				if (fullName == null) {
					fullName = newName("Attribute");
				}
				// attributeName returns its input, so name and fullName are equal. The full name
				// is also kept as the ODLI3_LABEL property.
				String name = attributeName(fullName);
				// The datatype is looked up by name in this schema and created on first use, so
				// attributes that share a datatype name share one datatype object.
				Schema.Datatype dtype = ensureDatatype(datatypeName(dtypeName), schema, table);
				Schema.Concept.Attribute attr = cls.newAttribute(name, dtype);
				attr.setProperty(Parameters.ODLI3_LABEL, fullName);
	
				if (log.isDebugEnabled()) {
					log.debug("Adding attribute <" + name + ">: <" + dtype.getName() + "> to <"+cls.getName()+">");
				}
				// The table is keyed by the bare attribute name. Two attributes with the same name
				// in different concepts share one entry, and metadata for that term goes to the
				// last one read.
				table.put(name, attr);
			}
		} catch (JDOMException e) {
			// SingleXPath failed
		}
	}
	
	private static void fetchRoleMapping(Element root, Project project) {
		String sourceRole = root.getAttributeValue(Parameters.SOURCE_ROLE);
		String targetRole = root.getAttributeValue(Parameters.TARGET_ROLE);
		// The two role strings are passed on as read, without looking them up in any schema.
		project.newRoleEquivAxiom(sourceRole, targetRole);
	}
	
	private static void fetchInterSchemaAxiom(Element root, Project project, Map table) {
		String axiomType = root.getAttributeValue(Parameters.AXIOM_TYPE);
		String sourceNode = root.getAttributeValue(Parameters.SOURCE_NODE);
		String destNode = root.getAttributeValue(Parameters.DEST_NODE);
		String sourceSchema = root.getAttributeValue(Parameters.SOURCE_SCHEMA);
		String destSchema = root.getAttributeValue(Parameters.DEST_SCHEMA);
			
		// Schemas are found by the names written by saveInterSchemaAxiom. If either one is
		// missing, the axiom is skipped and the reason is logged at debug level.
		Schema s1 = project.getSchema(sourceSchema);
		Schema s2 = project.getSchema(destSchema);
		
		if (log.isDebugEnabled()) {
			log.debug("Adding IS axiom. type " + axiomType+ " from: <"+sourceSchema+":"+sourceNode+"> " +
				"to: <"+destSchema+":"+destNode+">");
		}
			
		if (s1 == null || s2 == null) {
			if (log.isDebugEnabled()) {
				if (s1 == null) {
					log.debug("Schema "+sourceSchema+" not found");
				}
				if (s2 == null) {
					log.debug("Schema "+destSchema+" not found");
				}
			}
			return;
		} else {
			// Missing endpoint concepts are created in their schema and added to the shared table
			// rather than rejected.
			Schema.Concept conc1 = ensureConcept(sourceNode, s1, table);
			Schema.Concept conc2 = ensureConcept(destNode, s2, table);
			// The type strings match exactly those written by saveInterSchemaAxiom. Any other
			// value only produces a debug message, after both endpoint concepts already exist.
			if (axiomType.equals("DisjointAxiom")) {
				project.newDisjointAxiom(conc1, conc2);
			} else if (axiomType.equals("EquivAxiom")) {
				project.newEquivalentAxiom(conc1, conc2);
			} else if (axiomType.equals("IsA")) {
				project.newSpecialiseAxiom(conc1, conc2);
			} else {
				if (log.isDebugEnabled()) {
				log.debug("Axiom type " + axiomType + " unknown");
				}
			}
		}
	}
	
	/**
	 * Returns null for a null name. Otherwise it returns the schema's concept with that name,
	 * creating it first if needed. Only new concepts are put into the table; existing ones are
	 * returned without touching it.
	 */
	private static Schema.Concept ensureConcept(String name,
			Schema schema,
			Map table) {
			if (name == null) {
			return null;
			}
			Schema.Concept cls = schema.getConcept(name);
			if (cls == null) {
			cls = schema.newConcept(name);
			if (log.isDebugEnabled()) {
			log.debug("Creating concept <"+name+">");
			}
			table.put(name, cls);
			}
			return cls;
			}
	
	/**
	 * Lookup order is concept, then association, then a new concept. For example, a name that
	 * exists only as an association returns that association, while an unknown name creates a
	 * concept and registers it in the table.
	 */
	private static Schema.Concept ensureConceptOrAssociation(String name,
			Schema schema,
			Map table) {
			if (name == null) {
			return null;
			}
			Schema.Concept cls = schema.getConcept(name);
			if (cls == null) {
				cls = schema.getAssociation(name);
				if( cls == null){
					cls = schema.newConcept(name);
					if (log.isDebugEnabled()) {
					log.debug("Creating concept <"+name+">");
					}
					table.put(name, cls);
				}
			}
			return cls;
			}
	
	/**
	 * Same pattern as ensureConcept, for datatypes. A null name yields null instead of a datatype.
	 */
	private static Schema.Datatype ensureDatatype(String name,
			Schema schema, Map table) {
			if (name == null) {
			return null;
			}
			Schema.Datatype dt = schema.getDatatype(name);
			if (dt == null) {
			dt = schema.newDatatype(name);
			if (log.isDebugEnabled()) {
			log.debug("Creating datatype <"+name+">");
			}
			table.put(name, dt);
			}
			return dt;
			}
	
		/**
		 * Returns its input unchanged, including null. The same holds for the three name methods
		 * below.
		 */
		private static String conceptName(String name) {
			return name;
			}
	
		private static String datatypeName(String name) {
			return name;
			}
	
		private static String attributeName(String name) {
			return name;
			}
	
		private static String associationName(String name) {
			return name;
			}
	
		/**
		 * Appends the shared static counter and then increments it. With the counter at 3,
		 * newName("r") returns "r3" and leaves the counter at 4. Numbers keep rising across loads
		 * because the counter is never reset.
		 */
		private static String newName(String prefix) {
			return prefix+counter++;
		}
	
		/**
		 * Creates a non-validating builder whose entity resolver returns an empty input source for
		 * every external entity. As a result, DTDs referenced in a DOCTYPE are neither fetched nor
		 * read.
		 */
		private static SAXBuilder newBuilder() {
			SAXBuilder builder = new SAXBuilder(false);
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			return builder;
		}
	
		/**
		 * Registers the names of the linguistic metadata each kind of element can edit. The
		 * concept list is also applied to datatypes.
		 */
		private static void setEditableProperties(Schema s) {
			for (int i = 0; i < Parameters.SCHEMA_LING_METADATA.length; i++) {
				s.addSchemaEditableProperty(Parameters.SCHEMA_LING_METADATA[i]);
				}
				for (int i = 0; i < Parameters.CONCEPT_LING_METADATA.length; i++) {
				s.addConceptEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
				s.addDatatypeEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
				}
				for (int i = 0; i < Parameters.ATTRIBUTE_LING_METADATA.length; i++) {
				s.addAttributeEditableProperty(Parameters.ATTRIBUTE_LING_METADATA[i]);
				}
				for (int i = 0; i < Parameters.RELATION_LING_METADATA.length; i++) {
				s.addAssociationEditableProperty(Parameters.RELATION_LING_METADATA[i]);
				}
		}

}
