/*
 * Lists users whose password still equals their user id, paging by scanning the user table in
 * batches rather than by a plain offset. query builds the reply block and message. queryTarget
 * walks ES01.query rows from the client's "from" position and tests each one with useInitPwd until
 * "size" matches are found or the rows run out. It returns the next scan position, which query
 * writes back to the query block's "from" cell so that the next request resumes there.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.util.UserProjects;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceES27 extends ServiceEPBase {

	@Override
	public EiInfo query(EiInfo inInfo) {
		try {
			// The empty Tes01 is built only to borrow its eiMetadata for the result block's
			// columns.
			DaoEPBase bean = map2target(new HashMap());
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);
			List targets = new ArrayList();
			int from = queryTarget(queryMap, targets);
			EiInfo outInfo = new EiInfo();
			EiBlock queryBlock = outInfo.setBlock(inInfo
					.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			// The next scan position goes back to the client, not the match count; a later call
			// must send it as "from" to continue.
			queryBlock.setCell(0, "from", from + "");
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			EiBlockMeta meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

			int count = targets.size();
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo
						.setMsgByKey("ep.2000", new String[] { count
								+ "" });
			}
			return outInfo;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = e.getClass().getName() + " - " + e.getMessage();
			inInfo.setMsgByKey("es.0003", new String[] {
					I18nMessages.getText("label.query", "查询"), msg });
		}
		return inInfo;
	}

	private DaoEPBase map2target(Map map) {
		Tes01 eUser = new Tes01();
		eUser.fromMap(map);
		return eUser;
	}

	/***
	 * 根据起始位置及每页记录数，筛选使用初始密码的用户
	 * 
	 * @param queryMap
	 * @param ret
	 * @return 下一页检索的起始位置
	 * @throws Exception
	 */
	private int queryTarget(QueryMap queryMap, List ret) throws Exception {
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");

		// Restricts the user query to the user class of the current project, under the key shared
		// with ServiceES20.
		queryMap.put(ServiceES20.USER_CLASS, UserProjects.getUserClassValue(FrameworkInfo.getProjectEname()));

		String fromS = (String) queryMap.get("from");
		int from = 0;
		if(StringUtils.hasContent(fromS)) {
			from = Integer.parseInt(fromS);
		}

		String sizeStr=(String)queryMap.get("size");
		// size has no default, so a missing or non-numeric value throws and query reports it under
		// es.0003.
		int count = Integer.parseInt(sizeStr);

		int select = 0;
		int check = 0;
		// Each pass fetches up to size rows starting at from, so a page may take several database
		// reads when matches are sparse.
		while(select<count) {
			List candidats = dao.query("ES01.query", queryMap, from, count);

			if (candidats.size() == 0)
				break; // 没有数据了，可以结束

			// 检查哪些用户使用了初始密码
			check = 0;
			for (int i = 0; i < candidats.size() && select<count; i++) {
				// check counts rows examined, so from skips only what was looked at. Example:
				// from=0 and size=10; a batch of 10 rows with 3 matches gives select=3 and
				// from=10; if the next batch fills the page at its 5th row, check=5 and from ends
				// at 15.
				check++;
				Tes01 es01 = (Tes01) candidats.get(i);
				String UID = es01.getUserId();
				if (useInitPwd(UID)) {
					ret.add(es01);
					select++;
				}
			}

			from += check;
		}

		return from; // 返回下一页的起始位置
	}

	/**
	 * 判断某一个用户是否也使用其默认的安全密码
	 * 
	 * @param user
	 *            用户名
	 * @return 如果用户密码和用户名相同，返回真，否则返回假
	 */
	private final boolean useInitPwd(String user) {
		// A row without a user id counts as not using the initial password.
		if(user==null) {
			return false;
		}
		
		SecurityBridge b = SecurityBridgeFactory.getBridge();
		return b.isPasswordOK(user, user);
	}
}
