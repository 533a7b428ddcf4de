/*
 * Screen service for received messages, backed by the eareceiveMessage statements. query converts
 * the receive-time range filters to Date for the SQL and restores the typed strings afterwards.
 * insert numbers each new row from the message sequence, update writes rows directly, and delete
 * is refused. doHandleMessage reprocesses the selected rows through the teleReceive_xcom bean and
 * counts successes. It returns a refreshed query with a summary message.
 */
package com.renrirex.iplat4j.ea.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ea.sql.T_DC_RECEIVE_MESSAGE;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.tele.receive.impl.TeleReceiveXcomImpl;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ServiceEA1010 extends ServiceEPBase {

	Logger logger = LoggerFactory.getLogger(ServiceEA1010.class);

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Rows are cleared so the screen opens empty until the user runs a query.
		EiInfo outInfo = super.initLoad(inInfo, new T_DC_RECEIVE_MESSAGE());
		outInfo.getBlock("result").setRows(null);
		return outInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		// 日期格式转换
		String timeB = (String) inInfo.getCell("inqu_status", 0, "fd_message_receive_time_begin");
		// Blank or missing bounds are left unconverted, so only filled bounds reach the SQL as
		// Date values.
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
		EiInfo reInfo = super.query(inInfo, "eareceiveMessage.query", receiveMessage);
		// 还原日期查询格式
		reInfo.setCell("inqu_status", 0, "fd_message_receive_time_begin", timeB);
		reInfo.setCell("inqu_status", 0, "fd_message_receive_time_end", timeE);
		return reInfo;
	}

	@Override
	public EiInfo insert(EiInfo inInfo) {
		T_DC_RECEIVE_MESSAGE receiveMessage = new T_DC_RECEIVE_MESSAGE();
		// 生成消息编码
		int count = inInfo.getBlock("result").getRowCount();
		for (int i = 0; i < count; i++) {
			// One sequence query per row, so three rows cost three queries and get three IDs; a
			// null ID leaves that row's ID cell unchanged.
			Long nextMessageId = nextMessageId();
			EiBlock block = inInfo.getBlock("result");
			if (nextMessageId != null) {
				block.setCell(i, "fd_message_id", StringUtils.toString(nextMessageId));
			}
		}
		EiInfo outInfo = super.insert(inInfo, "eareceiveMessage.insert", receiveMessage, true, "result");
		return query(outInfo);
	}

	@Override
	public EiInfo update(EiInfo inInfo) {
		T_DC_RECEIVE_MESSAGE receiveMessage = new T_DC_RECEIVE_MESSAGE();
		EiInfo outInfo = super.update(inInfo, "eareceiveMessage.update", receiveMessage, true, "result");
		return query(outInfo);
	}

	@Override
	public EiInfo delete(EiInfo inInfo) {
		// Received messages cannot be deleted through this service; this call always throws.
		throw new UnsupportedOperationException("unsupported delete message");
	}

	/**
	 * 获取下一个消息ID
	 * 
	 * @return Long
	 */
	private Long nextMessageId() {
		List aa = dao.query("eareceiveMessage.nextMessageId", null);
		return (Long) aa.get(0);
	}

	public EiInfo doHandleMessage(EiInfo inInfo) {
		System.out.println("doHandleMessage");
		EiBlock eiBlock = inInfo.getBlock("result");
		int count = eiBlock.getRowCount();
		try {
			int succ = 0;
			TeleReceiveXcomImpl h = (TeleReceiveXcomImpl) SpringApplicationContext.getApplicationContext()
					.getBean("teleReceive_xcom");
			for (int i = 0; i < count; ++i) {
				Map rec = eiBlock.getRow(i);
				String id = (String) rec.get("fd_message_id");
				System.out.println(id);
				// A missing or non-numeric ID makes parseLong throw NumberFormatException, which
				// the catch below handles.
				int r = h.teleReanalysis(Long.parseLong(id));
				// Non-negative return codes count as successes; e.g. results 0, -1 and 2 give succ
				// = 2.
				if (r >= 0) {
					succ++;
				}
			}
			inInfo = this.query(inInfo);
			// Fills message ep.1000 with the success count and an operation label.
			inInfo.setMsgByKey("ep.1000", new String[] { succ + "", "消息处理" });
			return inInfo;
		} catch (PlatException e) {
			e.printStackTrace();
			inInfo = this.query(inInfo);
			inInfo.setMsg(e.getMessage());
			inInfo.setStatus(-1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			inInfo = this.query(inInfo);
			inInfo.setMsg(e.getMessage());
			inInfo.setStatus(-1);
		}
		return inInfo;

	}
}
