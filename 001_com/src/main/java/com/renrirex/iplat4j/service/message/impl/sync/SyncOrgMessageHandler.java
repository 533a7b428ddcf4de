/*
 * Creates a sub-organisation for each row of the result block in row order, building a
 * CreateSubOrganization from the row's columns and executing it. At the first row whose command
 * throws, it logs the error and returns false without handling the remaining rows.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.CreateSubOrganization;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SyncOrgMessageHandler implements MessageHandler {

	private static Logger logger = Logger.getLogger(OrgMessageHandler.class);

	public boolean handleMessage(String messageType, String messageId,
			EiInfo messageInfo) {
		List orgsList = messageInfo.getBlock(EiConstant.resultBlock).getRows();
		for (int i = 0; i < orgsList.size(); i++) {
			Map mapOrg = messageInfo.getBlock(EiConstant.resultBlock).getRow(i);

			// Arguments are positional in the order ParentName, Name, DisplayName, Desc,
			// Attribute, Ext2, Ext1, Property, Index, Ext3. Reordering them changes which
			// constructor parameter gets each value.
			Command cmd = new CreateSubOrganization(
					textOf(mapOrg.get("ParentName")), textOf(mapOrg
							.get("Name")), textOf(mapOrg
							.get("DisplayName")), textOf(mapOrg.get("Desc")),
					textOf(mapOrg.get("Attribute")),
					textOf(mapOrg.get("Ext2")), textOf(mapOrg
							.get("Ext1")), textOf(mapOrg.get("Property")),
					textOf(mapOrg.get("Index")),
					textOf(mapOrg.get("Ext3"))

			);
			try {
				cmd.execute();
			} catch (Exception e) {
				logger.error("handle the  message failed! message" + e);
				return false;
			}
		}
		return true;

	}

	/**
	 * Missing columns become the empty string rather than null; other values use their string
	 * form, so the number 3 becomes "3".
	 */
	private static String textOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

}
