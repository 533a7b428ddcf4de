/*
 * Lists the page and button permissions a user holds through their posts. query asks the security
 * bridge for the user's posts and keeps those that match the requested source. Each kept post
 * becomes a row of the bizPost block, and query gathers the permissions granted to the post and to
 * its post type. Those permissions are filtered by type into ESPostAuth rows, handed to
 * ServiceES55.pageList, and returned in the result block beside the query and bizPost blocks.
 * initLoad runs the same query.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPermissionManager;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.es.domain.ESPostAuth;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 查询用户的岗位权限
 * 
 */
public class ServiceES56 extends ServiceEPBase {
	// type类型
	private static final String AUTH_TYPE = "type";
	// 权限来源
	private static final String AUTH_SOURCE = "source";
	// 查询条件
	private static final String AUTH_LABEL = "label";
	// 权限来源，这个block用于展示权限开始对应的岗位
	private static final String BLOCK_NAME = "bizPost";
	// 权限来源标识，0表示全部来源
	private static final String ALL_SOURCE = "0";

	public EiInfo initLoad(EiInfo inInfo) {
		return this.query(inInfo);

	}

	/**
	 * 查询
	 * 
	 * @param inInfo
	 *            业务传入参数
	 */
	public EiInfo query(EiInfo inInfo) {
		// The label condition is upper-cased in inqu_status before QueryMap.getQueryMap reads
		// inInfo; a null label is left unset and later becomes the empty string.
		Object tempLabel = inInfo.getCell("inqu_status", 0, AUTH_LABEL);
		// 强制转成大写
		if (tempLabel != null) {
			inInfo.setCell("inqu_status", 0, AUTH_LABEL, tempLabel.toString().toUpperCase());
		}
		// The bizPost block gets its id/name columns only when the caller sent none; rows for
		// matched posts are appended to whatever block is there.
		EiBlock block = inInfo.getBlock(BLOCK_NAME);
		if (block == null) {
			block = inInfo.addBlock(BLOCK_NAME);
			block.addBlockMeta(initMetaData());
		}
		// 定义outInfo对象
		EiInfo outInfo = new EiInfo();
		List rows = new ArrayList();

		// 定义分页信息
		QueryMap queryMap = QueryMap.getQueryMap(inInfo);

		// 权限类型（1=查看（页面），2=操作（按钮）,0=全部）
		String authType = (String) queryMap.get(AUTH_TYPE);
		// Type 0 keeps both page and button permissions, 1 only TYP_PAGE, 2 only TYP_ELEM;
		// parseInt runs before the try block, so a non-numeric type throws out of query instead of
		// setting an error status.
		int queryType = authType == null ? 0 : Integer.parseInt(authType);
		// 权限角色
		String authSource = queryMap.get(AUTH_SOURCE) == null ? ALL_SOURCE : (String) queryMap.get(AUTH_SOURCE);

		// 条件过滤关键字
		String label = (String) queryMap.get(AUTH_LABEL) == null ? "" : (String) queryMap.get(AUTH_LABEL);
		try {
			String user = getUser(queryMap);
			SecurityBridge securityBridge = SecurityBridgeFactory.getBridge();
			// 得到岗位列表
			List bussinessList = securityBridge.getUserRoles(user, null);
			List instances = new ArrayList();
			HashMap authMap = new HashMap();
			
			Iterator iter = bussinessList.iterator();
			while (iter.hasNext()) {
				// A post is kept when the source is "0" or equals the post label; for example
				// source P01 keeps only the post labelled P01, while "0" keeps every post the
				// bridge returns.
				ESPost post = ((ESPost) iter.next());
				// 按权限来源过滤岗位
				if (!((!authSource.equals(ALL_SOURCE) && !post.getPostLabel().equals(authSource)))) {
					// 记录选中岗位的值
					Map map = new HashMap();
					map.put("id", post.getPostLabel());
					map.put("name", post.getPostName());
					block.addRow(map);

					String typeCodeHandle = post.getPostTypeLabel();
					// Post permissions are added first, then post-type permissions, both filtered
					// by the label and fetched from offset 0 with limit -1.
					List authList = new ArrayList();
					// 获取岗位及岗位类型的权限
					authList.addAll(securityBridge.getRoleAuthorizedAOInstances(post.getPostLabel(), label, 0, -1));

					authList.addAll(securityBridge.getRoleTypeAuthorizedAOInstances(post.getPostTypeLabel(), label, 0, -1));
					
					// The map is keyed by post name, so two kept posts sharing a name leave only
					// the later list; that name is also the one shown in each permission's source
					// text.
					authMap.put(post.getPostName(), authList);
					
				}
			}
			//获取岗位权限列表
			Iterator keyIter = authMap.keySet().iterator();
			String source = "";
			while (keyIter.hasNext()) {
				String key = keyIter.next().toString();
				instances = (ArrayList) authMap.get(key);
				Iterator it = instances.iterator();
				while (it.hasNext()) {
					ESPermissionManager instance = (ESPermissionManager) it.next();
					// 页面权限
					if ((queryType == 0 || queryType == 1) && instance.getType().equals("TYP_PAGE")) {
						ESPostAuth auth = new ESPostAuth();
						auth.setLabel(instance.getName());
						auth.setName(instance.getDisplayName());
						auth.setType(1);
						if (instance.getSource().equals("PSTP")) {
							// The source text says whether the grant came through the post type
							// (PSTP) or the post itself (POST), followed by the post name in
							// brackets.
							source = "【" + I18nMessages.getText("label.ESSourceIs", "来源于") + "角色类型" + "】【" + key + "】";
						} else if (instance.getSource().equals("POST")) {
							source = "【" + I18nMessages.getText("label.ESSourceIs", "来源于") + "角色" + "】【" + key + "】";
						}
						auth.setSource(source);
						rows.add(auth);
					// 操作权限
					} else if ((queryType == 0 || queryType == 2) && instance.getType().equals("TYP_ELEM")) {
						ESPostAuth auth = new ESPostAuth();
						auth.setLabel(instance.getName());
						auth.setName(instance.getDisplayName());
						auth.setType(2);
						if (instance.getSource().equals("PSTP")) {
							source = "【" + I18nMessages.getText("label.ESSourceIs", "来源于") + "角色类型" + "】【" + key + "】";
						} else if (instance.getSource().equals("POST")) {
							source = "【" + I18nMessages.getText("label.ESSourceIs", "来源于") + "角色" + "】【" + key + "】";
						}
						auth.setSource(source);
						rows.add(auth);
					}
				}
			}
			// The collected entries move to instances and rows becomes an empty list; pageList
			// receives both, and rows is what the result block is given below.
			instances = rows;
			rows = new ArrayList();
			ServiceES55.pageList(queryMap, instances, rows);
		} catch (Exception e) {
			e.printStackTrace();
			// Status -1 on inInfo makes the status check below copy this error message into the
			// returned outInfo.
			inInfo.setStatus(-1);
			inInfo.setMsgByKey("es.0003", new String[] {I18nMessages.getText("label.query", "查询"),
					I18nMessages.getText("label.ESResourceNotExist", "资源不存在") + e.getMessage() });
		}

		// 设置输出参数信息
		int status = inInfo.getStatus();
		// On success the message is ep.1001 when no row is returned, and ep.2000 with the row
		// count otherwise.
		if (status == 0) {
			int num = 0;
			if (rows != null) {
				num = rows.size();
			}
			if (num == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", new String[] { String.valueOf(num) });
			}
		} else {
			outInfo.setMsg(inInfo.getMsg());
			outInfo.setMsgKey(inInfo.getMsgKey());
			outInfo.setDetailMsg(inInfo.getDetailMsg());
			outInfo.setStatus(inInfo.getStatus());
		}

		// 将rows加入outInfo
		outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
		outInfo.setBlock(inInfo.getBlock(BLOCK_NAME));
		outInfo.setAttr(inInfo.getAttr());
		queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
		outInfo.getBlock(EiConstant.resultBlock).setRows(rows);
		outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(new ESPostAuth().initMetaData());
		return outInfo;
	}

	/**
	 * 获取用户代码
	 * @param queryMap
	 */	
	private String getUser(QueryMap queryMap) {
		// The user code is read from the name parameter of the query.
		return (String) queryMap.get("name");
	}
	
	
	/**
	 * The id and name columns match the keys put into each bizPost row in query.
	 */
	public static EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
		// ID
		EiColumn eiColumn = new EiColumn("id");
		eiColumn.setDescName("id");
		eiMetadata.addMeta(eiColumn);

		// 名称
		eiColumn = new EiColumn("name");
		eiColumn.setDescName("name");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
