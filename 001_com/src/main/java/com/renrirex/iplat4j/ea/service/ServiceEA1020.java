/*
 * Backs a screen for sent messages: it loads an empty result grid, queries sent-message records
 * filtered by a send-time range, and inserts new rows after stamping each with an id from a
 * sequence query. The time-range cells arrive as text, are turned into Date values for the query,
 * then put back as the original text on the reply. Update, delete and manual resend are refused
 * with UnsupportedOperationException.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ea.sql.T_DC_SEND_MESSAGE;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.List;

public class ServiceEA1020 extends ServiceEPBase {
	Logger logger = LoggerFactory.getLogger(ServiceEA1020.class);

	public EiInfo initLoad(EiInfo inInfo) {
		EiInfo outInfo = super.initLoad(inInfo, new T_DC_SEND_MESSAGE());
		// Rows are cleared so the screen opens with an empty grid until a query runs.
		outInfo.getBlock("result").setRows(null);
		return outInfo;
	};

	public EiInfo query(EiInfo inInfo) {
		T_DC_SEND_MESSAGE sendMessage = new T_DC_SEND_MESSAGE();
		String timeB = (String) inInfo.getCell("inqu_status", 0, "fd_message_send_time_begin");
		// Like the end time, the begin time is null-checked, so a missing begin cell is skipped.
		if(timeB != null && timeB.trim().length()!=0){
			Date date=DateUtils.toDateTime(timeB);
			inInfo.setCell("inqu_status", 0, "fd_message_send_time_begin", date);
		}

		String timeE = (String) inInfo.getCell("inqu_status", 0, "fd_message_send_time_end");
		if(timeE != null && timeE.trim().length()!=0){
			Date date=DateUtils.toDateTime(timeE);
			inInfo.setCell("inqu_status", 0, "fd_message_send_time_end", date);
		}
		// At this point the inqu_status cells hold Date values wherever a non-blank bound was
		// given.
		EiInfo reInfo= super.query(inInfo, "easendMessage.query", sendMessage);
		// Restores the text the user typed, including null, so the reply shows strings rather than
		// Date objects.
		reInfo.setCell("inqu_status", 0, "fd_message_send_time_begin", timeB);
		reInfo.setCell("inqu_status", 0, "fd_message_send_time_end", timeE);
		return reInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		T_DC_SEND_MESSAGE sendMessage = new T_DC_SEND_MESSAGE();
		int count = inInfo.getBlock("result").getRowCount();
		for (int i = 0; i < count; i++) {
			// One sequence query runs per row, so three rows cost three queries; a null id leaves
			// that row's fd_message_id untouched.
			Long nextMessageId = nextMessageId();
			EiBlock block = inInfo.getBlock("result");
			if (nextMessageId != null) {
				block.setCell(i, "fd_message_id", StringUtils.toString(nextMessageId));
			}
		}
		EiInfo outInfo = super.insert(inInfo, "easendMessage.insert", sendMessage, true, "result");
		// Querying the insert's reply returns a refreshed list instead of only the inserted rows.
		return query(outInfo);
	}

	/**
	 * Sent messages can only be inserted and queried here; this method, delete and doHandleMessage
	 * all throw instead.
	 */
	public EiInfo update(EiInfo inInfo) {
		throw new UnsupportedOperationException("unsupported update message");
	}

	public EiInfo delete(EiInfo inInfo) {
		throw new UnsupportedOperationException("unsupported delete message");

	}

	private Long nextMessageId() {
		List aa = dao.query("easendMessage.nextMessageId", null);
		// Only the first element of the statement's result is used, cast to Long.
		return (Long) aa.get(0);
	}

	public EiInfo doHandleMessage(EiInfo inInfo) {
		throw new UnsupportedOperationException("unsupport re-send message by GUI");
	}
}
