/*
 * Serves a questionnaire: it loads a questionnaire with its questions and selections for display,
 * and records one submission of answers. query fills three blocks, r0 to r2, from three DAO
 * lookups keyed by the same questionnaire id, and initLoad simply delegates to it. submit reads
 * the questionnaire from the first row of block q1 and then rejects the submission in a fixed
 * order of checks: questionnaire not found, logged-out user on a questionnaire whose isAnony is
 * "0", date window, and a repeat answer when isLimit is "1". Only after every check passes does it
 * insert one answer header and then one answer row per chosen selection, all sharing the generated
 * answer id.
 */
package com.renrirex.iplat4j.ec.qm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecqm01;
import com.renrirex.iplat4j.common.ec.domain.Tecqm02;
import com.renrirex.iplat4j.common.ec.domain.Tecqm03;
import com.renrirex.iplat4j.common.ec.domain.Tecqm04;
import com.renrirex.iplat4j.common.ec.domain.Tecqm05;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceECQM01 extends ServiceEPBase {

    private static Logger logger = LoggerFactory.getLogger(ServiceECQM01.class);

    /**
     * Width to which submit left-pads generated answer ids with zeros.
     */
    public static final int ID_NUM = 16;// 生成的主键长度

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        return query(inInfo);
    }

    @Override
    public EiInfo query(EiInfo inInfo) {
        EiInfo outInfo = new EiInfo();
        String questionnaireId = inInfo.getString("inqu_status-0-questionnaireId");
        Tecqm01 ecqm01 = new Tecqm01();
        Tecqm02 ecqm02 = new Tecqm02();
        Tecqm03 ecqm03 = new Tecqm03();
        // The three blocks and their column metadata are added even when no id is given, so the
        // caller always receives r0, r1 and r2, possibly with no rows.
        outInfo.addBlock("r0").addBlockMeta(ecqm01.eiMetadata);
        outInfo.addBlock("r1").addBlockMeta(ecqm02.eiMetadata);
        outInfo.addBlock("r2").addBlockMeta(ecqm03.eiMetadata);

        // A blank or missing id skips all three lookups instead of querying with an empty key.
        if (StringUtils.isNotBlank(questionnaireId)) {
            outInfo.getBlock("r0").addRows(getQuestionnaireById(questionnaireId));
            outInfo.getBlock("r1").addRows(getQuestionById(questionnaireId));
            outInfo.getBlock("r2").addRows(getSelectionById(questionnaireId));
        }
        return outInfo;
    }

    /**
     * 通过ID查询问卷调查信息(试卷塞入表格中显示)
     *
     * @param questionnaireId
     * @return
     */
    public List<Tecqm01> getQuestionnaireById(String questionnaireId) {
        // The empty list is replaced by whatever the DAO returns; all three lookups send the same
        // single-entry map keyed by questionnaireId.
        List<Tecqm01> list = new ArrayList<Tecqm01>();
        Map map = new HashMap();
        map.put("questionnaireId", questionnaireId);
        list = (List<Tecqm01>) dao.query("tecqm01.query", map);
        return list;
    }

    /**
     * 通过ID查询问卷问题信息(试卷塞入表格中显示)
     *
     * @param questionnaireId
     * @return
     */
    public List<Tecqm02> getQuestionById(String questionnaireId) {
        List<Tecqm02> list = new ArrayList<Tecqm02>();
        Map map = new HashMap();
        map.put("questionnaireId", questionnaireId);
        list = (List<Tecqm02>) dao.query("ECQM02.query", map);
        return list;
    }

    /**
     * 通过ID查询问卷选项信息(试卷塞入表格中显示)
     *
     * @param questionnaireId
     * @return
     */
    public List<Tecqm03> getSelectionById(String questionnaireId) {
        List<Tecqm03> list = new ArrayList<Tecqm03>();
        Map map = new HashMap();
        map.put("questionnaireId", questionnaireId);
        list = (List<Tecqm03>) dao.query("ECQM03.queryAllSelection", map);
        return list;
    }

    /**
     * 问卷调查结果提交
     *
     * @param inInfo
     * @return
     */
    @SuppressWarnings("unchecked")
    public EiInfo submit(EiInfo inInfo) {
        Tecqm01 ecqm01 = new Tecqm01();
        Tecqm04 ecqm04 = new Tecqm04();
        // The whole first row of block q1 is passed as query parameters, so it must carry the keys
        // tecqm01.query filters on; only the first result is used below.
        List list = dao.query("tecqm01.query", inInfo.getBlock("q1").getRow(0));

        if ((list == null) || (list.size() <= 0)) {
            inInfo.setMsg("\u83b7\u53d6\u95ee\u5377\u8c03\u67e5\u4fe1\u606f\u5931\u8d25\uff01");
            inInfo.setStatus(-1);
            return inInfo;
        }
        ecqm01 = (Tecqm01) list.get(0);
        // This is computed before the login check but acted on only after it, so a logged-out user
        // on a non-anonymous questionnaire gets the login message even when the dates are also out
        // of range.
        int dateValidFlag = validDateTime(ecqm01);
        if (("0".equals(ecqm01.getIsAnony())) && (EiConstant.anonymous.equals(UserSession.getLoginName()))) {
            inInfo.setMsg("\u8bf7\u60a8\u767b\u5f55\u7cfb\u7edf\u540e\uff0c\u518d\u7ee7\u7eed\u64cd\u4f5c!");
            inInfo.setStatus(-1);
            return inInfo;
        }

        // The codes follow validDateTime: 1 means a missing start or end time, 2 not yet started,
        // 3 ended; each sets its own message and status -1.
        if (dateValidFlag != 0) {
            if (dateValidFlag == 1) {
                inInfo.setMsg("\u95ee\u5377\u8c03\u67e5\u65f6\u95f4\u83b7\u53d6\u5931\u8d25!");
            }
            if (dateValidFlag == 2) {
                inInfo.setMsg("\u95ee\u5377\u8c03\u67e5\u5c1a\u672a\u5f00\u59cb,\u8bf7\u60a8\u7ee7\u7eed\u5173\u6ce8!");
            }
            if (dateValidFlag == 3) {
                inInfo.setMsg("\u5df2\u8d85\u8fc7\u8be5\u95ee\u5377\u7684\u8c03\u67e5\u65f6\u95f4!");
            }
            inInfo.setStatus(-1);
            return inInfo;
        }
        // The repeat check runs only when isLimit is "1"; otherwise the same user may submit any
        // number of times.
        if (("1".equals(ecqm01.getIsLimit())) && (isExistAnswer(ecqm01))) {
            inInfo.setMsg("\u60a8\u5df2\u7ecf\u53c2\u4e0e\u4e86\u672c\u6b21\u8c03\u67e5!");
            inInfo.setStatus(-1);
            return inInfo;
        }
        String answerId = ECUtil.generateId("TECQM04");
        // A null id stops the submission before anything is inserted, so neither the header nor
        // any answer rows are written.
        if (answerId == null) {
            inInfo.setMsg("\u751f\u6210id\u65f6\u51fa\u9519\uff0c\u8c03\u67e5\u7ed3\u679c\u63d0\u4ea4\u5931\u8d25!");
            inInfo.setStatus(-1);
            return inInfo;
        }
        // For example, an id of "123" becomes thirteen zeros followed by 123; an id of 16 or more
        // characters is left unchanged.
        answerId = StringUtils.leftPad(answerId, ID_NUM, "0");
        ecqm04.setAnswerId(answerId);
        ecqm04.setQuestionnaireId(ecqm01.getQuestionnaireId());
        // A blank login name records the anonymous constant as the submitter; otherwise the
        // platform user id is stored.
        if (StringUtils.isBlank(UserSession.getLoginName())) {
            ecqm04.setSubmitPerson(EiConstant.anonymous);
        } else {
            ecqm04.setSubmitPerson(PlatUtils.getUserId());
        }
        ecqm04.setSubmitTime(DateUtils.curDateTimeStr14());
        ecqm04.setUserIp(UserSession.getIpaddress());
        // The header is inserted before the detail rows, which refer to it through answerId.
        dao.insert("tecqm04.insert", ecqm04);

        List<Map> rows = inInfo.getBlock("result").getRows();
        for (int i = 0; i < rows.size(); i++) {
            Tecqm05 ecqm05 = new Tecqm05();
            ecqm05.fromMap(rows.get(i));
            ecqm05.setAnswerId(answerId);
            // A multi-choice answer arrives as a comma-separated selectionId: for "a,b" the loop
            // inserts two rows that differ only in selectionId, both built from the same Tecqm05
            // object. An empty selectionId still yields one row, because splitting an empty string
            // gives one element.
            String[] selectionIds = ecqm05.getSelectionId().split(",");
            for (int j = 0; j < selectionIds.length; j++) {
                ecqm05.setSelectionId(selectionIds[j]);
                dao.insert("tecqm05.insert", ecqm05);
            }
        }
        // The success message is set only if the status is still 0 here; either way the same
        // inInfo is returned.
        if (inInfo.getStatus() == 0) {
            inInfo.setMsg("\u63d0\u4ea4\u6210\u529f,\u611f\u8c22\u60a8\u7684\u53c2\u4e0e!");
            return inInfo;
        }

        return inInfo;
    }

    /**
     * 根据questionnaireId和submitPerson和userIp在后台判断该用户在该问卷调查中是否已经参与过调查
     *
     * @param ecqm01
     * @return
     */
    private boolean isExistAnswer(Tecqm01 ecqm01) {
        boolean flag = false;
        if (StringUtils.isBlank(ecqm01.getQuestionnaireId())) {
            flag = true;
        }
        Map map = new HashMap();
        String isAnony = ecqm01.getIsAnony();
        // Anonymous questionnaires match earlier answers by client IP and named ones by user id;
        // the chosen key, together with questionnaireId, goes to the count query.
        if ("1".equals(isAnony)) {// 匿名答卷
            map.put("userIp", UserSession.getIpaddress());
        } else {
            map.put("submitPerson", PlatUtils.getUserId());
        }
        map.put("questionnaireId", ecqm01.getQuestionnaireId());
        int count = dao.count("ECQM04.query", map);

        // Any nonzero count is treated as already answered.
        if (count != 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 调查问卷时间验证
     *
     * @param ecqm01
     * @return 0：验证通过 1：获取时间参数失败 2：问卷调查未开始 3：问卷调查结束
     */
    private int validDateTime(Tecqm01 ecqm01) {
        int flag = 0;
        if (StringUtils.isBlank(ecqm01.getStartTime())) {
            return 1;
        }
        if (StringUtils.isBlank(ecqm01.getEndTime())) {
            return 1;
        }
        Date startDate = DateUtils.toDate(ecqm01.getStartTime(), "yyyyMMdd");
        Date endDate = DateUtils.toDate(ecqm01.getEndTime(), "yyyyMMdd");
        // Today is also reduced to a yyyyMMdd date, so the comparison works in whole days.
        Date nowDate = DateUtils.toDate(DateUtils.curDateStr8(), "yyyyMMdd");

        // before and after are strict, so a submission on the start day or on the end day itself
        // passes and returns 0.
        if (nowDate.before(startDate)) {
            return 2;
        }
        if (nowDate.after(endDate)) {
            return 3;
        }
        return flag;
    }
}
