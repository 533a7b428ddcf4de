/*
 * Builds and checks row-level data access filters for the logged-in user. getAccessSQL loads the
 * user's posts from the security bridge into three sets: organisations, post types and org-post
 * pairs. It then reads the authorization definitions for a resource id and joins the SQL fragment
 * of every matching definition with "or". Callers either return that text as a filter, or fill
 * checked column values into it and run it through the dao to test one record. The form/button
 * entry points first look up the resource id bound to the button, and the anonymous user is never
 * restricted.
 */
package com.renrirex.iplat4j.es.util;

import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.util.util.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ES 数据权限工具类
 * 提供3类方法
 * <ul>
 *     <li>获取权限过滤条件</li>
 *     <li>获取用户是否具有某数据访问权限</li>
 *     <li>有了单据的前台界面form、button默认自动加载权限控制</li>
 * </ul>
 */
public class ESDataAccessUtils {
	private static final Logger logger = Logger.getLogger(ESDataAccessUtils.class);

	/**
	 * 返回前台界面form、button权限的过滤SQL，表名需参考ESDataAccessUtils.queryTesda01指定名称
	 * @param formLabel 数据权限对应的表单编码
	 * @param buttonLabel 数据权限对应的按钮编码
	 * @return <ul>
	 *             <li>null表示未定义权限过滤</li>
	 *             <li>or多条件时,不需加括号</li>
	 *         </ul>
	 */
	public static String getRestrictSQL(String formLabel,String buttonLabel){
		// A blank resource id means the button has no data restriction, so null (no filter) is
		// returned instead of an empty condition.
		String authRes = getAuthorizationResource4Button(formLabel,buttonLabel);
		if(StringUtils.isBlank(authRes)){
			return null;
		}
		return getDataAccessRestrictSQL(authRes);
	}
	
	/**
	 * 判断前台界面form、button权限
	 * @param formLabel
	 * @param buttonLabel
	 * @param checkedValues 验证值Map[Key Column Value],Null不进行检查
	 * @param defaultAccess 没有定义过滤SQL时的默认访问权限
	 * @return 按钮未定义资源时返回true
	 */
	public static boolean canAccess(String formLabel,String buttonLabel,Map checkedValues,boolean defaultAccess){
		// A button with no resource returns true whatever defaultAccess is; defaultAccess only
		// decides when a resource exists but none of its definitions match the user.
		String authRes = getAuthorizationResource4Button(formLabel,buttonLabel);
		if(StringUtils.isBlank(authRes)){
			return true;
		}
		return canAccess(authRes,checkedValues,defaultAccess);
	}

	/**
	 * 获取数据权限按钮资源
	 * @param formLabel
	 * @param buttonLabel
	 * @return 按钮未定义返回null
	 */
	private static String getAuthorizationResource4Button(String formLabel,String buttonLabel){
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");
		Map map = new HashMap();
		map.put("form_ename", formLabel);
		map.put("button_ename", buttonLabel);
		// Only the first returned row is used, so a button mapped more than once takes whichever
		// row the query yields first.
		List list = dao.query("EDFA01.distQuery",map);
		if(list.size()==0){
			return null;
		}
		Map buttonMap = (Map)list.get(0);
		TEDFA01 ted = new TEDFA01();
		ted.fromMap(buttonMap);
		return ted.getAuth_resource_id();
	}
	
	/**
	 * 
	 * @param userID 检查当前用户对数据的访问权限但用户ID=anonymous,返回Null
	 * @param elemLabel
	 * @return Null,没有定义权限返回Null
	 */
	public static String getDataAccessRestrictSQL(String userID, String elemLabel){
		// The anonymous user gets null before any role lookup is done.
		if(EiConstant.anonymous.equals(userID)){
			return null;
		}
		
		String sql = getAccessSQL( userID, elemLabel);
		
		if( sql !=null){
			// Every '#' becomes a space and every double quote becomes a single quote, so stored
			// text like dept="A" is returned as dept='A'.
			sql=sql.replace('#', ' ');
			sql=sql.replace('"', '\'');
		}
		
		return sql;
	}
		
	/**
	 * 
	 * @param elemID
	 * @return sql Null,没有定义权限返回Null
	 */
	public static String getDataAccessRestrictSQL(String elemID){
		// The user is taken from the current session's login name.
		String nowUser = UserSession.getLoginName();
		return getDataAccessRestrictSQL( nowUser,  elemID);
	}
	
	/**
	 * 判断数据是否可访问
	 * 备注:没有定义放行
	 * @param elemLabel 元素标签
	 * @param checkedValues 验证值Map[Key Column Value]
	 * @return boolean 无定义放行,不做限制返回true
	 */
	public static boolean canAccess(String elemLabel,Map checkedValues){
		return canAccess(elemLabel,checkedValues,true);
	}
	
