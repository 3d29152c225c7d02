/*
 * Turns model operations into DIG requests against the one knowledge base held in kb. submitModel
 * converts an ARModel into a tells document and loads it into a fresh knowledge base. Each query
 * wraps a concept name in a ConceptId, asks the reasoner against kb, and turns the returned name
 * set into an array. connect must run before any query, since kb starts null. Reasoner errors are
 * printed and swallowed, so callers see null arrays or false rather than an exception; the file
 * and stream writers only serialize the model and never use the reasoner.
 */
package icom3.dig.ARDigClientImpl;

import icom3.dig.modelbuilder.ARModel;
import icom3.dig.modelbuilderImpl.AR2DigImpl;
import icom3.dig.modelbuilderImpl.AREntity;
import icom3.dig.modelbuilderImpl.ARLink;
import icom3.dig.modelbuilderImpl.ARModelImpl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.kr.dl.dig.reasoner.ReasonerException;
import org.kr.dl.dig.reasoner.v1_1.impl.TReasoner;
import org.kr.dl.dig.v1_1.ConceptId;
import org.kr.dl.dig.v1_1.ResponseDocument;
import org.kr.dl.dig.v1_1.TellsDocument;

public class ARRacerDialog {

    TReasoner reasoner;
    /**
     * Holds the reply to the last submitModel call.
     */
    ResponseDocument response;// response from reasoner
    /**
     * Null until connect or submitModel obtains a knowledge base; release tests it for null.
     */
    URI kb; // knowledge base ID

    public ARRacerDialog(TReasoner reasoner) {
        this.reasoner = reasoner;
        kb = null;
    }

    /**
     * Each call replaces kb with a new knowledge base without releasing the one it held.
     */
    public void connect() throws ReasonerException {
        kb = reasoner.newKB();
    }

    public void release() {
        try {
            if (kb !=null) {
                reasoner.releaseKB(kb);
            }
        } catch (ReasonerException e) {
            System.out.println("Exception releasing KB: "
                    + e.getLocalizedMessage());
        }
    }

