/*
 * Command that creates a role type in the current project through the security bridge and records
 * the operation as a diagnostic job. The constructor only stores the label and the name. execute
 * reads the project name from FrameworkInfo at call time, so the role type goes into whichever
 * project the framework reports at that moment.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 创建角色类型
 * 
 *
 */
public class CreateRoleType implements Command {

	private String label;
	private String name;
	
	public CreateRoleType(String _lb, String _nm) {
		label = _lb;
		name = _nm;
	}
	
	@Override
	public void execute() {
        DiagnosticJob log = null;
        String errorMsg = null;
        try {
            // The job starts inside the try block, so a failure in Diagnostics.start still reaches
            // the finally block, which then receives a null log.
            log = Diagnostics.start(DiagnosticJobType._1009_ROLETYPE_CREATE, UserSession.getLoginName(), label);
		    SecurityBridge b = SecurityBridgeFactory.getBridge();
		    String project = FrameworkInfo.getProjectEname();
		    b.createRoleType(project, label, name);
        } catch (RuntimeException re) {
            errorMsg = ExceptionUtil.getRootCauseMessage(re);
            throw re;
        } finally {
            // errorMsg is both the message and the success flag. Only a caught RuntimeException
            // sets it; any other throwable leaves it null and takes the end branch.
            if (errorMsg == null) {
                Diagnostics.end(log, null, UserSession.getLoginName(), label);
            } else {
                Diagnostics.error(log, errorMsg, UserSession.getLoginName(), label);
            }
        }		
	}

	@Override
	public String getDesc() {
		// The display name comes before the label. For name "Admin" and label "ADM", the text ends
		// with [Admin/ADM].
		StringBuffer sb = new StringBuffer("创建角色类型[");
		sb.append(name).append("/").append(label).append("]");
		return sb.toString();
	}

	@Override
	public void undo() {
		// not implemented yet.
	}
	
	/**
	 * 获取：角色类型标识
	 * @return
	 */
	public String getRoleTypeName() {
		return label;
	}

	/**
	 * 获取：角色类型名称
	 * @return
	 */
	public String getRoleTypeDisplayName() {
		return name;
	}
}
