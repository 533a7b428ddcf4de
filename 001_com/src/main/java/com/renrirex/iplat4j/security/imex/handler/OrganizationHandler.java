/*
 * Imports one organization record at a time into the authorization tree, reading the keys declared
 * below from a Record. An organization whose label is not yet in the tree is created, either as a
 * top organization through a command or under a named parent through the bridge. An existing one
 * is updated in place when its requested parent matches its current one. Otherwise it is moved by
 * deleting it and creating it again under the new parent. Any record it cannot place ends the call
 * with an IllegalStateException.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.es.domain.ESOrganization;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateTopOrganization;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;
import com.renrirex.platform.core.security.authorizationtree.AuthorizationNode;
import com.renrirex.platform.core.security.authorizationtree.IAuthorizationTreeManager;
import com.renrirex.platform.core.security.base.AuthorizationNodeNotExistException;
import com.renrirex.platform.core.security.base.SecurityFactory;

public class OrganizationHandler implements ObjectHandler {

    private static final Logger myLogger = LoggerFactory
            .getLogger(OrganizationHandler.class);

    /**
     * Record property keys; OrganizationNodeSource writes rows under these same names, so an
     * exported file can be fed back through this handler.
     */
    public static final String PARENT_ORG_LABEL = "parentOrgLabel";

    public static final String PARENT_ORG_NAME = "parentOrgName";

    public static final String ORG_LABEL = "orgLabel";

    public static final String ORG_NAME = "orgName";

    public static final String ORG_TEL = "orgTel";

    public static final String ORG_FAX = "orgFax";

    public static final String ORG_DES = "orgDes";

    public static final String ORG_POST = "orgPost";

    public static final String ORG_ADDR = "orgAddr";

    /**
     * Both collaborators are fetched once per handler instance when it is constructed; the bridge
     * does the reads and writes, and the tree manager only looks up a node's current parent.
     */
    SecurityBridge bridge = SecurityBridgeFactory.getBridge();

    IAuthorizationTreeManager atm = SecurityFactory.getInstance()
            .getAuthorizationTreeManager();

    public String getDesc() {
        return "组织机构导入";
    }

    public boolean handle(Object node) {
        Record record = (Record) node;
        String parentOrgLabel = record.getProperty(PARENT_ORG_LABEL);
        String parentOrgName = record.getProperty(PARENT_ORG_NAME);
        String orgLabel = record.getProperty(ORG_LABEL);
        String orgName = record.getProperty(ORG_NAME);
        String orgTel = record.getProperty(ORG_TEL);
        String orgFax = record.getProperty(ORG_FAX);
        String orgDes = record.getProperty(ORG_DES);
        String orgPost = record.getProperty(ORG_POST);
        String orgAddr = record.getProperty(ORG_ADDR);

        // Guarded so the nine strings are built only when debug logging is on.
        if (myLogger.isDebugEnabled()) {
            myLogger.debug(new StringBuilder("parentOrgLabel = ").append(
                    parentOrgLabel).toString());
            myLogger.debug(new StringBuilder("parentOrgName = ").append(
                    parentOrgName).toString());
            myLogger.debug(new StringBuilder("orgLabel = ").append(orgLabel)
                    .toString());
            myLogger.debug(new StringBuilder("orgName = ").append(orgName)
                    .toString());
            myLogger.debug(new StringBuilder("orgTel = ").append(orgTel)
                    .toString());
            myLogger.debug(new StringBuilder("orgFax = ").append(orgFax)
                    .toString());
            myLogger.debug(new StringBuilder("orgDes = ").append(orgDes)
                    .toString());
            myLogger.debug(new StringBuilder("orgPost = ").append(orgPost)
                    .toString());
            myLogger.debug(new StringBuilder("orgAddr = ").append(orgAddr)
                    .toString());
        }

        // Whether the label exists decides between the create path below and the update-or-move
        // path after it.
        boolean exists = this.bridge.isAuthzNodeExists(orgLabel);
        if (!exists) {
            // A null or empty parent label makes the node a top organization; the contact fields
            // go through setters because the command's constructor takes only label, name and
            // description.
            if ((parentOrgLabel == null) || ("".equals(parentOrgLabel))) {
                CreateTopOrganization cmd = new CreateTopOrganization(orgLabel,
                        orgName, orgDes);
                cmd.setFax(orgFax);
                cmd.setLocation(orgAddr);
                cmd.setTel(orgTel);
                cmd.setPostCode(orgPost);
                CommandInvoker.invoke(cmd);
            } else {
                // The literal ${projectEname} is the placeholder OrganizationNodeSource writes for
                // children of the project root. It is accepted without an existence check and
                // swapped for the current project's name, so an export from one project attaches
                // under the root of the project importing it.
                if (("${projectEname}".equals(parentOrgLabel))
                        || (this.bridge.isAuthzNodeExists(parentOrgLabel))) {
                    if ("${projectEname}".equals(parentOrgLabel)) {
                        parentOrgLabel = FrameworkInfo.getProjectEname();
                    }
                    this.bridge.createAuthzNode(parentOrgLabel, orgLabel,
                            orgName, orgDes, orgFax, orgTel, orgPost, orgAddr);
                } else {
                    // A missing parent stops the import of this record, so rows must arrive parent
                    // before child, which OrganizationNodeSource's depth-first order provides.
                    String msg = new StringBuilder("父组织机构[").append(
                            parentOrgLabel).append(":").append(parentOrgName)
                            .append("]不存在，不能创建其子组织机构!").toString();
                    if (myLogger.isErrorEnabled()) {
                        myLogger.error(msg);
                    }
                    throw new IllegalStateException(msg);
                }
            }

            return true;
        }

        // An existing node with no parent found here falls to the final else and is rejected.
        AuthorizationNode porgNode = this.atm
                .getParentAuthorizationNode(orgLabel);
        ESOrganization porg = (porgNode == null) ? null : toESOrganization(porgNode);
        if (porg != null) {
            if (parentOrgLabel == null) {
                parentOrgLabel = "";
            }
            // An empty parent label asks for the node at the top; if it already sits directly
            // under the project node, only its fields are rewritten.
            if (("".equals(parentOrgLabel))
                    && (porg.getLabel().equals(FrameworkInfo.getProjectEname()))) {
                this.bridge.updateAuthzNode(orgLabel, orgName, orgDes, orgFax,
                        orgTel, orgPost, orgAddr);
                return true;
            }
            // A null parent label on an existing node was turned into the empty string above, so
            // it is handled like an empty one.
            if (parentOrgLabel.equals(porg.getLabel())) {
                this.bridge.updateAuthzNode(orgLabel, orgName, orgDes, orgFax,
                        orgTel, orgPost, orgAddr);
                return true;
            }

            // With an empty label but a current parent other than the project node, the node is
            // moved by deleting it and recreating it under the organization EpassProjectGetter
            // returns, after confirming a node labeled with the project name exists.
            if (("".equals(parentOrgLabel))
                    && (!porg.getLabel().equals(FrameworkInfo.getProjectEname()))) {
                if (!this.bridge.isAuthzNodeExists(FrameworkInfo
                        .getProjectEname())) {
                    throw new IllegalStateException("顶级组织机构不存在，报错!");
                }
                try {
                    this.bridge.deleteAuthzNode(orgLabel);
                    this.bridge.createAuthzNode(
                            EpassProjectGetter.getProjectOrganization(),
                            orgLabel, orgName, orgDes, orgFax, orgTel,
                            orgPost, orgAddr);
                    return true;
                } catch (AuthorizationNodeNotExistException e) {
                    throw new IllegalStateException(e.getMessage());
                }

            }

            // Example: orgLabel B, parentOrgLabel A, B currently under C. B exists and C is
            // neither A nor the project, so A must exist; then B is deleted and recreated under A
            // with the record's fields.
            if (!this.bridge.isAuthzNodeExists(parentOrgLabel)) {
                throw new IllegalStateException("父组织机构不存在!");
            }

            // The move is a delete followed by a create, so the node is absent between the two
            // calls; a missing-node exception from the bridge is rethrown as IllegalStateException
            // with its message.
            try {
                this.bridge.deleteAuthzNode(orgLabel);
                this.bridge.createAuthzNode(parentOrgLabel, orgLabel, orgName,
                        orgDes, orgFax, orgTel, orgPost, orgAddr);
                return true;
            } catch (AuthorizationNodeNotExistException e) {
                throw new IllegalStateException(e.getMessage());
            }

        } else {
            StringBuffer desc = new StringBuffer();
            desc.append("子组织机构的父组织机构和数据库中的不一致!");
            throw new IllegalStateException(desc.toString());
        }
    }

    @SuppressWarnings("unused")
    private ESOrganization getOrganization(String orgLabel) {
        AuthorizationNode node = this.atm.getAuthorizationNode(orgLabel);
        return toESOrganization(node);
    }

    /**
     * Copies the tree node into the domain type; handle reads only the label of the result.
     */
    private ESOrganization toESOrganization(AuthorizationNode node) {
        return new ESOrganization(node.getName(), node.getDisplayName(),
                node.getDesc(), node.getAttribute(), node.getExt2(),
                node.getExt1(), node.getProperty());
    }
}
