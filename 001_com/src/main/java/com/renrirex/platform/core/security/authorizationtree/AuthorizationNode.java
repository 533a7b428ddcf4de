/*
 * A Subject created with entity type AUTHORIZATIONNODE. It keeps its node data (display name,
 * description, index, parent name, org type) as keyed values through the inherited Subject
 * accessors instead of Java fields. Nodes refer to their parent by name, not by object reference.
 */
package com.renrirex.platform.core.security.authorizationtree;

import com.renrirex.platform.core.security.base.Subject;

public class AuthorizationNode extends Subject {

    private static final long serialVersionUID = 1L;

    private static String KEY_AUTHZNODE_DISPLAYNAME = "DisplayName";
    private static String KEY_AUTHZNODE_DESC = "Desc";
    private static String KEY_AUTHZNODE_INDEX = "Index";
    private static String KEY_AUTHZNODE_PARENTNAME = "ParentName";
    private static String KEY_AUTHZNODE_ORG_TYPE = "OrgType";
    public static String ENTITY_AUTHZNODE = "AUTHORIZATIONNODE";

    /**
     * The no-argument constructor sets no entity type itself; only the name constructor tags the
     * object as AUTHORIZATIONNODE.
     */
    public AuthorizationNode() {
        super();
    }

    public AuthorizationNode(String name) {
        super(name, ENTITY_AUTHZNODE);
    }

    public String getDisplayName() {
        return getStringValue(KEY_AUTHZNODE_DISPLAYNAME);
    }

    public void setDisplayName(String displayName) {
        setStringValue(KEY_AUTHZNODE_DISPLAYNAME, displayName);
    }

    public String getDesc() {
        return getStringValue(KEY_AUTHZNODE_DESC);
    }

    public void setDesc(String desc) {
        setStringValue(KEY_AUTHZNODE_DESC, desc);
    }

    public int getIndex() {
        return getIntValue(KEY_AUTHZNODE_INDEX);
    }

    public void setIndex(int index) {
        // Stores the index as its decimal string through put, which getIndex parses back with
        // getIntValue; for example, setIndex(3) stores "3" under "Index".
        put(KEY_AUTHZNODE_INDEX, java.lang.Integer.toString(index));
    }

    public String getParentName() {
        return getStringValue(KEY_AUTHZNODE_PARENTNAME);
    }

    public void setParentName(String parentName) {
        // The parent is stored by name only, so renaming the parent node does not update this
        // value.
        setStringValue(KEY_AUTHZNODE_PARENTNAME, parentName);
    }

    public void setOrgType(String orgType) {
        this.setStringValue(KEY_AUTHZNODE_ORG_TYPE, orgType);
    }

    public String getOrgType() {
        return getStringValue(KEY_AUTHZNODE_ORG_TYPE);
    }

}
