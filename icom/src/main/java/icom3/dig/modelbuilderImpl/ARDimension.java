/*
 * Ties an aggregate to an aggregated object through a relation, with optional target and level
 * role names kept as plain strings.
 */
package icom3.dig.modelbuilderImpl;

/**
*	ARDimension - Class defining a Dimension.
*	<br>
*/
public class ARDimension{

	protected ARAggregate aggregate;
	protected ARAggObject agg_object;
	protected ARRelation relation;
	protected String r1; // target role
	protected String r2; // level role

	public ARDimension(ARAggregate aggregate, ARAggObject agg_object, ARRelation relation, String r1, String r2){
		this.aggregate  = aggregate;
		this.agg_object = agg_object;
		this.relation   = relation;
        this.r1      = r1; // target role
        this.r2      = r2; // level  role
	}

	public ARDimension(ARAggregate aggregate, ARAggObject agg_object, ARRelation relation){
		// This form leaves both role names null, so getTargetRole and getLevelRole then return
		// null.
		this(aggregate, agg_object, relation, null, null);
	}

	public ARAggregate getAggregate(){ return aggregate; }
	public ARAggObject getAggObject(){ return agg_object; }
	public ARRelation getRelation(){ return relation; }
	public String getTargetRole(){ return r1; }
	public String getLevelRole(){ return r2; }
}
