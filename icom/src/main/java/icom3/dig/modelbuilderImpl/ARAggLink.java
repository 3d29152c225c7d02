package icom3.dig.modelbuilderImpl;

/**
*	ARAggLink - Class defining a link between an Aggregate and an Entity.
*	<br>
*/
public class ARAggLink {

	protected ARAggregate aggregate;
	protected AREntity entity;
	
	/**
	 * Stores both references as given; neither is checked for null.
	 */
	public ARAggLink(ARAggregate aggregate, AREntity entity){
		this.aggregate = aggregate;
		this.entity    = entity;
	}
	
	public ARAggregate getAggregate(){ return aggregate; }
    public AREntity getEntity(){ return entity; }
    
}
