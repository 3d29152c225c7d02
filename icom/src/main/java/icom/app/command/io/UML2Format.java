/*
 * Converts between the krdb Project/Schema datamodel and UML2 models stored as XMI through EMF.
 * Saving builds a Model with one Package per schema: datatypes become PrimitiveTypes, concepts
 * become Classes with Properties, associations become Associations or AssociationClasses, and ISA
 * axioms become GeneralizationSets; the model is then written through an XMI resource. Loading
 * registers the UML2 package and resource factories, reads the resource's first root as a Model,
 * and walks each owned Package. Each element is created through ensure helpers, which reuse a
 * schema element of the same name or create one and record it in a name map shared by the whole
 * load. A static counter, shared by every call, generates names for unnamed packages, roles,
 * associations and generalization sets.
 */
package icom.app.command.io;

import it.pelsarex.krdb.datamodel.DatamodelItem;
import it.pelsarex.krdb.datamodel.Project;
import it.pelsarex.krdb.datamodel.Schema;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.uml2.AggregationKind;
import org.eclipse.uml2.Association;
import org.eclipse.uml2.AssociationClass;
import org.eclipse.uml2.Classifier;
import org.eclipse.uml2.Generalization;
import org.eclipse.uml2.GeneralizationSet;
import org.eclipse.uml2.Model;
import org.eclipse.uml2.PackageableElement;
import org.eclipse.uml2.PrimitiveType;
import org.eclipse.uml2.Property;
import org.eclipse.uml2.Type;
import org.eclipse.uml2.UML2Factory;
import org.eclipse.uml2.UML2Package;
import org.eclipse.uml2.impl.AssociationClassImpl;
import org.eclipse.uml2.util.UML2Resource;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.xpath.XPath;

public class UML2Format {

    private static Log log = LogFactory.getLog(UML2Format.class);
    /**
     * Sequence behind newName. It is static and never reset, so generated names keep growing
     * across every load and save in the same JVM. For example, newName("r") gives "r0", and a
     * later newName("IsA") gives "IsA1".
     */
    private static int counter = 0;

    /**
     * Same as the dialog overload with preserveProjectName set to false.
     */
    public static void loadProject(Project project) throws IOException {
        loadProject(project, false);
    }

    /**
     * The open dialog has no parent window. If the user cancels or the dialog fails, nothing is
     * read and the project is left as it was.
     */
    public static void loadProject(Project project, boolean preserveProjectName)
    throws IOException {
        JFileChooser fc = new JFileChooser();
        if(JFileChooser.APPROVE_OPTION == fc.showOpenDialog(null)) {
            loadProject(fc.getSelectedFile(), project, preserveProjectName);
        }
    }

    /**
     * Same as the File overload with the flag set to false.
     */
    public static void loadProject(File f, Project project) throws IOException {
        loadProject(f,project,false);
    }

    /**
     * Each call puts these entries into the process-wide EMF registries again. Writing under the
     * same keys replaces the previous factory objects, so repeated loads do not pile up entries.
     */
    public static void loadProject(File f, Project project, boolean preserveProjectName) throws IOException {
        // Register the UML2 package and the resource factories
        EPackage.Registry.INSTANCE.put("http://www.eclipse.org/uml2/1.0.0/UML",
                    UML2Package.eINSTANCE);
        // Files with the "uml2" extension are read with the UML2 resource factory, and "ecore"
        // files with the Ecore factory. The "*" key catches every other extension.
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(
                                "uml2", UML2Resource.Factory.INSTANCE);

        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(
                                "ecore", new EcoreResourceFactoryImpl());
        // Fallback factory for all other extensions
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(
            "*", new XMIResourceFactoryImpl());

        // The file is addressed by its absolute path, so a relative File still resolves against
        // the working directory at the moment of the call.
        URI uri = URI.createFileURI(f.getAbsolutePath());

        // The resource is built directly by an XMI factory rather than looked up through the
        // registry, so the file is parsed as XMI whatever its extension.
        Resource resource = new XMIResourceFactoryImpl().createResource(uri);
        // Loads with default options. A missing or unreadable file surfaces here as an IOException
        // before any project data is touched.
        resource.load(null);
        // Hands the loaded resource to the Resource overload, with projectNameInferred given as
        // the literal false.
        loadProject(resource, project, false);
    }

    public static void loadProject(Resource res, Project project)
        throws IOException {
        loadProject(res, project, false);
    }

    /**
     * Precondition: the resource's first root object must be a UML2 Model. An empty resource or a
     * different root type fails at the cast, outside the try block, so that error is not wrapped
     * in an IOException.
     */
    public static void loadProject(Resource res, Project project, boolean projectNameInferred)
        throws IOException {
        Model m = (Model) res.getContents().get(0);

        // Any exception raised while translating the model is logged as fatal and rethrown as an
        // IOException. The new exception carries only the original message text, not the exception
        // object.
        try {
            fetchProject(m, project, projectNameInferred);
        } catch (Exception ex) {
            log.fatal("Error while reading XMI document",ex);
            throw new IOException("Error during XML parsing: " + ex.getMessage());
        }
    }

    /**
     * Mirrors the load dialog. A cancelled save dialog writes nothing.
     */
    public static void saveProject(Project project) throws IOException {
        JFileChooser fc = new JFileChooser();

        if(JFileChooser.APPROVE_OPTION == fc.showSaveDialog(null)){
            saveProject(project,fc.getSelectedFile());
        }
    }

    /**
     * Builds a fresh Model named after the project, fills it with one Package per schema, and
     * writes it to the file as XMI.
     */
    public static void saveProject(Project project, File f) throws IOException {
        Model m = UML2Factory.eINSTANCE.createModel();
        m.setName(project.getName());

        List<Schema> schemas = project.getSchemas();

        // A null or empty schema list only logs a warning. The model is still saved, with a name
        // and no packages.
        if(schemas != null && schemas.size()>0){
            for (Iterator<Schema> iterator=schemas.iterator();iterator.hasNext();) {
                Schema schema = iterator.next();
                // createOwnedMember creates the package and attaches it to the model in one step,
                // so it is owned before translateSchemaToUML fills it.
                org.eclipse.uml2.Package uml2Package =
                            (org.eclipse.uml2.Package) m.createOwnedMember(UML2Package.eINSTANCE.getPackage());
                translateSchemaToUML(schema,uml2Package);
            }
        }else{
            log.warn("Project "+ project.getName() + " doesn't have any schema.");
        }

        // The URI comes from the absolute path, so the written file is exactly the one the caller
        // passed.
        save(m,URI.createFileURI(f.getAbsolutePath()));
    }

    /**
     * A failed write is logged and thrown on to the caller of saveProject.
     */
    protected static void save(Model m, URI uri) throws IOException {
        // The model becomes the sole root content of a new XMI resource at the target URI.
        Resource resource = new XMIResourceFactoryImpl().createResource(uri);
        resource.getContents().add(m);

        try {
            // Default save options are used. An IOException is logged with its message only and
            // then rethrown unchanged.
            resource.save(null);
            log.debug("Done.");
        } catch (IOException e) {
              log.error(e.getMessage());
              throw e;
        }
    }

