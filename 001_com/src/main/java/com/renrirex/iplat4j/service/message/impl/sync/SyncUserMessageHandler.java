/*
 * Imports the users carried in the message's result block: each row is loaded into an ESUser and
 * handed, together with the injected Dao, to an ImportProjectUser command. setDao has to run
 * before messages arrive, because the Dao field is passed into every command as it stands.
 */
package com.renrirex.iplat4j.service.message.impl.sync;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.hierarchy.cmd.ImportProjectUser;
import com.renrirex.iplat4j.service.message.MessageHandler;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SyncUserMessageHandler implements MessageHandler {

	/**
	 * Set only through setDao, and null until then.
	 */
	private Dao dao;

	public void setDao(Dao dao) {
		this.dao = dao;
	}

	private static Logger logger = Logger.getLogger(OrgMessageHandler.class);

	@Override
	@SuppressWarnings("rawtypes")
	public boolean handleMessage(String messageType, String messageId, EiInfo messageInfo) {

		List orgsList = messageInfo.getBlock(EiConstant.resultBlock).getRows();

		for (int i = 0; i < orgsList.size(); i++) { // 用户数据导入
			Map mapOrg = messageInfo.getBlock(EiConstant.resultBlock).getRow(i);
			ESUser esuser = new ESUser();

			esuser.fromMap(mapOrg);
			Command cmd = new ImportProjectUser(dao, esuser);
			try {
				cmd.execute();
			} catch (Exception e) {
				logger.error("handle the  message failed! message" + e);
				// The first failing row ends the loop with false. Rows before it stay imported and
				// later rows are never tried.
				return false;
			}
		}

		return true;
	}
}
