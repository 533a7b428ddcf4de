/*
 * Manages non-working-day records (`Tedmd30`) through dao statements. Queries return them by date
 * range or by year and month. `insert` builds a record from a yyyyMMdd string, taking year, month,
 * day, week and weekend values from the date and `HolidayUtil`, with a sequence id of the current
 * maximum plus one. `init` bulk-inserts the dates that `HolidayUtil.getDayOfWeekEnd` returns.
 * `datepicker` flattens every stored date into one comma-separated string.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmd30;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.md.HolidayUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEDMD3000 extends ServiceEPBase {

	private static final Logger logger = Logger
			.getLogger(ServiceEDMD3000.class);

	public EiInfo initLoad(EiInfo inInfo) {

		Tedmd30 tedmd30 = new Tedmd30();
		return super.initLoad(inInfo,tedmd30);
	}
	/**
	 * 查询日期区间内非工作日详情
	 * @param inInfo
	 * @return
	 */
	public EiInfo query(EiInfo inInfo) {
		String startDate = inInfo.getString("inqu_status-0-startDate");
		String endDate = inInfo.getString("inqu_status-0-endDate");
		HashMap map = new HashMap();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		List list = this.dao.query("EDMD30.queryDetail", map);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock("result").setRows(list);
		outInfo.getBlock("result").setBlockMeta(new Tedmd30().eiMetadata);
		return outInfo;
	}
	/**
	 * 查询某年某月非工作日详情
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryDetail(EiInfo inInfo) {

		String year = inInfo.getString("inqu_status-0-year");
		String month = inInfo.getString("inqu_status-0-month");
		HashMap map = new HashMap();
		// The literal "undefined" sent by the page means the field is left out of the query
		// parameters, so no year or month filter is passed.
		if(!"undefined".equals(year)){
			map.put("year", year);			
		}
		if(!"undefined".equals(month)){
			map.put("month", month);
		}		
		List list = this.dao.query("EDMD30.queryDetail", map);
		
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock("result").setRows(list);
		outInfo.getBlock("result").setBlockMeta(new Tedmd30().eiMetadata);
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		String dateStr = inInfo.getString("detail-0-dateStr");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = GregorianCalendar.getInstance();		
		try {
			// On a parse failure the error is only printed and the calendar keeps the current
			// time, so year, month and day then come from now.
			calendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {			
			System.out.println(e);
		}
		int year = calendar.get(Calendar.YEAR);
		// `Calendar.MONTH` counts from 0, so January (0) is stored as 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);		
		
		Tedmd30 tedmd30 = new Tedmd30();
		tedmd30.setSeqId(this.getseqId());
		tedmd30.setDateStr(dateStr);
		tedmd30.setYear(Long.parseLong(String.valueOf(year)));
		tedmd30.setMonth(Long.parseLong(String.valueOf(month)));
		tedmd30.setDay(Long.parseLong(String.valueOf(day)));
		HolidayUtil holiUtil = new HolidayUtil();		
		
		String week = holiUtil.CalculationWeek(dateStr);
		tedmd30.setWeek(week);
		String weekEnd = holiUtil.getWeekEnd(dateStr);
		tedmd30.setWeekEnd(weekEnd);
		// Every record inserted here is flagged as a holiday with "1".
		tedmd30.setHolidayFlag("1");
		tedmd30.setState(inInfo.getString("detail-0-state"));
		tedmd30.setRemark(inInfo.getString("detail-0-remark"));
		tedmd30.setRecCreator(String.valueOf(UserSession.getLoginName()));
		tedmd30.setRecCreateTime(DateUtils.curDateTimeStr14());
		this.dao.insert("tedmd30.insert", tedmd30);
		return inInfo;
		
	}
	/**
	 * Returns the stored maximum plus one, left-padded to 8 digits, e.g. "00000041" becomes
	 * "00000042". With no rows, a null maximum or a negative one, the result is "00000001".
	 */
	private String getseqId() {
		List seqIdSeq = this.dao.query("EDMD30.queryseqId", "");
		String initSeq = "1";
		if (seqIdSeq != null && seqIdSeq.size() > 0) {
			String maxSeq = (String) seqIdSeq.get(0);
			if (maxSeq != null) {
				Long num = Long.parseLong(maxSeq);
				if (num >= 0) {
					num = num + 1;
					initSeq = num.toString();
				}				
			} 
		}
		initSeq = StringUtils.leftPad(initSeq, 8, "0");
		return initSeq;
	}
	/**
	 * Deletes every row of the "result" block by `seqId`, reusing one `Tedmd30` filled from each
	 * row. It then re-runs `queryDetail` with the same input, so the reply reflects the page's
	 * current year and month filter.
	 */
	public EiInfo delete(EiInfo inInfo) {
		Tedmd30 tedmd30 = new Tedmd30();
		EiBlock block =inInfo.getBlock("result");
		for(int i=0;i<block.getRowCount();i++){
			tedmd30.fromMap(block.getRow(i));
			HashMap map = new HashMap();
			map.put("seqId", tedmd30.getSeqId());
			this.dao.delete("tedmd30.delete", map);
		}
		return queryDetail(inInfo);
	}

	public EiInfo init(EiInfo inInfo) {
		//获取起始日期
		String initdate = inInfo.getString("detail-0-initdate");		
		HolidayUtil holiUtil = new HolidayUtil();
		List<String> days = holiUtil.getDayOfWeekEnd(initdate);
		// Each date gets its own `EiInfo` carrying only `dateStr`, so state and remark are null.
		// Because each `insert` reads the maximum id again, ids follow the order of `days`.
		for(int i=0;i<days.size();i++){
			EiInfo outInfo=new EiInfo();
			outInfo.set("detail-0-dateStr", days.get(i));
			this.insert(outInfo);			
		}
		return inInfo;
	}
	public EiInfo datepicker(EiInfo inInfo) {
		String datepicker_str="";
		HashMap map = new HashMap();
		List list = this.dao.query("tedmd30.query", map);
		List<String> date_days = new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			Tedmd30 tedmd30 = (Tedmd30) list.get(i);
			String dateStr = tedmd30.getDateStr();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");    
	        SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");    
			try {
					// Converts yyyyMMdd to yyyy-MM-dd; a value that does not parse is kept as
					// stored.
					dateStr = format1.format(format2.parse(dateStr));
			} catch (ParseException e) {				
				e.printStackTrace();
			}
	        // Each date is prefixed with a comma, so the result starts with one, e.g. ",A,B" for
	        // two dates, and is empty when there are no records.
	        datepicker_str+=","+dateStr;
		}
		System.out.println(datepicker_str.toString());		
		inInfo.set("datepicker", datepicker_str);
		return inInfo;		
	}
	
}
