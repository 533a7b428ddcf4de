/*
 * Handles create, read, update and delete for three levels of a survey: questionnaires (Tecqm01),
 * their questions (Tecqm02) and each question's selections (Tecqm03). Most insert, update and
 * delete methods read rows from the "r1" or "result" block, stamp the creator or revisor user and
 * time, and call the dao. They then clear the matching key from the first "inqu_status" row and
 * rerun that level's query, so the caller gets a refreshed list. Deletes remove selections before
 * questions and questions before questionnaires. New questionnaire and question ids come from
 * ECUtil.generateId, left-padded with zeros to ID_NUM characters.
 */
package com.renrirex.iplat4j.ec.qm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecqm01;
import com.renrirex.iplat4j.common.ec.domain.Tecqm02;
import com.renrirex.iplat4j.common.ec.domain.Tecqm03;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECQM00 extends ServiceEPBase {

	private static Logger logger = LoggerFactory
			.getLogger(ServiceECQM00.class);

	/**
	 * Width to which new questionnaire and question ids are zero-padded; selection ids are not
	 * padded.
	 */
	public final static int ID_NUM = 16;

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		Tecqm01 ecqm01 = new Tecqm01();
		return super.initLoad(inInfo, ecqm01);
	}

	/**
	 * 查询调查问卷
	 */
	public EiInfo queryQuestionnaire(EiInfo inInfo) {
		Tecqm01 ecqm01 = new Tecqm01();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECQM01.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecqm01);
		return super.query(inInfo, true);
	}

	/**
	 * 添加一个调查问卷
	 */
	public EiInfo insertQuestionnaire(EiInfo inInfo) {
		Tecqm01 ecqm01 = new Tecqm01();
		// Only the first row of "r1" is inserted; any further rows are ignored.
		ecqm01.fromMap(inInfo.getBlock("r1").getRow(0));
		String questionnaireId = ECUtil.generateId("TECQM01");
		// A null id stops the insert with status -1 before anything is written and without
		// requerying.
		if (questionnaireId == null) {
			inInfo.setMsg("生成id时出错，不能正常增加问卷！");
			inInfo.setStatus(-1);
			return inInfo;
		}
		// For example, a generated "57" becomes "0000000000000057"; an id already 16 or more
		// characters long is left as it is.
		questionnaireId = StringUtils.leftPad(questionnaireId, ID_NUM, "0");
		ecqm01.setQuestionnaireId(questionnaireId);
		ecqm01.setRecCreator(PlatUtils.getUserId());
		ecqm01.setRecCreateTime(DateUtil.curDateTimeStr14());
		dao.insert("tecqm01.insert", ecqm01);
		// 删除这个 插入 生成的主键，保证再次查询全部
		if (inInfo.getBlock("inqu_status").getRow(0)
				.containsKey("questionnaireId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionnaireId");
		}
		return queryQuestionnaire(inInfo);
	}

	/**
	 * 删除调查问卷
	 */
	public EiInfo deleteQuestionnaire(EiInfo inInfo) {
		Map map = new HashMap();
		// Each result row is one questionnaire to remove; the same row map fills the Tecqm01 bean
		// and is also passed to the question delete.
		for (Iterator rIter = inInfo.getBlock("result").getRows().iterator(); rIter
				.hasNext();) {
			map = (Map) rIter.next();
			Tecqm01 ecqm01 = new Tecqm01();
			ecqm01.fromMap(map);
			// Selections must go first, because their question ids are found by querying the
			// questions that still exist; deleting the questions first would leave nothing to look
			// up.
			List<Tecqm02> dList_ecqm02 = this
					.getQuestionByQuestionnaireId(ecqm01.getQuestionnaireId());

			for (int i = 0; i < dList_ecqm02.size(); i++) {
				Tecqm02 ecqm02 = dList_ecqm02.get(i);
				Map param = new HashMap();
				param.put("questionId", ecqm02.getQuestionId());
				dao.delete("ECQM03.deleteByQuestionId", param);
			}

			// The questions are deleted next, and the questionnaire row last, so no child rows are
			// left pointing at a removed parent.
			dao.delete("ECQM02.deleteByQuestionnaireId", map);
			dao.delete("tecqm01.delete", ecqm01);
		}
		// 删除查询条件中的主键，保证再次查询全部
		if (inInfo.getBlock("inqu_status").getRow(0)
				.containsKey("questionnaireId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionnaireId");
		}
		return queryQuestionnaire(inInfo);
	}

	/**
	 * 根据问卷Id查询所有的问题
	 */
	private List<Tecqm02> getQuestionByQuestionnaireId(String qId) {
		List<Tecqm02> list = new ArrayList<Tecqm02>();
		// A blank id skips the query and returns an empty list, so the caller deletes no
		// selections for that row.
		if (StringUtils.isNotBlank(qId)) {
			Map map = new HashMap();
			map.put("questionnaireId", qId);
			list = dao.query("ECQM02.query", map);
		}
		return list;
	}

	/**
	 * 更新问卷
	 */
	public EiInfo updateQuestionnaire(EiInfo inInfo) {
		Tecqm01 ecqm01 = new Tecqm01();
		// As in the insert, only the first "r1" row is updated.
		ecqm01.fromMap(inInfo.getBlock("r1").getRow(0));
		ecqm01.setRecRevisor(PlatUtils.getUserId());
		ecqm01.setRecReviseTime(DateUtil.curDateTimeStr14());
		dao.update("tecqm01.update", ecqm01);

		if (inInfo.getBlock("inqu_status").getRow(0)
				.containsKey("questionnaireId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionnaireId");
		}
		return queryQuestionnaire(inInfo);
	}

	/**
	 * 查询问题
	 */
	public EiInfo queryQuestion(EiInfo inInfo) {
		Tecqm02 ecqm02 = new Tecqm02();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "ECQM02.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecqm02);
		return super.query(inInfo, true);
	}

	/**
	 * 添加一种或多种问题
	 */
	public EiInfo insertQuestion(EiInfo inInfo) {
		// A new instance is made for every row, so no field carries over from an earlier row.
		Tecqm02 ecqm02 = new Tecqm02();
		List rows = inInfo.getBlock("result").getRows();
		// 问题属于哪个问卷
		String questionnaireId = inInfo.getString("inqu_status-0-questionnaireId");
		for (int i = 0; i < rows.size(); i++) {
			ecqm02 = new Tecqm02();
			ecqm02.fromMap((Map) rows.get(i));
			// An id is generated for each row before the blank-questionnaire check. If either
			// check fails, the method returns status -1 without requerying, and rows inserted
			// earlier in the loop stay inserted.
			String questionId = ECUtil.generateId("TECQM02");
			if (questionId == null) {
				inInfo.setMsg("生成id时出错，不能正常增加题目！");
				inInfo.setStatus(-1);
				return inInfo;
			}
			questionId = StringUtils.leftPad(questionId, ID_NUM, "0");
			if(StringUtils.isBlank(questionnaireId)){
				inInfo.setMsg("问卷ID获取失败");
				inInfo.setStatus(-1);
				return inInfo;
			}
			ecqm02.setQuestionnaireId(questionnaireId);
			ecqm02.setQuestionId(questionId);
			ecqm02.setRecCreator(PlatUtils.getUserId());
			ecqm02.setRecCreateTime(DateUtil.curDateTimeStr14());
			dao.insert("tecqm02.insert", ecqm02);

		}
		// 删除这个 插入 生成的主键，保证再次查询全部
		if (inInfo.getBlock("inqu_status").getRow(0).containsKey("questionId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionId");
		}
		return queryQuestion(inInfo);
	}

	/**
	 * 更新问题
	 */
	public EiInfo updateQuestion(EiInfo inInfo) {
		Map map = new HashMap();
		for (Iterator rIter = inInfo.getBlock("result").getRows().iterator(); rIter
				.hasNext();) {
			map = (Map) rIter.next();
			Tecqm02 ecqm02 = new Tecqm02();
			ecqm02.fromMap(map);
			// The revisor fields are set on every row and overwrite whatever values the row
			// carried.
			ecqm02.setRecRevisor(PlatUtils.getUserId());
			ecqm02.setRecReviseTime(DateUtil.curDateTimeStr14());
			dao.update("tecqm02.update", ecqm02);
		}
		// 删除查询条件中的主键，保证再次查询全部
		if (inInfo.getBlock("inqu_status").getRow(0).containsKey("questionId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionId");
		}
		return queryQuestion(inInfo);
	}

	/**
	 * 删除问题
	 */
	public EiInfo deleteQuestion(EiInfo inInfo) {
		Map map = new HashMap();
		for (Iterator rIter = inInfo.getBlock("result").getRows().iterator(); rIter
				.hasNext();) {
			map = (Map) rIter.next();
			// The same row map drives both deletes, and the question's selections are removed
			// before the question itself.
			dao.delete("ECQM03.deleteByQuestionId", map);
			dao.delete("tecqm02.delete", map);
		}
		// 删除查询条件中的主键，保证再次查询全部
		if (inInfo.getBlock("inqu_status").getRow(0).containsKey("questionId")) {
			inInfo.getBlock("inqu_status").getRow(0).remove("questionId");
		}
		return queryQuestion(inInfo);
	}

	/**
	 * 查询选项
	 */
	public EiInfo querySelection(EiInfo inInfo) {
		Tecqm03 ecqm03 = new Tecqm03();
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tecqm03.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, ecqm03);
		return super.query(inInfo, true);
	}

	/**
	 * 添加一个或多个选项
	 */
	public EiInfo insertSelection(EiInfo inInfo) {
		List rows = inInfo.getBlock("result").getRows();
		// The question id comes from the query conditions, not from the rows; a blank one ends
		// with status -1 before any database access.
		String questionId = inInfo.getString("inqu_status-0-questionId");
		if(StringUtils.isBlank(questionId)){
			inInfo.setStatus(-1);
			inInfo.setMsg("问题ID获取失败！");
			return inInfo;
		}
		Map map = new HashMap();
		map.put("questionId", questionId);
		// The stored selections of the question are read first, so they can be rewritten together
		// with the new rows.
		List rows2 = dao.query("tecqm03.query", map);
		// 同一个ID的代码是否存在，存在则删除替换
		if(rows2.size() != 0){
			// 如果存在则删除
			dao.delete("ECQM03.deleteByQuestionId", map);
		}
		// After the delete, the old selections exist only in rows2; appending the incoming rows
		// places them after the old ones.
		rows2.addAll(rows);
		// selectionId is the position in the combined list. With two stored selections and one new
		// row, the ids become "0", "1" and "2", and the new rows always get the highest numbers.
		for (int i = 0; i < rows2.size(); i++) {
			Tecqm03 ecqm03 = new Tecqm03();
			// Map entries get a fresh creator user and time. Other entries are cast to Tecqm03 and
			// reinserted with their own fields, apart from the selection id and question id.
			if (rows2.get(i) instanceof Map) {
				ecqm03.fromMap((Map) rows2.get(i));
				ecqm03.setRecCreator(PlatUtils.getUserId());
				ecqm03.setRecCreateTime(DateUtil.curDateTimeStr14());
			} else {
				ecqm03 = (Tecqm03) rows2.get(i);
			}
			ecqm03.setSelectionId(String.valueOf(i));
			ecqm03.setQuestionId(questionId);
			dao.insert("tecqm03.insert", ecqm03);
		}
		return querySelection(inInfo);
	}

	/**
	 * 更新选项
	 */
	public EiInfo updateSelection(EiInfo inInfo) {		
		Map map = new HashMap();
		for (Iterator rIter = inInfo.getBlock("result").getRows().iterator(); rIter
				.hasNext();) {
			map = (Map) rIter.next();
			Tecqm03 ecqm03 = new Tecqm03();
			ecqm03.fromMap(map);
			ecqm03.setRecRevisor(PlatUtils.getUserId());
			ecqm03.setRecReviseTime(DateUtil.curDateTimeStr14());
			dao.update("tecqm03.update", ecqm03);
		}
		// Unlike the question and questionnaire updates, no key is removed from "inqu_status"
		// before requerying.
		return querySelection(inInfo);
	}

	/**
	 * 删除选项
	 */
	public EiInfo deleteSelection(EiInfo inInfo) {
		for (Iterator rIter = inInfo.getBlock("result").getRows().iterator(); rIter
				.hasNext();) {
			// Each row map goes straight to the delete statement without conversion to a bean.
			Map map = (Map) rIter.next();
			dao.delete("tecqm03.delete", map);
		}
		return querySelection(inInfo);
	}

}