	/**
	 * 判断数据是否可访问
	 * @param elemID 元素标签
	 * @param checkedValues 验证值Map[Key Column Value]
	 * @param defaultAccess 没有定义过滤SQL时的默认访问权限
	 * @return
	 */
	public static boolean canAccess(String elemID,Map checkedValues,boolean defaultAccess){
		
		String nowUser = UserSession.getLoginName();
		
		if(EiConstant.anonymous.equals(nowUser)){
			return true;
		}
		
		boolean checkResult = false;
		
		String sql = getAccessSQL( nowUser, elemID);
		// Null means no definition matched any of the user's groups, so the caller-supplied
		// default decides.
		if(sql==null){
			return defaultAccess;
		}
		sql = replaceSQL(sql,checkedValues);
		
		Dao dao = (Dao)SpringApplicationContext.getBean("dao");
		Map queryMap = new HashMap();
		queryMap.put("sqlText", sql);
		queryMap.put("dbType", DBUtil.getVirtualTableName());
		// The filled-in condition goes as sqlText, and the virtual table name goes as dbType; any
		// returned row grants access, otherwise checkResult, still false, is returned.
		List sqlResult = dao.query("ESDataAccessUtils.canAccess",queryMap);
		if(sqlResult.size()>0){
			return true;
		}
		return checkResult;
	}
	
	
	/**
	 * 检验SQL带条件的替变量替换
	 * @param inSqlStr
	 * @param checkedValues
	 * @return
	 */
	private static String replaceSQL(String inSqlStr,Map checkedValues){
		String sql = inSqlStr;
		if(StringUtils.isBlank(sql)){
			return sql;
		}
		
		
		// Splitting on the placeholder leaves variable names at odd indexes: with placeholder P,
		// "x = PidP and y = PnP" gives ["x = ","id"," and y = ","n"], so the names are id and n.
		String[] subUrl = sql.split(EiConstant.reportPlaceholder);
		if(subUrl.length <2){
			return sql;
		}
		
		List names = new ArrayList();
		for(int i=1;i<subUrl.length;i+=2){
			names.add(subUrl[i]);
		}
		
		
		if(names.size()==0){
			return sql;
		}
		if(names ==null || names.size()==0){
			return sql;
		}
		if(checkedValues ==null){
			return sql;
		}

		String[] searches = new String[names.size()];
		String[] replacements = new String[names.size()];
		for(int i = 0;i<names.size();i++){
			String name = com.renrirex.iplat4j.util.StringUtils.toString(names.get(i));
			if(name != null){
				// A missing value becomes empty, and single quotes are doubled before wrapping, so
				// O'Brien is substituted as 'O''Brien'.
				String value = (String) checkedValues.get(name);
				if(value==null){
					value ="";
				}
				// 转义单引号，防止值破坏SQL字面量
				value = value.replace("'", "''");
				searches[i] = ""+EiConstant.reportPlaceholder+name+EiConstant.reportPlaceholder;
				replacements[i] = "" + '\'' + value + '\'';
			}
		}
		// replaceEach does all replacements in one pass, so text inside a substituted value is not
		// scanned again for placeholders.
		sql = StringUtils.replaceEach(sql, searches, replacements);
		return sql;
	}
	
	/**
	 * Returns the OR-joined, parenthesised fragments of every definition for elemID that applies
	 * to userID, or null when none applies; it relies on the dao bean and the security bridge.
	 */
	private static String getAccessSQL(String userID, String elemID){
		String sql = null;
		try {
			Map rolePool = new HashMap();
			Map orgPool = new HashMap();
			Map roleTypePool = new HashMap();
			Map sqlPool = new HashMap();
			
			SecurityBridge b = SecurityBridgeFactory.getBridge();
			List myRoles = b.getUserRoles(userID,null);
			for (int i=0;i<myRoles.size();i++){
				ESPost role = (ESPost)myRoles.get(i);
				// A post in organisation D01 with post type MGR adds "D01-MGR" to rolePool, D01 to
				// orgPool and MGR to roleTypePool; only the keys matter.
				rolePool.put( role.getOrgLabel() +"-"+ role.getPostTypeLabel() , "");
				orgPool.put( role.getOrgLabel() , "");
				roleTypePool.put( role.getPostTypeLabel() , "");
			}

			Dao dao = (Dao)SpringApplicationContext.getBean("dao");
			Map queryMap = new HashMap();
			queryMap.put("authResourceId", elemID);
			//权限分配表查询出定义
			List authConds = dao.query("ESDataAccessUtils.queryTesda01",queryMap);
			if(logger.isInfoEnabled()){
				String logStr = "====ES Get [" + authConds.size() + "] SQL define info";
				logger.info(logStr);
			}
			
			for(int i =0; i <authConds.size();i++){
				Map  authCond = (Map) authConds.get(i);
				String authGroupId = (String) authCond.get("authGroupId");
				String authGroupType = (String) authCond.get("authGroupType");
				String sqlId = (String) authCond.get("sqlId");
				//用户权限检查
				if(!sqlPool.containsKey(sqlId) && ( !authGroupType.equals("0")  || orgPool.containsKey(authGroupId) )  && ( !authGroupType.equals("1")  || rolePool.containsKey(authGroupId) ) 
						 && (  !authGroupType.equals("2")  || roleTypePool.containsKey(authGroupId) ) && (  !authGroupType.equals("3")  || userID.equals(authGroupId) )	){
					sqlPool.put(sqlId, "");
					queryMap.put("sqlId", sqlId);
					List sqlResult = dao.query("ESDataAccessUtils.queryTesda02",queryMap);
					if(sqlResult.size()>0){
						String sqlText = (String) ((Map)sqlResult.get(0)).get("sqlText");
						if(sql!=null){
							sql+= " or ";
						}else{
							sql="";
						}
						// Each fragment is wrapped in parentheses so that joining with or keeps
						// each fragment's own precedence; two matches give "(a) or (b)".
						sql +="("+sqlText+")";
					}
				}
			}
			return sql;
		} catch (Exception e) {
			// Any failure, from the bridge or the dao, is rethrown unchecked with the original as
			// its cause.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
			
		
}