    /**
     * Translates one schema into the given package in a fixed order: datatypes, then concepts,
     * then associations, then axioms. The order matters because every later step finds UML types
     * by name among the types already owned by the package. Attribute ranges need the primitive
     * types, association ends need the classes, and generalizations need both the super and sub
     * classes.
     */
    private static void translateSchemaToUML(Schema schema,org.eclipse.uml2.Package uml2Package){
        uml2Package.setName(schema.getName());

        List<Schema.Datatype> datatypes = schema.getDatatypes();

        // Create all data types
        if(datatypes!=null){
            // Each datatype becomes a PrimitiveType of the same name in this package, ready for
            // the name lookups made by attributes later.
            for (Iterator<Schema.Datatype> iterator=datatypes.iterator();iterator.hasNext();) {
                Schema.Datatype dtype = iterator.next();
                createPrimitiveType(uml2Package,dtype.getName());
            }
        }

        List<Schema.Concept> concepts = null;

        if(schema.getConcepts()!=null){
            concepts = schema.getConcepts();

            // Every concept becomes a Class owned by the package. This must finish before
            // associations and ISA axioms refer to these classes by name.
            for (Iterator<Schema.Concept> iterator=concepts.iterator();iterator.hasNext();) {
                Schema.Concept concept = iterator.next();
                saveConcept(concept,uml2Package);
            }
        }

        List<Schema.Association> associations = null;

        if(schema.getAssociations() != null){
            associations = schema.getAssociations();

            // Associations are written after all classes exist, because their ends are typed by
            // looking up the entries' range concepts by name.
            for (Iterator<Schema.Association> iterator=associations.iterator();iterator.hasNext();) {
                Schema.Association schemaAssociation = iterator.next();
                saveAssociation(schemaAssociation,uml2Package);
            }
        }

        List<Schema.SchemaAxiom> schemaAxioms = schema.getAxioms();

        if(schemaAxioms != null){
            // Axioms come last. saveAxiom writes only ISA axioms into the package; any other axiom
            // type is logged and skipped.
            for (Iterator<Schema.SchemaAxiom> iterator=schemaAxioms.iterator();iterator.hasNext();) {
                Schema.SchemaAxiom schemaAxiom = iterator.next();
                saveAxiom(schemaAxiom,uml2Package);
            }
        }
    }

    /**
     * Creates a Class for the concept and one owned Property for each attribute returned by
     * getAllAttribs. A null attribute list gives a class with no properties.
     */
    private static void saveConcept(Schema.Concept concept,org.eclipse.uml2.Package uml2Package){
        org.eclipse.uml2.Class umlClass = (org.eclipse.uml2.Class) uml2Package.createOwnedMember(UML2Package.eINSTANCE.getClass_());
        umlClass.setName(concept.getName());

        List<Schema.Concept.Attribute> attributes = null;

        attributes = concept.getAllAttribs();

        if(attributes != null){
            for (Iterator<Schema.Concept.Attribute> iterator = attributes.iterator(); iterator.hasNext();) {
                Schema.Concept.Attribute attribute = iterator.next();

                // The attribute's range is found by its name among the types this package already
                // owns. This is why translateSchemaToUML creates the primitive types before the
                // concepts.
                Type rangeType = uml2Package.getOwnedType(attribute.getRange().getName());
                saveAttrib(umlClass,attribute,rangeType);
            }
        }
    }

    /**
     * Writes an association from its first two entries only. Each entry is mapped to a UML end as
     * follows: mandatory gives lower bound 1 and otherwise 0, functional gives upper bound 1 and
     * otherwise -1. For example, a mandatory, non-functional entry becomes an end [1..-1], which
     * the trace prints as [1..*].
     */
    private static void saveAssociation(Schema.Association schemaAssociation,org.eclipse.uml2.Package uml2Package){
        String name = schemaAssociation.getName();

        // Collect all concept entries
        List<Schema.Association.AssociationEntry> conceptEntries = schemaAssociation.getAllEntries();

        // With fewer than two entries, nothing is created and only an error is logged. Entries
        // after the second are never written.
        if(conceptEntries.size() > 1){
            // The first two entries become the two ends of the UML association

            String associationInfo = schemaAssociation.getName();

            Schema.Association.AssociationEntry conceptEntry1 =
                        conceptEntries.get(0);
            Schema.Association.AssociationEntry conceptEntry2 =
                        conceptEntries.get(1);

            // Lookup the concept
            Type type1 = uml2Package.getOwnedType(conceptEntry1.getRange().getName());
            Type type2 = uml2Package.getOwnedType(conceptEntry2.getRange().getName());

            List<Schema.Concept.Attribute> attributes = schemaAssociation.getAllAttribs();

            // Any non-null attribute list, even an empty one, produces an AssociationClass owned
            // by the package, with each attribute as an owned Property. Only a null list produces
            // a plain Association.
            if(attributes != null){
                AssociationClass asoc = createAssociationClass(uml2Package,
                        type1, true, AggregationKind.NONE_LITERAL, conceptEntry1.getName(), (conceptEntry1.isMandatory() ? 1 : 0), (conceptEntry1.isFunctional() ? 1 : -1),
                        type2, true, AggregationKind.NONE_LITERAL, conceptEntry2.getName(), (conceptEntry2.isMandatory() ? 1 : 0), (conceptEntry2.isFunctional() ? 1 : -1));
                asoc.setName(associationInfo);

                for (Iterator<Schema.Concept.Attribute> iterator = attributes.iterator(); iterator.hasNext();) {
                    Schema.Concept.Attribute attribute = iterator.next();
                    Type rangeType = uml2Package.getOwnedType(attribute.getRange().getName());
                    // The attribute is written onto the association class. Because asoc is
                    // statically an AssociationClass here, the AssociationClass overload of
                    // saveAttrib is chosen.
                    saveAttrib(asoc,attribute,rangeType);
                }
            }else{
                // The plain association is created from the first end's type through
                // createAssociation, not through the package.
                Association asoc = createAssociation(
                        type1, true, AggregationKind.NONE_LITERAL, conceptEntry1.getName(), (conceptEntry1.isMandatory() ? 1 : 0), (conceptEntry1.isFunctional() ? 1 : -1),
                        type2, true, AggregationKind.NONE_LITERAL, conceptEntry2.getName(), (conceptEntry2.isMandatory() ? 1 : 0), (conceptEntry2.isFunctional() ? 1 : -1));
                asoc.setName(associationInfo);
            }
        }else
            log.error("Association " + name + "has less than two concept entries");
    }

    /**
     * Writes one JDOM element under the given parent for an association entry. The element holds
     * the role name, the range concept name and the functional and mandatory flags as "TRUE" or
     * "FALSE", followed by the entry's metadata elements.
     */
    private static void saveConceptEntry(
                 Schema.Association.AssociationEntry entry, Element element) {
        Element relationElement = new Element(Parameters.CONCEPT_ENTRY);
        element.addContent(relationElement);

        relationElement.setAttribute(Parameters.EDGE_NAME, entry.getName());
        relationElement.setAttribute(Parameters.NODE_NAME,entry.getRange().getName());
        relationElement.setAttribute(Parameters.FUNCTIONAL, (entry.isFunctional() ? "TRUE" : "FALSE"));
        relationElement.setAttribute(Parameters.MANDATORY, (entry.isMandatory() ? "TRUE" : "FALSE"));

        saveProperties(entry, relationElement);
    }

    /**
     * Dispatches on the runtime axiom type. Only Schema.ISA has a UML mapping here; every other
     * type is logged as unknown and left out of the model.
     */
    private static void saveAxiom(Schema.SchemaAxiom axiom,org.eclipse.uml2.Package uml2Package) {
        if (axiom instanceof Schema.ISA) {
            saveIsaAxiom((Schema.ISA) axiom,uml2Package);
        } else {
            log.error("Axiom type unknown");
        }
    }

    /**
     * Adds a DisjointAxiom element with the axiom's coordinates and one AxiomConceptEntry child
     * per member element. Each child carries the member's name as NODE_NAME, which is the shape
     * fetchDisjAxioms reads back.
     */
    private static void saveDisjAxiom(Schema.Disjoint axiom, Element element) {
        Element axiomElement = new Element(Parameters.DISJOINT_AXIOM);
        element.addContent(axiomElement);
        saveNodeData(axiom, axiomElement);

        List<Schema.SchemaElement> elements = axiom.getElements();

        if (elements != null) {
            for (Iterator<Schema.SchemaElement> i = elements.iterator(); i.hasNext();) {
                Schema.SchemaElement child = i.next();

                Element childElement = new Element(Parameters.AXIOM_CONCEPT_ENTRY);
                axiomElement.addContent(childElement);
                childElement.setAttribute(Parameters.NODE_NAME, child.getName());
            }
        }
    }

