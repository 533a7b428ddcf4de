/*
 * Handles a single-user message by picking a Command for the message type, copying the first
 * result row and the injected Dao onto that command's bean properties, and executing it. It
 * returns true only when population and execution both finish without an exception.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class UserMessageHandler implements MessageHandler {
	private Dao dao;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	private static Logger logger = Logger.getLogger(UserMessageHandler.class);

	@Override
	@SuppressWarnings("rawtypes")
	public boolean handleMessage(String messageType, String messageId, EiInfo messageInfo) {

		// Only row 0 is read, so any further rows in the block are ignored.
		Map mapUser = messageInfo.getBlock(EiConstant.resultBlock).getRow(0);

		Command cmd = GetUserOperationInstance.getUserOperationInstance(messageType);
		try {
			// The Dao is put into the message's own row map, so the row gains a "dao" entry and
			// BeanUtils sets it through the command's dao property like any other field.
			mapUser.put("dao", dao);
			BeanUtils.populate(cmd, mapUser);
			cmd.execute();
			return true;
		} catch (IllegalAccessException e) {
			// Reflection failures from populate are printed and other failures are logged with the
			// whole message; every failure path falls through to false.
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("handle the reply message failed! message" + messageInfo);
		}
		return false;
	}
}
