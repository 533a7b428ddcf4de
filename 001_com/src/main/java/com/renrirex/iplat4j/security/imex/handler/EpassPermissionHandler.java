/*
 * Imports one permission row. It first checks through the security bridge that the page (type "0")
 * or the page element exists. Then, for each column AUTH1 to AUTH5, it splits the comma-separated
 * user classes and grants each one access through CommandInvoker. A class written as "org-post"
 * maps to a single role, and a bare post maps to a role type. A missing page, element, role or
 * role type raises IllegalStateException; otherwise handle returns false.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.GrantRoleTypePageAccess;
import com.renrirex.iplat4j.util.StringUtils;

public class EpassPermissionHandler implements ObjectHandler {
	public static final String PROP_MODULE = "MODULE";
	public static final String PROP_PAGE = "PAGE";
	public static final String PROP_PAGE_NAME = "PAGE_NAME";
	public static final String PROP_TYPE = "TYPE";
	public static final String PROP_ELEM = "ELEM";
	public static final String PROP_ELEM_NAME = "ELEM_NAME";
	public static final String PROP_DESC = "DESC";
	public static final String PROP_VIRTUAL = "VIRTUAL";
	public static final String PROP_AUTH = "AUTH";

	/**
	 * Number of authorization columns read, from AUTH1 up to AUTH5 inclusive.
	 */
	public static final int COLUMN_COUNT = 5;

	/**
	 * The code compares only against TYPE_PAGE, so every TYPE value other than "0" takes the
	 * element path.
	 */
	public static final String TYPE_PAGE = "0";
	public static final String TYPE_ELEM = "5";

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;

		String permType = node.getProperty(PROP_TYPE).trim();
		String pageLabel = node.getProperty(PROP_PAGE).trim();
		String elemLabel = node.getProperty(PROP_ELEM); // Note that the "elemLabel"
												// trimmed until use.

		if (!StringUtils.hasContent(pageLabel)) return false; // page label is mandatory

		// --------------------------------------------------------
		// verify permission type trimmed.
		// --------------------------------------------------------
		permType = permType.trim();
		pageLabel = pageLabel.trim();

		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		// A page row must name an authorizable page. Other rows check "page.elem" only when an
		// element label is present, and skip the check when it is absent or blank.
		if (TYPE_PAGE.equals(permType)) {
			if (!bridge.isPageAuthorizable(pageLabel)) throw new IllegalStateException("页面不存在:"
					+ pageLabel);
		}
		else {
			if (StringUtils.hasContent(elemLabel)) {
				// The element key is the page label, a dot and the trimmed element label: page
				// "P1" with element " save " gives "P1.save".
				String elem = pageLabel + "." + elemLabel.trim();
				if (!bridge.isElemAuthorizable(elem)) throw new IllegalStateException("按钮不存在:"
						+ pageLabel + "." + elemLabel.trim());
			}
		}

		// --------------------------------------------------------
		// grant access to the user class who was authorized.
		// --------------------------------------------------------
		for (int i = 1; i <= COLUMN_COUNT; i++) {
			// A missing column yields null and is skipped. Entries that trim to nothing, as in
			// "A,,B" or a trailing comma, are dropped before granting.
			String key = PROP_AUTH + i;
			String posts = node.getProperty(key);

			if (posts != null) {
				String[] postArray = posts.split(",");
				for (int j = 0; j < postArray.length; j++) {
					String post = postArray[j].trim();
					if (post.length() > 0) {
						grantAccessToUserClass(pageLabel, elemLabel, permType, post);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Splits the user class on '-': "ORG1-POST1" gives org ORG1 and post POST1, while "POST1"
	 * gives a post only. Any parts after a second '-' are ignored.
	 */
	protected static void grantAccessToUserClass(String pageLabel, String elemLabel,
			String permType, String userClass) {
		String orgLabel = null;
		String postLabel = null;
		String[] elems = userClass.split("-");
		if (elems.length > 1) {
			orgLabel = elems[0];
			postLabel = elems[1];
		}
		else {
			postLabel = elems[0];
		}
		

		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		
		// page permissions carry no element label
		String elem = elemLabel == null ? null : pageLabel + "." + elemLabel.trim();
		
		// With an org part, the bridge derives the role name from org and post, and that role must
		// already exist before page or element access is granted to it.
		if (orgLabel != null) {
			String role = bridge.getRoleName(orgLabel, postLabel);
			if (!bridge.isRoleExists(role)) throw new IllegalStateException("角色不存在:"
					+ orgLabel + "-" + postLabel);
			
			if (TYPE_PAGE.equals(permType)) {
				Command cmd =new GrantRolePageAccess(role,pageLabel);
				CommandInvoker.invoke(cmd);
				
			}
			else {
				Command cmd=new GrantRoleElemAccess(role,elem);
				CommandInvoker.invoke(cmd);
			}
		}
		else {
			// Without an org part, the post label must name an existing role type, and access is
			// granted to the whole type instead of a single role.
			if (!bridge.isRoleTypeExists(postLabel)) throw new IllegalStateException("角色类型不存在:"
					+ postLabel);

			if (TYPE_PAGE.equals(permType)) {
				Command cmd=new GrantRoleTypePageAccess(postLabel,pageLabel);
				CommandInvoker.invoke(cmd);
			}
			else {
				Command cmd=new GrantRoleTypeElemAccess(postLabel,elem);
				CommandInvoker.invoke(cmd);
			}
		}
	}

	public String getDesc() {
		return "权限导入";
	}

}