    /**
     * Same layout as saveDisjAxiom, under an EquivAxiom element, so that fetchEquivAxioms can
     * resolve the members by NODE_NAME.
     */
    private static void saveEqAxiom(Schema.Equality axiom, Element element) {
        Element axiomElement = new Element(Parameters.EQUIV_AXIOM);
        element.addContent(axiomElement);
        saveNodeData(axiom, axiomElement);

        List<Schema.SchemaElement> elements = axiom.getElements();

        if (elements != null) {
            for (Iterator<Schema.SchemaElement> i = elements.iterator(); i.hasNext();) {
                Schema.SchemaElement child = i.next();

                Element childElement = new Element(Parameters.AXIOM_CONCEPT_ENTRY);
                axiomElement.addContent(childElement);
                childElement.setAttribute(Parameters.NODE_NAME, child.getName());
            }
        }
    }

    /**
     * Turns one ISA axiom into a GeneralizationSet owned by the package. The set takes its
     * covering and disjoint flags from the axiom and gets a generated name. Each subclass gets a
     * Generalization pointing at the superclass, and that generalization is added to the set. For
     * example, Person with subs Student and Teacher yields a set named like "IsA3" holding
     * Student->Person and Teacher->Person.
     */
    private static void saveIsaAxiom(Schema.ISA axiom,org.eclipse.uml2.Package uml2Package) {
        // The super element must be a Schema.Concept, otherwise the cast fails.
        Schema.Concept superclass = (Schema.Concept) axiom.getSuper();
        Iterator<Schema.Concept> itrSubclasses = axiom.getSubs().iterator();

        // The superclass is located by name among the package's owned types. Concepts are saved
        // before axioms, so it is normally present when this runs.
        Classifier s_c = (Classifier) uml2Package.getOwnedType(superclass.getName());

        GeneralizationSet g = (GeneralizationSet) uml2Package.createOwnedMember(UML2Package.eINSTANCE.getGeneralizationSet());
        g.setIsCovering(axiom.isCovering());
        g.setIsDisjoint(axiom.isDisjoint());
        g.setName(newName("IsA"));

        List<Generalization> generalizations = g.getGeneralizations();

        while (itrSubclasses.hasNext()) {
            Schema.Concept subclass = itrSubclasses.next();            
            Classifier c2 = (Classifier) uml2Package.getOwnedType(subclass.getName());
            // createGeneralization is called on the subclass, so the subclass owns the
            // generalization. fetchISA later relies on this, reading the child from the
            // generalization's owner.
            generalizations.add(c2.createGeneralization(s_c));
        }
    }

    /**
     * Writes an inter-schema axiom as attributes of the given element. The axiom type is chosen by
     * the runtime class: Disjoint, Equivalent or Specialise. For an unknown class the type
     * attribute is skipped but the source and destination names are still written.
     */
    private static void saveInterSchemaAxiom(Project.InterSchemaAxiom interschema,
                                      Element element) {
        if (interschema instanceof Project.Disjoint) {
            element.setAttribute(Parameters.AXIOM_TYPE, Parameters.DISJOINT_AXIOM);
        } else if (interschema instanceof Project.Equivalent) {
            element.setAttribute(Parameters.AXIOM_TYPE, Parameters.EQUIV_AXIOM);
        } else if (interschema instanceof Project.Specialise) {
            element.setAttribute(Parameters.AXIOM_TYPE, Parameters.ISA);
        } else if(log.isErrorEnabled()){
            log.error("Unknown interschema axiom type");
        }

        // The four attributes read by fetchInterSchemaAxiom are written here: the source and
        // target element names, and the names of the schemas that hold them.
        element.setAttribute(Parameters.SOURCE_NODE,interschema.getStartElement().getName());
        element.setAttribute(Parameters.DEST_NODE, interschema.getTargetElement().getName());
        element.setAttribute(Parameters.SOURCE_SCHEMA, interschema.getStartElement().getSchema().getName());
        element.setAttribute(Parameters.DEST_SCHEMA, interschema.getTargetElement().getSchema().getName());
    }

    /**
     * Adds a Property to the class with the attribute's name and the already resolved range type.
     * A range name that matched no owned type arrives here as rangeType unchanged.
     */
    private static void saveAttrib(org.eclipse.uml2.Class umlClass, Schema.Concept.Attribute attribute, Type rangeType) {
        Property property = (Property) umlClass.createOwnedAttribute(UML2Package.eINSTANCE.getProperty());
        property.setName(attribute.getName());
        property.setType(rangeType);
    }

    /**
     * AssociationClass overload, chosen at compile time when the target is statically an
     * AssociationClass. It creates the property through the association class's own
     * createOwnedAttribute.
     */
    private static void saveAttrib(AssociationClass umlAssocClass, Schema.Concept.Attribute attribute, Type rangeType) {
        Property property = (Property) umlAssocClass.createOwnedAttribute(UML2Package.eINSTANCE.getProperty());
        property.setName(attribute.getName());
        property.setType(rangeType);
    }

    /**
     * Writes the element's metadata, using the element's own name as the metadata term.
     * fetchSchemaMetadata later resolves this term through the name map.
     */
    private static void saveProperties(Schema.SchemaElement schemaElement, Element element) {
        saveProperties(schemaElement.getName(),schemaElement.getEditableProperties(),schemaElement.getAllProperties(), element);
    }

    /**
     * Copies the layout coordinates onto the element. A missing coordinate is written as "0", so
     * the element always gets both attributes. The stored property must be a String, or the cast
     * throws.
     */
    private static void saveNodeData(Schema.SchemaElement schemaElement,
                              Element element) {
        String val = (String) schemaElement.getProperty(Parameters.X_COORD);

        if (val == null) {
            val = "0";
        }

        element.setAttribute(Parameters.X_COORD, val);
        val = (String) schemaElement.getProperty(Parameters.Y_COORD);

        if (val == null) {
            val = "0";
        }

        element.setAttribute(Parameters.Y_COORD, val);
    }

    /**
     * Same as the element overload, but for axioms, which keep their own coordinates.
     */
    private static void saveNodeData(Schema.SchemaAxiom schemaAxiom,
                              Element element) {
        String val = (String) schemaAxiom.getProperty(Parameters.X_COORD);

        if (val == null) {
            val = "0";
        }

        element.setAttribute(Parameters.X_COORD, val);
        val = (String) schemaAxiom.getProperty(Parameters.Y_COORD);

        if (val == null) {
            val = "0";
        }

        element.setAttribute(Parameters.Y_COORD, val);
    }    

    /**
     * Schema-level metadata is written under the fixed term "main" rather than the schema name.
     */
    private static void saveProperties(Schema schema, Element root) {
        saveProperties(Parameters.SCHEMA_METADATA_TERM, schema.getEditableProperties(), schema.getAllProperties(), root);
    }

    /**
     * Emits one metadata element per map entry: term = context, attribute = key, text = value. The
     * filter tests the entry's value, not its key. An entry is written only when its value is in
     * editableProperties and is not in METADATA_BLACKLIST. Example: context "Person", key
     * "lexicalisation", value "person" gives a metadata element with term "Person", attribute
     * "lexicalisation" and text "person". A null key or value throws at toString.
     */
    private static void saveProperties(String context, Vector editableProperties, Map allProperties, Element root) {
        for (Iterator it = allProperties.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String key = e.getKey().toString();
            String val = e.getValue().toString();

            if ( Parameters.METADATA_BLACKLIST.contains(val)
                 || ! editableProperties.contains(val) ) continue;

            Element e_metadata = new Element(Parameters.XML_METADATA);
            e_metadata.setAttribute(Parameters.XML_METADATA_TERM, context);
            e_metadata.setAttribute(Parameters.XML_METADATA_ATTR, key);
            e_metadata.setText(val);

            root.addContent(e_metadata);
        }
    }

