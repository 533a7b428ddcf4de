package com.renrirex.dexpt.ext.leiimpl;

import com.renrirex.dexpt.ReceiveMessage;
import com.renrirex.dexpt.ReceiveResult;
import com.renrirex.dexpt.ext.MessageContextHandler;
import com.renrirex.dexpt.ext.MessageMappingInfo;
import com.renrirex.dexpt.ext.ReceiveMessageContext;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the message exchange product (dexpt, its Lei transport and XCOM simulator are not
 * in this tree and no registry serves them): the receiver. A telegram is routed by the mapping of
 * its code (T_DC_MSG_MAPPING_INFO, read on each telegram) to the handler bean named there, in the
 * container the subclass gives, and logged with the result (T_DC_RECEIVE_MESSAGE; bodies are kept
 * in GBK, the charset of the program's telegram tables).
 */
public abstract class LeiReceiverAdaptor {

	protected abstract ApplicationContext getAppContext();

	public ReceiveResult receive(ReceiveMessage message) {
		ReceiveMessageContext ctx = new ReceiveMessageContext(message);
		List<Map<String, Object>> mappings = jdbc().queryForList("SELECT FD_MESSAGE_HANDLER_NAME, FD_BUSINESS_MODULE, "
				+ "FD_BUSINESS_FUNCTION FROM T_DC_MSG_MAPPING_INFO WHERE FD_MESSAGE_CODE = ?", message.getCode());
		if (mappings.isEmpty()) {
			ctx.getReceiveResult().setResultCode(-1);
			ctx.getReceiveResult().setResultMessage("telegram " + message.getCode() + " has no mapping");
		} else {
			Map<String, Object> mapping = mappings.get(0);
			MessageMappingInfo info = new MessageMappingInfo();
			info.setBusinessModule((String) mapping.get("FD_BUSINESS_MODULE"));
			info.setBusinessFunction((String) mapping.get("FD_BUSINESS_FUNCTION"));
			ctx.getDataMap().put("MESSAGE_MAPPING_INFO", info);
			((MessageContextHandler) getAppContext().getBean((String) mapping.get("FD_MESSAGE_HANDLER_NAME"))).handle(ctx);
		}
		log("T_DC_RECEIVE_MESSAGE", "FD_MESSAGE_RECEIVE_TIME", message.getCode(), message.getBody(), ctx.getReceiveResult());
		return ctx.getReceiveResult();
	}

	/**
	 * Logs one telegram with its result in a telegram table (id: the next number of the table).
	 */
	public void log(String table, String timeColumn, String code, String body, ReceiveResult result) {
		JdbcTemplate jdbc = jdbc();
		Long id = jdbc.queryForObject("SELECT IFNULL(MAX(FD_MESSAGE_ID), 0) + 1 FROM " + table, Long.class);
		try {
			jdbc.update("INSERT INTO " + table + " (FD_MESSAGE_ID, FD_MESSAGE_CODE, FD_MESSAGE_BODY, FD_MESSAGE_STATE, "
					+ "FD_MESSAGE_STATE_INFO, " + timeColumn + ") VALUES (?, ?, ?, ?, ?, ?)", id, code,
					body == null ? null : body.getBytes("GBK"), result.getResultCode(), result.getResultMessage(), new Date());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private JdbcTemplate jdbc() {
		return new JdbcTemplate((DataSource) getAppContext().getBean("dataSource"));
	}
}
