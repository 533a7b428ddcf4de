/*
 * Manages "Post" usersets through the platform's IUsersetManager: it lists them under a parent
 * department, creates, updates and deletes them, and adds or removes their member users. Each
 * write method first checks the session user's permission with PermUtil. It then changes the
 * userset store and mirrors the change into the TES82 table with concatenated SQL. Finally it
 * re-runs query or queryUser, so the response carries a fresh list along with its own status and
 * message. Post rows travel as ES82 beans in the result block. Member rows travel as ESUser beans
 * in the "user" block, and the selected post is read from the first row of block
 * postLabel_inqu_status.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ES82;
import com.renrirex.iplat4j.es.domain.ESUser;
import com.renrirex.iplat4j.es.util.DBTool;
import com.renrirex.iplat4j.es.util.DeviceUtil;
import com.renrirex.iplat4j.es.util.ESCallback;
import com.renrirex.iplat4j.es.util.PermUtil;
import com.renrirex.iplat4j.es.util.UserUtil;
import com.renrirex.iplat4j.security.cmd.CommandInvoker;
import com.renrirex.iplat4j.security.hierarchy.cmd.DeleteUserset;
import com.renrirex.iplat4j.security.util.EHRUserUtils;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.platform.core.security.base.Filter;
import com.renrirex.platform.core.security.base.SecurityFactory;
import com.renrirex.platform.core.security.user.IUserManager;
import com.renrirex.platform.core.security.user.User;
import com.renrirex.platform.core.security.userset.IUsersetManager;
import com.renrirex.platform.core.security.userset.Userset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ServiceES86  extends ServiceEPBase {
	/**
	 * Block that holds member users in both directions: getTargets reads request rows from it, and
	 * queryUser and initLoad write response rows into it.
	 */
	private static final String USER_RESULT_BLOCK_ID = "user";
	public static final String ADMIN_EQMSX ="_$ADMIN_eqmsx";//管理员权限
	public static final String ATTRIBUTE_BLOCK_ID = "attribute_Desc"; 
	public static final String PROFESSION_BLOCK_ID = "profession_Desc";
	private static final Logger logger = Logger.getLogger(ServiceES86.class);
	private String NAMED_SQL_DAO="namedSqlDao";
	/**
	 * Looked up from the Spring context when the service is constructed; every TES82 insert,
	 * update and delete goes through this DAO.
	 */
	private NamedSqlDao sqlDao = ((NamedSqlDao)SpringApplicationContext.getBean(NAMED_SQL_DAO));

	// 转义SQL字符串常量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside the '...' literal of the
		// concatenated SQL, e.g. O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// The base initLoad builds the output around an ES82 bean. A "user" block with ESUser
		// metadata and one blank row is then added, so the client receives the member grid's
		// column layout.
		ES82 tqa06 = new ES82();
		EiInfo outInfo = super.initLoad(inInfo, tqa06);

        ESUser tes01 = new ESUser();
	    EiBlock eiBlock = outInfo.addBlock(USER_RESULT_BLOCK_ID);
	    eiBlock.setBlockMeta(tes01.eiMetadata);
	    eiBlock.addRow(tes01);
		return outInfo;
	}
 
	public EiInfo query(EiInfo inInfo) {
		try {
			EiBlockMeta meta;
			// Built from an empty map only to supply the ES82 metadata attached to the result
			// block below.
			DaoEPBase bean = map2target(new HashMap());

			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			List targets = new ArrayList();
			// The return value is the total number of matches, not the page size; the rows of the
			// current page are added to targets.
			int count = queryTarget(queryMap, targets);

			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));

			outInfo.setAttr(inInfo.getAttr());
			queryMap.setEiInfo(outInfo, EiConstant.resultBlock);

			outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
			meta = bean.eiMetadata;
			outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);
			// Message ep.1001 is used when nothing matches, and ep.2000 with the total count
			// otherwise.
			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", 
						new String[] { 
						new StringBuilder().append(count).toString() });
			}

			return outInfo;
		} catch (Exception e) {
			// The exception is not rethrown; the caller gets the request back with message es.0003
			// naming the exception class and text.
			String msg = new StringBuilder().append(e.getClass().getName()).append(" - ").append(e.getMessage()).toString();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
		}return inInfo;
	}

	/**
	 * The filter is always limited to UsersetType Post, and null criteria are left out. Ext3 holds
	 * the parent department, as written by insert. Rows are fetched by offset and limit, but the
	 * count uses the same filter without paging, so 45 matches with limit 20 add 20 rows and
	 * return 45.
	 */
	public int queryTarget(QueryMap queryMap, List posts) throws Exception
	{
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		String parent = (String)queryMap.get("parent");
		String name = (String)queryMap.get("postLabel");
		String displayName = (String)queryMap.get("postCname");
		Filter filter = new Filter();
		filter.put("UsersetType", "Post");
		if (name != null) {
			filter.put("Name", name);
		}
		if (displayName != null) {
			filter.put("DisplayName", displayName);
		}
		if (parent != null) {
			filter.put("Ext3", parent);
		}
		List admins = usm.getUsersets(filter, queryMap.getOffset(), queryMap
				.getLimit(), null);

		int MyTotalCount=usm.getUsersetCount(filter);

		for (int i = 0; i < admins.size(); i++) 
			posts.add(toTqa06((Userset)admins.get(i)));
		return MyTotalCount;
	}

	public EiInfo queryUser(EiInfo inInfo)
	{
		try
		{
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			List targets = queryTarget1(queryMap, inInfo);

			EiInfo outInfo = new EiInfo();
			outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
			outInfo.setAttr(inInfo.getAttr());
			outInfo.addBlock(USER_RESULT_BLOCK_ID);

			queryMap.setEiInfo(outInfo, USER_RESULT_BLOCK_ID);
			outInfo.getBlock(USER_RESULT_BLOCK_ID).setRows(targets);

			EiBlockMeta meta = new ESUser().eiMetadata;
			outInfo.getBlock(USER_RESULT_BLOCK_ID).setBlockMeta(meta);
			// Unlike query, the count reported here is the size of the returned page, not an
			// overall total.
			int count = targets.size();     

			if (count == 0) {
				outInfo.setMsgByKey("ep.1001", null);
			} else {
				outInfo.setMsgByKey("ep.2000", 
						new String[] { 
						new StringBuilder().append(count).toString() });
			}

			return outInfo;
		} catch (Exception e) {
			String msg = new StringBuilder().append(e.getClass().getName()).append(" - ").append(e.getMessage()).toString();
			inInfo.setMsgByKey("es.0003", new String[] { "查询", msg });
		}	return inInfo;
	}

	public List queryTarget1(QueryMap queryMap, EiInfo inInfo) throws Exception
	{
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		// The post comes from the first row of postLabel_inqu_status, not from the query map. The
		// empty Filter returns all members of that userset, paged by offset and limit.
		String name = (String)inInfo.getBlock("postLabel_inqu_status").getRow(0).get("postLabel"); 
		Filter filter = new Filter();
		List admins = usm.getUsersOfUserset(name, filter, queryMap.getOffset(), 
				queryMap.getLimit(), null);

		List ret = new ArrayList();
		Iterator it = admins.iterator();
		while (it.hasNext()) {
			User user = (User)it.next();
			ret.add(toESUser(user));
		}

		return ret;
	}

	private ESUser toESUser(User user)
	{
		// The organisation name is looked up separately for each user. The valid flag becomes true
		// only when it equals 1.
		String orgName = EHRUserUtils.getUserOrgName(user.getName());
		return new ESUser(
				user.getName(), 
				user.getDisplayName(), 
				user.getIDNumber(), 
				user.getOrgCode(), 
				orgName, 
				user.getEmail(), 
				user.getBusinessPhone(), 
				user.getMobilePhone(), 
				user.getValid() == 1);
	}

	/**
	 * Requires Add permission and a non-empty parent. For each result row, a name that already
	 * exists is noted in the message and skipped. Any other name is created as a Post userset
	 * under the parent, nested into GLOBAL, and given a TES82 row whose JOB_ID is the post label.
	 */
	public EiInfo insert(EiInfo inInfo) {
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();

		int count = 0;
		StringBuffer sb = new StringBuffer();
		int _status = 1;
		String uuid = UUID.randomUUID().toString();
		try{
			String sessionUser = UserSession.getLoginName();
			if(!PermUtil.hasPerm(sessionUser,null,"Post","Add")){
				throw new Exception("当前用户["+sessionUser+"]没有权限创建岗位");
			}
			QueryMap qm=QueryMap.getQueryMap(inInfo);
			String parent = (String)qm.get("parent");

			// The parent comes from the query conditions, not from the rows, so every post added
			// in one call goes under the same department.
			if (parent == null || "".equals(parent)) {
				throw new Exception("必须在指定的部门下新增岗位！");
			}

			sb.append("岗位");
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("postLabel");
				String displayName = (String)p.get("postCname");
				String attribute = (String)p.get("attribute");
				String phone = (String)p.get("phone");
				String profession = (String)p.get("profession");

				if (usm.isUsersetExist(name)) {
					sb.append(new StringBuilder().append("[").append(name).append("]").toString()).append(",");
				} else {
					Userset param = new Userset(name);
					param.setDisplayName(displayName);
					param.setIndex(0);
					param.setAttribute(attribute);
					// Ext1 holds the phone, Ext2 the profession and Ext3 the parent; toTqa06,
					// queryTarget and update read and write the same slots.
					param.setExt1(phone);
					param.setExt2(profession);
					param.setExt3(parent);

					param.setUsersetType("Post");
					param.put("rec_creator", UserUtil.getLoginName());
					param.put("rec_create_time", DateUtils.curDateTimeStr14());
					usm.createUserset(param);
					// Nesting into GLOBAL is undone in delete by deleteMembers on GLOBAL.
					usm.addNestedUserset("GLOBAL", name);
					count++;

					// 如果创建岗位成功,则登记附加表
					String sqlInsertQN33 = ("INSERT INTO " + FrameworkInfo.getPlatSchema() + ".TES82(INTERNAL_CODE,JOB_ID,OFFICE_TEL,SPECIALTY,MEMO,USER_ID,USER_NAME,REC_CREATOR,REC_CREATE_TIME,"
							+ "REC_REVISOR,REC_REVISE_TIME,ARCHIVE_FLAG,ARCHIVE_TIME,CREATE_JOB_ID,CREATE_DEPT_ID,CREATE_DEPT_NAME,CREATE_USER_NAME,REVISION_JOB_ID,REVISION_USER_NAME,"
							+ "DOCUMENTID,PROCESSINSTANCEID,ADRESS,DUTY,HOME_TEL,MOBILE,REGION_CODE)" + "VALUES(" + "'"
							+ UUID.randomUUID().toString() + "',"
							+ "'" + escapeSql((String)p.get("postLabel")) + "',"
							+ "'" + escapeSql((String)p.get("phone")) + "',"
							+ "'" + escapeSql((String)p.get("profession")) + "',"
							+ "'岗号新增','"+" "+"',"
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"'0',"
							+"'0',"
							+"' ',"
							+"' '"+","
							+"' '"+","
							+"' '"+","
							+"' '" + ")");
					// This runs after createUserset, so if the statement throws, the userset
					// already exists and the loop stops with status -1.
					sqlDao.executeSql(sqlInsertQN33);
				}
				if (count == 0||(count !=list.size())) {
					// 有添加失败的
					sb.delete(sb.length() - 1, sb.length()).append(" 已存在");
				} else {
					// Once every row in the block has been created, the accumulated text is
					// replaced by the success message.
					sb = new StringBuffer("添加岗位成功");
				}
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			sb.append(e.getMessage());
		}
		// The list is re-queried with the same request so the response shows current posts; the
		// status and message set next replace query's own message.
		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(sb.toString());
		return outInfo;
	}

	/**
	 * Every row is written without an existence check. Here the parent is read from each row,
	 * unlike insert. Both the userset and TES82's OFFICE_TEL and SPECIALTY, matched by JOB_ID, are
	 * updated.
	 */
	public EiInfo update(EiInfo inInfo) {
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		IUsersetManager usersetManager = SecurityFactory.getInstance().getUsersetManager();
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			//修改权限判定
			if(!PermUtil.hasPerm(sessionUser,null,"Post","Update")){
				throw new Exception("当前用户["+sessionUser+"]没有权限修改岗位");
			}
			
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String parent = (String)p.get("parent");
				String name = (String)p.get("postLabel");
				String displayName = (String)p.get("postCname");
				String attribute = (String)p.get("attribute");
				String phone = (String)p.get("phone");
				String profession = (String)p.get("profession");
				Userset param = new Userset(name);
				param.setDisplayName(displayName);
				param.setIndex(0);
				param.setAttribute(attribute);
				param.setExt1(phone);
				param.setExt2(profession);
				param.setUsersetType("Post");
				param.setExt3(parent);

				param.put("rec_revisor", UserUtil.getLoginName());
				param.put("rec_revise_time", DateUtils.curDateTimeStr14());
				usersetManager.updateUserset(param);
				// This is set for each row. An exception on a later row replaces it with the error
				// text, while earlier rows stay updated.
				_msg = "修改岗位成功";
				// 如果修改岗位成功,则更新附加表
				String sqlUpdateQN33 = ("UPDATE " + FrameworkInfo.getPlatSchema() + ".TES82 SET OFFICE_TEL='" + escapeSql((String)p.get("phone")) + "',SPECIALTY='" + escapeSql((String)p.get("profession")) + "' WHERE JOB_ID='" + escapeSql((String)p.get("postLabel")) + "'");
				sqlDao.executeSql(sqlUpdateQN33);
			}
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}

		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	/**
	 * For each row, the userset is removed by the DeleteUserset command, its GLOBAL membership of
	 * type TYP_ES01 is removed, and then its TES82 row is deleted.
	 */
	public EiInfo delete(EiInfo inInfo) {
		EiBlock ei = inInfo.getBlock("result");
		List list = ei.getRows();
		Iterator it = list.iterator();
		int _status = 1;
		String _msg = "";
		try {
			String sessionUser = UserSession.getLoginName();
			//删除权限判定
			if(!PermUtil.hasPerm(sessionUser,null,"Post","Delete")){
				throw new Exception("当前用户["+sessionUser+"]没有权限删除岗位");
			}
			while (it.hasNext()) {
				Map p = (Map)it.next();
				String name = (String)p.get("postLabel");

				DeleteUserset cmd = new DeleteUserset(name);
				CommandInvoker.invoke(cmd);

				IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
				usm.deleteMembers("GLOBAL", name, "TYP_ES01");

				//同时删除TES82表中数据
				String deleteSQLQN33 = "DELETE FROM "+ FrameworkInfo.getPlatSchema() +".TES82 WHERE JOB_ID='"+escapeSql((String)p.get("postLabel"))+"'";
				sqlDao.executeSql(deleteSQLQN33);
			}
			// Set only after all rows succeed; on failure, rows handled earlier stay deleted and
			// the message is the exception text.
			_msg = "删除岗位成功";
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
		}

		EiInfo outInfo = query(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	/**
	 * Users come from the "user" block. Those already in the post are listed and skipped. A user
	 * that does not exist aborts the whole call. After addMember, the post's TES82 row gets
	 * USER_ID and the DISPLAY_NAME from T_ES_USER.
	 */
	public EiInfo insertuser(EiInfo inInfo) {
		String name = (String)inInfo.getBlock("postLabel_inqu_status").getRow(0).get("postLabel");
		IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
		IUserManager um = SecurityFactory.getInstance().getUserManager();
		List targets = getTargets(inInfo);

		int _status = 1;
		String _msg =null;
		try {
			String sessionUser = UserSession.getLoginName();
			//岗位关联用户权限判定
			if(!PermUtil.hasPerm(sessionUser,null,"Post","AddMember")){
				throw new Exception("当前用户["+sessionUser+"]没有权限给用户关联岗位");
			}
			StringBuffer sb = new StringBuffer("名称为：");
			int count = 0;
			String user;
			List<String> users = new ArrayList<String>();
			for (Object target : targets) {
				ESUser eUser = (ESUser)target;
				user = eUser.getLoginName();

				if (usm.isMemberOfUserset(name, user)) {
					sb.append(new StringBuilder().append("[").append(user).append("]").toString()).append(",");
					continue;
				}
				if (!(um.isUserExist(user))) {
					throw new Exception(new StringBuilder().append("用户[").append(user).append("]不存在").toString());
				}
				//检查用户是否已关联岗位，检查的异常被忽略
				try{
					String jobid = UserUtil.getJobByLoginId(user); 
					if (jobid!= "") {
						throw new Exception(new StringBuilder().append("用户[").append(user).append("]已关联岗位").toString());
					}
				}catch (Exception e) {
				}
				count++;
				usm.addMember(name, user);
				String tablename=FrameworkInfo.getPlatSchema() +".T_ES_USER";
				DBTool dt = new DBTool();
				String displayname=dt.getColumnValue(tablename, "NAME", user, "DISPLAY_NAME");
				if(displayname==null){
					displayname = "";
				}
				// TES82 keeps a single user per post, so when several users are added in one call,
				// the last one written remains.
				String sqlUpdateQN33ForUser = "UPDATE "+ FrameworkInfo.getPlatSchema() +".TES82 SET USER_ID='"+escapeSql(user)+"',USER_NAME='"+escapeSql(displayname)+"' WHERE JOB_ID='"+escapeSql(name)+"'";
				sqlDao.executeSql(sqlUpdateQN33ForUser);

				if(users.size()==0){
					users.add(name);
				}

			}

			// Success needs every row to be newly added. The device maintainer job is then synced
			// for this post. Otherwise status is -1 and the message lists the skipped users, e.g.
			// 名称为：[u1],的用户已存在.
			if (count == targets.size()) {
				sb = new StringBuffer("岗位关联用户成功");

				//同步设备责任人班组
				List<String> sycusers = new ArrayList<String>();
				sycusers.add(name);
				DeviceUtil.updateDeviceMaintainJobId(new ArrayList<String>(), sycusers);
			} else {
				_status = -1;
				sb.append("的用户已存在");
			}

			_msg = sb.toString();
		} catch (Exception e) {
			logger.debug("debug", e);
			_status = -1;
			_msg = e.getMessage();
			// The error is also put on the request before queryUser runs with it.
			inInfo.setMsg(_msg);
		}

		EiInfo outInfo = queryUser(inInfo);
		outInfo.setStatus(_status);
		outInfo.setMsg(_msg);
		return outInfo;
	}

	public EiInfo deleteuser(EiInfo inInfo) {
		// Declared final so the anonymous callback can read the post name.
		final String name = (String)inInfo.getBlock("postLabel_inqu_status").getRow(0).get("postLabel");
		return execute("删除", inInfo, new ESCallback()
		{
			public void execute(Object target, QueryMap qm) throws Exception
			{  
			    // Permission is checked for each user inside the callback; a failure throws, and
			    // execute stops at that user.
			    String sessionUser = UserSession.getLoginName();
			    //岗位删除用户权限判定
			    if(!PermUtil.hasPerm(sessionUser,null,"Post","DeleteMember")){
			    	throw new Exception("当前用户["+sessionUser+"]没有权限删除岗位用户");
			    }
			    
				ESUser eUser = (ESUser)target;
				String user = eUser.getLoginName();

				// Rows without a login name are passed over without error.
				if (user != null) {
					IUsersetManager usm = SecurityFactory.getInstance().getUsersetManager();
					usm.removeMember(name, user);

					//同步设备责任人班组
					List<String> sycusers = new ArrayList<String>();
					sycusers.add(name);
					DeviceUtil.updateDeviceMaintainJobId(new ArrayList<String>(), sycusers);

					String tablename=FrameworkInfo.getPlatSchema() +".T_ES_USER";
					DBTool dt = new DBTool();
					String displayname=dt.getColumnValue(tablename, "NAME", user, "DISPLAY_NAME");

					if(displayname==null){
						displayname = "";
					}
					// Clears USER_ID and USER_NAME on the post's TES82 row to empty strings,
					// whichever member was removed.
					String sqlUpdateQN33ForUser = "UPDATE "+ FrameworkInfo.getPlatSchema() +".TES82 SET USER_ID='"+""+"',USER_NAME='"+""+"' WHERE JOB_ID='"+escapeSql(name)+"'";
					sqlDao.executeSql(sqlUpdateQN33ForUser);
				}
			}
		});
	}

	/**
	 * Maps a userset back into an ES82 bean. The phone comes from getExt1, while profession and
	 * parent are read by the keys Ext2 and Ext3.
	 */
	private ES82 toTqa06(Userset userset) {
		ES82 bean = new ES82();
		bean.setPostLabel(userset.getName());
		bean.setPostCname(userset.getDisplayName());
		bean.setAttribute(userset.getAttribute());
		bean.setPhone(userset.getExt1());
		bean.setRecCreator((String)userset.get("rec_creator"));
		bean.setRecCreateTime((String)userset.get("rec_create_time"));
		bean.setRecRevisor((String)userset.get("rec_revisor"));
		bean.setRecReviseTime((String)userset.get("rec_revise_time"));
		bean.setArchiveFlag((String)userset.get("archive_flag"));
		bean.setProfession((String)userset.get("Ext2"));
		bean.setParent((String)userset.get("Ext3"));
		return bean;
	}

	/**
	 * Applies the callback to each ESUser from the user block in order. The first exception stops
	 * the loop and sets status -1 with its message. Otherwise the message is opt plus 岗位用户成功, e.g.
	 * 删除岗位用户成功. Both paths end with queryUser.
	 */
	public EiInfo execute(String opt, EiInfo inInfo, ESCallback callback)
	{
		int _status = 1;
		String _msg = null;
		try
		{
			QueryMap queryMap = QueryMap.getQueryMap(inInfo);

			List targets = getTargets(inInfo);
			for (int i = 0; i < targets.size(); i++) {
				Object t = targets.get(i);
				callback.execute(t, queryMap);
			}

			_msg = new StringBuilder().append(opt).append("岗位用户成功").toString();
		} catch (Exception e) {
			_status = -1;
			_msg = e.getMessage();
		}

		EiInfo out = queryUser(inInfo);
		out.setStatus(_status);
		out.setMsg(_msg);
		return out;
	}

	/**
	 * Converts each row of the user block into an ESUser through map2target2; an empty block
	 * yields an empty list.
	 */
	protected List getTargets(EiInfo inInfo) {
		List ret = new ArrayList();
		Object tg;
		EiBlock rBlock = inInfo.getBlock(USER_RESULT_BLOCK_ID);
		int newRowCount = rBlock.getRowCount();
		for (int i = 0; i < newRowCount; ++i) {
			Map row = rBlock.getRow(i);
			tg = map2target2(row);
			ret.add(tg);
		}

		return ret;
	}

	/**
	 * Fills an ES82 from a map; query calls it with an empty map only to obtain the metadata.
	 */
	public DaoEPBase map2target(Map map) {
		ES82 tqa06=new ES82();
		tqa06.fromMap(map);
		return tqa06;
	}

	public DaoEPBase map2target2(Map map) {
		ESUser user = new ESUser();
		user.fromMap(map);
		return user;
	}
}