    /**
     * Fills the project from the model. The project takes the model's name, and each owned package
     * becomes a schema. A single name map is shared by all schemas, so elements with the same name
     * in different schemas overwrite each other's entry.
     */
    private static void fetchProject(Model m, Project project, boolean nameInferred) {
        // Retrieve the project name
        String pname = m.getName();

        // A null or empty model name falls back to "Untitled Project".
        if ((pname == null) || (pname.length() < 1)) {
            pname = "Untitled Project";
        }

        project.setName(pname);

        if (log.isDebugEnabled()) {
            log.debug("Setting project name to <" + pname + ">");
        }

        // Every package owned by the model is read as a schema

        // maps names to the created datamodel items
        Map elementMap = new Hashtable();

        // Scan through all members of model and consider owned packages
        for (Iterator i = m.getOwnedMembers().iterator(); i.hasNext(); ) {
            // Every owned member is cast to PackageableElement. Only packages are processed;
            // classes or associations placed directly in the model are skipped.
            PackageableElement packageable = (PackageableElement)i.next();

            if (!(packageable instanceof org.eclipse.uml2.Package))
                continue;

            String schemaName = packageable.getName();

            // An unnamed or empty-named package gets a generated name such as "UntitledSchema4",
            // taken from the shared counter.
            if ((schemaName == null) || (schemaName.length() < 1)) {
                schemaName = newName("UntitledSchema");
            }

            Schema schema = project.addSchema(schemaName);

            // The schema is stored in the same map as its elements, under its own name. An element
            // with the same name replaces this entry later, and vice versa. Because the map is a
            // Hashtable, any null key or value put into it throws NullPointerException, which
            // loadProject reports as an IOException.
            elementMap.put(schemaName,schema);

            fetchSchema((org.eclipse.uml2.Package)packageable,schema,elementMap,nameInferred);

            if (log.isDebugEnabled()) {
                log.debug("Adding schema <" + schema.getName()
                        + "> to project <" + project.getName() + ">");
            }
        }
    }

    /**
     * Applies metadata elements found under e_schema. Each element's term names a map entry, its
     * attribute is the property key, and its whitespace-normalised text is the value. Entries
     * missing any of the three, or whose term matches no mapped item, are skipped. An XPath error
     * is logged and ends the scan.
     */
    private static void fetchSchemaMetadata(Element e_schema, Map elementMap) {
        try {
            // XPATH_GET_SCHEMA_METADATA is the relative path "metadata", so only direct children
            // named metadata are selected, in document order.
            for (Iterator j=XPath.newInstance(Parameters.XPATH_GET_SCHEMA_METADATA).selectNodes(e_schema).iterator(); j.hasNext();) {
                Element e_metadata = (Element) j.next();
                String metadataTerm = e_metadata.getAttributeValue(Parameters.XML_METADATA_TERM);
                String metadataAttr = e_metadata.getAttributeValue(Parameters.XML_METADATA_ATTR);
                String metadataValue = e_metadata.getTextNormalize();

                if (metadataTerm == null || metadataAttr == null || metadataValue == null) continue;

                DatamodelItem item = (DatamodelItem) elementMap.get(metadataTerm);
                if (item != null) {
                    item.setProperty(metadataAttr, metadataValue);
                    if (log.isDebugEnabled())
                        log.debug("Adding metadata ("+"<"+metadataTerm+">, "+"<"+metadataAttr+">) = <" + metadataValue + ">)");
                }
            }
        } catch (JDOMException ex) {
            log.error("Error in retrieving metadata informations",ex);
        }
    }

    /**
     * Fetch all schema contents: Classes, Attributes, Relations etc.
     * @param uml2Package <code>org.eclipse.uml2.Package</code>
     * @param schema <code>Schema</code>
     * @param elementMap <code>Map</code>
     * @param nameInferred <code>boolean</code>
     */
    private static void fetchSchema(org.eclipse.uml2.Package uml2Package,Schema schema, Map elementMap, boolean nameInferred) {
        // stage 1. Enclosed elements
        for (Iterator i = uml2Package.getOwnedMembers().iterator(); i.hasNext(); ) {
            // Every owned member of a package is expected to be a PackageableElement, or the cast
            // throws.
            PackageableElement packagedElement = (PackageableElement)i.next();
            // The order of these tests decides the mapping. In UML2 an AssociationClass is both an
            // Association and a Class, so it must be tested before either of them. Members that
            // match no test, such as other packages, are ignored.
            if (packagedElement instanceof PrimitiveType)
                fetchPrimitiveType((PrimitiveType) packagedElement,schema,elementMap);
            else if (packagedElement instanceof AssociationClass) {
                fetchAssociationClass((AssociationClass) packagedElement,schema,elementMap);
            } else if (packagedElement instanceof Association) {
                fetchAssociation((Association) packagedElement,schema,elementMap);
            } else if (packagedElement instanceof org.eclipse.uml2.Class) {
                fetchConcept((org.eclipse.uml2.Class) packagedElement,schema,elementMap);
            } else if (packagedElement instanceof GeneralizationSet) {
                // Each GeneralizationSet becomes one ISA axiom. The classes it names may not have
                // been read yet, so fetchISA creates them by name when needed.
                fetchISA((GeneralizationSet) packagedElement,schema,elementMap);
            }
        }

        // stage 2. Set up the editable properties of the schema
        setEditableProperties(schema);
    }

    /**
     * Registers a PrimitiveType as a schema datatype, keyed by its name in the shared map. A null
     * type name leads to a null key in the Hashtable.
     */
    private static void fetchPrimitiveType(PrimitiveType dataType,Schema schema,Map elementMap){
        String dataName = conceptName(dataType.getName());
        // an attribute read earlier may have made the datatype already
        elementMap.put(dataName,ensureDatatype(dataName,schema,elementMap));
    }

    /**
     * Creates or reuses the concept for a UML class, then sorts each owned property by its type.
     * Properties typed by an association become association entries, properties typed by a class
     * become concept entries, and everything else becomes an attribute.
     */
    private static void fetchConcept(org.eclipse.uml2.Class umlConcept,Schema schema,Map elementMap){
        String qualifiedName = umlConcept.getName();
        qualifiedName = conceptName(qualifiedName);

        // The concept may already exist, created by an earlier reference such as an association
        // end or an ISA. ensureConcept then returns that same object instead of a duplicate.
        Schema.Concept concept = ensureConcept(qualifiedName, schema, elementMap);

        // concept attributes + structured concept
        for (Iterator i=umlConcept.getOwnedAttributes().iterator();i.hasNext();) {
            Property umlProperty = (Property) i.next();

            Type propertyType = umlProperty.getType();

            // Roles
            if (propertyType instanceof Association || propertyType instanceof AssociationClass) {
                // The property must belong to an association, because its name selects the schema
                // association. A property with no association fails at getName.
                Schema.Association assoc = ensureAssociation(umlProperty.getAssociation().getName(), schema, elementMap);
                fetchAssociationEntries(concept,umlProperty,assoc,schema, elementMap);
            }

            // Concepts which link at the schema element
            else if (propertyType instanceof org.eclipse.uml2.Class) {
                // A property typed by another class is read as an end of its owning association.
                // Only the owning concept is added as an entry, not the property's type.
                Schema.Association assoc = ensureAssociation(umlProperty.getAssociation().getName(), schema, elementMap);
                fetchConceptEntries(concept,umlProperty,assoc,schema, elementMap);
            }

            // attributes
            else {
                // Any other property, including one typed by a PrimitiveType, becomes an attribute
                // whose datatype is named after the property's type.
                fetchAttribute(umlProperty,concept,schema,elementMap);
            }
        }
    }

    /**
     * Coordinates are copied only when both X and Y are present. A lone X or Y value is dropped.
     */
    private static void fetchNodeData(Element element, Schema.SchemaElement schemaElement) {
        String val_x = element.getAttributeValue(Parameters.X_COORD);
        String val_y = element.getAttributeValue(Parameters.Y_COORD);

        if ((val_x != null) && (val_y != null)) {
            schemaElement.setProperty(Parameters.X_COORD, val_x);
            schemaElement.setProperty(Parameters.Y_COORD, val_y);
        }
    }

    /**
     * Axiom counterpart of the element version, with the same rule that both coordinates are
     * needed.
     */
    private static void fetchNodeData(Element element, Schema.SchemaAxiom schemaAxiom) {
        String val_x = element.getAttributeValue(Parameters.X_COORD);
        String val_y = element.getAttributeValue(Parameters.Y_COORD);

        if ((val_x != null) && (val_y != null)) {
            schemaAxiom.setProperty(Parameters.X_COORD, val_x);
            schemaAxiom.setProperty(Parameters.Y_COORD, val_y);
        }
    }

