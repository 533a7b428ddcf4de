/*
 * Saves changes to a role permission proxy record through the supplied DAO's ES28.update
 * statement. The record is an ES28 bean holding the role name, proxy user, validity end time and
 * remark. execute stamps the bean with the current operation time before the update, and places
 * the update inside an update-proxy diagnostic job. The job is closed in finally as ended or
 * errored, depending on whether a runtime exception was caught.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES28;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

/**
 * 更新角色权限代理
 * 
 */
public class UpdateRoleProxy implements Command {
	private Dao dao;
	private ES28 bean;

	/**
	 * @param _dao
	 * @param _bean
	 */
	public UpdateRoleProxy(Dao _dao, ES28 _bean) {
		super();
		this.dao = _dao;
		this.bean = _bean;
	}

	@Override
	public String getDesc() {
		String desc=new StringBuilder("[").append(UserSession.getLoginName()).append("]")
		.append("将给角色[")
		.append(bean.getRoleName())
		.append("]对用户[")
		.append(bean.getProxy())
		.append("]的权限代理有效期修改为")
		.append(bean.getEffectEndTime())
		.append(",备注为:")
		.append(bean.getRemark()).toString();
		return desc;
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		// The operation time, executor and bean fields are read before the try block, so the
		// start, end and error log calls all report the same values.
		String operateTime = DateUtils.curDateMselStr17();
		String executor=UserSession.getLoginName();
		//角色名
		String roleName=bean.getRoleName();
		//代理用户
		String proxy=bean.getProxy();
		//有效期
		String effectEndTime=bean.getEffectEndTime();
		//备注
		String remark=bean.getRemark();
		try{
			log = Diagnostics.start(DiagnosticJobType._1108_UPDATE_PROXY, roleName,
					proxy, effectEndTime, executor, remark);
			// This changes the caller's bean, and it happens before the update so that the stored
			// record carries the operation time.
			bean.setOperateTime(operateTime);
			dao.update("ES28.update", bean);
		}catch(RuntimeException re){
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		}finally{
			if(errorMsg==null){
				Diagnostics.end(log, null, roleName,
						proxy, effectEndTime, executor, remark);
			}else{
				Diagnostics.error(log, errorMsg, roleName,
						proxy, effectEndTime, executor, remark);
			}
		}
		
	}

	@Override
	public void undo() {
		

	}

}
