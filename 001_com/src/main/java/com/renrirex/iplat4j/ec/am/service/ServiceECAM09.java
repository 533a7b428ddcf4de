/*
 * Maintains a site's extended field definitions in TECAM06. Each write method applies the rows of
 * the "result" block and then runs query again, so the caller gets refreshed rows. query falls
 * back to nodeId when the search block has no siteId, and it stores that value back into the
 * block.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam06;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 网页扩展字段
 */
public class ServiceECAM09 extends ServiceEPBase {
	// TECAM06 EXT_ID 最大位数
	public static final int ID_NUM = 16;

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecam06 bean = new Tecam06();
		EiInfo outInfo = super.initLoad(inInfo, bean);
		// Running query here makes the page open with the site's rows already loaded.
		return this.query(outInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		String siteId = inInfo.getCellStr("inqu_status", 0, "siteId");
		if (StringUtils.isBlank(siteId)) {
			siteId = inInfo.getString("nodeId");
			inInfo.setCell("inqu_status", 0, "siteId", siteId);
		}

		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECAM06.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tecam06());
		return super.query(inInfo, true);
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		String siteId = inInfo.getString("inqu_status-0-siteId");
		List<Map> list = inInfo.getBlock("result").getRows();
		int count = 0;
		int rowcount = inInfo.getBlock("result").getRowCount();
		Tecam06 ecam06 = null;
		try {
			if(StringUtils.isBlank(siteId)){
				throw new PlatException("站点Id获取失败");
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("siteId", siteId);
			count = dao.count("ECAM06.query", map);
			// The limit counts stored rows plus incoming rows. With 8 stored and 3 new, 11 exceeds
			// 10, so nothing is inserted.
			if ((count + rowcount) > 10) {
				throw new PlatException("扩展字段数量超出限制!(最多10个)");
			}
			for (int i = 0; i < list.size(); i++) {
				ecam06 = new Tecam06();
				ecam06.fromMap(list.get(i));
				String extId = ECUtil.generateId("TECAM06");
				if (StringUtils.isNotBlank(extId)) {
					// A generated id such as "123" is padded to 16 characters, giving thirteen
					// zeros followed by 123.
					extId = StringUtils.leftPad(extId, ID_NUM, "0");
					ecam06.setExtId(extId);
				} else {
					throw new PlatException("生成ID出错，不能正常新增扩展字段信息!");
				}
				ecam06.setSiteId(siteId);
				dao.insert("tecam06.insert", ecam06);
			}
		} catch (Exception e) {
			inInfo.setMsg(e.getMessage());
			inInfo.setStatus(-1);
			return inInfo;
		}
		return this.query(inInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		List<Map> list = inInfo.getBlock("result").getRows();
		Tecam06 ecam06 = null;
		for (int i = 0; i < list.size(); i++) {
			ecam06 = new Tecam06();
			ecam06.fromMap(list.get(i));
			// Unlike insert, update and delete check neither the site id nor the field limit.
			dao.update("tecam06.update", ecam06);
		}
		return this.query(inInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		List<Map> list = inInfo.getBlock("result").getRows();
		Tecam06 ecam06 = null;
		for (int i = 0; i < list.size(); i++) {
			ecam06 = new Tecam06();
			ecam06.fromMap(list.get(i));
			dao.delete("tecam06.delete", ecam06);
		}
		return this.query(inInfo);
	}
}
