/*
 * Reads the diagnostic log file named by the injected Log4jJobListener, in that listener's
 * encoding, and parses each line into a DiagnosticJob, silently skipping lines that fail to parse.
 * doFilter selects matching jobs by pairing a caller's filter map (attribute key to value) with
 * the labels map (attribute key to operator). Matches are returned either as the most recent N or
 * as one page. The listener must be set before any read, since each read starts by asking it for
 * the file path.
 */
package com.renrirex.iplat4j.ep.util;

import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.impl.Log4jJobListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按行读取诊断日志文件，并按条件过滤
 */
public class LogFileReaderByLines implements LogFileReader  {
	/**
	 * Maps attribute keys from sequence to an operator, one of "=", "<=>", "like", "prefix" or
	 * "suffix"; a key with no known operator adds no condition.
	 */
	private Map labels = new HashMap();
	/**
	 * The order in which doFilter checks attributes; only these keys are ever compared, and
	 * getJobAttributes supplies each one.
	 */
	private String[] sequence = new String[]{
			"SEQ_ID",
			"ID",
			"PARENT",
			"LEAF",
			"DEPTH",	
			"LOG_ID",
			"LOG_NAME",
			"STATUS",
			"POSITION",
			"TIME",
			"COST"	
	};
	
	private int count = 100;
	private Log4jJobListener log4jJobListener;
	
	public Map getLabels() {
		return labels;
	}

	public void setLabels(Map labels) {
		this.labels = labels;
	}



	public void setLineCount(int count) {
		this.count = count;

	}
	
	public void setLog4jJobListener(Log4jJobListener log4jJobListener){
		this.log4jJobListener = log4jJobListener;
	}
	
	public int getLineCount() {
		return this.count;
	}
	
	public List readRecentLogs(int readCount) {
		return readRecentLogsbyFilter(readCount, null);
	}
	
	public List readRecentLogsbyFilter(int readCount, Map Filter) {
		File file = new File(log4jJobListener.getFile());
		BufferedReader reader = null;
		List logList = new ArrayList<String>(readCount+1);
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),log4jJobListener.getEncoding()));
			String tempString = null;
			int line = 1;
			DiagnosticJob job = new DiagnosticJob();
			while ((tempString = reader.readLine()) != null) {
				try{
					job = DiagnosticJob.fromString(tempString);
				}catch(Exception ex){
					continue;
				}
				if(doFilter(job, (HashMap)Filter)){
					logList.add(job);
					line++;
					// Sliding window over the matches: once the size exceeds readCount, the oldest
					// is dropped, so readCount 3 over 5 matches keeps matches 3 to 5, and
					// readCount 0 returns an empty list.
					if (logList.size()>readCount) {
						logList.remove(0);
					}
				}
			}
			reader.close();
			reader = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return logList;
	}

	public List readSpecifiedLogsbyFilter(int offset, int limit, Map Filter) {
		File file = new File(log4jJobListener.getFile());
		BufferedReader reader = null;
		List logList = new ArrayList<String>(limit);
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),log4jJobListener.getEncoding()));
			String tempString = null;
			int line = 1;
			DiagnosticJob job = new DiagnosticJob();
			while ((tempString = reader.readLine()) != null) {
				try{
					job = DiagnosticJob.fromString(tempString);
				}catch(Exception ex){
					continue;
				}
				if(doFilter(job, (HashMap)Filter)){
					// line numbers the matches from 1, so offset 10 and limit 5 return matches 11
					// to 15. Reading stops right after the 15th, and the rest of the file is left
					// unread.
					if (line>offset && line<=offset+limit) {
						logList.add(job);
					}
					line++;
					if (line>offset+limit) {
						break;
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return logList;
	}
	
	private boolean doFilter(DiagnosticJob job, HashMap Filter){
		// no filter given: accept every job
		if (Filter == null) {
			return true;
		}
		for(String key : sequence){
			// Keys absent from the filter or mapped to an empty value impose no condition; the job
			// is rejected at the first key that fails.
			if (Filter.get(key)!=null && !"".equals(Filter.get(key))) {
				if ("=".equals(labels.get(key))) {
					if (!getJobAttributes(job,key).equals(Filter.get(key))) {
						return false;
					}
				}else if ("<=>".equals(labels.get(key))) {
					// A range value is "min,max", both inclusive, with an empty side unbounded:
					// "100,500" keeps 100 through 500 and ",500" keeps values up to 500. "100,"
					// splits into one element because split drops trailing empty strings, so only
					// the minimum applies.
					String[] temp = ((String)Filter.get(key)).split("\\,");
					String value = getJobAttributes(job,key).trim();
					if (temp.length==2) {
						Long min = Long.MIN_VALUE;
						Long max = Long.MAX_VALUE;
						if(!"".equals(temp[0])){
							min = Long.valueOf(temp[0]);
						}
						if(!"".equals(temp[1])){
							max = Long.valueOf(temp[1]);
						}
						// Bounds and the attribute are parsed with Long.valueOf, so a non-numeric
						// one throws NumberFormatException out of the read method.
						if (min>Long.valueOf(value) || max<Long.valueOf(value))  {
							return false;
						}					
					}else if (temp.length==1){
						Long min = Long.MIN_VALUE;
						if(!"".equals(temp[0])){
							min = Long.valueOf(temp[0]);
						}
						if (min>Long.valueOf(value)){
							return false;
						}
					}
				}else if ("like".equals(labels.get(key))){
					// "like" is a plain substring test, and "prefix" and "suffix" are plain
					// startsWith and endsWith; all three are case-sensitive.
					if (!getJobAttributes(job,key).contains((CharSequence)Filter.get(key))) {
						return false;
					}	
				}else if ("prefix".equals(labels.get(key))){
					if (!getJobAttributes(job,key).startsWith((String)Filter.get(key))) {
						return false;
					}	
				}else if ("suffix".equals(labels.get(key))){
					if (!getJobAttributes(job,key).endsWith((String)Filter.get(key))) {
						return false;
					}	
				}
			}
		}
		return true;
	}
	
	private String getJobAttributes(DiagnosticJob job, String attr){
		if      ("SEQ_ID".equals(attr)){return job.seqId;}
		else if ("ID".equals(attr)){return job.id + "";	}
		else if ("PARENT".equals(attr)){return job.parent + "";	}
		else if ("LEAF".equals(attr)){return job.leaf;	}
		else if ("DEPTH".equals(attr)){return job.depth + "";}
		else if ("LOG_ID".equals(attr)){return job.type.getLogId();}
		else if ("LOG_NAME".equals(attr)){return job.type.getLogName();}
		else if ("STATUS".equals(attr)){return job.status;}
		else if ("POSITION".equals(attr)){return job.position;	}
		else if ("TIME".equals(attr)){return job.time + "";	}
		else if ("COST".equals(attr)){return job.cost + "";	}
		// An unknown key yields an empty string, which fails any non-empty "=" condition.
		return "";
	}

	public List readSpecifiedLogs(int offset, int limit) {
		return readSpecifiedLogsbyFilter(offset, limit, null);
	}
}
