/*
 * Imports one employee as a user of the current project: execute creates the user through the
 * security bridge, then inserts or updates the user's record in ES01 with the current project
 * merged into its user class, then writes display name, org, email, phone and ID card back to the
 * bridge user. The fields must be filled first, by a constructor or by the setters. The EHR
 * constructor reads them from the ES22 query and EHRUserUtils. Each run is logged as a diagnostic
 * job that ends as a success or with the root cause message of the failure.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.domain.EhrEmpImportInfo;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导入项目用户<br>
 */
public class ImportProjectUser implements Command {
	
	private Dao dao;
	
	private String empCode;
	private String empName;
	private String idCard;
	private String orgLabel;
	private String orgName;
	private String empTel;
	private String empEmail;
	
	/**
	 * For a command filled by property setters, as the user sync message handler does.
	 */
	public ImportProjectUser() {
	}

	public ImportProjectUser(Dao _dao, String _empCode, String _empName, String _idCard, String _orgLabel, String _orgName) {
		// Telephone and email get a single space, the same default the full constructor uses for
		// empty values.
		this(_dao, _empCode, _empName, _idCard, _orgLabel, _orgName, " ", " ");
	}
	
	public ImportProjectUser(Dao _dao, String _empCode, String _empName, String _idCard, String _orgLabel,
			String _orgName, String _orgTel, String _orgEmail) {
		dao = _dao;
		
		// Each value goes through defaultIfEmpty with a single space as the default. The setters
		// apply no such default.
		empCode = StringUtils.defaultIfEmpty(_empCode, " ");
		empName = StringUtils.defaultIfEmpty(_empName, " ");
		idCard = StringUtils.defaultIfEmpty(_idCard, " ");
		orgLabel = StringUtils.defaultIfEmpty(_orgLabel, " ");
		orgName = StringUtils.defaultIfEmpty(_orgName, " ");
		empTel = StringUtils.defaultIfEmpty(_orgTel, " ");
		empEmail = StringUtils.defaultIfEmpty(_orgEmail, " ");
	}
	
	/**
	 * 以同步来的用户信息（登录名、姓名、身份证、机构、手机、邮箱）导入
	 */
	public ImportProjectUser(Dao _dao, ESUser user) {
		// The org code becomes orgLabel, and the mobile number, not a business phone, becomes
		// empTel.
		this(_dao, user.getLoginName(), user.getDisplayName(), user.getIdCardNum(), user.getOrgCode(),
				user.getOrgName(), user.getMobile(), user.getEmail());
	}

	/**
	 * 
	 * @param _dao
	 * @param _empCode
	 * @throws IllegalStateException 用户在EHR中不存在
	 */
	public ImportProjectUser(Dao _dao, String _empCode) {
		dao = _dao;
		
		Map queryMap = new HashMap();
		queryMap.put("empCode", _empCode);
		
		// An empty result throws IllegalStateException. With several rows, only the first is used.
		// empTel and empEmail are never set here, so they stay null.
		List list = dao.query("ES22.query", queryMap);
		if(list.size()<=0) {
			throw new IllegalStateException("用户[" + _empCode + "]在EHR中不存在");
		}
		EhrEmpImportInfo es93 = (EhrEmpImportInfo)list.get(0);
		
		empCode = _empCode;
		empName = es93.getEmpName();
		idCard = es93.getIdcardNo();
		
		// The org code is looked up separately from the ES22 row. orgName stays a single space
		// when the org or its name is null.
		String orgCode = EHRUserUtils.getEHRUserOrgCode(empCode);
		EhrOrgImportInfo org = EHRUserUtils.getOrganizationInfo(orgCode);
		orgLabel = orgCode;
		orgName = " ";
		if(org!=null && org.getOrgName()!=null) {
			orgName = org.getOrgName();
		}
	}

	@Override
	public void execute() {
		DiagnosticJob log = null;
		String errorMsg = null;
		try {
			// The job is started before any work. If start itself throws, log is null and is still
			// passed to Diagnostics.error.
			log = Diagnostics.start(DiagnosticJobType._1000_USER_CREATE, UserSession.getLoginName(), empCode);
			
			String curProject = FrameworkInfo.getProjectEname();
			
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			
			//  创建用户
			b.createUser(empCode, empName, empCode);
			
			//  创建Tes01对象
			Map queryMap = new HashMap();
			queryMap.put("userId", empCode);
			// Whether this query returns a row decides between insert and update below.
			List list = dao.query("ES01.distinctQuery", queryMap);
			Tes01 es01 = new Tes01();
			es01.setUserId(empCode);
			es01.setUserCname(empName);
			es01.setOrgCode(orgLabel);
			es01.setOrgName(orgName);
			es01.setIdcardNo(idCard);
			//  创建人、创建时间
			es01.setRecCreator(String.valueOf(UserSession.getLoginName()));
			// Creator and creation time are set on the object for both branches.
			String timeStr = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
			es01.setRecCreateTime(timeStr);
			if(list.size()<=0) {  // 分布式用户表中没有数据
				// A new record's user class holds only the current project.
				es01.setUserClass(UserProjects.getUserClassValue(curProject));
				dao.insert("ES01.insert", es01);
			} else {  // 分布式用户表中已经有了这个用户
				Tes01 temp = (Tes01)list.get(0);
				String uc = temp.getUserClass();
				// An existing record keeps its stored projects. The current project is added to
				// them, and the result is serialized back.
				UserProjects up = new UserProjects(uc);
				up.addProject(curProject);
				es01.setUserClass(up.getProjectString());
				dao.update("ES01.update", es01);
			}
			
			// 创建用户完成后，把用户的机构、邮箱、电话等更新到用户信息中
			ESUser user = (ESUser) b.getUser(empCode);
			// If the bridge returns no user, the extra attributes are skipped without error.
			if(user != null) {
				user.setDisplayName(empName);
				user.setOrgCode(orgLabel);
				user.setEmail(empEmail);
				user.setBizTel(empTel);
				user.setIdCardNum(idCard);
				// 更新
				b.updateUser(user);
			}
			
		} catch (RuntimeException re) {
			// The root cause message is recorded for the finally block, and the exception is
			// rethrown to the caller.
			errorMsg = ExceptionUtil.getRootCauseMessage(re);
			throw re;
		} finally {
			// 写日志
			if (null == errorMsg) {
				Diagnostics.end(log, null, UserSession.getLoginName(), empCode);
			} else {				
				Diagnostics.error(log, errorMsg, UserSession.getLoginName(), empCode);
			}
		}
	}

	@Override
	public String getDesc() {
		// The description shows only the employee code.
		return "导入用户:" + empCode;
	}

	@Override
	public void undo() {
	}

	/**
	 * The employee code is the login name.
	 */
	public String getUserLoginName() {
		return empCode;
	}
	
	public String getUserDisplayName() {
		return empName;
	}
	
	public String getIdCard() {
		return idCard;
	}
	
	public String getOrgLabel() {
		return orgLabel;
	}
	
	public String getOrgName() {
		return orgName;
	}
	
	/**
	 * Returns the phone stored as empTel, which execute writes as the business telephone.
	 */
	public String getTel() {
		return empTel;
	}
	
	public String getEmail() {
		return empEmail;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	/**
	 * Values set here are used as given, including null or empty.
	 */
	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setOrgLabel(String orgLabel) {
		this.orgLabel = orgLabel;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setEmpTel(String empTel) {
		this.empTel = empTel;
	}

	public void setEmpEmail(String empEmail) {
		this.empEmail = empEmail;
	}
}
