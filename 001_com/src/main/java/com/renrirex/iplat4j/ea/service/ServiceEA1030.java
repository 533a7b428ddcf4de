/*
 * Queries received-message records for a screen, filtering by a receive-time range. The text
 * bounds are converted to Date values before the query and restored as text on the reply, and the
 * initial load shows an empty grid.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ea.sql.T_DC_RECEIVE_MESSAGE;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.util.Date;

public class ServiceEA1030 extends ServiceEPBase {
	Logger logger = LoggerFactory.getLogger(ServiceEA1030.class);

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo, new T_DC_RECEIVE_MESSAGE());
		outInfo.getBlock("result").setRows(null);
		return outInfo;
	};

	public EiInfo query(EiInfo inInfo) {
		String timeB = (String) inInfo.getCell("inqu_status", 0, "fd_message_receive_time_begin");
		// Blank or missing bounds stay unconverted, leaving that end of the range as given.
		if (timeB != null && timeB.trim().length() != 0) {
			Date date = DateUtils.toDateTime(timeB);
			inInfo.setCell("inqu_status", 0, "fd_message_receive_time_begin", date);
		}

		String timeE = (String) inInfo.getCell("inqu_status", 0, "fd_message_receive_time_end");
		if (timeE != null && timeE.trim().length() != 0) {
			Date date = DateUtils.toDateTime(timeE);
			inInfo.setCell("inqu_status", 0, "fd_message_receive_time_end", date);
		}
		T_DC_RECEIVE_MESSAGE receiveMessage = new T_DC_RECEIVE_MESSAGE();
		EiInfo reInfo = super.query(inInfo, "eareceiveMessageBack.query", receiveMessage);
		// Puts back the original strings, so the form keeps the user's text rather than Date
		// objects.
		reInfo.setCell("inqu_status", 0, "fd_message_receive_time_begin", timeB);
		reInfo.setCell("inqu_status", 0, "fd_message_receive_time_end", timeE);
		return reInfo;

	}

}
