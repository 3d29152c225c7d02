package icom.util.data;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Names grouped into disjoint sets (union-find). A name that was never merged is a set of its own
 * and its own representative.
 */
public class DisjointSets implements Serializable
{
	private static final long serialVersionUID = 2150496036758916337L;

	/** Each name to its parent; a representative is not a key. */
	private Hashtable parents = new Hashtable();

	public String getRepresentative(String name)
	{
		String root = name;
		while (parents.containsKey(root))
			root = (String) parents.get(root);
		return root;
	}

	/** Puts the sets of a and b together. */
	public void merge(String a, String b)
	{
		String ra = getRepresentative(a);
		String rb = getRepresentative(b);
		if (!ra.equals(rb))
			parents.put(rb, ra);
	}

	/** Gives a name a new name, in whatever set it is. */
	public void rename(String oldName, String newName)
	{
		Hashtable renamed = new Hashtable();
		java.util.Enumeration keys = parents.keys();
		while (keys.hasMoreElements())
		{
			String key = (String) keys.nextElement();
			String parent = (String) parents.get(key);
			renamed.put(key.equals(oldName) ? newName : key, parent.equals(oldName) ? newName : parent);
		}
		parents = renamed;
	}
}