    /**
     * Reads an AssociationClass as one schema association. Its attributes typed by PrimitiveTypes
     * become association attributes, and its member ends typed by classes become concept entries.
     * Attributes of any other type, and ends of other types, are only logged at debug level.
     */
    private static void fetchAssociationClass(AssociationClass umlAssocClass, Schema schema, Map elementMap){
        // Create assoc
        String assocName = umlAssocClass.getName();
        // An unnamed association class gets a generated name such as "Association7".
        if(assocName == null) assocName = newName("Association");
        assocName = associationName(assocName);

        Schema.Association assoc = ensureAssociation(assocName, schema, elementMap);

        // The cast selects the attribute list through the Association view of the object. The
        // member ends are read separately for the roles below.
        List<Property> attributes = ((Association) umlAssocClass).getAttributes();
        List<Property> memberEnds = umlAssocClass.getMemberEnds();

        Iterator i_att = attributes.iterator();
        Iterator i_role = memberEnds.iterator();

        // Process attributes
        // TODO: process also enumerated attributes
        while (i_att.hasNext()) {
            Property umlProperty = (Property) i_att.next();

            Type domainType = umlProperty.getType();

            if(domainType instanceof PrimitiveType){
                // The association is passed where a concept is expected, which shows that
                // Schema.Association is a kind of Schema.Concept.
                fetchAttribute(umlProperty,assoc,schema,elementMap);
            }else{
                log.debug("Type " + domainType.getName() + " not a primitive type");
            }
        }

        // Process roles
        while (i_role.hasNext()) {
            Property umlProperty = (Property) i_role.next();

            Type propertyType = umlProperty.getType();

            // An AssociationClass is itself a Class in UML2, so ends typed by an association class
            // also reach fetchConceptEntry here.
            if(propertyType instanceof org.eclipse.uml2.Class || propertyType instanceof AssociationClass){
                fetchConceptEntry(umlProperty,assoc,schema, elementMap);
            }else
                log.debug("Type " + propertyType.getName() + " not an associable type");
        }
    }

    /**
     * Reads a plain Association. Each owned member is cast to Property, so it must be an owned
     * end. Ends typed by an association become association entries; all others become concept
     * entries.
     */
    private static void fetchAssociation(Association umlAssoc, Schema schema, Map elementMap){
        String name = umlAssoc.getName();

        // Anonymous associations get a generated name from the shared counter.
        if(name == null)
            name = newName("Association");

        name = associationName(name);

        Schema.Association assoc = ensureAssociation(name, schema, elementMap);

        // Fetch all elements contained in this association
        for (Iterator i_ca = umlAssoc.getOwnedMembers().iterator(); i_ca.hasNext();) {
            Property umlProperty = (Property) i_ca.next();
            Type propertyType = umlProperty.getType();

             // Roles
            if(propertyType instanceof Association || propertyType instanceof AssociationClass){
                fetchAssociationEntry(umlProperty,assoc,schema,elementMap);
            }else{
                fetchConceptEntry(umlProperty,assoc,schema, elementMap); // Class or structured concept
            }
        }
    }

    /**
     * Adds one entry to assoc that ranges over the concept named by the property's type. The
     * concept is created if it does not exist. Functional means the upper value's string is
     * exactly "1"; mandatory means the lower value is exactly 1. For example, 0..1 gives
     * functional and optional, and 2..2 gives neither.
     */
    private static void fetchConceptEntry(Property umlProperty, Schema.Association assoc, Schema schema, Map elementMap){
        String entryName = umlProperty.getName();

        // In case the role is given by an anonymous role
        if(entryName == null) entryName = newName("r");

        // attributeName and conceptName return their argument unchanged, so the role and concept
        // names are used exactly as they appear in the model.
        entryName = attributeName(entryName);
        String entryFQN = umlProperty.getType().getName();
        entryFQN = conceptName(entryFQN);

        boolean isFunctional = "1".equals(umlProperty.getUpperValue().stringValue()) ? true : false;
        boolean isMandatory = umlProperty.getLowerValue().integerValue()==1 ? true : false;

        Schema.Association.AssociationEntry aEntry = assoc.newEntry(entryName, ensureConcept(entryFQN,schema,elementMap));

        aEntry.setFunctional(isFunctional);
        aEntry.setMandatory(isMandatory);
    }

    /**
     * Adds a single entry, named after the property or a generated "r" name, whose range is the
     * source concept that owns the property. The multiplicity is taken from the property with the
     * same "1" rules as fetchConceptEntry.
     */
    private static void fetchConceptEntries(Schema.Concept source, Property umlProperty, Schema.Association assoc, Schema schema, Map elementMap){
        String entryName = umlProperty.getName();

        // In case the role is given by an anonymous role
        if(entryName == null) entryName = newName("r");

        String entryNameR2 = newName("r");

        boolean isFunctional = "1".equals(umlProperty.getUpperValue().stringValue()) ? true : false;
        boolean isMandatory = umlProperty.getLowerValue().integerValue()==1 ? true : false;

        Schema.Association.AssociationEntry aEntry1 = assoc.newEntry(entryName, source);

        aEntry1.setFunctional(isFunctional);
        aEntry1.setMandatory(isMandatory);
    }

    /**
     * Adds two entries to assoc. The first ranges over the source concept and takes the property's
     * name and multiplicity. The second gets a fresh generated name and ranges over the
     * association named by the property's type, which is created if absent, and keeps whatever
     * flags newEntry sets by default.
     */
    private static void fetchAssociationEntries(Schema.Concept source, Property umlProperty, Schema.Association assoc, Schema schema, Map elementMap){
        String entryName = umlProperty.getName();

        // In case the role is given by an anonymous role
        if(entryName == null) entryName = newName("r");

        // Generate also the opposite entry
        String entryNameR2 = newName("r");

        String entryFQN = umlProperty.getType().getName();

        boolean isFunctional = "1".equals(umlProperty.getUpperValue().stringValue()) ? true : false;
        boolean isMandatory = umlProperty.getLowerValue().integerValue()==1 ? true : false;

        Schema.Association entryAssoc = ensureAssociation(entryFQN, schema, elementMap);

        Schema.Association.AssociationEntry aEntry1 = assoc.newEntry(entryName, source);
        assoc.newEntry(entryNameR2, entryAssoc);

        aEntry1.setFunctional(isFunctional);
        aEntry1.setMandatory(isMandatory);
    }

    /**
     * Adds one entry ranging over the association named by the property's type, creating that
     * association if needed. The multiplicity follows the same "1" rules as concept entries.
     */
    private static void fetchAssociationEntry(Property umlProperty, Schema.Association assoc, Schema schema, Map elementMap){
        String entryName = umlProperty.getName();

        if (entryName == null) {
            entryName = newName("r"); // in case there is no name
        }

        String entryFQN = umlProperty.getType().getName();

        boolean isFunctional = "1".equals(umlProperty.getUpperValue().stringValue()) ? true : false;
        boolean isMandatory = umlProperty.getLowerValue().integerValue()==1 ? true : false;

        Schema.Association.AssociationEntry aEntry = assoc.newEntry(entryName, ensureAssociation(entryFQN,schema,elementMap));

        aEntry.setFunctional(isFunctional);
        aEntry.setMandatory(isMandatory);
    }

