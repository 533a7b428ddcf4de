/*
 * Reads diagnostic log entries through the "logFileReader" Spring bean, filtered by the first row
 * of the query block, and returns them as rows of the result block along with column metadata.
 * getOnlineLogs fetches the most recent lines and reverses the order the reader gave.
 * getSpecifiedLogs pages by an offset and limit taken from the result block and keeps the reader's
 * order. Both build their filter with getParams. Both turn DiagnosticJob entries into maps, and
 * any entry that fails to convert is dropped.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.util.LogFileReader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEL0101 extends ServiceEPBase {
	
	/**
	 * Copies the camel-case query fields into upper-case keys for the reader. It folds the date
	 * range and the cost range into "start,end" strings.
	 */
	private HashMap getParams(EiInfo inInfo){
		HashMap params_old = (HashMap)inInfo.getBlock(EiConstant.queryBlock).getRow(0);
		HashMap params = new HashMap();
		params.put("SEQ_ID", params_old.get("seqId"));
		params.put("ID", params_old.get("id"));
		params.put("PARENT", params_old.get("parent"));
		params.put("LOG_ID", params_old.get("logId"));
		params.put("LOG_NAME", params_old.get("logName"));
		params.put("STATUS", params_old.get("status"));
		params.put("POSITION", params_old.get("position"));
		// Each bound is parsed as yyyyMMdd and stored as epoch milliseconds in text form. If
		// parsing fails, that bound stays an empty string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String startDateMillion = "";
		String endDateMillion = "";
		try {
			startDateMillion = new StringBuilder().append(sdf.parse((String)params_old.get("startDate")).getTime()).toString();
		} catch (ParseException e) {
		}
		try {
			endDateMillion = new StringBuilder().append(sdf.parse((String)params_old.get("endDate")).getTime()).toString();
		} catch (ParseException e) {
		}
		// TIME is "start,end", and either side may be empty. If only endDate parses, the value
		// starts with a comma, e.g. ",<millis>".
		params.put("TIME", new StringBuilder().append(startDateMillion).append(",").append(endDateMillion).toString());
		
		
		// This uses plain string concatenation, so a missing minCost or maxCost appears as the
		// text "null" on its side of the comma.
		params.put("COST", params_old.get("minCost") + "," + params_old.get("maxCost"));
		return params;
	}

    public EiInfo getOnlineLogs(EiInfo inInfo) {
        LogFileReader logFileReader = (LogFileReader) SpringApplicationContext.getBean("logFileReader");
        
        // Integer.parseInt throws NumberFormatException if count is absent or not numeric, so the
        // request must carry it.
        String countStr = (String)inInfo.getBlock(EiConstant.queryBlock).getRow(0).get("count");
        
        //过滤条件
		HashMap params = this.getParams(inInfo);

        int count = Integer.parseInt(countStr);// 最近N条
		// The reader's own line count is the base read size. It is multiplied only when more than
		// one is asked for. For example, a base of 100 with count 3 reads 300, while count 0 or 1
		// reads 100.
		int lineCount = logFileReader.getLineCount();
	    if (count > 1) {
			lineCount *= count;
		}

		List logList = logFileReader.readRecentLogsbyFilter(lineCount, params) ;
			
		// composeList walks the list from the end, so the rows come back in the reverse of the
		// reader's order.
		List composeLogList = this.composeList(logList);
		inInfo.addBlock(EiConstant.resultBlock).setRows(composeLogList);
        inInfo.getBlock(EiConstant.resultBlock).addBlockMeta(getLogMetaData());
        // The message reports how many rows survived conversion, which can be fewer than the
        // number requested.
        inInfo.setMsg("最近[" + composeLogList.size() + "]条日志");
        return inInfo;
    }
    public EiInfo getSpecifiedLogs(EiInfo inInfo) {
        LogFileReader logFileReader = (LogFileReader) SpringApplicationContext.getBean("logFileReader");
        // The paging offset and limit are read from the result block that the client sends, not
        // from the query block.
        int offset = inInfo.getBlock(EiConstant.resultBlock).getInt(EiConstant.offsetStr);
		int limit = inInfo.getBlock(EiConstant.resultBlock).getInt(EiConstant.limitStr);
				
		//过滤条件
		HashMap params = this.getParams(inInfo);

		List logList = logFileReader.readSpecifiedLogsbyFilter(offset ,limit, params);
					
		List composeLogList = this.composeSpecifiedList(logList);
		inInfo.addBlock(EiConstant.resultBlock).setRows(composeLogList);
        inInfo.getBlock(EiConstant.resultBlock).addBlockMeta(getLogMetaData());
        // The message shows a 1-based range. For example, offset 20 and limit 10 show "从21到30".
        inInfo.setMsg("从" + (offset+1) + "到" + (offset+limit) +"的日志");
        return inInfo;
    }
	/**
	 * Iterates from the last index down to 0. Any element that is not a DiagnosticJob, or whose
	 * toMap throws, is skipped silently.
	 */
	private List composeList(List logList) {
		List result = new ArrayList();
		for (int i = logList.size() -1; i >= 0; i--) {
			try {
				DiagnosticJob job = (DiagnosticJob) logList.get(i);
				result.add(job.toMap());
			} catch (Exception e) {
			}
		}
		return result;
	}
	/**
	 * Same conversion as composeList, but it walks forward and keeps the reader's order.
	 */
	private List composeSpecifiedList(List logList) {
		List result = new ArrayList();
		for (int i = 0; i < logList.size(); i++) {
			try {
				DiagnosticJob job = (DiagnosticJob) logList.get(i);
				result.add(job.toMap());
			} catch (Exception e) {
			}
		}
		return result;
	}
	/**
	 * Declares each result column with its field length and Chinese display label, in the order
	 * the grid shows them.
	 */
	private EiBlockMeta getLogMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("seqId");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("序列号");
        eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("id");
				eiColumn.setFieldLength(10);
				eiColumn.setDescName("标识");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("parent");
				eiColumn.setFieldLength(10);
				eiColumn.setDescName("父节点标识");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("leaf");
				eiColumn.setFieldLength(1);
				eiColumn.setDescName("叶子标识");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("depth");
				eiColumn.setFieldLength(3);
				eiColumn.setDescName("深度");
				eiMetadata.addMeta(eiColumn);
				
				eiColumn = new EiColumn("logId");
				eiColumn.setFieldLength(4);
				eiColumn.setDescName("日志类型标识");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("logName");
				eiColumn.setFieldLength(20);
				eiColumn.setDescName("日志类型名称");
				eiMetadata.addMeta(eiColumn);

				eiColumn = new EiColumn("status");
				eiColumn.setFieldLength(1);
				eiColumn.setDescName("状态");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("position");
				eiColumn.setFieldLength(1);
				eiColumn.setDescName("位置");
				eiMetadata.addMeta(eiColumn);
				

				eiColumn = new EiColumn("time");
				eiColumn.setFieldLength(17);
				eiColumn.setDescName("时间");
				eiMetadata.addMeta(eiColumn);				
				
				eiColumn = new EiColumn("cost");
				eiColumn.setFieldLength(10);
				eiColumn.setDescName("耗时");
				eiMetadata.addMeta(eiColumn);							
				
				eiColumn = new EiColumn("context1");
				eiColumn.setFieldLength(50);
				eiColumn.setDescName("上下文1");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("context2");
				eiColumn.setFieldLength(50);
				eiColumn.setDescName("上下文2");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("context3");
				eiColumn.setFieldLength(50);
				eiColumn.setDescName("上下文3");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("context4");
				eiColumn.setFieldLength(50);
				eiColumn.setDescName("上下文4");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("context5");
				eiColumn.setFieldLength(50);
				eiColumn.setDescName("上下文5");
				eiMetadata.addMeta(eiColumn);
				eiColumn = new EiColumn("information");
				eiColumn.setFieldLength(256);
				eiColumn.setDescName("信息");
				eiMetadata.addMeta(eiColumn);				
		return eiMetadata;
	}

	
}
