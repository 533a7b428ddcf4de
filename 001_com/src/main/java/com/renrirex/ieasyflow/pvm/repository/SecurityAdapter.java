/*
 * Contract for looking up users and roles by id, listing all of them, or filtering roles by id and
 * name, with nested views that link users to their roles and roles to their users.
 */
package com.renrirex.ieasyflow.pvm.repository;

import java.util.List;

public interface SecurityAdapter {

	public interface User {

		public String getId();

		public String getName();

		public List<Role> getRoles();

		public boolean isAdmin();
	}

	public interface Role {

		public String getId();

		public String getName();

		public List<User> getUsers();
	}

	public User getUser(String userId);

	/**
	 * The EPassAdapter implementation returns null when no userset has this id.
	 */
	public Role getRole(String roleId);

	public List<Role> getAllRoles();

	public List<User> getAllUsers();

	public List<Role> matchRoles(String roleId, String roleName);

}
