package icom.app.data;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Undirected graph of concepts: each key maps to the TreeSet of its neighbours. Keys and set
 * members are ordered by their natural ordering, so concepts must be mutually comparable.
 */
public class ConnectionTable {
    
    TreeMap table;
 
    /**
     * Creates a new connection table
     */
    public ConnectionTable() {       
        table = new TreeMap();
    }
    
    /**
     * Finds the node with the given name, ignoring case.
     * 
     * @param name
     * @return the node found, or a new one registered under the name
     */
    public ICOM3Concept findNode(String name) {
        // A linear scan of the keys; the first case-insensitive match in key order wins.
        Set keys = table.keySet();
        Iterator keysList = keys.iterator();
        
        while (keysList.hasNext()) {
            ICOM3Concept n = (ICOM3Concept) keysList.next();
            if (n.getName().equalsIgnoreCase(name))
                return n;
        } 
        // When no key matches, a concept of that name is made and registered.
        ICOM3Concept n = new ICOM3Concept(name, false, null);
        findNode(n);
        return n;
    }
    
    /**
     * Returns the nodes directly connected to the given node, registering
     * the node with an empty set if it is not yet in the table.
     * 
     * @param from
     * @return TreeSet 
     */
    public TreeSet findNode(ICOM3Concept from) {
        // This lookup has a side effect: an unknown concept is registered as an isolated vertex,
        // which makes isConnected false until it gets an edge.
        TreeSet reachable = (TreeSet) table.get(from);
        if (reachable == null) {
            reachable = new TreeSet();
            table.put(from, reachable);
        }
        return reachable;
    }
    
    
    /**
     * Adds a new edge between two given nodes.
     * 
     * @param from
     * @param to
     */
    public void addConnected(ICOM3Concept from, ICOM3Concept to) {
        // Registers both ends and records the edge in both directions, so the graph stays
        // symmetric.
        TreeSet fifo = findNode(from);       // a fifo of from's
        TreeSet tofifo = findNode(to);      // a fifo of to's
        if (!fifo.contains(to)) fifo.add(to);
        if (!tofifo.contains(from)) tofifo.add(from);
    }
    
    /**
     * Collects into the given set all nodes reached from a given node.
     * 
     * @param n
     * @param found
     * @return TreeSet
     */
    public TreeSet getNodesReached(ICOM3Concept n, TreeSet found) {
        // Depth-first search. The recursion depth grows with the length of the chain followed, and
        // reaching an unknown node registers it in the table.
        found.add(n);
        TreeSet fifo = findNode(n);
        Iterator iter = fifo.iterator();
        while (iter.hasNext()) {
            ICOM3Concept next = (ICOM3Concept) iter.next();
            if (!found.contains(next))
                getNodesReached(next, found);
        }
        return found;
    }
    
    /**
     * Returns true if connected. Returns false otherwise.
     * 
     * @return boolean
     */
    public boolean isConnected() {
        // An empty table counts as not connected.
        if (table.isEmpty()) 
            return false;
        
        ICOM3Concept first = (ICOM3Concept) table.firstKey();
        TreeSet nodes = new TreeSet();
        this.getNodesReached(first, nodes);
        // Connected only when every key is reachable from the first key. With edges A-B and C-D,
        // the search from A reaches {A,B}, and 2 is not 4.
        if (nodes.size() == table.size())
            return true;
        else
            return false;
    }
    
    /**
     * Returns all the nodes in this table.
     * 
     * @return Vector
     */
    public Vector getAllVertices() {
        return new Vector(table.keySet());
    }
    
