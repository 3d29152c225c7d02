/*
 * Tests model rules and the tools that work on the model without the editor, each on objects that
 * the test builds itself. The schema-builder example must run through without throwing. A
 * project's schema must report new, renamed, modified and deleted items to its listener. Disjoint
 * sets must merge and rename, removing a role equivalence axiom must split its two roles, and the
 * connection table must suggest the one join that connects two separate pairs.
 */
package icom.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import icom.app.data.ConnectionTable;
import icom.app.data.ICOM3Concept;
import icom.app.data.ICOMProject;

import it.pelsarex.krdb.datamodel.Schema.Concept;
import it.pelsarex.krdb.example.SchemaBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The model's rules, and the tools that run on it without the editor. */
public class ModelTest {

    @Test
    public void schemaBuilderBuildsItsSchema() {
        // Passes as long as the example's main returns without throwing.
        SchemaBuilder.main(new String[0]);
    }

    @Test
    public void projectItemsTellTheirChanges() {
        ICOMProject project = new ICOMProject("p");
        Schema schema = (Schema) project.addSchema("s");
        assertEquals(1, project.getNumberOfSchemas());
        assertEquals(schema, project.lookupSchema("s"));
        final List<String> events = new ArrayList<String>();
        // Each event is recorded as "type old new", so later asserts can match a type prefix or an
        // exact rename such as "PROJECTITEM_RENAMED A B".
        schema.addProjectItemListener((type, item, o, n) -> events.add(type + " " + o + " " + n));
        // The fully qualified name is needed because the plain name Schema in this file means
        // icom.util.data.Schema, the same package as the test.
        Concept c = ((it.pelsarex.krdb.datamodel.Schema) schema).newConcept("A");
        assertTrue(events.stream().anyMatch(e -> e.startsWith("PROJECTITEM_NEW")));
        ((ICOM3Concept) c).setName("B");
        // The rename from A to B is expected to be reported with both the old and the new name.
        assertTrue(events.contains("PROJECTITEM_RENAMED A B"));
        // Reset to unmodified and clear the log, so that the two calls below can show that only a
        // real change is reported: one event, not two, for setting true twice.
        schema.setModified(false);
        events.clear();
        schema.setModified(true);
        schema.setModified(true);
        assertEquals(1, events.size());
        // Marking the schema modified is expected to mark its project modified as well.
        assertTrue(project.isModified());
        ((ICOM3Concept) c).cutNode();
        // cutNode must report a deletion and leave the schema with no nodes, before the schema
        // itself is removed from the project.
        assertTrue(events.stream().anyMatch(e -> e.startsWith("PROJECTITEM_DELETED")));
        assertTrue(((icom.app.data.ICOM3Schema) schema).getAllNodes().isEmpty());
        project.removeSchema(schema);
        assertEquals(0, project.getNumberOfSchemas());
    }

    @Test
    public void disjointSetsMergeAndRename() {
        DisjointSets sets = new DisjointSets();
        // A name that was never merged is expected to be its own representative.
        assertEquals("x", sets.getRepresentative("x"));
        sets.merge("a", "b");
        // After these merges a, b and c share one set through b, while d and e form a second set.
        sets.merge("c", "b");
        sets.merge("d", "e");
        assertEquals(sets.getRepresentative("a"), sets.getRepresentative("c"));
        assertNotEquals(sets.getRepresentative("a"), sets.getRepresentative("d"));
        // After the rename, z takes b's place in the set with a and c, and b is expected to stand
        // alone as its own representative.
        sets.rename("b", "z");
        assertEquals(sets.getRepresentative("a"), sets.getRepresentative("z"));
        assertEquals(sets.getRepresentative("c"), sets.getRepresentative("z"));
        assertEquals("b", sets.getRepresentative("b"));
    }

    @Test
    public void aRemovedRoleMappingNoLongerJoinsItsRoles() {
        ICOMProject project = new ICOMProject("p");
        project.newRoleEquivAxiom("a", "b");
        assertEquals(project.getRoleRepresentative("a"), project.getRoleRepresentative("b"));
        // The project's first and only axiom is the one added above; removing it must undo the
        // join it made.
        project.removeRoleEquivAxiom((icom.app.data.ICOM3RoleEquivMapping) project.getRoleEquivAxioms().get(0));
        assertNotEquals(project.getRoleRepresentative("a"), project.getRoleRepresentative("b"));
    }

    @Test
    public void connectionTableSuggestsJoins() {
        ConnectionTable table = new ConnectionTable();
        // The table starts with two separate pairs, {A, B} and {c, D}; findNode is expected to
        // give the same node for "c" and "C".
        table.addConnected(table.findNode("A"), table.findNode("B"));
        table.addConnected(table.findNode("c"), table.findNode("D"));
        assertEquals(table.findNode("C"), table.findNode("c"));
        assertFalse(table.isConnected());
        Vector suggested = table.suggestConnections();
        // Exactly one suggestion is expected, the join between the two pairs, and taking it leaves
        // the table connected.
        assertEquals(1, suggested.size());
        assertTrue(table.isConnected());
    }
}