    /**
     * Rebuilds disjointness axioms from DisjointAxiom children of e_schema. Each
     * AxiomConceptEntry's NODE_NAME is resolved to a concept or association, creating a concept
     * when neither exists. An axiom is added only when at least two members resolve. Any XPath
     * error abandons the remaining axioms without logging.
     */
    private static void fetchDisjAxioms(Element e_schema, Schema schema, Map elementMap) {
        try {
            // Get disjoint axioms from the schema
            for (Iterator i=XPath.newInstance(Parameters.DISJOINT_AXIOM).selectNodes(e_schema).iterator(); i.hasNext();) {
                Element e_disjoint = (Element) i.next();

                List axElements = e_disjoint.getChildren(Parameters.AXIOM_CONCEPT_ENTRY);
                List schemaElements = new Vector();

                for (Iterator j = axElements.iterator(); j.hasNext();) {
                    Element e_ce = (Element) j.next();
                    String qualifiedName = conceptName(e_ce.getAttributeValue(Parameters.NODE_NAME));

                    if (qualifiedName != null) {
                        schemaElements.add(ensureConceptOrAssociation(qualifiedName, schema, elementMap));
                    }
                }

                if (schemaElements.size() > 1) {
                    Schema.Disjoint axiom = schema.newDisjointAxiom(schemaElements);
                    fetchNodeData(e_disjoint, axiom);

                    if (log.isDebugEnabled()) {
                        String str = "";

                        for (Iterator j = schemaElements.iterator(); j.hasNext();) {
                            // The debug text casts every member to Schema.Concept. This holds
                            // because ensureConceptOrAssociation returns that type for
                            // associations too.
                            Schema.Concept con = (Schema.Concept) j.next();
                            str += " <" + con.getName() + ">";
                        }

                        log.debug("Adding disjoint axiom (" + str + " )");
                    }
                }
            }
        } catch (JDOMException ex) {
            // Non-fatal exception
        }
    }

    /**
     * Same procedure as fetchDisjAxioms, but for EquivAxiom elements, producing equality axioms.
     */
    private static void fetchEquivAxioms(Element e_schema, Schema schema,
                               Map elementMap) {
        try {
            // Get equivalence axioms from the schema
            for (Iterator i = XPath.newInstance(Parameters.EQUIV_AXIOM).selectNodes(e_schema).iterator();
                         i.hasNext();) {
                Element e_equiv = (Element) i.next();
                List axElements = e_equiv.getChildren(Parameters.AXIOM_CONCEPT_ENTRY);
                List schemaElements = new Vector();

                for (Iterator j = axElements.iterator(); j.hasNext();) {
                    Element e_ce = (Element) j.next();

                    String qualifiedName = conceptName(e_ce.getAttributeValue(Parameters.NODE_NAME));

                    if (qualifiedName != null) {
                        schemaElements.add(ensureConceptOrAssociation(qualifiedName, schema, elementMap));
                    }
                }

                if (schemaElements.size() > 1) {
                    Schema.Equality axiom = schema.newEqualityAxiom(schemaElements);

                    fetchNodeData(e_equiv, axiom);

                    if (log.isDebugEnabled()) {
                        String str = "";

                        for (Iterator j = schemaElements.iterator(); j.hasNext();) {
                            Schema.Concept con = (Schema.Concept) j.next();
                            str += " <" + con.getName() + ">";
                        }

                        log.debug("Adding equivalence axiom (" + str + " )");
                    }
                }
            }
        } catch (JDOMException ex) {
            // Non-fatal exception
        }
    }

    /**
     * Turns a GeneralizationSet into one ISA axiom. The parent is read only from the first
     * generalization's general; the general of every later generalization is not read. Each child
     * is the classifier that owns a generalization. An empty set throws at get(0).
     */
    private static void fetchISA(GeneralizationSet generalizationSet, Schema schema, Map elementMap) {
        // Get ISA axioms from the generalization set
        List<Generalization> lst_gen = generalizationSet.getGeneralizations();
        Iterator itr_gen = lst_gen.iterator();

        String parent_name = lst_gen.get(0).getGeneral().getName();
        Schema.Concept parentConcept = ensureConceptOrAssociation(parent_name, schema, elementMap);

        List children = new Vector();
        //TODO: Maybe should check if the children is in the current schema, or in the local OR imported classes

        while(itr_gen.hasNext()){
            Generalization generalization = (Generalization) itr_gen.next();
            // The owner of a generalization is its specific classifier, matching saveIsaAxiom,
            // where each subclass creates and owns its generalization.
            Classifier child = (Classifier) generalization.getOwner();

            String child_name = child.getName();
            children.add(ensureConceptOrAssociation(child_name,schema,elementMap));
        }

        boolean isDisjoint = generalizationSet.isDisjoint();
        boolean isCovering = generalizationSet.isCovering();

        // Every generalization contributes exactly one child, so a non-empty set always produces
        // the axiom, with the covering and disjoint flags copied from the set.
        if (children.size() >= 1) {
            schema.newISAAxiom(parentConcept, children, isCovering,
                                     isDisjoint);

            if (log.isDebugEnabled()) {
                String str = "";

                for (Iterator j = children.iterator(); j.hasNext();) {
                    Schema.Concept con = (Schema.Concept) j.next();
                    str += " <" + con.getName() + ">";
                }

                log.debug("Adding IsA axiom (" + parent_name + ": { " + str + " })");
            }
        }
    }

    /**
     * Creates an attribute on the given concept or association, whose range is the datatype named
     * after the property's type, created if new. The property must have a type. The attribute is
     * also stored in the shared map under its bare name, so same-named attributes of different
     * concepts replace one another, and the last one read wins.
     */
    private static void fetchAttribute(Property umlProperty,
                                Schema.Concept concept, Schema schema, Map elementMap) {

        String domainType = umlProperty.getType().getName();
        String attributeName = attributeName(umlProperty.getName());

        Schema.Datatype domain = ensureDatatype(datatypeName(domainType),schema,elementMap);

        Schema.Concept.Attribute attribute = concept.newAttribute(attributeName, domain);

        if (log.isDebugEnabled()) {
            log.debug("Adding attribute <" + attributeName + ">: <"
                      + domain.getName() + "> to <" + concept.getName()
                      + ">");
        }
        
        elementMap.put(attributeName, attribute);
    }

    /**
     * Links two concepts across schemas. The element gives the axiom type, both node names and
     * both schema names. When both schemas exist, each node is resolved, or created, in its own
     * schema, and the type string selects a disjoint, equivalent or specialise axiom. Unknown
     * types and missing schemas are only logged at debug level. A missing AXIOM_TYPE attribute
     * throws at equals.
     */
    private static void fetchInterSchemaAxiom(Element e_iascon, Project project,
                                       Map elementMap) {
        String axiomType = e_iascon.getAttributeValue(Parameters.AXIOM_TYPE);
        String source_node_name = e_iascon.getAttributeValue(Parameters.SOURCE_NODE);
        String dest_node_name = e_iascon.getAttributeValue(Parameters.DEST_NODE);

        String source_schema_name
            = e_iascon.getAttributeValue(Parameters.SOURCE_SCHEMA);
        String dest_schema_name = e_iascon.getAttributeValue(Parameters.DEST_SCHEMA);

        if (log.isDebugEnabled()) {
            log.debug("Adding IS axiom. type " + axiomType + " from: " +
                      "<" + source_schema_name + ":"
                      + source_node_name + "> " + "to: <" + dest_schema_name
                      + ":" + dest_node_name + ">");
        }

        // Link the axiom
        Schema source_schema = project.getSchema(source_schema_name);
        Schema dest_schema = project.getSchema(dest_schema_name);

        if ((source_schema != null) && (dest_schema != null)) {
            Schema.Concept source_schema_obj =
                ensureConcept(source_node_name, source_schema, elementMap);
            Schema.Concept dest_schema_obj =
                ensureConcept(dest_node_name, dest_schema, elementMap);

            if (axiomType.equals(Parameters.DISJOINT_AXIOM)) {
                project.newDisjointAxiom(source_schema_obj, dest_schema_obj);
            } else if (axiomType.equals(Parameters.EQUIV_AXIOM)) {
                project.newEquivalentAxiom(source_schema_obj, dest_schema_obj);
            } else if (axiomType.equals(Parameters.ISA)) {
                project.newSpecialiseAxiom(source_schema_obj, dest_schema_obj);
            } else if (log.isDebugEnabled()) {
                log.debug("Axiom type " + axiomType + " unknown");
            }
        } else {
            if (log.isDebugEnabled()) {
                if (source_schema == null) {
                    log.debug("Schema " + source_schema_name + " not found");
                }

                if (dest_schema == null) {
                    log.debug("Schema " + dest_schema_name + " not found");
                }
            }
        }
    }

