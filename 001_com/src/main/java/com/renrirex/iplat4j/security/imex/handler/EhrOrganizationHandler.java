/*
 * Imports one organization record per handle call, either updating an existing row or inserting a
 * new one. handle copies the Record into an EhrOrgImportInfo and converts it back to a map, then
 * removes five date entries from that map. It queries by organization code and passes the
 * remaining map to the ES20 update statement when any row matches, or to the insert statement when
 * none does. The Dao is fetched from the Spring context in the constructor, so the context must be
 * available before an instance is created.
 */
package com.renrirex.iplat4j.security.imex.handler;

import com.renrirex.iplat4j.base.converter.Record;
import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.EhrOrgImportInfo;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EhrOrganizationHandler implements ObjectHandler {

	private static Logger logger = LoggerFactory
			.getLogger(EhrOrganizationHandler.class);
	/**
	 * Keys of the map form of EhrOrgImportInfo; only the five date keys are used here, to strip
	 * those entries before writing.
	 */
	public static final String ORG_ID = "orgId";
	public static final String ORG_CODE = "orgCode";
	public static final String ORG_NAME = "orgName";
	public static final String ORG_BRIEF_NAME = "orgBriefName";
	public static final String ORG_TYPE_ID = "orgTypeId";
	public static final String ESTABLISH_DATE = "establishDate";
	public static final String REPEAL_DATE = "repealDate";
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";
	public static final String ALIVE_FLAG = "aliveFlag";
	public static final String DISPALY_ORDER = "dispalyOrder";
	public static final String ADDRESS = "address";
	public static final String ORG_FUNCTION = "orgFunction";
	public static final String ORG_DIMENSION_ID = "orgDimensionId";
	public static final String TARGET_ORG_MG_CODE = "targetOrgMgCode";
	public static final String TARGET_ORG_FN_CODE = "targetOrgFnCode";
	public static final String TARGET_ORG_GH_CODE = "targetOrgGhCode";
	public static final String TARGET_ORG_PT_CODE = "targetOrgPtCode";
	public static final String REMARK = "remark";
	public static final String ORG_LEVEL_CODE = "orgLevelCode";
	public static final String INDUSTRY_CLASSFY_CODE = "industryClassfyCode";
	public static final String INDUSTRY_CLASSFY_CODE2 = "industryClassfyCode2";
	public static final String ACTIVE_STATUS = "activeStatus";
	public static final String REGISTER_NO = "registerNo";
	public static final String REGISTER_DATE = "registerDate";
	public static final String ORG_CERTIFICATE_CODE = "orgCertificateCode";
	public static final String LEGAL_REPRESENT = "legalRepresent";
	public static final String STAT_REGISTER_NO = "statRegisterNo";
	public static final String CHARGE_UNIT_CODE = "chargeUnitCode";
	public static final String TAX_REGISTER_NO = "taxRegisterNo";

	private Dao dao;

	public EhrOrganizationHandler() {
		super();
		// Looks up the bean named "dao" once, when the handler is constructed.
		dao = (Dao) SpringApplicationContext.getBean("dao");
	}

	@Override
	public boolean handle(Object node) {
		Record record = (Record) node;
		EhrOrgImportInfo ehrOrg = new EhrOrgImportInfo();
		// Passing the record through EhrOrgImportInfo means the map sent to the ES20 statements is
		// whatever toMap produces, not the raw record map.
		ehrOrg.fromMap(record.toMap());
		Map map = ehrOrg.toMap();
		// Removing these entries means neither the update nor the insert statement is given any of
		// the five date values.
		map.remove(EhrOrganizationHandler.ESTABLISH_DATE);
		map.remove(EhrOrganizationHandler.REPEAL_DATE);
		map.remove(EhrOrganizationHandler.FROM_DATE);
		map.remove(EhrOrganizationHandler.TO_DATE);
		map.remove(EhrOrganizationHandler.REGISTER_DATE);
		Map param = new HashMap();
		// The existence check uses the code from the domain object, while the log message below
		// reads orgCode and orgName from the raw record.
		param.put("orgCode", ehrOrg.getOrgCode());
		List list = dao.query("ES20.distinctQuery", param);
		// One or more matching rows leads to an update; only an empty result leads to an insert.
		if (list.size() > 0) {
			if (logger.isInfoEnabled()) {
				logger.info(new StringBuilder("组织机构[")
						.append(record.getProperty("orgCode")).append(":")
						.append(record.getProperty("orgName")).append("]已经存在")
						.toString());
			}
			dao.update("ES20.update", map);
		} else {
			dao.insert("ES20.insert", map);

		}
		// Returns false whether the row was updated or inserted.
		return false;
	}

	@Override
	public String getDesc() {
		return "EHR组织机构导入";
	}

}
