/*
 * Implements the security adapter by wrapping users and roles from three platform services in
 * small holders whose id and name are fixed at construction. Full and filtered role and user lists
 * come from the EpassSubjectManager, a single role comes from the userset manager, and a user's
 * roles and admin flag come from the security bridge. The wrappers store no related users or
 * roles: they fetch them again on each call. All three services are static fields obtained once
 * when the class loads and are shared by every wrapper.
 */
package com.renrirex.ieasyflow.pvm.repository;

import com.renrirex.ieasyflow.auth.EpassSubjectManager;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.List;

public class EPassAdapter implements SecurityAdapter {

	/**
	 * Role view whose id and name are, depending on the constructor, an engine role's subject id
	 * and name, a post's label and name, or a userset's name and display name.
	 */
	private static class ESRole implements Role {

		private final String id;
		private final String name;

		public ESRole(com.renrirex.ieasyflow.engine.identity.Role role) {
			id = role.getSubjectId();
			name = role.getSubjectName();
		}

		public ESRole(ESPost post) {
			id = post.getPostLabel();
			name = post.getPostName();
		}

		public ESRole(Userset userSet) {
			id = userSet.getName();
			name = userSet.getDisplayName();
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * Looks this role's id up as a userset name on each call and wraps each platform user
		 * returned, so the list is rebuilt every time.
		 */
		public List<User> getUsers() {
			List<User> result = new ArrayList<User>();
			for (Object o : userset.getUsersOfUserset(id, null, 0, -1, null)) {
				result.add(new ESUser((com.renrirex.platform.core.security.user.User) o));
			}
			return result;
		}

	}

	private static class ESUser implements User {

		private final String id;
		private final String name;

		public ESUser(com.renrirex.ieasyflow.engine.identity.User user) {
			id = user.getSubjectId();
			name = user.getSubjectName();
		}

		public ESUser(com.renrirex.platform.core.security.user.User user) {
			id = user.getName();
			name = user.getDisplayName();
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		/**
		 * Asks the bridge for this user's posts within the current project, named by
		 * FrameworkInfo, and wraps each post as a role whose id is the post label.
		 */
		public List<Role> getRoles() {
			List<ESPost> esposts = br.getUserRoles(id, FrameworkInfo.getProjectEname());
			List<Role> roles = new ArrayList<Role>(esposts.size());
			for (ESPost post : esposts) {
				roles.add(new ESRole(post));
			}
			return roles;
		}

		/**
		 * True when the bridge reports the user as either a system admin or a project admin.
		 */
		public boolean isAdmin() {
			if (br.isSystemAdmin(id) || br.isProjectAdmin(id))
				return true;
			else
				return false;
		}

	}

	private static final SecurityBridge br = SecurityBridgeFactory.getBridge();
	private static final EpassSubjectManager epass = new EpassSubjectManager();
	private static final IUsersetManager userset = SecurityFactory.getInstance().getUsersetManager();

	@Override
	public List<Role> getAllRoles() {
		List<Role> result = new ArrayList<Role>();
		for (com.renrirex.ieasyflow.engine.identity.Role r : epass.getAllRoles())
			result.add(new ESRole(r));
		return result;

	}

	@Override
	public List<User> getAllUsers() {
		List<User> result = new ArrayList<User>();
		for (com.renrirex.ieasyflow.engine.identity.User u : epass.getAllUsers()) {
			result.add(new ESUser(u));
		}
		return result;
	}

	@Override
	public Role getRole(String roleId) {
		// Returns null when the userset manager has no userset with this name, rather than an
		// empty role.
		Userset us = userset.getUserset(roleId);
		if (us == null)
			return null;
		return new ESRole(us);
	}

	@Override
	public User getUser(String userId) {
		return new ESUser(EpassSubjectManager.getUserWithLabel(userId));
	}

	@Override
	public List<Role> matchRoles(String roleId, String roleName) {
		List<Role> result = new ArrayList<Role>();
		// Filters on both id and name through the subject manager and wraps each match the same
		// way getAllRoles does.
		for (com.renrirex.ieasyflow.engine.identity.Role r : epass.getRolerWithFilter(roleId, roleName, 0, -1)) {
			result.add(new ESRole(r));
		}
		return result;
	}

}
