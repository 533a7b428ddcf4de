/*
 * Lists job log records through teb02.query, and adds the list from teb02.getjob to the output as
 * a className block on initial load and on each successful query. query widens the inquiry block's
 * end_time by one day before the base query runs, and puts the user's value back afterwards.
 */
package com.renrirex.iplat4j.eb.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.eb.domain.TEB02;
import com.renrirex.iplat4j.ed.service.ServiceED10;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEB02 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceED10.class);
	/**
	 * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAYMS = 86400000l;

	@Override
	public EiInfo initLoad(EiInfo info) {
		TEB02 teb02 = new TEB02();
		EiInfo outInfo = super.initLoad(info, teb02);

		List joblist = dao.query("teb02.getjob", null);
		outInfo.addBlock("className").setRows(joblist);

		return outInfo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public EiInfo query(EiInfo info) {
		TEB02 jobLog = new TEB02();
		EiInfo outInfo = new EiInfo();
		String endDate = null;
		try {
			List joblist = dao.query("teb02.getjob", null);
			EiBlock block = info.getBlock(EiConstant.queryBlock);

			if (block != null) {
				// Only the first row of the inquiry block is read; endDate stays null when the
				// block is absent, which later skips the restore.
				endDate = (String) block.getRow(0).get("end_time");
				// 结束日期加一天，使查询包含结束日期当天
				if (StringUtils.hasContent(endDate)) {
					Date temp = DateUtils.toDate(endDate);
					// Midnight of day D plus 86,400,000 ms is midnight of the next day, written
					// back in DateUtils' date-string form.
					long absMS = temp.getTime() + DAYMS;
					Date absDate = new Date(absMS);
					block.getRow(0).put("end_time",
							DateUtils.toDateStr(absDate));
				}
			}

			outInfo = query(info, "teb02.query", jobLog);

			// 查询完成后还原结束日期的值，页面上显示的仍是用户输入的日期
			if (endDate != null) {
				outInfo.getBlock(EiConstant.queryBlock).getRow(0)
						.put("end_time", endDate);
			}

			outInfo.addBlock("className").setRows(joblist);
		} catch (Exception e) {
			// On any failure the error is only logged and outInfo may be empty, so the message
			// below reports no records.
			logger.error(e);
		}

		if (outInfo.getBlock("result") != null
				&& outInfo.getBlock("result").getRowCount() > 0) {
			int i = outInfo.getBlock("result").getRowCount();
			if (outInfo.getMsg() == null || outInfo.getMsg().trim().length() == 0) {
				outInfo.setMsg("查询成功");
			}
		} else {
			outInfo.setMsg("没有符合查询条件的记录");
		}
		return outInfo;
	}

}