    /**
     * Returns the concept with this name, creating it and recording it in the map if absent. A
     * null name returns null and touches nothing. An existing concept is returned without
     * re-registering it in the map.
     */
    private static Schema.Concept ensureConcept(String conceptPath, Schema schema, Map elementMap) {
        if (conceptPath == null) {
            return null;
        }

        Schema.Concept c = schema.getConcept(conceptPath);

        if (c == null) {
            c = schema.newConcept(conceptPath);

            if (log.isDebugEnabled()) {
                log.debug("Creating concept <" + conceptPath + ">");
            }

            elementMap.put(conceptPath, c);
        }

        return c;
    }

    /**
     * Searches concepts first, then associations, and creates a new concept only when neither
     * exists. Assigning getAssociation's result to a Schema.Concept shows that associations are
     * concepts in this datamodel, which is why callers can treat the result uniformly.
     */
    private static Schema.Concept ensureConceptOrAssociation(String path, Schema schema, Map elementMap) {
        if (path == null) {
            return null;
        }

        Schema.Concept c = schema.getConcept(path);

        if (c == null) {
            c = schema.getAssociation(path);

            if (c == null) {
                c = schema.newConcept(path);

                if (log.isDebugEnabled()) {
                    log.debug("Creating concept <" + path + ">");
                }

                elementMap.put(path, c);
            }
        }

        return c;
    }

    /**
     * Same contract as ensureConcept, for associations. A null name gives null, an existing
     * association is reused, and a new one is created and recorded in the map.
     */
    private static Schema.Association ensureAssociation(String associationPath, Schema schema, Map elementMap) {
        if (associationPath == null) {
            return null;
        }

        Schema.Association a = schema.getAssociation(associationPath);

        if (a == null) {
            a = schema.newAssociation(associationPath);

            if (log.isDebugEnabled()) {
                log.debug("Creating association <" + associationPath + ">");
            }

            elementMap.put(associationPath, a);
        }

        return a;
    }

    /**
     * Same contract for datatypes. Both PrimitiveTypes and attribute ranges reach the same
     * Datatype object through it, whichever is read first.
     */
    private static Schema.Datatype ensureDatatype(String datatypePath, Schema schema, Map elementMap) {
        if (datatypePath == null) {
            return null;
        }

        Schema.Datatype d = schema.getDatatype(datatypePath);

        if (d == null) {
            d = schema.newDatatype(datatypePath);

            if (log.isDebugEnabled()) {
                log.debug("Creating datatype <" + datatypePath + ">");
            }

            elementMap.put(datatypePath, d);
        }

        return d;
    }

    /**
     * Method to create PrimitiveType
     * @return A reference to the created primitive type
     */
    protected static PrimitiveType createPrimitiveType(
            org.eclipse.uml2.Package aPackage, String name) {
        // createOwnedMember both creates the primitive type and makes the package its owner, so a
        // later getOwnedType by this name finds it.
        final PrimitiveType dataType = (PrimitiveType)aPackage.createOwnedMember(UML2Package.eINSTANCE.getPrimitiveType());
        dataType.setName(name);

        return dataType;
    }

    /**
     * Method to create Association. Returns an association which connects
     * the two given classes.
     *
     * @param endType The 'left' class type
     * @param endNavigable Whether or not the end is navigable
     * @param endAggregation The end aggregation kind (none, aggregation or composition) 
     * @param endName The 'left' role name
     * @param endLower The 'left' lower cardinality
     * @param endUpper The 'left' upper cardinality
     * @param otherType The 'right' class type
     * @param otherNavigable Whether or not the other end is navigable
     * @param otherAggregation The other end aggregation kind (none, aggregation or composition)
     * @param otherName The 'right' role name
     * @param otherLower The 'right' lower cardinality
     * @param otherUpper The 'right' upper cardinality
     * @return A reference to the created association
     */
    protected static Association createAssociation(
        Type endType, boolean endNavigable, AggregationKind endAggregation,
        String endName, int endLower, int endUpper, Type otherType, boolean otherNavigable,
        AggregationKind otherAggregation, String otherName, int otherLower, int otherUpper) {

        // The association and both ends are created in this single call on endType. The remaining
        // code only builds a debug trace.
        Association theAssociation = endType.createAssociation(
            endNavigable,
            endAggregation,
            endName, endLower, endUpper,
            otherType,
            otherNavigable,
            otherAggregation,
            otherName, otherLower, otherUpper);

        // build association-created trace info
        StringBuffer sb = new StringBuffer();
        // Example trace: end "owner" on M::Car [1..-1], other end "cars" on M::Person [0..1], both
        // navigable, gives "Association 'M::Car::owner' [1..*] <-> 'M::Person::cars' [0..1]
        // created."
        sb.append("Association ");

        // An end without a role name is shown by its type alone in braces, for example {M::Car}.
        if ((null != endName) && (0 != endName.length())) {
            sb.append("'");
            sb.append(endType.getQualifiedName());
            sb.append("::");
            sb.append(endName);
            sb.append("'");
        } else {
            sb.append('{');
            sb.append(endType.getQualifiedName());
            sb.append('}');
        }

        sb.append(" [");
        sb.append(endLower);
        sb.append("..");
        // An upper bound of -1, which saveAssociation passes for non-functional entries, is
        // printed as "*".
        sb.append((-1 == endUpper) ? "*" : String.valueOf(endUpper));
        sb.append("] ");

        // The arrow shows navigability: '<' when the other end is navigable and '>' when this end
        // is. For example, only the first end navigable gives "-->".
        sb.append((otherNavigable) ? '<' : '-');
        sb.append('-');
        sb.append((endNavigable) ? '>' : '-');

        sb.append(' ');

        if ((null != otherName) && (0 != otherName.length())) {
            sb.append("'");
            sb.append(otherType.getQualifiedName());
            sb.append("::");
            sb.append(otherName);
            sb.append("'");
        } else {
            sb.append('{');
            sb.append(otherType.getQualifiedName());
            sb.append('}');
        }

        sb.append(" [");
        sb.append(otherLower);
        sb.append("..");
        sb.append((-1 == otherUpper) ? "*" : String.valueOf(otherUpper));
        sb.append("]");

        sb.append(" created.");
        
        log.debug(sb.toString());

        return theAssociation;
    }

