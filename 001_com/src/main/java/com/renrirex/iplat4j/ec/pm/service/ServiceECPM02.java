/*
 * Serves a permission-management screen: it lists sites and columns as tree nodes, decides whether
 * the current user may manage a node, and lists or removes the user classes and single users
 * authorized on a node's resource. Listing runs through queryUser, which calls queryTarget for
 * role-based entries from the security bridge, and queryTarget calls addGrantFromUser for per-user
 * grants read with the ECUT11 statements. delete splits the submitted rows into users and other
 * classes, removes user grants via deleteUser, revokes the rest through execute with a callback
 * that picks a revoke command, then notifies an optional ecpermit bean. execute and deleteUser
 * both end by running queryUser, so their replies carry the refreshed list.
 */
package com.renrirex.iplat4j.ec.pm.service;

import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ec.domain.Tecut11;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ec.pm.domain.ECPM02;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ec.util.IEcPermit;
import com.renrirex.iplat4j.ec.util.VisitPermitUtil;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.domain.ESUserClass;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRolePageAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypeAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypeElemAccess;
import com.renrirex.iplat4j.security.hierarchy.cmd.RevokeRoleTypePageAccess;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 权限管理
 */
public class ServiceECPM02 extends ServiceEPBase {
		/**
		 * Block that carries the site and column tree rows; initLoad adds it empty so the page has
		 * it on first load.
		 */
		private static final String RESULT_AUTH = "result_auth";
		
		/**
		 * parentType value meaning the parent is a column; queryColumnList treats any other value
		 * as a site id.
		 */
		private static final String COlUMN = "1"; //列类型
		private static final String USER_TYPE = "用户";
		/**
		 * clazz code that marks per-user grant rows built by addGrantFromUser; delete uses it to
		 * tell users from other classes, while USER_TYPE is only the display label.
		 */
		private static final String USER_TYPE_EN = "USER";

