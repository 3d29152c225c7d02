/*
 * Reads an ODLI3 XML schema into a Project, and writes a schema's properties back out as a
 * separate metadata XML file. Import parses the source and appends the children of an optional
 * companion metadata document's GlobalSchema to the root. It then turns each GlobalClassView under
 * GlobalSchema into a concept with attributes, relations, foreign-key associations and ISA links,
 * adds disjointness axioms, and finally applies metadata elements as properties. Metadata terms
 * are matched against a name-to-item map filled during that walk, so the walk must finish first.
 * Every created name follows a prefix scheme such as interface#globalSource.X, and exported
 * metadata terms reproduce it.
 */
package it.pelsarex.krdb.datamodel.io;

import it.pelsarex.krdb.datamodel.DatamodelItem;
import it.pelsarex.krdb.datamodel.Project;
import it.pelsarex.krdb.datamodel.Schema;
import it.pelsarex.krdb.datamodel.Schema.Association;
import it.pelsarex.krdb.datamodel.Schema.Concept;
import it.pelsarex.krdb.datamodel.Schema.Concept.Attribute;
import it.pelsarex.krdb.datamodel.Schema.Datatype;
import it.pelsarex.krdb.datamodel.Schema.ISA;
import it.pelsarex.krdb.datamodel.Schema.SchemaElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

/**
 * Has no instance state; the only mutable state is the static counter used for generated names, so
 * every entry point and helper is static.
 */
public class ODLI3 {

	private static Log log = LogFactory.getLog(ODLI3.class);

