/*
 * Turns each row of the message's result block into an OrgUser and runs an AddOrgMember command
 * with its organization name, user name, type and position. Rows are handled in order. The first
 * command that throws stops the loop and returns false, and an empty block returns true.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.es.domain.OrgUser;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.AddOrgMember;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SyncOrgUserMessageHandler implements MessageHandler {

	private static Logger logger = Logger.getLogger(SyncOrgUserMessageHandler.class);

	@Override
	@SuppressWarnings("rawtypes")
	public boolean handleMessage(String messageType, String messageId, EiInfo messageInfo) {

		List orgusersList = messageInfo.getBlock(EiConstant.resultBlock).getRows();

		for (int i = 0; i < orgusersList.size(); i++) { // 用户部门关系建立
			Map map = messageInfo.getBlock(EiConstant.resultBlock).getRow(i);
			OrgUser orgUser = new OrgUser();
			orgUser.fromMap(map);
			Command cmd = new AddOrgMember(orgUser.getOrgName(), 
					orgUser.getUserName(), orgUser.getType(), orgUser.getPosition());
			try {
				cmd.execute();
			} catch (Exception e) {
				logger.error("handle the  message failed! message" + e);
				// Returning here skips every later row, and commands already executed for earlier
				// rows are not undone by this method.
				return false;
			}
		}
		return true;
	}
}