    /**
     * Suggests edges that join the unconnected components of the graph,
     * adding them to the table.
     * 
     * @return Vector of node pairs
     */
    public Vector suggestConnections() {
        // note: we don't check for directionality
        ICOM3Concept candidate = null;
        // Adds the suggested edges to the table itself, so the graph is connected afterwards. With
        // edges A-B and C-D and key order A,B,C,D, A's component is traced first (ending at B),
        // then C is joined to B: one pair, {B,C}.
        Vector suggested = new Vector();
        
        // first check if this is connected.
        if (!this.isConnected()) {
            Vector vCopy = new Vector(table.keySet());
            
            while (vCopy.size() > 0) {
                ICOM3Concept next = (ICOM3Concept) vCopy.firstElement();
                if (candidate != null) { 
                    // next's component has not been traced yet and candidate was already removed
                    // from vCopy, so the new edge is not followed again.
                    this.addConnected(next, candidate); 
                    suggested.add(new ICOM3Concept[]{
                    candidate, next});
                }
                candidate = traceConnection(next, vCopy);
            }
        }
        return suggested;
    }
    
    /**
     * Recursively traces a connection to return the last node reached.
     * 
     * @param node
     * @param vCopy
     * @return ICOM3Node
     */
    private ICOM3Concept traceConnection(ICOM3Concept node, Vector vCopy) {
        // Every node removed from vCopy is traced once. The result is the last node reached on the
        // last branch followed, not necessarily the farthest one.
        TreeSet fifo = (TreeSet) table.get(node);
        vCopy.remove(node);
        ICOM3Concept lastnode = node;
        if (!vCopy.isEmpty()) {
            Iterator iter = fifo.iterator();
            while (iter.hasNext()) {
                ICOM3Concept next = (ICOM3Concept) iter.next();
                if (vCopy.contains(next)) {
                    lastnode = this.traceConnection(next, vCopy);
                }
            }
        }
        return lastnode;
    }
    
    /**
     * Each key is written as "\nNode: name|" followed by its neighbours, each ending with a comma.
     * For example, A linked to B gives "\nNode: A|B,".
     */
    public String toString() {
        StringBuffer b = new StringBuffer();
        Vector v = new Vector(table.keySet());
        Iterator vIter = v.iterator();
        while (vIter.hasNext()) {
            ICOM3Concept next = (ICOM3Concept) vIter.next();
            b.append("\nNode: " + next.getName() + "|");
            TreeSet fifo = (TreeSet) table.get(next);
            Iterator fifoIter = fifo.iterator();
            while (fifoIter.hasNext()) {
                ICOM3Concept nextIn = (ICOM3Concept) fifoIter.next();
                b.append(nextIn.getName() + ",");
            }
        }
        return b.toString();
    }
    
    /**
     * Example of how to use:
     * 
     *   java ConnectionTable A-B C-D B-D E-D
     * @param args
     */
    public static void main(String[] args) {
        ConnectionTable table = new ConnectionTable();
        System.out.println("Usage: ConnectionTable <edge1> <edge2> ...");
        System.out.println("e.g. : ConnectionTable A-B C-D B-D E-D");
        for (int i = 0; i < args.length; i++) {
            ICOM3Concept from = null;
            ICOM3Concept to = null;
            int idxDelim = args[i].indexOf('-');
            if (idxDelim >=0 ) {
                from = table.findNode(args[i].substring(0,idxDelim));
                to = table.findNode(
                        args[i].substring(idxDelim+1,args[i].length()));
                if (from != null && to != null ) {
                    table.addConnected(from,to);                    
                }
            } else {
                table.findNode(args[i]);
            }
            
        }
        if (table.isConnected()) {
            System.out.println("Graph is connected.");
        } else {  
            Vector tofiles = table.getAllVertices();
            Iterator iter = tofiles.iterator();
            while (iter.hasNext()) {
                ICOM3Concept n = (ICOM3Concept) iter.next();
                System.out.println(n.getName());
            }
            System.out.println("-----------");
            Vector suggested = table.suggestConnections();
            iter = suggested.iterator();
            while (iter.hasNext()) {
                ICOM3Concept[] arr = (ICOM3Concept[]) iter.next();
                System.out.println("To connect: " + 
                    arr[0].getName() + "," + arr[1].getName());
            }
        }
    }
}