	/**
	 * Constants of an interface are implicitly public static final. XPATH_GET_CLASSES and
	 * XPATH_GET_DISJ_AXIOMS are evaluated on the GlobalSchema element, the attribute, relation,
	 * foreign-key and Isa paths on one GlobalClassView, and XPATH_GET_METADATA from the document
	 * root.
	 */
	private interface Parameters {
		String XPATH_GET_CLASSES = "GlobalClass/GlobalClassView";
		/**
		 * Plain attributes are GlobalAttribute elements whose AttributeDomain has neither a
		 * TypeInterface nor an EnumList child, and relations are the TypeInterface ones. A domain
		 * with an EnumList child and no TypeInterface matches neither path, so such attributes are
		 * not imported.
		 */
		String XPATH_GET_ATTRIBUTES = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[not(TypeInterface or EnumList)]]";
		String XPATH_GET_RELATIONS = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[TypeInterface]]";
		String XPATH_GET_FKRELATIONS = "ForeignKey";
		String XPATH_GET_PKS = "Key";
		String XPATH_GET_ISAS = "Isa";
		String XPATH_GET_DISJ_AXIOMS = "Disjoint";

		String XPATH_GET_METADATA = "/Schema//metadata";

		/**
		 * Names of the metadata format shared by exportProperties and fetchMetadata: a metadata
		 * element with term and attribute attributes, and the property value as its text.
		 */
		String XML_METADATA = "metadata";
		String XML_METADATA_TERM = "term";
		String XML_METADATA_ATTR = "attribute";

		static String[] DATATYPES = { "String", "Boolean", "Char", "Date",
				"Double", "Floating", "Integer", " TypeInterface", "Octet",
				"Timestamp" };
		/**
		 * Entry names for the owning side (r1) and the target side (r2) of an imported
		 * association; transformIntoRelation looks up the r2 entry by this name.
		 */
		static String ASSOC_ARG_1 = "r1";
		static String ASSOC_ARG_2 = "r2";

		/**
		 * Property names registered as editable by setEditableProperties; the concept list is also
		 * applied to datatypes.
		 */
		static String[] SCHEMA_LING_METADATA = new String[] { "description" };
		static String[] CONCEPT_LING_METADATA = new String[] { "description",
				"lexicalisation" };
		static String[] RELATION_LING_METADATA = new String[] {
				"lexicalisation", "inverse_lexicalisation" };
		static String[] ATTRIBUTE_LING_METADATA = new String[] {
				"lexicalisation", "inverse_lexicalisation" };
		static String[] LANGUAGES = new String[] { "en", "it", "de", "es" };
		
		/**
		 * Property holding the label exactly as it appeared in the source, set on concepts,
		 * attributes and associations.
		 */
		static String ODLI3_LABEL = "odli3.label";
		static String MD_IGNORE_DISJOINTNESS = "odli3Importer.ignoreDisjointness";
		/**
		 * Boolean.TRUE markers set by fetchPKs and fetchFKRelations and read by fetchClasses to
		 * decide which key attributes to drop.
		 */
		static String MD_IS_PK = "odli3Importer.isPK";
		static String MD_IN_FK = "odli3Importer.inFK";
		
		/**
		 * Importer-internal flags that exportProperties skips, so they are not written to the
		 * metadata file; ODLI3_LABEL is not listed and is exported.
		 */
		static List METADATA_BLACKLIST = Arrays.asList(new String[] {
			MD_IGNORE_DISJOINTNESS, MD_IN_FK, MD_IS_PK
		});

		/**
		 * Metadata term that addresses the schema itself: export writes schema properties under
		 * it, and fetchGlobalSchema registers the schema under it.
		 */
		static String SCHEMA_METADATA_TERM = "main";
	}

	/**
	 * Source of the numeric suffix for newName; it is static and never reset, so generated names
	 * keep counting across all imports in the process.
	 */
	private static int counter = 0;

	//
	// Top level methods
	//

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param targetProject
	 *            the project that should be updated
	 * @throws IOException
	 */
	public static void importProject(Project targetProject) throws IOException {
		// Disjointness axioms are imported unless a caller asks otherwise.
		importProject(targetProject, false);
	}

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param targetProject
	 *            the project that should be updated
	 * @param ignoreDisjointness
	 *            if true, disjointness axioms are ignored
	 * @throws IOException
	 */
	public static void importProject(Project targetProject,
			boolean ignoreDisjointness) throws IOException {
		// showOpenDialog returns 0 (JFileChooser.APPROVE_OPTION) only when a file is chosen;
		// cancelling or closing the dialog imports nothing.
		JFileChooser fc = new JFileChooser();
		if (0 == fc.showOpenDialog(null)) {
			importProject(fc.getSelectedFile(), targetProject,
					ignoreDisjointness);
		}
	}

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param sourceFile
	 *            the file to be imported
	 * @param targetProject
	 *            the project that should be updated
	 * @throws IOException
	 */
	public static void importProject(File sourceFile, Project targetProject)
			throws IOException {
		importProject(sourceFile, targetProject, false);
	}

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param sourceFile
	 *            the file to be imported
	 * @param targetProject
	 *            the project that should be updated
	 * @param ignoreDisjointness
	 *            if true, disjointness axioms are ignored
	 * @throws IOException
	 */
	public static void importProject(File sourceFile, Project targetProject,
			boolean ignoreDisjointness) throws IOException {
		// Looks for a companion metadata file by inserting -md before the last extension, e.g.
		// schema.xml becomes schema-md.xml, which is the name exportMetadata(Project, File)
		// writes.
		File additionalMetadata = new File(sourceFile.getAbsolutePath()
				.replaceFirst("\\.([^.]+)$", "-md.$1"));
		if (additionalMetadata.exists()) {
			if (log.isInfoEnabled())
				log
						.info("Loading additional metadata from "
								+ additionalMetadata.getAbsolutePath());
			// try-with-resources closes both streams after the import, even if it throws.
			try (InputStream source = new FileInputStream(sourceFile);
					InputStream metadata = new FileInputStream(additionalMetadata)) {
				importProject(source, metadata, targetProject, ignoreDisjointness);
			}
		} else
			try (InputStream source = new FileInputStream(sourceFile)) {
				// Without a companion file only the source is parsed, and the stream is closed by
				// the try.
				importProject(source, targetProject, ignoreDisjointness);
			}
	}

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param sourceStream
	 *            the stream to be imported
	 * @param targetProject
	 *            the project that should be updated
	 * @throws IOException
	 */
	public static void importProject(InputStream sourceStream,
			Project targetProject) throws IOException {
		// A null metadata stream tells the four-argument overload to skip merging.
		importProject(sourceStream, null, targetProject, false);

	}

	/**
	 * Imports Project from an ODLI3 source
	 * 
	 * @param sourceStream
	 *            the stream to be imported
	 * @param targetProject
	 *            the project that should be updated
	 * @param ignoreDisjointness
	 *            if true, disjointness axioms are ignored
	 * @throws IOException
	 */
	public static void importProject(InputStream sourceStream,
			Project targetProject, boolean ignoreDisjointness)
			throws IOException {
		importProject(sourceStream, null, targetProject, ignoreDisjointness);
	}

	/**
	 * Imports Project from an ODLI3 and corresponding metadata source
	 * 
	 * @param sourceStream
	 *            the stream to be imported
	 * @param metadataStream
	 *            an additional stream with extra metadata
	 * @param targetProject
	 *            the project that should be updated
	 * @param ignoreDisjointness
	 *            if true, disjointness axioms are ignored
	 * @throws IOException
	 */

	public static void importProject(InputStream sourceStream,
			InputStream metadataStream, Project targetProject,
			boolean ignoreDisjointness) throws IOException {
		Document document;
		try {
			SAXBuilder builder = new SAXBuilder();
			// external entities are not resolved
			builder.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			builder.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			// The source must parse; a JDOMException from it is logged and rethrown below as an
			// IOException carrying the parser message.
			document = builder.build(sourceStream);
			// A broken metadata document is only logged, and the import goes on with the source
			// alone. Merging happens before fetchProject, so the merged metadata elements are
			// found by fetchMetadata's path.
			if (metadataStream != null)
				try {
					mergeMetadata(document, builder.build(metadataStream));
				} catch (JDOMException e) {
					log.fatal("Error while reading ODLI3 metadata document", e);
				}
		} catch (JDOMException e) {
			log.fatal("Error while reading ODLI3 document", e);
			throw new IOException("Error during XML parsing: " + e.getMessage());
		}
		// The streams are not closed here; whoever opened them closes them, as the File overload
		// does.
		fetchProject(document, targetProject, ignoreDisjointness);
	}

	private static void mergeMetadata(Document globalSchemaDoc,
			Document metadataDoc) {
		// Expects the metadata document's root to have a GlobalSchema child, the shape
		// exportMetadata writes; without one nothing is merged.
		Element globSchema = metadataDoc.getRootElement().getChild(
				"GlobalSchema");
		if (globSchema == null)
			return;
		Element targetGlobSchema = globalSchemaDoc.getRootElement();
		// The children are copied into a Vector first, because detach removes each one from the
		// live child list. They are appended to the target root rather than to its GlobalSchema,
		// and /Schema//metadata still reaches them when that root is Schema.
		for (Element child : (Vector<Element>) new Vector(
				globSchema.getChildren())) {
			child.detach();
			targetGlobSchema.addContent(child);
		}

	}

	/**
	 * Export only the metadata (not the actual contents) into an external
	 * metadata file.
	 * 
	 * @param sourceProject
	 *            project with the metadat
	 * @throws IOException
	 */
	public static void exportMetadata(Project sourceProject) throws IOException {
		JFileChooser chooser = new JFileChooser();
		// Writes only when the user approves a file (return value 0); the chosen name is then
		// adjusted to the -md form.
		if (0 == chooser.showSaveDialog(null)) {
			exportMetadata(sourceProject, chooser.getSelectedFile());
		}
	}

	/**
	 * Export only the metadata (not the actual contents) into an external
	 * metadata file.
	 * 
	 * @param sourceProject
	 *            project with the metadat
	 * @param targetFile
	 *            base target file (metadata goes in targetFile with '-md'
	 *            before the extension)
	 * @throws IOException
	 */
	public static void exportMetadata(Project sourceProject, File targetFile)
			throws IOException {
		// Normalises the name to a single -md before the last extension: out.xml, out-md.xml and
		// out-md-md.xml all become out-md.xml, so picking an earlier metadata file again does not
		// stack suffixes.
		File metadataFile = new File(targetFile.getAbsolutePath().replaceFirst(
				"(-md)*\\.([^.]+)$", "-md.$2"));
		if (log.isInfoEnabled())
			log.info("Saving metadata in " + metadataFile.getAbsolutePath());
		// try-with-resources closes the file stream even when writing fails.
		try (OutputStream out = new FileOutputStream(metadataFile)) {
			exportMetadata(sourceProject, out);
		}
	}

	/**
	 * Export only the metadata (not the actual contents) into an external
	 * metadata file.
	 * 
	 * @param sourceProject
	 *            the project with the metadata
	 * @param targetStream
	 *            the stream the metadata is written to
	 * @throws IOException
	 */
	public static void exportMetadata(Project sourceProject,
			OutputStream targetStream) throws IOException {
		// Only the first schema is exported; with no schema a warning is logged and nothing is
		// written to the stream.
		List<Schema> overallSchemas = sourceProject.getSchemas();
		if (overallSchemas == null || overallSchemas.size() <= 0) {
			log.warn("Project " + sourceProject.getName()
					+ " doesn't have any schema.");
			return;
		}
		Schema sourceSchema = overallSchemas.get(0);
		// Builds the Schema/GlobalSchema skeleton that mergeMetadata looks for on re-import.
		Element odli3Schema = new Element("Schema");
		Element odli3GlobSchema = new Element("GlobalSchema");
		odli3Schema.setContent(odli3GlobSchema);
		Document document = new Document(odli3Schema);
		exportMetadata(sourceSchema, odli3GlobSchema);
		new XMLOutputter(Format.getPrettyFormat())
				.output(document, targetStream);
	}

	static private void exportMetadata(Schema source, Element target) {
		// concepts
		if (source.getConcepts() != null)
			for (Concept concept : (List<Concept>) source.getConcepts()) {
				exportProperties(concept, target);
				// attributes
				if (concept.getAllAttribs() != null)
					for (Concept.Attribute attribute : (List<Concept.Attribute>) concept
							.getAllAttribs())
						exportProperties(attribute, target);
			}
		// relations
		if (source.getAssociations() != null)
			for (Association association : (List<Association>) source
					.getAssociations())
				exportProperties(association, target);
		// schema
		exportProperties(source, target);
	}

	private static void exportProperties(SchemaElement element,
			Element odli3Element) {
		// The term is the element's full name, e.g. interface#globalSource.Person, which is the
		// key fetchMetadata later looks up in the name map.
		exportProperties(element.getName(), element.getAllProperties(),
				odli3Element);
	}

	private static void exportProperties(Schema source, Element odli3Element) {
		// The schema is written under the fixed term main rather than its name; import registers
		// it under both.
		exportProperties(Parameters.SCHEMA_METADATA_TERM, source
				.getAllProperties(), odli3Element);

	}

	private static void exportProperties(String odli3Term, Map map,
			Element odli3Element) {
		Element current;
		// Each property becomes one metadata element with key and value written via toString, so
		// on import every value comes back as a String.
		for (Map.Entry property : (Set<Map.Entry>) map.entrySet()) {
			String attribute, value;
			attribute = property.getKey().toString();
			value = property.getValue().toString();
			if (Parameters.METADATA_BLACKLIST.contains(attribute))
				continue;
			current = new Element(Parameters.XML_METADATA);
			current.setAttribute(Parameters.XML_METADATA_TERM, odli3Term);
			current.setAttribute(Parameters.XML_METADATA_ATTR, attribute);
			current.setText(value);
			odli3Element.addContent(current);
		}
	}

	private static void fetchProject(Document document, Project project,
			boolean ignoreDisjointness) {
		Element root = document.getRootElement();

		// Create Project
		String projectName = root.getAttributeValue("name");
		if (projectName == null || projectName.length() < 1)
			projectName = "Untitled ODLI3 Project";
		project.setName(projectName);
		if (log.isDebugEnabled())
			log.debug("Setting project name to <" + projectName + ">");

		// Maps each created item's full name, plus main and the schema name, to the item. It is
		// filled by the schema walk and only then read by fetchMetadata, so the order of these two
		// calls matters.
		Hashtable elements = new Hashtable();
		fetchGlobalSchema(root, project, elements, ignoreDisjointness);

		fetchMetadata(root, elements);
	}

	/**
	 * Reads metadata informations from <metadata term="" attribute="">
	 * elements.
	 * 
	 * The term is set to "main" or the name of an attribute, concept, relation.
	 * 
	 * @param element
	 *            the document root
	 * @param elements
	 *            the imported items by name
	 */
	private static void fetchMetadata(Element element, Map elements) {
		try {
			String elemTerm, elemAttribute, elemValue;
			// The absolute path requires the root element to be named Schema. It finds metadata
			// elements at any depth, including those merged from the companion file.
			List<Element> metadataElements = XPath.newInstance(
					Parameters.XPATH_GET_METADATA).selectNodes(element);
			for (Element current : metadataElements) {
				elemTerm = current
						.getAttributeValue(Parameters.XML_METADATA_TERM);
				elemAttribute = current
						.getAttributeValue(Parameters.XML_METADATA_ATTR);
				elemValue = current.getTextNormalize();
				// Elements missing a term or an attribute are skipped; getTextNormalize trims the
				// text and collapses inner whitespace.
				if (elemTerm == null || elemAttribute == null
						|| elemValue == null)
					continue;
				DatamodelItem targetItem = (DatamodelItem) elements
						.get(elemTerm);
				// Terms that name no imported item are skipped without a message; a later element
				// with the same term and attribute overwrites the earlier value.
				if (targetItem == null)
					continue;
				targetItem.setProperty(elemAttribute, elemValue);
				if (log.isDebugEnabled())
					log.debug("Adding metadata (<" + elemTerm + ">, <"
							+ elemAttribute + ">) = <" + elemValue + ">)");
			}
		} catch (JDOMException e) {
			log.error("Error in retrieving metadata informations", e);
		}
	}

	private static void fetchGlobalSchema(Element root, Project project,
			Map newElements, boolean ignoreDisjointness) {
		Element globalSchema = root.getChild("GlobalSchema");
		// Without a GlobalSchema child nothing beyond the project name is imported.
		if (globalSchema != null) {
			// Create schema
			String schemaName = globalSchema
					.getAttributeValue("name");
			if (schemaName == null || schemaName.length() < 1)
				schemaName = "Untitled GlobalSchema";
			Schema schema = project.addSchema(schemaName);
			// Registering the schema also under main lets metadata exported under that term land
			// on it.
			newElements.put(schemaName, schema);
			newElements.put(Parameters.SCHEMA_METADATA_TERM, schema);

			if (log.isDebugEnabled())
				log.debug("Adding model <" + schema.getName()
						+ "> to project <" + project.getName() + ">");

			// Create classes
			fetchClasses(globalSchema, schema, newElements);

			// Create disjunction axioms
			if (ignoreDisjointness) {
				// When disjointness is not ignored, it is read only after every class has been
				// handled. Names not seen before are still created by ensureConcept.
				log.info("Ignoring disjointness axioms");
			} else
				fetchDisjAxioms(globalSchema, schema, newElements);

			// Set editable metadata
			setEditableProperties(schema);

		}
	}

	private static void fetchClasses(Element globalSchema, Schema schema,
			Map newElements) {
		try {
			Concept currentConcept;
			String conceptLabel;
			boolean ignorePKs, becomeRelation;
			// Each GlobalClassView is handled completely, including a possible transformation into
			// a relation, before the next one is read.
			List<Element> classes = XPath.newInstance(
					Parameters.XPATH_GET_CLASSES).selectNodes(globalSchema);
			for (Element interfaceElem : classes) {
				conceptLabel = interfaceElem
						.getAttributeValue("name");
				// A class without a name gets a generated one such as Concept0 from the shared
				// counter.
				if (conceptLabel == null)
					conceptLabel = newName("Concept");
				// ensureConcept reuses a concept created earlier as the target of another class's
				// relation, FK or Isa, so forward references do not create a duplicate.
				currentConcept = ensureConcept(conceptName(conceptLabel), schema,
						newElements);
				currentConcept.setProperty(Parameters.ODLI3_LABEL, conceptLabel);

				// Create attributes
				fetchAttributes(interfaceElem, currentConcept, schema,
						newElements);

				// Set IsPK and inFK metadata
				List PKs = fetchPKs(interfaceElem, currentConcept, schema,
						newElements);
				// fetchPKs above and fetchFKRelations below look attributes up by full name, so
				// both depend on fetchAttributes having run first; they flag the matches with isPK
				// and inFK.
				List<Association> relations = fetchRelations(interfaceElem,
						currentConcept, schema, newElements);
				List<Association> FKRelations = fetchFKRelations(interfaceElem,
						currentConcept, schema, newElements);
				List ISAs = fetchISAs(interfaceElem, currentConcept, schema,
						newElements);
				// ignorePKs starts true and is cleared by any attribute that is in an FK but not
				// in the PK.
				ignorePKs = true;
				// A table is translated into a relation if:
				// 1) has at least two FKs
				// 2) does not have explicit relations
				// 3) does not have isas
				becomeRelation = (relations.size() <= 0) && (ISAs.size() <= 0)
						&& (FKRelations.size() >= 2);
				// Attributes to drop are collected during the scan and removed afterwards, so the
				// attribute list is not modified while it is iterated.
				List attributesToClean = new Vector();

				// 1) If PKs include FKs remove PKs, otherwise remove FKs
				if (currentConcept.getAllAttribs() != null)
				for (Attribute attr : (List<Attribute>) currentConcept
						.getAllAttribs()) {
					// Worked case: PK (a, b), FK1 on a, FK2 on b, no other attributes. No
					// attribute is FK-only, so ignorePKs stays true and a and b are removed as PK
					// attributes. No attribute is PK-only, so becomeRelation stays true with two
					// FKs and the class becomes an association.
					if (!isPK(attr) && isInFK(attr)) {
						attributesToClean.add(attr);
						ignorePKs = false;
					} else if (isPK(attr) && !isInFK(attr))
						becomeRelation = false;
				}
				if (ignorePKs) {
					if (log.isDebugEnabled())
						log.debug("Removing PKs of "
								+ currentConcept.getName()
								+ " because they include the FKs.");
					for (Attribute pk : (List<Attribute>) PKs)
						if (isInFK(pk)) {
							if (log.isDebugEnabled())
								log.debug("Removing PK attribute "
										+ pk.getName() + " from concept "
										+ currentConcept.getName());
							currentConcept.removeAttribute(pk);
						}
				}
				for (Attribute attribute : (List<Attribute>) attributesToClean) {
					if (log.isDebugEnabled())
						log
								.debug("Removing FK attribute "
										+ attribute.getName()
										+ " from concept "
										+ currentConcept.getName());
					currentConcept.removeAttribute(attribute);
				}

				// A relation is transformed if:
				// 1) has at least two FKs
				// 2) does not have explicit relations
				// 3) does not have isas
				if (becomeRelation) {
					if (log.isInfoEnabled())
						log.info("Transforming " + currentConcept.getName()
								+ " into a relation.");
					// Runs after the key attributes were pruned and consumes the FK associations
					// that fetchFKRelations returned for this class.
					transformIntoRelation(schema, currentConcept, FKRelations);
				}
			}
		} catch (JDOMException e) { // ignore
		}
	}

	private static void transformIntoRelation(Schema schema,
			Concept currentConcept, List FKRelations) {
		Association currentAssociation;
		// The new association takes the concept's exact name and a shallow copy of its properties,
		// including the source label, before the concept is removed.
		currentAssociation = schema.newAssociation(currentConcept.getName());
		currentAssociation.setProperties((Hashtable) currentConcept
				.getAllProperties().clone());
		// Each FK contributes one entry named by the FK's association name. For example, class
		// Enrolment with fkStudent to Student gives an entry
		// association#globalSource.Enrolment.fkStudent on the Student side.
		for (Association fk : (List<Association>) FKRelations) {
			List entries = fk.getAllEntries();
			// with multiple entries the r2 entry, the referenced concept, moves to the new
			// association under the FK's name
			if (entries.size() > 1) {
				Association.AssociationEntry referenced = fk.getEntry(Parameters.ASSOC_ARG_2);
				entries.remove(referenced);
				currentAssociation.newEntry(fk.getName(), referenced.getRange());
			} else
				log.error("Removing non binary FK " + fk.getName());
			if (log.isDebugEnabled())
				log.debug("Removing FK " + fk.getName());
			// Every FK association is removed from the schema, whether or not it contributed an
			// entry.
			schema.removeElement(fk);
		}
		if (log.isDebugEnabled())
			log.debug("Removing Concept " + currentConcept.getName());
		// The concept itself is removed last; from here on only the association carries its name.
		schema.removeElement(currentConcept);
	}

	private static void fetchDisjAxioms(Element globalSchema, Schema schema,
			Map newElements) {
		Concept scCon;
		List<Element> disjointAxioms, typeInterfaces;
		List<Concept> subs;
		try {
			disjointAxioms = XPath.newInstance(Parameters.XPATH_GET_DISJ_AXIOMS)
					.selectNodes(globalSchema);
			// Each Disjoint element under GlobalSchema lists its members as TypeInterface children
			// by name.
			for (Element disjElem : disjointAxioms) {
				// Retrieve the disjoint concepts
				typeInterfaces = disjElem.getChildren("TypeInterface");
				subs = new Vector();
				for (Element child : typeInterfaces) {
					String childName = conceptName(child
							.getAttributeValue("name"));
					if (childName != null) {
						// Members not yet imported are created, so a disjointness axiom can
						// introduce concepts that no class defined.
						scCon = ensureConcept(childName, schema, newElements);
						subs.add(scCon);
					}
				}

				// Create disjoint axiom
				if (subs.size() > 1) {
					// An axiom is created only for two or more members; a Disjoint with a single
					// member is dropped.
					schema.newDisjointAxiom(subs);
					if (log.isDebugEnabled()) {
						String subsStr = "";
						for (Concept sc : subs)
							subsStr += " <" + sc.getName() + ">";
						log.debug("Adding disjoint axiom (" + subsStr + " )");
					}
				}

			}
		} catch (JDOMException e) {
		}
	}

	private static List fetchISAs(Element globalSchema, Concept currentConcept,
			Schema schema, Map newElements) {
		Concept scConcept;
		ISA currentISA;
		List<Element> isaElements;
		List subConcepts = new Vector();
		try {
			// Evaluated on one GlobalClassView: each Isa child names a parent of the current
			// concept.
			isaElements = XPath.newInstance(Parameters.XPATH_GET_ISAS)
					.selectNodes(globalSchema);
			for (Element isaElement : isaElements) {
				// Retrieve parent
				scConcept = ensureConcept(conceptName(isaElement
						.getAttributeValue("name")), schema,
						newElements);
				// The returned list holds one parent per Isa element; fetchClasses uses only its
				// size, so a class with any parent never becomes a relation.
				subConcepts.add(scConcept);

				// Check if a isa with the same parent exists
				List<ISA> connectedISAs = schema.getConnectedIsAs(scConcept);
				if (connectedISAs != null && connectedISAs.size() > 0) {
					// The current concept is added as a sub to the first ISA returned for the
					// parent, so several subconcepts of one parent end up in a single axiom.
					currentISA = connectedISAs.get(0);
					if (log.isDebugEnabled()) {
						String subsStr = "{ ";
						for (Concept sub : (List<Concept>) currentISA.getSubs())
							subsStr += "<" + sub.getName() + "> ";
						subsStr += "}";
						log.debug("Adding <" + currentConcept.getName()
								+ "> to ISA axiom " + subsStr + " ISA <"
								+ scConcept.getName() + ">");
					}
					currentISA.addSub(currentConcept);

				} else {
					// otherwise create isa axiom
					schema.newISAAxiom(scConcept, currentConcept);
					if (log.isDebugEnabled())
						log.debug("Adding ISA axiom <"
								+ currentConcept.getName() + "> ISA <"
								+ scConcept.getName() + ">");
				}
			}
		} catch (JDOMException e) {
		}
		return subConcepts;
	}

	private static void fetchAttributes(Element parent, Concept concept,
			Schema schema, Map newElements) {
		try {
			Element attrDomain;
			Attribute currentAttr;
			String attrLabel, attrName;
			Datatype datatype;
			List<Element> attributes = XPath.newInstance(
					Parameters.XPATH_GET_ATTRIBUTES).selectNodes(parent);
			for (Element child : attributes) {
				// The datatype is the element name of AttributeDomain's first child, e.g. an
				// Integer child gives datatype#Integer.
				attrDomain = (Element) child.getChild(
						"AttributeDomain").getChildren().get(0);
				attrLabel = child.getAttributeValue("name");
				if (attrLabel == null)
					attrLabel = newName("Attribute");
				// Example: attribute age of interface#globalSource.Person becomes
				// attribute#globalSource.Person.age.main. fetchPKs and fetchFKRelations rebuild
				// this same string to find the attribute.
				attrName = attributeName(conceptPath(concept) + "." + attrLabel);
				// ensureDatatype shares one Datatype per name across the whole schema.
				datatype = ensureDatatype(datatypeName(attrDomain.getName()),
						schema, newElements);

				currentAttr = concept.newAttribute(attrName, datatype);
				currentAttr.setProperty(Parameters.ODLI3_LABEL, attrLabel);

				if (log.isDebugEnabled())
					log.debug("Adding attribute <" + attrName + ">: <"
							+ datatype.getName() + "> to <"
							+ concept.getName() + ">");
				// Registered under its full name so a metadata term can reach it.
				newElements.put(attrName, currentAttr);
			}
		} catch (JDOMException e) { // ignore
		}
	}

	private static List fetchRelations(Element parent, Concept concept,
			Schema schema, Map newElements) {
		Concept dstConcept;
		List relations = new Vector();
		try {
			String relLabel, relName;
			Association association;
			List<Element> relationElements = XPath.newInstance(
					Parameters.XPATH_GET_RELATIONS).selectNodes(parent);
			for (Element relation : relationElements) {
				// The target concept comes from the name attribute of AttributeDomain's first
				// child.
				Element domain = (Element) relation.getChild(
						"AttributeDomain").getChildren().get(0);
				relLabel = relation.getAttributeValue("name");
				if (relLabel == null)
					relLabel = newName("association");
				// Example: relation worksFor on interface#globalSource.Person is named
				// association#globalSource.Person.worksFor.main; FK associations use the same
				// scheme without .main.
				relName = associationName(conceptPath(concept) + "."
						+ relLabel);
				dstConcept = ensureConcept(conceptName(domain
						.getAttributeValue("name")), schema,
						newElements);
				association = schema.newAssociation(relName);
				newElements.put(relName, association);
				relations.add(association);
				association.setProperty(Parameters.ODLI3_LABEL, relLabel);
				// The owning concept is r1 and the target r2. Because these count as explicit
				// relations, fetchClasses does not transform a class that has any.
				association.newEntry(Parameters.ASSOC_ARG_1, concept);
				association.newEntry(Parameters.ASSOC_ARG_2, dstConcept);

				if (log.isDebugEnabled())
					log.debug("Adding relation <" + association.getName()
							+ ">( " + Parameters.ASSOC_ARG_1 + ": <"
							+ concept.getName() + ">, " + Parameters.ASSOC_ARG_2
							+ ": <" + dstConcept.getName() + ">)");

			}
		} catch (JDOMException ex) {
		}
		return relations;
	}

	private static List fetchPKs(Element parent, Concept currentConcept,
			Schema schema, Map newElements) {
		Element PKElem;
		String pkName;
		Attribute currentAttr;
		List pks = new Vector();
		// Only the first Key child is read. Each KeyAttribute names a local attribute that is
		// resolved to its full name, e.g. id on Person to attribute#globalSource.Person.id.main.
		if ((PKElem = parent.getChild("Key")) != null) {
			for (Element pkAttrElement : (List<Element>) PKElem
					.getChildren("KeyAttribute")) {
				pkName = pkAttrElement.getAttributeValue("name");
				if (pkName != null) {
					currentAttr = currentConcept
							.getAttribute(attributeName(pkName, currentConcept));
					// Unknown names are logged and skipped; found attributes are flagged and
					// returned for possible removal in fetchClasses.
					if (currentAttr != null) {
						setIsPK(currentAttr);
						pks.add(currentAttr);
					} else
						log.error("Attribute " + pkName + " not in "
								+ currentConcept.getName());
				}
			}
		}
		return pks;
	}

	private static List fetchFKRelations(Element parent, Concept concept,
			Schema schema, Map newElements) {
		Concept dstConcept;
		Association currentAssociation;
		Association.AssociationEntry entry;
		List<Association> relations = new Vector();
		String fkName;
		Attribute currentAttribute;
		try {
			String entryName, relName, fkLocalAttr;
			for (Element fkElem : (List<Element>) XPath.newInstance(
					Parameters.XPATH_GET_FKRELATIONS).selectNodes(parent)) {
				fkName = fkElem.getAttributeValue("name");
				// Unnamed FKs get a generated name such as association3 from the shared counter.
				if (fkName == null)
					fkName = newName("association");
				// Example: FK fkCourse on interface#globalSource.Enrolment is named
				// association#globalSource.Enrolment.fkCourse, without the .main that
				// associationName adds, so FK and plain relation names differ.
				relName = associationFKName(conceptPath(concept) + "."
						+ fkName);

				// The referenced concept comes from the references attribute and is created if no
				// class has defined it yet.
				dstConcept = ensureConcept(conceptName(fkElem
						.getAttributeValue("references")),
						schema, newElements);

				currentAssociation = schema.newAssociation(relName);
				newElements.put(relName, currentAssociation);
				relations.add(currentAssociation);
				currentAssociation.setProperty(Parameters.ODLI3_LABEL, fkName);
				entryName = Parameters.ASSOC_ARG_1;

				for (Element first : (List<Element>) fkElem
						.getChildren("FkLocalAttribute")) {
					fkLocalAttr = first.getAttributeValue("name");
					// Each named local attribute is flagged inFK, which fetchClasses reads to
					// choose what to prune; a missing one is only logged.
					if (fkLocalAttr != null) {
						String pkPath = attributeName(fkLocalAttr, concept);
						currentAttribute = concept
								.getAttribute(pkPath);
						if (currentAttribute != null)
							setInFK(currentAttribute);
						else
							log.error("Attribute " + fkLocalAttr
									+ " not in " + concept.getName());
						entryName = pkPath;
					}
				}

				// The entry of the owning concept is named after the last FkLocalAttribute that
				// has a name (its full attribute path), or "r1" when there is none. The referenced
				// concept gets the "r2" entry.
				entry = currentAssociation.newEntry(entryName, concept);
				// Only the owner side is made functional and mandatory; the r2 entry keeps
				// whatever newEntry sets by default.
				entry.setFunctional(true);
				entry.setMandatory(true);
				currentAssociation.newEntry(Parameters.ASSOC_ARG_2, dstConcept);

				if (log.isDebugEnabled())
					log.debug("Adding relation <"
							+ currentAssociation.getName() + ">( "
							+ Parameters.ASSOC_ARG_1 + ": <"
							+ concept.getName() + ">, " + Parameters.ASSOC_ARG_2
							+ ": <" + dstConcept.getName() + ">)");

			}
		} catch (JDOMException e) { // ignore
		}
		return relations;
	}

	private static Concept ensureConcept(String name, Schema schema, Map newElements) {
		if (name == null)
			return null;
		Concept concept;
		// Get-or-create by full name: only newly created concepts are added to the map, and a null
		// name yields null without touching the schema.
		if ((concept = schema.getConcept(name)) == null) {
			concept = schema.newConcept(name);
			if (log.isDebugEnabled())
				log.debug("Creating concept <" + name + ">");
			newElements.put(name, concept);
		}
		return concept;
	}

	private static Datatype ensureDatatype(String name,
			Schema schema, Map newElements) {
		if (name == null)
			return null;
		Datatype datatype;
		// Same get-or-create rule as ensureConcept; datatypes also enter the map and can therefore
		// receive metadata.
		if ((datatype = schema.getDatatype(name)) == null) {
			datatype = schema.newDatatype(name);
			if (log.isDebugEnabled())
				log.debug("Creating datatype <" + name + ">");
			newElements.put(name, datatype);
		}
		return datatype;
	}

	private static String conceptName(String localName) {
		// Any existing prefix is stripped first, so both Person and x#Person give
		// interface#globalSource.Person.
		return setPrefix("globalSource." + stripPrefix(localName), "interface");
	}

	private static String datatypeName(String localName) {
		return setPrefix(stripPrefix(localName), "datatype");
	}

	private static String attributeName(String localName) {
		// Appends .main, e.g. globalSource.Person.age becomes
		// attribute#globalSource.Person.age.main.
		return setPrefix(stripPrefix(localName) + ".main", "attribute");
	}

	private static String attributeName(String localName, Concept parent) {
		// Builds the full name from the parent's unprefixed name, so callers can pass a bare local
		// name such as age.
		return attributeName(conceptPath(parent) + "." + localName);
	}

	private static String associationName(String localName) {
		return setPrefix(stripPrefix(localName) + ".main", "association");
	}

	private static String associationFKName(String localName) {
		return setPrefix(stripPrefix(localName), "association");
	}

	private static String setPrefix(String namespacedName, String prefix) {
		if (namespacedName == null)
			return null;
		// Inserts prefix# before the last path segment unless a # is already present: Person gives
		// interface#Person, a/Person gives a/interface#Person, and x#Person is returned unchanged.
		if (namespacedName.indexOf('#') > -1)
			return namespacedName;
		int index = namespacedName.lastIndexOf('/');
		if (index > -1)
			return namespacedName.substring(0, index + 1) + prefix + "#"
					+ namespacedName.substring(index + 1);
		else
			return prefix + "#" + namespacedName;
	}

	private static String stripPrefix(String namespacedName) {
		// Drops everything up to the last #, e.g. interface#globalSource.Person gives
		// globalSource.Person; a name without # is returned as is.
		int index = namespacedName.lastIndexOf('#');
		if (index < 0)
			return namespacedName;
		else
			return namespacedName.substring(index + 1);
	}

	private static String conceptPath(Concept parent) {
		// The concept's name without its prefix, used as the dotted path inside attribute and
		// association names.
		return stripPrefix(parent.getName());
	}

	private static String newName(String prefix) {
		// Post-increment, so the first call returns prefix0 and the next, for any prefix, prefix1.
		return prefix + (counter++);
	}

	private static void setEditableProperties(Schema schema) {
		// Registers the editable property names on the schema; concepts and datatypes receive the
		// same list.
		for (int i = 0; i < Parameters.SCHEMA_LING_METADATA.length; i++)
			schema.addSchemaEditableProperty(Parameters.SCHEMA_LING_METADATA[i]);
		for (int i = 0; i < Parameters.CONCEPT_LING_METADATA.length; i++) {
			schema
					.addConceptEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
			schema
					.addDatatypeEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
		}
		for (int i = 0; i < Parameters.ATTRIBUTE_LING_METADATA.length; i++)
			schema
					.addAttributeEditableProperty(Parameters.ATTRIBUTE_LING_METADATA[i]);
		for (int i = 0; i < Parameters.RELATION_LING_METADATA.length; i++)
			schema
					.addAssociationEditableProperty(Parameters.RELATION_LING_METADATA[i]);
	}

	//
	// Meta-data methods
	//

	static private void setIsPK(Attribute attribute) {
		// Stored as Boolean.TRUE for isPK to read back; the key is blacklisted from export.
		attribute.setProperty(Parameters.MD_IS_PK, Boolean.TRUE);
	}

	static private boolean isPK(Attribute attribute) {
		Boolean prop = (Boolean) attribute.getProperty(Parameters.MD_IS_PK);
		// An absent property counts as false; the value is unboxed only after the null check.
		if (prop != null && prop)
			return true;
		else
			return false;
	}

	static private void setInFK(Attribute attribute) {
		attribute.setProperty(Parameters.MD_IN_FK, Boolean.TRUE);
	}

	static private boolean isInFK(Attribute attribute) {
		// Same rule as isPK: only a stored Boolean.TRUE reads as true.
		Boolean prop = (Boolean) attribute.getProperty(Parameters.MD_IN_FK);
		if (prop != null && prop)
			return true;
		else
			return false;
	}

}
