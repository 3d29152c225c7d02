/*
 * Records that two roles, named by their full names, are equivalent. Both names can be changed
 * after construction, and the mapping is serializable so it can be stored with the project.
 */
package icom.app.data;

import it.pelsarex.krdb.datamodel.Project;

import java.io.Serializable;

/**
 * Says that two roles, given by their full names, are equivalent.
 */
public class ICOM3RoleEquivMapping implements Project.RoleEquivMapping, Serializable {

	private static final long serialVersionUID = 3546920338414516813L;

	private String startRole;
	private String targetRole;

	public ICOM3RoleEquivMapping(String startRole, String targetRole) {
		this.startRole = startRole;
		this.targetRole = targetRole;
	}

	public String getStartRole() {
		return startRole;
	}

	public String getTargetRole() {
		return targetRole;
	}

	public void setStartRole(String role) {
		startRole = role;
	}

	public void setTargetRole(String role) {
		targetRole = role;
	}
}