		@Override
		public EiInfo initLoad(EiInfo inInfo ){
			inInfo.addBlock(RESULT_AUTH);
			inInfo.addBlock(EiConstant.resultBlock);
			inInfo.setMsgByKey("ep.2001", new String[]{PlatUtils.getUserId(),""});
			return inInfo;
		}
		/**
		 * Lists sites into result_auth, at most 1000 rows, and tags each row with nodeType "s",
		 * the same code hasPermission uses for sites.
		 */
		public EiInfo querySiteList(EiInfo inInfo ){
			ECPM02 pm02 = new ECPM02();
			//设置单个SQL页面显示数量
			inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr,"1000" );
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ECPM02.querySiteList");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,pm02);
			inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_AUTH);
			EiInfo out = super.query(inInfo, true);
			
			EiBlock block = out.getBlock(RESULT_AUTH);
			for(int i =0; i < block.getRows().size(); i++){
				Map map = (Map) block.getRows().get(i);
				map.put("nodeType", "s");
			}
			// An empty result block is added so the reply has the same blocks as initLoad.
			out.addBlock(EiConstant.resultBlock);
			return out;
		}
		/**
		 * Checks that the parent node still exists before listing its child columns; when the
		 * lookup finds nothing it returns inInfo with status -1 and a message to refresh the page.
		 */
		public EiInfo queryColumnList(EiInfo inInfo ){
			//验证 parent节点是否存在（直接调用表的查询操作）
			String parentId = inInfo.getCellStr("inqu_status", 0, "parentId");
			String parentType = inInfo.getCellStr("inqu_status", 0, "parentType");
			Map map = new HashMap();
			List list = new ArrayList();
			if(COlUMN.equals(parentType)){
				map.put("columnId", parentId);
				list = dao.query("teccm01.query", map);
			}else{
				map.put("siteId", parentId);
				list = dao.query("tecsm01.query", map);
			}
			if(list == null || list.size() == 0)
			{
				inInfo.setStatus(-1);
				inInfo.setMsg("查询节点已经不存在，请刷新当前页面！");
				return inInfo;
			}
			
			//设置单个SQL页面显示数量
			inInfo.set(EiConstant.resultBlock+EiConstant.separator+EiConstant.limitStr,"1000" );
			inInfo.setMethodParam(MethodParamConstants.sqlName, "ECPM02.queryColumnList");
			inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean,new ECPM02());
			inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_AUTH);
			EiInfo out = super.query(inInfo, true);
			
			EiBlock block = out.getBlock(RESULT_AUTH);
			for(int i =0; i < block.getRows().size(); i++){
				Map col_map = (Map) block.getRows().get(i);
				// Child rows are tagged "c", the column code used by hasPermission and in resource
				// ids.
				col_map.put("nodeType", "c");
			}
			out.addBlock(EiConstant.resultBlock);
			return out;
		}
		/**
		 * 验证用户权限
		 */
		public EiInfo hasPermission(EiInfo inInfo){
			//先验证是否为 系统管理员
			SecurityBridge b = SecurityBridgeFactory.getBridge();
		    // Project and system administrators get "true" at once, without any node check.
		    if (b.isProjectAdmin(PlatUtils.getUserId()) || b.isSystemAdmin(PlatUtils.getUserId())) {
		    	inInfo.set("hasPermission", "true");
				return inInfo;
			}
			String nodeId = inInfo.getString("nodeId");
			String nodeType = inInfo.getString("nodeType");
			// "M" asks hasNodeGrant for a manage grant, the same letter addGrantFromUser and
			// deleteUser store for non-visit permits.
			String lastBZ = "M";
			// Resource ids have the form ecpermit_<nodeType>_<nodeId>, e.g. nodeType "c" and
			// nodeId "42" give "ecpermit_c_42"; addGrantFromUser and delete parse this shape back.
			String resId = "ecpermit_" + nodeType + "_" + nodeId;
			boolean hasPermission = false;
			hasPermission = ECUtil.hasPermission(resId,PlatUtils.getUserId());
			//如果既无权限也无节点授权，再去看数据库里面是不是自己创建的
			if(!hasPermission && !VisitPermitUtil.hasNodeGrant(PlatUtils.getUserId(), nodeId, nodeType, lastBZ)){
				if(nodeType.equals("s")){ // 站点
					Map tempMap = new HashMap();
					tempMap.put("siteId", nodeId);
					List<Tecsm01> siteList = dao.query("tecsm01.query", tempMap);
					if(siteList != null && siteList.size()>0){
						Tecsm01 tempTecsm = siteList.get(0);
						// Only the first matching record is checked; the user passes when its
						// reCreatorId equals the current user id.
						if(PlatUtils.getUserId().equals(tempTecsm.getReCreatorId())){
							hasPermission = true;
						}
					}
				}else if(nodeType.equals("c")){ // 栏目
					Map tempMap = new HashMap();
					tempMap.put("columnId", nodeId);
					List<Teccm01> columnList = dao.query("teccm01.query", tempMap);
					if(columnList != null && columnList.size()>0){
						Teccm01 tempTeccm = columnList.get(0);
						if(PlatUtils.getUserId().equals(tempTeccm.getReCreatorId())){
							hasPermission = true;
						}
					}
				}
			}
			if(!hasPermission){ // 再验证是否有节点的管理授权
				hasPermission = VisitPermitUtil.hasNodeGrant(PlatUtils.getUserId(), nodeId, nodeType, lastBZ);
			}
			// The answer is the string "true" or "false" in the hasPermission attribute; the
			// status is not changed.
			inInfo.set("hasPermission", Boolean.toString(hasPermission));
			return inInfo;
		}
		//权限重写
		public EiInfo queryUser(EiInfo inInfo) {
			// Any exception, including the IllegalStateException from queryTarget, is reported
			// under message key es.0003 with the exception class and message, on inInfo rather
			// than a new reply.
			try {
				// The bean built from an empty map is used only for its eiMetadata, which gives
				// the result block its column layout.
				DaoEPBase bean = map2target(new HashMap());
				QueryMap queryMap = QueryMap.getQueryMap(inInfo);
				List targets = queryTarget(queryMap);
				EiInfo outInfo = new EiInfo();
				// 重置反馈信息中的_query数据块(设置页码和传递查询条件需要)
				outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
				// 记录查询偏移量和查询长度(跟查询条件中设置的一致)
				outInfo.setAttr(inInfo.getAttr());
				// 设置_result至结果集中
				queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
				outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
				// 将元数据写入结果块
				EiBlockMeta meta = bean.eiMetadata;
				outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

				// count covers role-based and per-user rows together; zero rows gives message
				// ep.1001, otherwise ep.2000 with the count.
				int count = targets.size();
				if (count == 0) {
					outInfo.setMsgByKey("ep.1001", null);
				} else {
					outInfo.setMsgByKey("ep.2000", new String[] { count + "" });
				}

				return outInfo;
			} catch (Exception e) {
				String msg = e.getClass().getName() + " - " + e.getMessage();
				inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query", "查询"),
						msg });
				return inInfo;
			}
		}

		/**
		 * 数据方法。将数据源中的数据改装成需要的对象。
		 * 
		 * @param map
		 *            ,map
		 * @return DaoEPBase Bean
		 */
		public DaoEPBase map2target(Map map) {
			// Every row becomes an ESUserClass, so getTargets yields ESUserClass objects that the
			// delete callback and deleteUser cast to.
			ESUserClass euc = new ESUserClass();
			euc.fromMap(map);
			return euc;
		}

		/**
		 * 查询目标列表。
		 * 
		 * @param queryMap
		 *            ,查询对象
		 * @return List，查询结果列表
		 */
		public List queryTarget(QueryMap queryMap) {
			// "target" is the resource identity and "type" the resource type; with no type the
			// result is an empty list with count 0, and addGrantFromUser is not run.
			try {
				String identity = (String) queryMap.get("target");
				String type = (String) queryMap.get("type");

				if (type == null) {

					queryMap.setCount(0);
					return new ArrayList();
				}

				SecurityBridge b = SecurityBridgeFactory.getBridge();
				List ret = b.getAuthorizedUserClasses(identity, type);
				List retFilterd = new ArrayList();

				String project = FrameworkInfo.getProjectEname();
				for (Iterator it = ret.iterator(); it.hasNext();) {
					ESUserClass uc = (ESUserClass) it.next();
					// Only classes whose identity the bridge reports as a role type of the current
					// project are kept; each kept row is stored as a map so it can sit beside the
					// per-user maps.
					if (b.isProjectRoleType(project, uc.getIdentity()) == false) {
						continue;
					}
					retFilterd.add(uc.toMap());
				}

				//将单独授权的用户添加进来
				addGrantFromUser(retFilterd, identity);
				
				// The count is set after the per-user rows are appended, so paging sees both
				// kinds.
				queryMap.setCount(retFilterd.size());
				return retFilterd;

			} catch (Exception e) {
				// Only the message is kept; queryUser turns this into an es.0003 reply.
				throw new IllegalStateException(e.getMessage());
			}
		}
		/**
		 * 将单独授权的用户添加进来
		 * @param retFilterd
		 * @param identity
		 */
		private void addGrantFromUser(List retFilterd, String identity){
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			//获取权限字段
			Tecut11 ecut11 = new Tecut11();
			ESUser esUser = new ESUser();
			//获取type 
			String nodeId = identity.substring(identity.lastIndexOf("_")+1);
			String nodeType = identity.substring(identity.indexOf("_")+1, identity.lastIndexOf("_"));
			//查询参数作为一个Map，并传入
			Map map =new HashMap();	
			map.put("nodeId", nodeId);
			map.put("nodeType", nodeType);
			// The ecpermitVisit prefix selects visit grants "V"; any other prefix selects manage
			// grants "M", matching delete and deleteUser.
			if(identity.startsWith("ecpermitVisit")){
				map.put("permitType", "V");
			}else{
				map.put("permitType", "M");
			}
			//执行dao，查询用户信息
			List userList=dao.query("ECUT11.query",map);
			if(userList!=null&&userList.size()>0){
				for(int i=0;i<userList.size();i++){
					Map userMap = new HashMap();
					ecut11 =(Tecut11) userList.get(i);
					// Each grant's user is looked up through the bridge for its display name; the
					// row gets clazz USER so delete routes it to deleteUser.
					esUser = (ESUser) b.getUser(ecut11.getUserId());
					userMap.put("clazz", USER_TYPE_EN);
					userMap.put("identity", ecut11.getUserId());
					userMap.put("clazzName", USER_TYPE);
					userMap.put("desc", esUser.getDisplayName());
					retFilterd.add(userMap);
				}
			}
		}
		
		@Override
		public EiInfo delete(EiInfo inInfo) {
			// Deep copy taken before the result rows may be narrowed below, so the ecpermit hook
			// later gets every submitted row, users included.
			EiBlock resultBlock = (EiBlock)inInfo.getBlock("result").deepClone();
			EiBlock block = inInfo.getBlock("result");
			EiInfo outInfo = new EiInfo();
			if(block != null){
				List list = block.getRows();
				int srcnum = list.size();
				List userlist = new ArrayList();
				List usersetlist = new ArrayList();
				// Separate copy so its result rows can be set to the users alone without changing
				// inInfo.
				EiInfo userInfo = (EiInfo)inInfo.deepClone();
				//区分用户与用户组
				for(int i = 0;i<list.size();i++){
					Map map = (Map)list.get(i);
					if(USER_TYPE_EN.equals(map.get("clazz"))){
						userlist.add(map);
					}else{
						usersetlist.add(map);
					}
				}
				//删除用户
				if(userlist != null && userlist.size() > 0){
					userInfo.setRows("result",userlist);
					// A -1 from deleteUser, which happens when neither permit attribute is set,
					// ends delete before any role revoke runs.
					userInfo = deleteUser(userInfo);
					if(userInfo.getStatus() == -1){
						return userInfo;
					}
					// inInfo is narrowed only when users were found; otherwise its result rows
					// already hold only non-user classes.
					inInfo.setRows("result",usersetlist);
				}
				outInfo = execute(I18nMessages.getText("label.delete", "删除"), inInfo,
						new ESCallback() {

							@Override
							public void execute(Object target2, QueryMap queryMap)
									throws Exception {
								String target = (String) queryMap.get("target");
								String type = (String) queryMap.get("type");
								// With a blank target no command is built, yet execute still
								// counts every row as done.
								if (target != null && target.trim().length() > 0) {
									ESUserClass euc = (ESUserClass) target2;
									String euClazz = euc.getClazz();
									String identity = euc.getIdentity();
									Command cmd = null;
									// The command depends on resource type and class: TYP_PAGE
									// revokes page access, TYP_ELEM element access, any other type
									// generic access with that type; POST revokes for a role, PSTP
									// for a role type, and any other class gets no command.
									if ("TYP_PAGE".equals(type)) {
										if ("POST".equals(euClazz)) {
											cmd = new RevokeRolePageAccess(identity,
													target);
										} else if ("PSTP"
												.equals(euClazz)) {
											cmd = new RevokeRoleTypePageAccess(identity,
													target);
										}
									} else if ("TYP_ELEM".equals(type)) {
										if ("POST".equals(euClazz)) {
											cmd = new RevokeRoleElemAccess(identity, target);
										} else if ("PSTP"
												.equals(euClazz)) {
											cmd = new RevokeRoleTypeElemAccess(identity,
													target);
										}
									} else {
										if ("POST".equals(euClazz)) {
											cmd = new RevokeRoleAccess(identity, target, type);
										} else if ("PSTP"
												.equals(euClazz)) {
											cmd = new RevokeRoleTypeAccess(identity, target,
													type);
										}
									}

									if (cmd != null) {
										CommandInvoker.invoke(cmd);
									}
								}

							}
						});
				// On success the message reports srcnum, the count of all submitted rows,
				// replacing the count execute set for the non-user rows.
				if(outInfo.getStatus() == 1){
					outInfo.setMsgByKey("es.1000", new String[] { srcnum+"", "记录删除" });
				}
				IEcPermit ecpermit = null;
				try {
					// Any failure in this step, such as a missing bean or a target without two
					// underscores, is caught and outInfo is returned as it is.
					ecpermit = (IEcPermit) SpringApplicationContext.getBean("ecpermit");
					if(ecpermit != null){
						List userSetList = resultBlock.getRows();
						List nodeMapList = new ArrayList();
						EiBlock ablock=inInfo.getBlock("inqu_status");
						String target = ablock.getString("target");
						// A target like "ecpermit_c_42" splits into auth[1] = "c" (node type) and
						// auth[2] = "42" (node id); afterDelPermit takes the id before the type.
						String[] auth = target.split("_");
						String permitType = "M";
						if("ecpermitVisit".equals(auth[0])){
							permitType = "V";
						}
						//设置节点信息
						ecpermit.afterDelPermit(userSetList, auth[2], auth[1], permitType);
					}
				} catch (Exception e) {
					return outInfo;
				} 
			}
			return outInfo;
		}
		
		/**
		 * 执行角色授权或删除操作
		 * @param opt
		 * @param inInfo
		 * @param callback
		 * @return
		 */
		public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback) {
			// Status starts at 1 and becomes -1 on any exception; a failing callback stops the
			// remaining rows, while commands already invoked stay done.
			int _status = 1;
			String _msgKey = null;
			String[] _msgParam = null;
			try {

				QueryMap queryMap = QueryMap.getQueryMap(inInfo);
				List targets = getTargets(inInfo);

				for (int i = 0; i < targets.size(); i++) {
					Object t = targets.get(i);
					callback.execute(t, queryMap);
				}
				_msgKey = "es.1000";
				_msgParam = new String[] { targets.size() + "", opt };
			} catch (Exception e) {
				_status = -1;
				_msgKey = "es.0003";
				_msgParam = new String[] {
						opt + I18nMessages.getText("label.record", "记录"),
						e.getClass().getName() + " - " + e.getMessage() };
			}

			// queryUser runs even after a failure; the status and message set next replace
			// whatever queryUser reported.
			EiInfo out = queryUser(inInfo);
			out.setStatus(_status);
			out.setMsgByKey(_msgKey, _msgParam);

			return out;
		}

		/**
		 * 根据查询结果块重新构建领域对象数据。
		 * 
		 * @param inInfo
		 *            输入信息
		 * @return List，对象列表
		 */
		private List getTargets(EiInfo inInfo) {
			// Rows of the result block are converted in order, one ESUserClass each.
			List ret = new ArrayList();

			EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
			int newRowCount = rBlock.getRowCount();
			// row是map类型
			for (int i = 0; i < newRowCount; i++) {
				Map row = rBlock.getRow(i);
				Object tg = map2target(row);
				ret.add(tg);
			}
			return ret;
		}
		
		/**根据用户ID 和权限节点ID 删除用户权限
		 * @param inInfo
		 * @return
		 */
		public EiInfo deleteUser(EiInfo inInfo){
			ESUserClass userClass = new ESUserClass();
			Map map =new HashMap();
			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				userClass = (ESUserClass) targets.get(i);
				// Rows with a blank identity are skipped without error.
				if(userClass.getIdentity() == null || userClass.getIdentity().trim().equals("")){
					continue;
				}
				map.put("userId",userClass.getIdentity());
				// The permit is read again for each row, falling back to permitVisit; as the value
				// is the same for every row, a missing permit returns -1 before any delete runs.
				String permit = inInfo.getString("permit");
				if(permit == null){
					permit = inInfo.getString("permitVisit");
				}
				if(permit == null){
					inInfo.setStatus(-1);
					inInfo.setMsg("请选择需要删除的节点！");
					return inInfo;
				}
				// permit has the shape ecpermit_<nodeType>_<nodeId>; index 2 is the node id and
				// index 1 the node type.
				String[] nodeStr = permit.split("_");
				map.put("nodeId",nodeStr[2]);
				map.put("nodeType",nodeStr[1]);
				//根据 请求数据里面的permit 字段 判断
				if("ecpermitVisit".equals(nodeStr[0])){
					map.put("permitType","V");
				}else{
					map.put("permitType","M");
				}
				//执行删除用户权限
				dao.delete("ECUT11.delete", map);
			}
			// Returns the refreshed list; delete checks only whether its status is -1.
			return queryUser(inInfo);
		}
}