    /**
     * saves the DIG tells document of the ontology to a file
     * @param model
     * @param fileName
     */
    public void submitModelToFile(ARModel model, String fileName) {
        System.out.println("begin...");
        AR2DigImpl dig = new AR2DigImpl(model);
        System.out.println("open file");
        try {
            // An IOException is printed and not rethrown, so the caller cannot tell whether the
            // file was written.
            dig.getTellsDocument().save(new File(fileName));
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /**
     * writes the DIG tells document of the ontology to a stream
     * @param model
     * @param stream
     */
    public void submitModelToStream(
            ARModel model, java.io.OutputStream stream) {
        try {
            new AR2DigImpl(model).
                    getTellsDocument().save(stream);
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /**
     * Each submission replaces the knowledge base instead of adding to it, so assertions from an
     * earlier model do not carry over. If releaseKB throws, newKB is not attempted and kb keeps
     * its previous URI.
     */
    public void submitModel(ARModel model) {
        // update the kb: go to Racer and get a new one!
        try {
            // release the old kb
            reasoner.releaseKB(kb);
            // get the new kb
            kb = reasoner.newKB();
        } catch (ReasonerException e) {
            System.out.println("Exception getting a new KB:"
                    + e.getLocalizedMessage());
        }
        // The tells document is addressed to whatever URI kb holds after the step above.
        String kbName = kb.toString();
        TellsDocument tells = new AR2DigImpl(model)
                .getTellsDocument();
        tells.getTells().setUri(kbName);
        try {
            response = reasoner.tells(tells);
            // validate checks the reply against the DIG schema; isSetOk is true only when the
            // reasoner answered with an ok element, otherwise the reported error is printed.
            boolean isValid = response.validate();
            boolean isOK = response.getResponse().isSetOk();
            System.out.println("Response validity: " + isValid
                    + "\nResponse is ok:" + isOK);
            if (!isOK) {
                System.out.println("Error: "
                        + response.getResponse().getError());
            }
        } catch (ReasonerException e) {
            System.out.println("Exception getting response from reasoner:"
                    + e.getLocalizedMessage());
        }
        return;
    }

    /**
     * For each link, asks the reasoner whether the link's min-check and max-check concepts are
     * equivalent to the link's entity concept, and each match sets that bound to "1"; bounds are
     * never changed otherwise. Answers come from kb, so the same model should have been submitted
     * first. The cast requires an ARModelImpl. Example: entity "Person" with a min-check concept
     * whose equivalents include "person" gets minCard "1".
     */
    public void updateCardinalities(ARModel model) {
        Vector links = ((ARModelImpl) model).getLinks();
        Iterator iterator = links.iterator();
        AREntity thisEntity;
        String thisConceptName;
        ARLink link;
        String minCardCheckConceptName;
        String maxCardCheckConceptName;
        while (iterator.hasNext()) {
            link = (ARLink) iterator.next();
            thisEntity = link.getEntity();
            thisConceptName = thisEntity.getName();
            minCardCheckConceptName = link.getMinCardCheckConceptName();
            maxCardCheckConceptName = link.getMaxCardCheckConceptName();
            if (checkEquivs(minCardCheckConceptName, thisConceptName)) {
                link.setMinCard("1");
            }
            if (checkEquivs(maxCardCheckConceptName, thisConceptName)) {
                link.setMaxCard("1");
            }
        }
    }

    /**
     * converts a set of names to an array; null if the set is null
     */
    private String[] toStringArray(Set nameSet) {
        // A null set gives null and an empty set a zero-length array; the order follows the set's
        // iterator.
        String[] names = null;
        if (nameSet != null) {
            names = new String[nameSet.size()];
            int i = 0;
            Iterator iter = nameSet.iterator();
            String name;
            while (iter.hasNext()) {
                name = (String) iter.next();
                names[i] = name;
                i++;
            }
        }
        return names;
    }

    /**
     * checks if secondName is listed among
     * the equivalent concepts of firstName
     */
    private boolean checkEquivs(String firstName, String secondName) {
        // getEquivs returns null when the query fails, hence the null check below.
        String[] equivConcepts =
                getEquivs(firstName);
        if (equivConcepts != null) {
            for (int i = 0; i < equivConcepts.length; i++) {
                // Case is ignored, so "Person" matches "PERSON".
                if (equivConcepts[i].equalsIgnoreCase(secondName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * returns the list of the subs of a certain term/entity
     */
    public String[] getSubs(String term) {
        // Descendants are concepts below term at any depth, whereas getChildren returns only the
        // direct ones.
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            nameSet = reasoner.descendantsNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetSubs:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the children of a certain term/entity
     */
    public String[] getChildren(String term) {
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            nameSet = reasoner.childrenNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetChildren:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the equivalents of a certain term/entity
     */
    public String[] getEquivs(String term) {
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            nameSet = reasoner.equivalentsNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetEquivs:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the parents of a certain term/entity
     */
    public String[] getParents(String term) {
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            nameSet = reasoner.parentsNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetParents:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the supers of a certain term/entity
     */
    public String[] getSupers(String term) {
        // Ancestors at any depth; getParents returns only the direct ones.
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            nameSet = reasoner.ancestorsNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetSupers:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the children of the complement of a certain term/entity
     */
    public String[] getChildrenOfComplement(String term) {
        Set nameSet = null;
        ConceptId concept = ConceptId.Factory.newInstance();
        // The atom is wrapped in a not element, so the query is about the complement of term
        // rather than term itself.
        concept.addNewNot().addNewCatom().setName(term);
        try {
            nameSet = reasoner.childrenNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetChildrenOfComplement:Exception " +
                    e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * returns the list of the equivs of the complement of a certain term/entity
     */
    public String[] getEquivsOfComplement(String term) {
        Set nameSet = null;
        ConceptId concept =
                ConceptId.Factory.newInstance();
        concept.addNewNot().addNewCatom().setName(term);
        try {
            nameSet = reasoner.equivalentsNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetEquivsOfComplement:Exception " +
                    e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * gets all concepts subsumed by TOP
     */
    public String[] getTopConcepts() {
        Set nameSet = null;
        ConceptId concept =
                ConceptId.Factory.newInstance();
        // A bare TOP concept; its children are the most general named concepts in the knowledge
        // base.
        concept.addNewTop();

        try {
            nameSet = reasoner.childrenNames(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("GetTopConcepts:Exception " + e.getMessage());
        }
        return toStringArray(nameSet);
    }

    /**
     * Asks whether superConcept subsumes concept; a failed query returns false, the same as a
     * negative answer.
     */
    public boolean subsumes(String superConcept, String concept) {
        boolean decision = false;
        ConceptId superConceptId =
                ConceptId.Factory.newInstance();
        superConceptId.addNewCatom().setName(superConcept);
        ConceptId conceptId =
                ConceptId.Factory.newInstance();
        conceptId.addNewCatom().setName(concept);
        try {
            decision = reasoner.subsumes(superConceptId, conceptId, kb);
        } catch (ReasonerException e) {
            System.out.println("Subsumes:Exception " + e.getMessage());
        }
        return decision;
    }

    public boolean isInconsistent(String term) {
        boolean decision = false;
        ConceptId concept =
                ConceptId.Factory.newInstance();
        concept.addNewCatom().setName(term);
        try {
            // Satisfiability is asked and then negated below; when the query throws, decision
            // stays false, so the term is reported as inconsistent.
            decision = reasoner.satisfiable(concept, kb);
        } catch (ReasonerException e) {
            System.out.println("IsInconsistentConcept:Exception "+e.getMessage());
        }
        return !decision;
    }

    /**
     * Stops at the first entity the reasoner finds unsatisfiable and returns false; returns true
     * when none is, including for a model with no entities. Each entity checked costs one reasoner
     * query.
     */
    public boolean isConsistent(ARModel model) {
        boolean result = false;
        boolean stop = false;
        Vector v = ((ARModelImpl) model).getEntities();
        Iterator iter = v.iterator();
        AREntity ent;
        while ((iter.hasNext()) && !stop) {
            ent = (AREntity) iter.next();
            if (isInconsistent(ent.getName())) {
                // found one!!!
                stop = true;
                result = false;
            }
        }
        if (!stop) result = true;
        return result;
    }

    /**
     * Mirror of isConsistent: stops at the first satisfiable entity and returns false; returns
     * true when all are unsatisfiable, and also when the model has no entities.
     */
    public boolean areAllTermsInconsistent(ARModel model) {
        boolean result = false;
        boolean stop = false;
        Vector v = ((ARModelImpl) model).getEntities();
        Iterator iter = v.iterator();
        AREntity ent;
        while ((iter.hasNext()) && !stop) {
            ent = (AREntity) iter.next();
            if (!isInconsistent(ent.getName())) {
                // found one!!!
                stop = true;
                result = false;
            }
        }
        if (!stop) result = true;
        return result;
    }

    public boolean isInconsistent(ARModel model) {
        boolean answer = false;
        // if the TOP concept is subsumed by the BOTTOM-concept,
        // then the model is inconsistent
        ConceptId bot =
                ConceptId.Factory.newInstance();
        bot.addNewBottom();
        ConceptId top =
                ConceptId.Factory.newInstance();
        top.addNewTop();
        try {
            // Argument order matches subsumes(super, sub), so BOTTOM is the subsumer and TOP the
            // subsumee; a failed query returns false, which reads as consistent.
            answer = reasoner.subsumes(bot, top, kb);
        } catch (ReasonerException e) {
            System.out.println("isInconsistentModel:Exception " + e.getMessage());
        }
        return answer;
    }
}
