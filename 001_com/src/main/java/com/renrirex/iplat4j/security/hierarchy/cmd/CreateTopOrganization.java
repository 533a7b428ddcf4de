/*
 * Creates an authorization organization directly under the project's root organization, with
 * diagnostic logging around the creation. A caller sets the fields through a constructor or the
 * setters, then calls execute. execute resolves the root organization, opens a diagnostic job, and
 * asks the security bridge to create the node. Its finally block then closes the job as a success
 * or an error. getDesc builds a localized one-line summary from label and name.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.util.EpassProjectGetter;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 建立顶级授权机构,将在根节点下建立一个机构
 */
public class CreateTopOrganization implements Command {

    private String label;
    private String name;
    private String orgDesc;
    /**
     * Optional contact fields default to empty strings, so createAuthzNode gets non-null values
     * for them when the no-argument or three-argument constructor is used.
     */
    private String fax = "";
    private String location = "";
    private String postCode = "";
    private String tel = "";
    /**
     * Both values are passed to the bridge as strings and default to "0" and "false" unless a
     * constructor or setter replaces them.
     */
    private String sortIndex = "0";
    private String ifMainOrg = "false";

    public String getOrgDesc() {
        return orgDesc;
    }

    public void setOrgDesc(String orgDesc) {
        this.orgDesc = orgDesc;
    }


    public CreateTopOrganization() {

    }

    /**
     * 构造函数
     *
     * @param _label 机构标签
     * @param _name  机构名字
     * @param _desc  描述
     */
    public CreateTopOrganization(String _label, String _name, String _desc) {

        label = _label;
        name = _name;
        orgDesc = _desc;
    }


    /**
     * Sets everything except ifMainOrg, which keeps its default "false".
     */
    public CreateTopOrganization(String _label, String _name, String _desc, String _fax, String _location, String _postCode, String _tel, String _sortIndex) {

        label = _label;
        name = _name;
        orgDesc = _desc;
        fax = _fax;
        location = _location;
        postCode = _postCode;
        tel = _tel;
        sortIndex = _sortIndex;
    }

    public CreateTopOrganization(String _label, String _name, String _desc, String _fax, String _location, String _postCode, String _tel, String _sortIndex, String _ifMainOrg) {

        label = _label;
        name = _name;
        orgDesc = _desc;
        fax = _fax;
        location = _location;
        postCode = _postCode;
        tel = _tel;
        sortIndex = _sortIndex;
        ifMainOrg = _ifMainOrg;
    }

    @Override
    public void execute() {
        DiagnosticJob log = null;
        // Stays null unless the catch block runs, so finally uses it to choose between
        // Diagnostics.end and Diagnostics.error.
        String errorMessage = null;
        // Declared outside the try so finally can log it; it is still null there if
        // getProjectOrganization throws.
        String root = null;
        try {
            root = EpassProjectGetter.getProjectOrganization();

            // If this or the root lookup throws, log stays null and finally still hands that null
            // to Diagnostics.error.
            log = Diagnostics.start(DiagnosticJobType._1007_ORG_CREATE, UserSession.getLoginName(), root, label);

            SecurityBridge b = SecurityBridgeFactory.getBridge();

            // The bridge takes the contact fields in the order fax, tel, postCode, location, which
            // differs from the order the fields are declared, so check this order when adding
            // fields.
            b.createAuthzNode(root, label, name, orgDesc, fax, tel, postCode, location, sortIndex, ifMainOrg);

        } catch (Exception e) {
            // The root-cause message is captured before rethrowing, so the diagnostic job records
            // the failure while the caller still receives it wrapped in PlatException.
            errorMessage = ExceptionUtils.getRootCauseMessage(e);
            throw new PlatException(e);
        } finally {
            if (errorMessage == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), root, label);
            } else {
                Diagnostics.error(log, errorMessage, UserSession.getLoginName(), root, label);
            }
        }
    }

    @Override
    public String getDesc() {
        // For example, with label "A", name "B" and the default texts, this yields
        // "新建顶级授权机构[标签:A,名称:B]"; a null label or name appears as "null".
        final StringBuffer sb = new StringBuffer(I18nMessages.getText("label.ESInsertTopAuthzOrganization", "新建顶级授权机构"));
        sb.append("[").append(I18nMessages.getText("label.label", "标签")).append(":");
        sb.append(label).append(",").append(I18nMessages.getText("label.name", "名称")).append(":").append(name).append("]");
        return sb.toString();
    }

    @Override
    public void undo() {

    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public String getIfMainOrg() {
        return ifMainOrg;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setIfMainOrg(String ifMainOrg) {
        this.ifMainOrg = ifMainOrg;
    }

}
