/*
 * Creates, updates, deletes and reads directory user entries through the JNDI context and base
 * userDN inherited from LdapContextHelper, naming each entry cn=<escaped name>,<userDN>. Before
 * changing or reading an entry, each public method checks that the user exists with
 * getUserDisName. Directory failures are printed and turned into a false or null result rather
 * than thrown. GetUsers sets sort and virtual-list-view request controls on the shared context for
 * one search and removes them in finally.
 */
package com.renrirex.iplat4j.ldap.service;

import com.renrirex.iplat4j.ldap.LdapContextHelper;
import com.renrirex.platform.core.security.user.User;
import com.sun.jndi.ldap.ctl.VirtualListViewControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.Rdn;
import javax.naming.ldap.SortControl;

public class LdapUserService extends LdapContextHelper {

    /**
     * Rdn.escapeValue escapes DN special characters, so a name like "Smith, J" becomes "Smith\, J"
     * and cannot split the DN into extra components.
     */
    private String getUserDN(String name) {
        return new StringBuilder("cn=").append(Rdn.escapeValue(name)).append(",").append(userDN).toString();
    }

    /**
     * Maps User fields to directory attribute names, one setAttributes call per attribute; both
     * create and update use this same set.
     */
    private void setLdapUserExtendAttributes(BasicAttributes attrs, User user) {

        setAttributes(attrs, "co", user.getCountry());
        setAttributes(attrs, "department", user.getDept());
        setAttributes(attrs, "description", user.getDesc());
        setAttributes(attrs, "displayName", user.getDisplayName());
        setAttributes(attrs, "facsimileTelephoneNumber", user.getFax());
        setAttributes(attrs, "givenName", user.getFirstName());
        setAttributes(attrs, "homePhone", user.getHomePhone());
        setAttributes(attrs, "mail", user.getEmail());
        setAttributes(attrs, "mobile", user.getMobilePhone());
        setAttributes(attrs, "postalCode", user.getPostalCode());
        setAttributes(attrs, "postOfficeBox", user.getPostBox());

        setAttributes(attrs, "sn", user.getLastName());
        setAttributes(attrs, "streetAddress", user.getHomeAddr());
        setAttributes(attrs, "telephoneNumber", user.getMainPhone());
        setAttributes(attrs, "otherTelephone", user.getOtherPhone());
        setAttributes(attrs, "st", user.getStreet());
        setAttributes(attrs, "title", user.getTitle());
        setAttributes(attrs, "wWWHomePage", user.getWebSite());
        setAttributes(attrs, "l", user.getCity());


    }

    /**
     * The four objectClass values go in one call each under the same attribute name; cn, name and
     * sAMAccountName all take the user name, and cn must match the RDN built by getUserDN.
     */
    private void setLdapUserAttributes(BasicAttributes attrs, User user) {

        setAttributes(attrs, "objectClass", "top");
        setAttributes(attrs, "objectClass", "person");
        setAttributes(attrs, "objectClass", "organizationalPerson");
        setAttributes(attrs, "objectClass", "user");

        setAttributes(attrs, "cn", user.getName());
        setAttributes(attrs, "name", user.getName());
        setAttributes(attrs, "sAMAccountName", user.getName());


        setLdapUserExtendAttributes(attrs, user);
    }

    public boolean CreateUser(User user) {
        // A null user or a name that already resolves returns false before anything is bound.
        if ((user == null) || IsUserExist(user.getName())) {
            return false;
        }
        BasicAttributes attrs = new BasicAttributes();
        setLdapUserAttributes(attrs, user);

        try {
            // Binds with a null object, so the new entry is defined only by the attribute set.
            context.bind(getUserDN(user.getName()), null, attrs);
            return true;
        } catch (NamingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean UpdateUser(User user) {

        if ((user == null) || (!IsUserExist(user.getName()))) {
            return false;
        }
        BasicAttributes attrs = new BasicAttributes();
        // Only the extended attributes are sent, so objectClass and the name attributes of an
        // existing entry are left as they are; REPLACE_ATTRIBUTE overwrites each attribute present
        // in attrs.
        setLdapUserExtendAttributes(attrs, user);

        try {
            context.modifyAttributes(getUserDN(user.getName()), DirContext.REPLACE_ATTRIBUTE, attrs);
            return true;
        } catch (NamingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean UpdatePassword(String name, String password) {
        if (!IsUserExist(name)) {
            return false;
        }
        BasicAttributes attrs = new BasicAttributes();
        // The password is written as a plain userPassword replace, with no encoding done here.
        setAttributes(attrs, "userPassword", password);
        try {
            context.modifyAttributes(getUserDN(name), DirContext.REPLACE_ATTRIBUTE, attrs);
            return true;
        } catch (NamingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean DeleteUser(String name) {

        // Deletes by the name returned from getUserDisName rather than by getUserDN, so it removes
        // the entry that the lookup found.
        String disName = getUserDisName(name);
        if (!isNotNullOrEmpty(disName)) {
            return false;
        }
        try {
            context.destroySubcontext(disName);
            return true;
        } catch (NamingException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean IsUserExist(String name) {

        String dn = getUserDisName(name);
        if (isNotNullOrEmpty(dn)) {
            return true;
        }

        return false;
    }


    public User GetUser(String name) {

        // Existence is checked through getUserDisName, but the attributes are read from the DN
        // built by getUserDN; any NamingException yields null without a trace.
        String dn = getUserDisName(name);

        if (!isNotNullOrEmpty(dn)) {
            return null;
        }

        try {
            Attributes attrs = context.getAttributes(getUserDN(name));

            if (attrs == null) {
                return null;
            }

            return getUserByAttributes(attrs);

        } catch (NamingException e) {
            return null;
        }
    }

    /**
     * Returns one page of users matching filter, sorted by cn. Page is 1-based. On any failure it
     * returns the users collected so far, possibly an empty list, and never null.
     */
    public List<User> GetUsers(String filter, int page, int size) {

        List<User> users = new ArrayList<User>();
        int total = 0;

        try {

            SearchControls controls = new SearchControls();
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // Server-side sort by cn, paged through a virtual list view window
            SortControl  sortControl = new SortControl(new String[]{"cn"}, true);
            // Target offset (page-1)*size+1, list size 0, 0 entries before and size-1 after, so
            // each window holds size entries; page 3 with size 10 gives offset 21 and entries 21
            // to 30.
            VirtualListViewControl vctl = new VirtualListViewControl((page - 1) * size + 1,
                    0, 0, size-1, true);
            // The request controls are set on the shared context for this search and cleared
            // afterwards.
            context.setRequestControls(new Control[]{sortControl, vctl});
            NamingEnumeration<SearchResult> results = context.search(userDN, filter, controls);
            if (results != null) {
                while (results.hasMore()) {
                    total++;
                    SearchResult result = results.nextElement();
                    Attributes attributes = result.getAttributes();
                    // Results without attributes are skipped rather than added as empty users.
                    if (attributes != null) {
                        users.add(getUserByAttributes(attributes));
                    }
                }
            }
        } catch (NamingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                context.setRequestControls(null);
            } catch (NamingException e) {
                e.printStackTrace();
            }
        }
        return users;
    }

}
