/*
 * Handles an organisation message through the command layer. GetUserOperationInstance picks a
 * command class from the message type and the first row, BeanUtils copies the row's entries onto
 * the command's matching properties, and the command is executed. It returns true only when both
 * population and execution finish without an exception.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

public class OrgMessageHandler implements MessageHandler {

	private static Logger logger = Logger.getLogger(OrgMessageHandler.class);

	@SuppressWarnings("static-access")
	public boolean handleMessage(String messageType, String messageId,
			EiInfo messageInfo) {
		Map mapOrg = messageInfo.getBlock(EiConstant.resultBlock).getRow(0);
		Command cmd = GetUserOperationInstance.getOrgCommandInstance(
				messageType, mapOrg);
		try {
			// Population must run before execute so the command holds the row values; BeanUtils
			// skips entries that have no matching property.
			BeanUtils.populate(cmd, mapOrg);
			cmd.execute();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			// Other failures are logged together with the message, but unlike the two cases above
			// they print no stack trace.
			logger.error("handle the  message failed! message" + messageInfo);
			return false;
		}
		return true;
	}
}
