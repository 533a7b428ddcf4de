/*
 * Inserts or updates one employee record per handle call. The Record is copied into an
 * EhrEmpImportInfo and converted back to a map. The birthday, join-date and graduation-date
 * entries are then removed from that map. A query by employee code decides between the ES22 update
 * statement and the insert statement. The Dao comes from the Spring context at construction and
 * can be swapped with setDao. EhrUserChangeHandler holds an instance of this class to import full
 * user records.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.EhrEmpImportInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EhrUserHandler implements ObjectHandler {

	private static Logger logger = LoggerFactory.getLogger(EhrUserHandler.class);
	/**
	 * Keys of the map form of EhrEmpImportInfo; only the three date keys are used here, to remove
	 * those entries before writing.
	 */
	public static final String EMP_ID = "empId";
	public static final String EMP_CODE = "empCode";
	public static final String EMP_NAME = "empName";
	public static final String EMP_NAME_PINYIN = "empNamePinyin";
	public static final String EMP_NAME_AB = "empNameAb";
	public static final String EVER_USED_NAME = "everUsedName";
	public static final String GENDER = "gender";
	public static final String BIRTHDAY = "birthday";
	public static final String IDCARD_NO = "idcardNo";
	public static final String IDCARD_TYPE = "idcardType";
	public static final String NATION = "nation";
	public static final String NATIVE_PLACE = "nativePlace";
	public static final String PARTY = "party";
	public static final String WORK_STATUS = "workStatus";
	public static final String JOIN_COMPANY_DATE = "joinCompanyDate";
	public static final String COMPANY_TEL = "companyTel";
	public static final String EMAIL = "email";
	public static final String CURRENT_DUTY = "currentDuty";
	public static final String CURRENT_SKILL_LEVEL = "currentSkillLevel";
	public static final String EDUCATION_BACKGROUND = "educationBackground";
	public static final String DEGREE = "degree";
	public static final String MAJOR = "major";
	public static final String GRADUATE_DATE = "graduateDate";

	private Dao dao;

	public EhrUserHandler() {
		super();
		dao = (Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public boolean handle(Object target) {
		Record node = (Record) target;
		EhrEmpImportInfo ehrEmpInfo = new EhrEmpImportInfo();
		ehrEmpInfo.fromMap(node.toMap());
		Map map = ehrEmpInfo.toMap();
		// With these three entries removed, neither statement is given the date fields.
		map.remove(BIRTHDAY);
		map.remove(JOIN_COMPANY_DATE);
		map.remove(GRADUATE_DATE);
		Map param = new HashMap();
		param.put("empCode", ehrEmpInfo.getEmpCode());
		List list = dao.query("ES22.query", param);
		// Any existing row, even more than one, leads to an update; only an empty result inserts.
		if (list.size() > 0) {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("用户[").append(node.getProperty("empCode"))
						.append(":").append(node.getProperty("empName")).append("]已经存在!").toString());
			}
			dao.update("ES22.update", map);
		} else {
			dao.insert("ES22.insert", map);
		}
		// Returns false in both branches.
		return false;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	@Override
	public String getDesc() {
		return "EHR用户导入";
	}

}
