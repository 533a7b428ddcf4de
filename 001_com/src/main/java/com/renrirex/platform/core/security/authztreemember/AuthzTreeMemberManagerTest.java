/*
 * Exercises the membership manager against the live SecurityFactory services, so a configured data
 * source is needed. setUp builds a top node with one child node and three users. testOrgUser adds
 * and removes memberships while checking direct, recursive and reverse lookups, and tearDown
 * undoes the fixtures. Every list call passes offset 0, limit -1 and no sort, and the assertions
 * rely on that returning the full list in the statements' default order.
 */
package com.renrirex.platform.core.security.authztreemember;

import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;

import java.util.List;

import junit.framework.TestCase;

public class AuthzTreeMemberManagerTest extends TestCase {
	private IAuthzTreeMemberManager atmm = SecurityFactory.getInstance().getAuthzTreeMemberManager();
	private IAuthorizationTreeManager atm = SecurityFactory.getInstance().getAuthorizationTreeManager();
	private IUserManager um = SecurityFactory.getInstance().getUserManager();

	public void setUp() throws Exception {
		super.setUp();
		atm.createTopAuthorizationNode("testtop1", "测试顶级1", "测试顶级1");
		atm.createAuthorizationNode("testtop1", "testorg1", "测试子机构1", "测试子机构1");
		um.createUser("testuser1", "测试用户1", "testuser1");
		um.createUser("testuser2", "测试用户2", "testuser2");
		um.createUser("testuser3", "测试用户3", "testuser3");
	}

	public void tearDown() throws Exception {
		super.tearDown();
		// RemoveOrgUser skips pairs that are not members, so these calls succeed whether or not
		// the test body already removed the memberships. Memberships are removed before the node
		// and the users are deleted.
		atmm.RemoveOrgUser("testtop1", "testuser1");
		atmm.RemoveOrgUser("testtop1", "testuser2");
		atmm.RemoveOrgUser("testorg1", "testuser3");
		atm.deleteAuthorizationNode("testtop1");
		um.deleteUser("testuser1");
		um.deleteUser("testuser2");
		um.deleteUser("testuser3");
	}

	public void testOrgUser() {
		List list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(0, list.size());
		atmm.AddOrgUser("testtop1", "testuser1", "main", "manager");
		list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(1, list.size());
		User user = (User) list.get(0);
		assertEquals("testuser1", user.getName());

		atmm.AddOrgUser("testtop1", "testuser2", "part", "engineer");
		list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(2, list.size());
		user = (User) list.get(0);
		assertEquals("testuser1", user.getName());
		user = (User) list.get(1);
		assertEquals("testuser2", user.getName());

		Filter filter = new Filter();
		// Filter criteria travel to the statement along with OrgName. Type "main" narrows the two
		// members of testtop1 down to testuser1.
		filter.put("Type", "main");
		list = atmm.GetOrgUsers("testtop1", filter, 0, -1, null);
		assertEquals(1, list.size());
		user = (User) list.get(0);
		assertEquals("testuser1", user.getName());

		atmm.AddOrgUser("testorg1", "testuser3", "main", "");
		// testuser3 belongs only to the child node testorg1. The direct list for testtop1 stays at
		// 2, while the recursive list grows to 3.
		list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(2, list.size());
		user = (User) list.get(0);
		assertEquals("testuser1", user.getName());
		user = (User) list.get(1);
		assertEquals("testuser2", user.getName());
		list = atmm.GetOrgRecursiveUsers("testtop1", null, 0, -1, null);
		assertEquals(3, list.size());
		user = (User) list.get(0);
		assertEquals("testuser1", user.getName());
		user = (User) list.get(1);
		assertEquals("testuser2", user.getName());
		user = (User) list.get(2);
		assertEquals("testuser3", user.getName());

		atmm.AddOrgUser("testorg1", "testuser2", "main", "Test");
		// testuser2 is now in both testtop1 and testorg1, yet the recursive list still holds 3
		// users. A user is listed once, however many of the covered nodes include them.
		list = atmm.GetOrgRecursiveUsers("testtop1", null, 0, -1, null);
		assertEquals(3, list.size());
		user = (User) list.get(0);
		assertEquals("testuser1", user.getName());
		user = (User) list.get(1);
		assertEquals("testuser2", user.getName());
		user = (User) list.get(2);
		assertEquals("testuser3", user.getName());

		// Reverse lookup: testuser2 belongs to testorg1 and testtop1, returned in that order.
		List orgs = atmm.GetUserOrgs("testuser2", null, 0, -1, null);
		assertEquals(2, orgs.size());
		AuthorizationNode org = (AuthorizationNode) orgs.get(0);
		assertEquals("testorg1", org.getName());
		org = (AuthorizationNode) orgs.get(1);
		assertEquals("testtop1", org.getName());

		assertTrue(atmm.isOrgUser("testtop1", "testuser1"));
		// isOrgUser checks direct membership only, so testuser3, who is only in the child node, is
		// false here, while isOrgRecursiveUser finds them.
		assertFalse(atmm.isOrgUser("testtop1", "testuser3"));
		assertTrue(atmm.isOrgRecursiveUser("testtop1", "testuser3"));

		atmm.RemoveOrgUser("testtop1", "testuser1");
		list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(1, list.size());
		user = (User) list.get(0);
		assertEquals("testuser2", user.getName());

		atmm.RemoveOrgUser("testtop1", "testuser2");
		list = atmm.GetOrgUsers("testtop1", null, 0, -1, null);
		assertEquals(0, list.size());
		// After testtop1 loses its direct members, the recursive list still returns the two users
		// held by testorg1.
		list = atmm.GetOrgRecursiveUsers("testtop1", null, 0, -1, null);
		assertEquals(2, list.size());
		user = (User) list.get(0);
		assertEquals("testuser2", user.getName());
		user = (User) list.get(1);
		assertEquals("testuser3", user.getName());

		atmm.RemoveOrgUser("testorg1", "testuser3");
		atmm.RemoveOrgUser("testorg1", "testuser2");
		list = atmm.GetOrgRecursiveUsers("testtop1", null, 0, -1, null);
		assertEquals(0, list.size());
	}
}