    /**
     * Method to create AssociationClass. Returns an association class which connects
     * the two given classes. The created class is still 'anonymous'.
     *
     * @param aPackage The given package playing the role of enclosed for the
     *  AssociationClass
     * @param endType The 'left' class type
     * @param endNavigable Whether or not the end is navigable
     * @param endAggregation The end aggregation kind (none, aggregation or composition)
     * @param endName The 'left' role name
     * @param endLower The 'left' lower cardinality
     * @param endUpper The 'left' upper cardinality
     * @param otherType The 'right' class type
     * @param otherNavigable Whether or not the other end is navigable
     * @param otherAggregation The other end aggregation kind (none, aggregation or composition)
     * @param otherName The 'right' role name
     * @param otherLower The 'right' lower cardinality
     * @param otherUpper The 'right' upper cardinality
     * @return A reference to the created association class
     */
    protected static AssociationClass createAssociationClass(
        org.eclipse.uml2.Package aPackage, Type endType, boolean endNavigable,
        AggregationKind endAggregation, String endName, int endLower, int endUpper,
        Type otherType, boolean otherNavigable,
        AggregationKind otherAggregation, String otherName, int otherLower, int otherUpper) {

        // The association class is created in and owned by the package. Its two ends are added as
        // owned ends with type, aggregation, bounds and name. The navigability arguments appear
        // only in the trace text.
        final AssociationClass associationClass = (AssociationClassImpl)aPackage.createOwnedMember(UML2Package.eINSTANCE.getAssociationClass());

        // Set-up association class ends
        Property firstEnd = (Property)associationClass.createOwnedEnd(UML2Package.eINSTANCE.getProperty());
        firstEnd.setType(endType);
        firstEnd.setAggregation(endAggregation);
        firstEnd.setLowerBound(endLower);
        firstEnd.setUpperBound(endUpper);
        firstEnd.setName(endName);

        Property secondEnd = (Property)associationClass.createOwnedEnd(UML2Package.eINSTANCE.getProperty());
        secondEnd.setType(otherType);
        secondEnd.setAggregation(otherAggregation);
        secondEnd.setLowerBound(otherLower);
        secondEnd.setUpperBound(otherUpper);
        secondEnd.setName(otherName);

        // build association-created trace info
        StringBuffer sb = new StringBuffer();
        // The trace follows the same format as createAssociation's, prefixed with "Association
        // Class".
        sb.append("Association ");
        sb.append("Class");

        if ((null != endName) && (0 != endName.length())) {
            sb.append("'");
            sb.append(endType.getQualifiedName());
            sb.append("::");
            sb.append(endName);
            sb.append("'");
        } else {
            sb.append('{');
            sb.append(endType.getQualifiedName());
            sb.append('}');
        }

        sb.append(" [");
        sb.append(endLower);
        sb.append("..");
        sb.append((-1 == endUpper) ? "*" : String.valueOf(endUpper));
        sb.append("] ");

        sb.append((otherNavigable) ? '<' : '-');
        sb.append('-');
        sb.append((endNavigable) ? '>' : '-');

        sb.append(' ');

        if ((null != otherName) && (0 != otherName.length())) {
            sb.append("'");
            sb.append(otherType.getQualifiedName());
            sb.append("::");
            sb.append(otherName);
            sb.append("'");
        } else {
            sb.append('{');
            sb.append(otherType.getQualifiedName());
            sb.append('}');
        }

        sb.append(" [");
        sb.append(otherLower);
        sb.append("..");
        sb.append((-1 == otherUpper) ? "*" : String.valueOf(otherUpper));
        sb.append("]");

        sb.append(" created.");

        log.debug(sb.toString());

        return associationClass;
    }

    /**
     * Returns the name unchanged, null included. The same holds for the datatype, attribute and
     * association variants below.
     */
    private static String conceptName(String rawName) {
        return rawName;
    }

    private static String datatypeName(String rawName) {
        return rawName;
    }

    private static String attributeName(String rawName) {
        return rawName;
    }
    
    /**
     * Returns rawName whatever parentConcept is given.
     */
    private static String attributeName(String rawName, Schema.Concept parentConcept) {
        return rawName;
    }
    
    private static String associationName(String rawName) {
        return rawName;
    }
    
    /**
     * Inserts prefix + "#" before the last path segment. For example, "a/b/Car" with prefix "M"
     * gives "a/b/M#Car", and "Car" gives "M#Car". A name that already contains '#' is returned as
     * is, and null stays null.
     */
    private static String setPrefix(String rawName, String prefix) {
        if (rawName == null) {
            return null;
        }
        
        // pass through raw names with prefix
        if (rawName.indexOf('#') > -1) {
            return rawName;
        }

        int slashIdx = rawName.lastIndexOf('/');

        if (slashIdx > -1) {
            return rawName.substring(0, slashIdx + 1) + prefix + "#" + rawName
                                     .substring(slashIdx + 1);
        }

        return prefix + "#" + rawName;
    }
    
    /**
     * Keeps only what follows the last '#'. For example, "a/M#Car" gives "Car", and a name without
     * '#' is returned whole. A null name throws.
     */
    private static String stripPrefix(String name) {
        int hashIdx = name.lastIndexOf('#');

        if (hashIdx < 0) {
            return name;
        }

        return name.substring(hashIdx + 1);
    }    
    
    /**
     * The concept's name with any prefix up to the last '#' removed.
     */
    private static String conceptPath(Schema.Concept concept) {
        return stripPrefix(concept.getName());
    }
    
    /**
     * Appends the current counter to the prefix and then increments it. For example, with counter
     * at 5, newName("r") returns "r5" and leaves the counter at 6.
     */
    private static String newName(String prefix) {
        return prefix + counter++;
    }

    /**
     * Declares which metadata keys the loaded schema treats as editable. The concept key list is
     * registered for both concepts and datatypes, and the relation list for associations.
     */
    private static void setEditableProperties(Schema schema) {
        // set editable metadata fields
        for (int i = 0; i< Parameters.SCHEMA_LING_METADATA.length; i++) {
            schema.addSchemaEditableProperty(Parameters.SCHEMA_LING_METADATA[i]);
        }
        for (int i = 0; i< Parameters.CONCEPT_LING_METADATA.length; i++) {
            schema.addConceptEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
            schema.addDatatypeEditableProperty(Parameters.CONCEPT_LING_METADATA[i]);
        }
        for (int i = 0; i< Parameters.ATTRIBUTE_LING_METADATA.length; i++) {
            schema.addAttributeEditableProperty(Parameters.ATTRIBUTE_LING_METADATA[i]);
        }
        for (int i = 0; i< Parameters.RELATION_LING_METADATA.length; i++) {
            schema.addAssociationEditableProperty(Parameters.RELATION_LING_METADATA[i]);
        }
    }

    /**
     * Names shared by the JDOM-based metadata and axiom helpers: element and attribute names,
     * relative XPath expressions, and metadata key lists.
     */
    private interface Parameters {
        public static final String PROJECT = "Project";
        public static final String SCHEMA = "Schema";
        public static final String SCHEMA_PATH = "Schema_Path";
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
        public static final String XPATH_GET_PROJECT = "Project";
        public static final String XPATH_GET_SCHEMAS = "Schema";
        public static final String XPATH_GET_CLASSES = "GlobalClass/GlobalClassView";
        public static final String XPATH_GET_ATTRIBUTES = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[not(TypeInterface or EnumList)]]";
        public static final String XPATH_GET_RELATIONS = "GlobalInterfaceBody/GlobalAttribute[AttributeDomain[TypeInterface]]";
        public static final String XPATH_GET_FKRELATIONS = "ForeignKey";
        public static final String XPATH_GET_PKS = "Key";
        public static final String XPATH_GET_ISAS = "Isa";
        public static final String XPATH_GET_DISJ_AXIOMS = "Disjoint";
        /**
         * A relative XPath, so it selects the direct metadata children of whatever element it is
         * applied to.
         */
        public static final String XPATH_GET_SCHEMA_METADATA = "metadata";
        public static final String XML_METADATA = "metadata";
        public static final String XML_METADATA_TERM = "term";
        public static final String XML_METADATA_ATTR = "attribute";
        public static final String[] DATATYPES = new String [] {
            "String",
            "Boolean",
            "Char",
            "Date",
            "Double",
            "Floating",
            "Integer",
            " TypeInterface",
            "Octet",
            "Timestamp"
        };
        public static final String ASSOC_ARG_1 = "r1";
        public static final String ASSOC_ARG_2 = "r2";
        // metadata for schemas, concepts and attributes

        public static final String[] SCHEMA_LING_METADATA = new String [] {
            "description"
        };
        /**
         * Used by setEditableProperties for both concepts and datatypes.
         */
        public static final String[] CONCEPT_LING_METADATA = new String [] {
            "description",
            "lexicalisation"
        };
        public static final String[] RELATION_LING_METADATA = new String [] {
            "lexicalisation",
            "inverse_lexicalisation"
        };
        public static final String[] ATTRIBUTE_LING_METADATA = new String [] {
            "lexicalisation",
            "inverse_lexicalisation"
        };
        public static final String[] LANGUAGES = new String [] {
            "en",
            "it",
            "de",
            "es"
        };
        public static final String ODLI3_LABEL = "odli3.label";
        public static final String MD_IGNORE_DISJOINTNESS = "odli3Importer.ignoreDisjointness";
        // metadata that is not exported
        public static final List METADATA_BLACKLIST =
            Arrays.asList(new String [] {
                        Parameters.MD_IGNORE_DISJOINTNESS, Parameters.X_COORD, Parameters.Y_COORD
                          });
        /**
         * Metadata term under which schema-level properties are written by the Schema overload of
         * saveProperties.
         */
        public static final String SCHEMA_METADATA_TERM = "main";
    }
}
