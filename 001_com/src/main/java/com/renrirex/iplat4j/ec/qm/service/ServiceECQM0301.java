/*
 * Supplies the chart base class with a chart of answer results for one question of a
 * questionnaire. genInitChartInfo builds the chart attributes from the request, loads the result
 * rows into the chartDataList field, and puts the question's description in the first slot.
 * genChartCatLabels and genSChartDataValues then turn the same rows into selection labels and
 * result values. Those two methods load the rows themselves only while the field is null, so rows
 * fetched earlier on the same instance are reused.
 */
package com.renrirex.iplat4j.ec.qm.service;

import com.renrirex.iplat4j.common.ec.domain.Tecqm02;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ef.chart.ChartUtils;
import com.renrirex.iplat4j.ef.chart.service.ServiceChartBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceECQM0301 extends ServiceChartBase {

    /**
     * Shared across calls on this instance; each row is read for its selectionDesc and result
     * keys.
     */
    List<Map> chartDataList = null;

    @Override
    public String[] genInitChartInfo(EiInfo info) {
        StringBuffer sb = new StringBuffer();
        sb.append(ChartUtils.chartAttr2Str("bgcolor", info.getString("bgcolor")));
        sb.append(ChartUtils.chartAttr2Str("canvasBgColor", info.getString("canvasBgColor")));
        sb.append(ChartUtils.chartAttr2Str("showValues", info.getString("showValues")));

        getChartDatas(info);
        Tecqm02 ecqm02 = this.getQuestionById(info);
        // Only slots 0, 1, 2 and 7 are filled (question description, two empty strings, attribute
        // string); slots 3 to 6 stay null.
        String[] ss = new String[8];
        ss[0] = ecqm02.getQuestionDesc();
        ss[1] = "";
        ss[2] = "";
        ss[7] = sb.toString();
        return ss;
    }

    /**
     * 获得图的数据前期处理
     *
     * @param inInfo
     */
    @SuppressWarnings("unchecked")
    private void getChartDatas(EiInfo inInfo) {
        String questionnaireId = inInfo.getString("questionnaireId");
        String questionId = inInfo.getString("questionId");
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionnaireId", questionnaireId);
        map.put("questionId", questionId);
        // This replaces any earlier rows, so genInitChartInfo always refreshes the cached list.
        chartDataList = dao.query("ECQM01.queryAnswerResult", map);
    }

    @SuppressWarnings("unchecked")
    private Tecqm02 getQuestionById(EiInfo inInfo) {
        String questionId = inInfo.getString("questionId");
        Map<String, String> map = new HashMap<String, String>();
        map.put("questionId", questionId);
        List<Tecqm02> rlist = (List<Tecqm02>) dao.query("tecqm02.query", map);
        // Only the first matching question row is returned.
        return rlist.get(0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List genChartCatLabels(EiInfo info) {
        List list = new ArrayList();
        if (chartDataList == null) {
            getChartDatas(info);
        }

        // Labels and values are read from the same list in the same order, so the i-th label pairs
        // with the i-th value.
        for (int i = 0; i < chartDataList.size(); i++) {
            Map dataMap = chartDataList.get(i);
            // String.valueOf turns a missing key into the text "null" instead of failing.
            list.add(String.valueOf(dataMap.get("selectionDesc")));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List genSChartDataValues(EiInfo info) {
        List list = new ArrayList();
        if (chartDataList == null) {
            getChartDatas(info);
        }

        for (int i = 0; i < chartDataList.size(); i++) {
            Map dataMap = chartDataList.get(i);
            list.add(String.valueOf(dataMap.get("result")));
        }
        return list;
    }

}
