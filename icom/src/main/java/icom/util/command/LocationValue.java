/*
 * Wraps a java.awt.Point as a command parameter of type LOCATION; paramValue returns the point
 * itself, so changing the result changes this value.
 */
package icom.util.command;

import java.awt.Point;

public class LocationValue extends Point implements ParameterValue {
	
	private static final long serialVersionUID = 5729745593453392522L;
	public static final String TYPE="LOCATION";

	public LocationValue() {
		super();
	}

	public LocationValue(int x, int y) {
		super(x, y);
	}

	public LocationValue(Point p) {
		super(p);
	}

	
	public String paramType() {
		return TYPE;
	}

	public Object paramValue() {
		return this;
	}

}
