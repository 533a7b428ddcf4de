/*
 * Imports a user into the current project in three steps. First the user is created in the
 * SecurityBridge. Then the ES01 row is inserted, or updated so its user class also lists the
 * current project. Last, the bridge's user record gets the name, organization, email, phone and ID
 * card. Two constructors take explicit values and replace empty ones with " ". A third reads the
 * name, ID card and organization from EHR data through ES22.query and EHRUserUtils.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.domain.EhrEmpImportInfo;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.HierachyConstants;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateProjectUser implements Command {

	private Dao dao = (Dao) SpringApplicationContext.getBean("dao");
	private String empCode;
	private String empName;
	private String idCard;
	private String orgLabel;
	private String orgName;
	private String empTel;
	private String empEmail;
	
	
	/**
	 * Uses " " for both phone and email.
	 */
	public CreateProjectUser(String _empCode, String _empName, String _idCard, String _orgLabel, String _orgName){
		this(_empCode, _empName, _idCard, _orgLabel, _orgName, " ", " ");
	}
	
	
	/**
	 * StringUtils.defaultIfEmpty stores " " for null or "". The _orgTel and _orgEmail parameters
	 * fill empTel and empEmail.
	 */
	public CreateProjectUser(String _empCode, String _empName, String _idCard, String _orgLabel, String _orgName, String _orgTel, String _orgEmail) {
		this.empCode = StringUtils.defaultIfEmpty(_empCode, " ");
		this.empName = StringUtils.defaultIfEmpty(_empName, " ");
		this.idCard = StringUtils.defaultIfEmpty(_idCard, " ");
		this.orgLabel = StringUtils.defaultIfEmpty(_orgLabel, " ");
		this.orgName = StringUtils.defaultIfEmpty(_orgName, " ");
		this.empTel = StringUtils.defaultIfEmpty(_orgTel, " ");
		this.empEmail = StringUtils.defaultIfEmpty(_orgEmail, " ");
	}
	
	
	/**
	 * 根据用户代码自动获取用户名称、部门等信息
	 * @param _dao 数据访问件
	 * @param _empCode 用户编号
	 */
	public CreateProjectUser(Dao _dao, String _empCode){
		// The given dao replaces the Spring default, both for the lookup here and for execute.
		this.dao = _dao;
		//从EHR获取用户的基本信息
		Map queryMap = new HashMap();
		queryMap.put("empCode", _empCode);
		List list = dao.query("ES22.query", queryMap);
		//如果不存在该用户则抛出异常
		if(list.size()<=0){
			// No matching EHR row stops construction with an IllegalStateException that names the
			// code.
			throw new IllegalStateException(new StringBuilder("用户[").append(_empCode).append("]在EHR中不存在").toString());
		}
		// When several rows match, only the first is used.
		EhrEmpImportInfo es93 = (EhrEmpImportInfo)list.get(0);
		this.empCode = _empCode;
		this.empName = es93.getEmpName();
		this.idCard = es93.getIdcardNo();
		// This constructor sets neither empTel nor empEmail, so both stay null and execute passes
		// null to setEmail and setBizTel.
		String orgCode = EHRUserUtils.getEHRUserOrgCode(empCode);
		EhrOrgImportInfo org = EHRUserUtils.getOrganizationInfo(orgCode);
		this.orgLabel = orgCode;
		this.orgName = " ";
		// orgName stays " " when the organization is not found or has no name.
		if(org != null && org.getOrgName() != null){
			this.orgName = org.getOrgName();
		}
	}
	
	
	
	@Override
	public void execute() {
		
		String curProject = FrameworkInfo.getProjectEname();
		// The bridge user is created before ES01 is touched, so an ES01 failure leaves the bridge
		// user in place.
		SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		
		//1. 存储用户信息
		bridge.createUser(empCode, empName, empCode);

		//2. 维护用户信息表
		//从用户信息中获取用户对应的project
		Map queryMap = new HashMap();
		queryMap.put("userId", empCode);
		// Whether a row already exists for this user decides between insert and update below.
		List list = dao.query("ES01.distinctQuery",queryMap);
		Tes01 es01 = new Tes01();
		es01.setUserId(empCode);
		es01.setUserCname(empName);
		es01.setOrgCode(orgLabel);
		es01.setOrgName(orgName);
		
		es01.setIdcardNo(idCard);
		es01.setRecCreator(String.valueOf(UserSession.getLoginName()));
		String timeStr = HierachyConstants.SIMPLE_DATE_FORMAT.format(new Date());
		es01.setRecCreateTime(timeStr);
		
		if (list.size() <= 0) {
			// A new row's user class lists only the current project.
			es01.setUserClass((UserProjects.getUserClassValue(curProject)));
			dao.insert("ES01.insert", es01);
		} else {
			// The stored user class is parsed, the current project is added, and the combined
			// string is written back. The other ES01 columns are overwritten with this command's
			// values.
			Tes01 temp = (Tes01) list.get(0);
			String uc = temp.getUserClass();
			UserProjects up = new UserProjects(uc);
			up.addProject(curProject);
			es01.setUserClass(up.getProjectString());
			dao.update("ES01.update", es01);
		}
		
		//3. 维护用户辅助表
		ESUser user = (ESUser) bridge.getUser(empCode);
		// When the bridge returns no user, the extra profile fields are not written.
		if(user != null){
			user.setDisplayName(empName);
			user.setOrgCode(orgLabel);
			user.setEmail(empEmail);
			user.setBizTel(empTel);
			user.setIdCardNum(idCard);
			bridge.updateUser(user);
		}
	}

	@Override
	public String getDesc() {
		return new StringBuilder("导入用户:").append(empCode).toString();
	}

	@Override
	public void undo() {

	}

}
