/*
 * Builds the view of one questionnaire, chosen by the id in the first "inqu_status" row. Block
 * "r1" holds the questionnaire record with its dates reformatted, block "r2" holds its questions
 * with a selection count for each, and the attribute "answerCount" holds the number of matching
 * answer records. initLoad runs the same lookup.
 */
package com.renrirex.iplat4j.ec.qm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecqm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.qm.domain.ECQM02;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECQM03 extends ServiceEPBase {

	private static Logger logger = LoggerFactory.getLogger(ServiceECQM03.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return queryQuestionnaireById(inInfo);
	}
	
	/**
	 * 根据问卷ID查询问卷的内容
	 */
	public EiInfo queryQuestionnaireById(EiInfo inInfo) {
		Tecqm01 ecqm01 = new Tecqm01();
		ECQM02 ecqm02 = new ECQM02();
		String questionnaireId = inInfo.getString("inqu_status-0-questionnaireId");
		if(StringUtils.isBlank(questionnaireId)){
			inInfo.setMsg("问卷Id获取失败！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("questionnaireId", questionnaireId);
		List<Tecqm01> qlist1 = dao.query("tecqm01.query", map);
		if (qlist1.size() > 0) {
			// If no questionnaire matches, ecqm01 stays an empty instance whose metadata still
			// defines the "r1" columns, and "r1" gets no rows.
			ecqm01 = qlist1.get(0);
		}

		List<ECQM02> qlist2 = dao.query("ECQM02.queryWithSelectionCount", map);

		inInfo.addBlock("r1").addBlockMeta(ecqm01.eiMetadata);
		// ECQM02 metadata is used so that "r2" includes the selectionCount column filled by the
		// query.
		inInfo.addBlock("r2").addBlockMeta(ecqm02.eiMetadata);
		inInfo.getBlock("r1").setRows(qlist1);
		inInfo.getBlock("r2").setRows(qlist2);
		formatDateStr(inInfo.getBlock("r1"));
		
		//获取答案回复的总数
		int answerCount = dao.count("ECQM04.query", map);
		inInfo.set("answerCount", answerCount);

		return inInfo;
	}

	/**
	 * 将开始、结束时间由yyyyMMdd转为yyyy-MM-dd
	 */
	private void formatDateStr(EiBlock block) {
		// Rewrites each row's startTime and endTime in place, from an eight-digit year-month-day
		// form to a dash-separated one; rows without these keys are untouched.
		List<Map> rows = block.getRows();
		for (int i = 0; i < rows.size(); i++) {
			Map map = rows.get(i);
			if (map.containsKey("startTime")) {
				Date tmpDate = DateUtils.toDate(map.get("startTime").toString(),"yyyyMMdd");
				map.put("startTime", DateUtils.toDateStr(tmpDate, "yyyy-MM-dd"));
			}
			if (map.containsKey("endTime")) {
				Date tmpDate = DateUtils.toDate(map.get("endTime").toString(), "yyyyMMdd");
				map.put("endTime", DateUtils.toDateStr(tmpDate, "yyyy-MM-dd"));
			}
		}
	}

}
