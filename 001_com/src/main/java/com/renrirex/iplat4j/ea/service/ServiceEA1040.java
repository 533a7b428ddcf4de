/*
 * Queries sent-message records through the easendMessageBack.query statement. The send-time range
 * is converted from text to Date before the query and restored as text afterwards, and the initial
 * load returns an empty grid.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ea.sql.T_DC_SEND_MESSAGE;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;

public class ServiceEA1040 extends ServiceEPBase {
	Logger logger = LoggerFactory.getLogger(ServiceEA1040.class);

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo, new T_DC_SEND_MESSAGE());
		// Clears the rows so nothing shows until a query runs.
		outInfo.getBlock("result").setRows(null);
		return outInfo;
	};

	public EiInfo query(EiInfo inInfo) {
		T_DC_SEND_MESSAGE sendMessage = new T_DC_SEND_MESSAGE();
		String timeB = (String) inInfo.getCell("inqu_status", 0, "fd_message_send_time_begin");
		// Blank or missing bounds are left as they are and not parsed.
		if (timeB != null && timeB.trim().length() != 0) {
			Date date = DateUtils.toDateTime(timeB);
			inInfo.setCell("inqu_status", 0, "fd_message_send_time_begin", date);
		}

		String timeE = (String) inInfo.getCell("inqu_status", 0, "fd_message_send_time_end");
		if (timeE != null && timeE.trim().length() != 0) {
			Date date = DateUtils.toDateTime(timeE);
			inInfo.setCell("inqu_status", 0, "fd_message_send_time_end", date);
		}
		EiInfo reInfo = super.query(inInfo, "easendMessageBack.query", sendMessage);
		// The reply gets the original text back, so the form shows strings, not Date objects.
		reInfo.setCell("inqu_status", 0, "fd_message_send_time_begin", timeB);
		reInfo.setCell("inqu_status", 0, "fd_message_send_time_end", timeE);
		return reInfo;
	}

}
