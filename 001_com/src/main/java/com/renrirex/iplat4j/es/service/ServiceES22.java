/*
 * Lists, adds and removes the role memberships of one user through the security bridge. query
 * reads the login name from the query map, asks the bridge for the user's role count and one page
 * of that user's roles for the current project, and returns them in the result block with ESPost
 * column metadata. Any exception there returns the input itself with status -1, a "user does not
 * exist" message and an empty result block. insert and delete take the login name from row 0 of
 * the query block, change memberships, then rerun query so the reply holds the refreshed list, and
 * override its status and message.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class ServiceES22 extends ServiceEPBase {

	/**
	 * Used both as a query-map key in query and as the cell name read from row 0 of the query
	 * block in insert and delete.
	 */
	private static final String LOGIN_NAME = "loginName";
	/**
	 * Attribute holding the role labels to add, separated by commas.
	 */
	private static final String POSTS_STR = "postStr";

	/**
	 * One shared instance, read only for its eiMetadata so result blocks get ESPost columns.
	 */
	private final static ESPost bean = new ESPost();

	/*
	 * 空事件初始化
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
   /*
	* 主事件查询
	* @param inInfo
	* @return
	*/
   @Override
   public EiInfo query(EiInfo inInfo) {
	   
	   try {
		   QueryMap queryMap = QueryMap.getQueryMap(inInfo);
		   String userId = (String) (queryMap.get(LOGIN_NAME));

		   SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		   int userRoleCount = bridge.getUserRoleCount(userId);

		   // The total goes onto the query map before the page is fetched with its offset and
		   // limit.
		   queryMap.setCount(userRoleCount);
		   List posts = bridge.getUserRoles(userId, FrameworkInfo.getProjectEname(), queryMap.getOffset(),
				   queryMap.getLimit());

		   EiInfo outInfo = new EiInfo();
		   // Echoing the query block and attributes keeps the caller's filter values in the reply.
		   outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		   outInfo.setAttr(inInfo.getAttr());
		   queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

		   outInfo.getBlock(EiConstant.resultBlock).setRows(posts);
		   EiBlockMeta meta = bean.eiMetadata;
		   outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
		   outInfo.setStatus(0);
		   // The second message argument is the total role count, not the number of rows on this
		   // page.
		   outInfo.setMsgByKey("es.2000",
				   new String[] {
					   I18nMessages.getText("label.ESUserRoleInfomation", new String[] { userId }, "用户[{0}]角色信息"),
					   String.valueOf(userRoleCount)
				   });
		   return outInfo;
	   } catch (Exception ee) {
		   inInfo.setMsgByKey("es.0001",
				   new String[] { I18nMessages.getText("label.ESRoleInfomation", "角色信息"),
				           I18nMessages.getText("label.ESUserNotExist", "该用户不存在!") });
		   inInfo.setStatus(-1);
		   // Even on failure the reply carries a result block with the role columns, so callers
		   // reading that block still find one.
		   inInfo.addBlock(EiConstant.resultBlock).setBlockMeta(bean.eiMetadata);
		   return inInfo;
	   }
   }
	
   /*
	* 为用户添加角色
	* @param inInfo
	* @return
	*/
   @Override
   public EiInfo insert(EiInfo inInfo) {
	   EiInfo outInfo = new EiInfo();
	   int i = 0;
	   int status = 0;// 执行结果：返回成功或失败：0成功 -1失败
	   // The login name comes from row 0 of the query block; the display name is looked up only
	   // for messages.
	   String userName = (String) (inInfo.getBlock(EiConstant.queryBlock).getCell(0, LOGIN_NAME));
	   String displayName = SecurityBridgeFactory.getBridge().getUserDisplayName(userName);
	   try {
		   String postStr = (String) inInfo.get(POSTS_STR);
		   // For example "A,B" gives two labels and two addUserToRole calls; a missing attribute
		   // makes postStr null, so split throws and the failure branch runs.
		   String[] arrayStr = postStr.split(",");
		   SecurityBridge bridge = SecurityBridgeFactory.getBridge();
		   // i survives the loop: on success it equals the number of labels. Labels added before
		   // an exception stay added.
		   for (i = 0; i < arrayStr.length; i++) {
			   bridge.addUserToRole(arrayStr[i], userName);
		   }
	   } catch (Exception ee) {
		   ee.printStackTrace();
		   status = -1;
		   // Rerunning query puts the current roles in the reply; its message is then replaced by
		   // the failure message.
		   outInfo = query(inInfo);
		   // 保存失败的错误消息显示
		   outInfo.setMsgByKey("es.0003",
				   new String[] {
					   I18nMessages.getText("label.ESAddUserRoleInfomation", new String[] { userName, displayName },
							   "添加用户[{0}:{1}]角色信息"),
					   ExceptionUtils.getRootCauseMessage(ee) });
		   outInfo.setDetailMsg(ee.toString());// 显示导致失败的原因
		   outInfo.setStatus(status);
		   return outInfo;
	   }

	   // Status stays 0 here, so it overrides whatever query set.
	   outInfo = query(inInfo);
	   outInfo.setStatus(status);// 状态字段标记成功或失败
	   outInfo.setMsgByKey("es.1000",
			   new String[] {
				   I18nMessages.getText("label.ESAddUser", new String[] { userName, displayName }, "添加用户[{0}:{1}]") + i,
				   I18nMessages.getText("label.ESRoleInfomation", "角色信息") });
	   return outInfo;
   }
	
   /*
	* 删除用户角色
	* @param inInfo
	* @return
	*/
   @Override
   public EiInfo delete(EiInfo inInfo) {
	   EiInfo out = new EiInfo();
	   int status = 0;// 执行结果：返回成功或失败：0成功 -1失败
	   int i = 0;

	   // Unlike insert, the display name is read from the query block rather than from the bridge.
	   String userName = (String) (inInfo.getBlock(EiConstant.queryBlock).getCell(0, LOGIN_NAME));
	   String displayName = (String) (inInfo.getBlock(EiConstant.queryBlock).getCell(0, "displayName"));
	   try {
		   EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		   // Each result-block row becomes an ESPost whose post label is the role the user is
		   // removed from; an exception stops the remaining rows.
		   for (i = 0; i < rBlock.getRowCount(); i++) {
			   Map row = rBlock.getRow(i);
			   ESPost espost = new ESPost();
			   espost.fromMap(row);
			   SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			   bridge.removeUserFromRole(espost.getPostLabel(), userName);
		   }
	   } catch (Exception e) {
		   status = -1;
		   e.printStackTrace();
		   out = query(inInfo);
		   out.setStatus(status);
		   out.setMsgByKey("es.0003",
				   new String[] {
					   I18nMessages.getText("label.ESDeleteUserRoleInfomation", new String[] { userName, displayName },
							   "删除用户[{0}:{1}]角色信息"),
					   ExceptionUtils.getRootCauseMessage(e) });
		   out.setDetailMsg(e.toString());
		   return out;
	   }
	   // i now equals the row count and is appended to the success text, e.g. 3 after three rows.
	   out = query(inInfo);
	   out.setStatus(status);// 状态字段标记成功或失败
	   out.setMsgByKey("es.1000",
			   new String[] { I18nMessages.getText("label.ESDeleteUser", new String[] { userName, displayName },
					   "删除用户[{0}:{1}]") + i, I18nMessages.getText("label.ESRoleInfomation", "角色信息") });
	   return out;
   }
}
