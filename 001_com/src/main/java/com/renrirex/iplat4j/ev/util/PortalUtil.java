/*
 * Assembles portal page data for the current platform user. It picks the node and portal id that
 * apply, checks node access permissions up the node hierarchy, and builds a Portal object with its
 * theme, layout string, menus and portlets. Data comes through the Spring "dao" bean using named
 * queries, and the optional "portal" bean, looked up once in the static initializer, supplies a
 * last-resort node id. getPortalInfoById is the main entry: it loads the portal row, then calls
 * getThema, getLayout, getPortlets and getMenuByPortalId. getPortlets and getPortletById rewrite
 * each portlet and tab URL with single-sign-on data, stored parameters and user parameters.
 */
package com.renrirex.iplat4j.ev.util;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevcm05;
import com.renrirex.iplat4j.common.ev.domain.Tevcm07;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevcm09;
import com.renrirex.iplat4j.common.ev.domain.Tevpm00;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.common.ev.domain.Tevss01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ev.pm.domain.Portal;
import com.renrirex.iplat4j.ev.pm.domain.Portlet;
import com.renrirex.iplat4j.ev.pm.domain.Tevpm04evcm02;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;
import com.renrirex.iplat4j.security.sso.SSOCredential;
import com.renrirex.iplat4j.util.PlatUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.gnu.stealthp.rsslib.RSSHandler;
import org.gnu.stealthp.rsslib.RSSItem;
import org.gnu.stealthp.rsslib.RSSParser;

/**
 * @Description portal门户数据获取工具类
 */
public class PortalUtil {
	
	/**
	 * Used to log a missing portal bean at start-up and failures while fetching RSS.
	 */
	private final static Logger logger = Logger.getLogger(PortalUtil.class);
	
	/**
	 * 门户扩展接口类对象
	 */
	public static IPortal portal = null;
	
	/**
	 * The bean is looked up on every call, not cached, so each query goes through whatever "dao"
	 * bean the context holds at that moment.
	 */
	private static Dao getDao() {
		return (Dao) SpringApplicationContext.getBean("dao");
	}
	static{
		// If the bean is missing, the exception is logged at info level and portal stays null;
		// getDefaultNode checks for null before using it.
		try{
			portal = (IPortal) SpringApplicationContext.getBean("portal");
		}catch(Exception e)
		{
			logger.info("没有配置'portal'对应的bean！", e);
		}
	}
	
	/**
	 * Three columns joined by ":", the same format getLayout builds; returned when no layout rows
	 * are found.
	 */
	public static final String DEFAULT_PAGE_LAYOUT = "33%:34%:33%";
	/**
	 * 门户tab是否显示边框
	 */
	public static final String DEFAULT_BORDER_FLAG = "1";
	/**
	 * 门户中title背景色
	 */
	public static final String DEFAULT_BG_COLOR = "#eeeeee";
	/**
	 * 默认title字体颜色
	 */
	public static final String DEFAULT_TITLE_FONT_COLOR = "#000000";
	/**
	 * 默认title字体尺寸大小
	 */
	public static final String DEFAULT_TITLE_FONT_SIZE = "10";
	/**
	 * 默认title字体样式
	 */
	public static final String DEFAULT_TITLE_FONT_TYPE = "宋体";
	/**
	 * 是否显示图标
	 */
	public static final String DEFAULT_IMAGE_FLAG = "1";
	/**
	 * 默认内容字体颜色
	 */
	public static final String DEFAULT_CONTENT_FONT_COLOR = "#000000";
	/**
	 * 默认内容字体大小
	 */
	public static final String DEFAULT_CONTENT_FONT_SIZE = "2";
	/**
	 * 默认内容字体样式
	 */
	public static final String DEFAULT_CONTENT_FONT_TYPE = "宋体";
	/**
	 * rss.xml 内容行数
	 */
	public static final String DEFAULT_CONTENT_ROWS = "8";
	/**
	 * portlet高度
	 */
	public static final String DEFAULT_PORTLET_HEIGHT = "200";
	/**
	 * 生成16位左补零的string portalId
	 * <p>return string
	 */
	public static String genPortalId()
	{
		// Status and message are set on a local EiInfo only, so callers learn of a failure solely
		// through the empty or null id returned.
		EiInfo inInfo = new EiInfo();
		String newPortalId = ECUtil.generateId("TEVCM08");
		if(StringUtils.isEmpty(newPortalId)){
			inInfo.setMsg("生成id时出错，不能正常增加门户！");
			inInfo.setStatus(-1);
		}else{
			// Pads on the left to 16 characters, e.g. "42" becomes "0000000000000042"; leftPad
			// does not cut ids that are already longer.
			newPortalId = StringUtils.leftPad(newPortalId, 16, "0");
		}
		return newPortalId;
	}
	/**
	 * 当前平台用户标识
	 */
	public static String GetPlatUserId() {
		return PlatUtils.getUserId();
	}

	/**
	 * 检查用户对资源是否存在某种权限
	 * @param resId       资源id
	 * @param userId      用户id
	 * @return            true有权限  false无权限
	 */
	public static boolean hasPermission(String resId, String userId)
	{
		try{
			SecurityBridge bridge = SecurityBridgeFactory.getBridge();
			// Uses fixed resource type and operation codes; any exception from the bridge is
			// printed and the method falls through to return false.
			return bridge.hasPermission(userId, resId, "TYPE_EV2", "OPT_ES00");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 获得默认门户nodeId
	 * @return nodeId
	 */
	public static String getDefaultNode(){
		Map map = new HashMap();
		// Lookup order: the user's node flagged default, then any non-default node, then the
		// extension bean; the first row wins and null is returned when nothing applies.
		String isDef = "1";//优先找默认的节点
		map.put("userId", PlatUtils.getUserId());
		map.put("isDefault", isDef);
		Dao dao = getDao();
		List list = dao.query("EVPM00.queryDefault", map);
		String nodeId = null;
		if(list != null && list.size() > 0){
			Tevpm00 evpm00 = (Tevpm00)list.get(0);
			nodeId = evpm00.getNodeId();
		}else{
			isDef = "0";//找非默认的节点
			map.put("isDefault", isDef);
			list = dao.query("EVPM00.queryDefault", map);
			if(list != null && list.size() > 0){
				Tevpm00 evpm00 = (Tevpm00)list.get(0);
				nodeId = evpm00.getNodeId();
			}else{
				if(portal != null){
					//使用扩展方法找出node
					nodeId = portal.getEVNodeId();
				}
			}
		}
		return nodeId;
	}
	/**
	 * 检查用户对节点的访问权限，逐级向上检查父节点
	 * @param nodeId
	 * @return  true有权限  false无权限
	 */
	public static boolean hasAccessPermission(String nodeId) {
		String userId=PlatUtils.getUserId();
		// The user id is dereferenced directly, so a current user must be set; the user "admin"
		// passes without any query.
		if(userId.equals("admin")){
			return true;
		}else{
			// A node id "N1" gives the resource id "node_N1_access"; the node itself is checked
			// before any ancestor.
			String resourceId="node_"+nodeId+"_access";
			if(hasPermission(resourceId,userId)){
				return true;
			}else{
				// The first query fetches the parent of the given node, and the loop then checks
				// each ancestor in turn. It stops at "ROOT", at a null parent or at an unknown
				// node. Example: A with parent B with parent ROOT checks A, then B, then returns
				// false.
				Map map = new HashMap();
				map.put("nodeId", nodeId);
				String node=null;
				Dao dao = getDao();
				List list = dao.query("tevcm05.query", map);
				if (list != null && list.size() > 0) {
					Tevcm05 evcm05bean = (Tevcm05) list.get(0);
					node=evcm05bean.getParentNodeId();
				}
				while (node!=null && !"ROOT".equals(node) ){
					resourceId="node_"+node+"_access";
					if(hasPermission(resourceId, userId)){
						return true;
					}else{
						map.put("nodeId", node);
						list = dao.query("tevcm05.query", map);
						if (list != null && list.size() > 0) {
							Tevcm05 evcm05bean = (Tevcm05) list.get(0);
							node=evcm05bean.getParentNodeId();
						}else{
							node=null;
						}
					}
				}
			}
		}
		return false;
	}
	/**
	 * 根据节点信息获得对应的门户信息
	 * @param nodeId
	 * @return
	 */
	public static String getPortalIdByNodeId(String nodeId){
		// Used when nodeId is null or no matching row exists.
		String portalId = "default";//找不到对应的门户，则显示默认的门户
		String useNode=FrameworkInfo.getText("ev.useNode");
		// A config value of "false" in any case makes every node use the portal bound to the node
		// id "default".
		if("false".equalsIgnoreCase(useNode)){//不使用节点配置，则显示默认门户
			nodeId="default";
		}
		if(nodeId != null){
			Map map = new HashMap();
			map.put("nodeId", nodeId);
			map.put("userId", PlatUtils.getUserId());
			// The current user's personal portal is preferred; a system portal for the node is
			// used only when none is found.
			map.put("portalType", "personal");//先看personal
			Dao dao = getDao();
			List list = dao.query("EVCM08.query", map);
			Tevcm08 evcm08 = new Tevcm08();
			if(list != null && list.size() > 0){
				evcm08 = (Tevcm08)list.get(0);
				portalId = evcm08.getPortalId();
			}else{
				// Clearing the map drops the userId filter so the system lookup is not restricted
				// to the current user.
				map.clear();
				map.put("nodeId", nodeId);
				map.put("portalType", "sys");//再看系统的portal
				list = dao.query("EVCM08.query", map);
				if(list != null && list.size() > 0){
					evcm08 = (Tevcm08)list.get(0);
					portalId = evcm08.getPortalId();
				}
			}
		}
		return portalId;
	}
	
	   /**
     * @param nodeId 初始化时的nodeId
     * @return
     */
    public static String getPortalIdByNodeIdSysInit(String nodeId){
        // Same as the system branch of getPortalIdByNodeId, but ignores the ev.useNode setting and
        // personal portals.
        String portalId = "default";//找不到对应的门户，则显示默认的门户
        if(nodeId != null){
            Map map = new HashMap();
            Tevcm08 evcm08 = new Tevcm08();
            map.put("nodeId", nodeId);
            map.put("portalType", "sys");//查系统的portal
            Dao dao = getDao();
            List list = dao.query("EVCM08.query", map);
            if(list != null && list.size() > 0){
                evcm08 = (Tevcm08)list.get(0);
                portalId = evcm08.getPortalId();
            }
        }
        return portalId;
    }
    
	/**
	 * 根据节点id，查询出对应的所有宣传页
	 * @param nodeId
	 * @return 宣传页的id
	 */
	public static List getPersonalPortal(String nodeId){
		// A null node yields null, while a node with no personal portals yields an empty list, so
		// callers must handle both.
		if(nodeId==null){
			return null;
		}
		List portalId=new ArrayList();
		String porId=null;
		Map map = new HashMap();
		map.put("nodeId", nodeId);
		map.put("userId", PlatUtils.getUserId());
		map.put("portalType", "personal");
		List list = getDao().query("EVCM08.query", map);
		if(list != null && list.size() > 0){
			for(int i=0;i<list.size();i++){
				Tevcm08 evcm08 = (Tevcm08)list.get(i);
				porId = evcm08.getPortalId();
				portalId.add(porId);
			}
			return portalId;
		}else{
			return portalId;
		}
	}
	/**
	 * 获取系统配置宣传页
	 * @param nodeId
	 * @return 宣传页
	 */
	public static Tevcm08 getSystemPortal(String nodeId){
		// Returns the first system row for the node, or null; a null nodeId is passed to the query
		// unchanged.
		Map map = new HashMap();
		map.put("nodeId", nodeId);
		map.put("portalType", "sys");
		List list = getDao().query("EVCM08.query", map);
		if(list != null && list.size() > 0){
			return (Tevcm08)list.get(0);
		}else{
			return null;
		}
	}
	/**
	 * 根据用户名查询这个用户的默认节点
	 * @param userId
	 * @return
	 */
	public static String getDefaultNodeId(String userId){
		// Unlike getDefaultNode, no isDefault filter is applied, and the user is the one passed in
		// rather than the current user; the first row wins.
		String nodeId=null;
		Map map = new HashMap();
		map.put("userId", userId);
		List list = getDao().query("tevpm00.query", map);
		if(list != null && list.size() > 0){
			Tevpm00 evpm00 = (Tevpm00)list.get(0);
			nodeId = evpm00.getNodeId();
		}
		return nodeId;
	}
	public static List getMenuByPortalId(String portalId) {
		Map map = new HashMap();
		map.put("portalId", portalId);
		// The query result is returned as is and may be empty.
		return getDao().query("tevpm06.query", map);
	}
	
	/**
	 * 功能: 判断该对象是否为空, false=不为空,true=为空
	 * @param   Object str
	 * @return  boolean true
	 */
	public static boolean isEmptyString(Object str){
		// Null, "" and whitespace-only text count as empty; non-String objects are judged by their
		// toString text.
		if (str != null && !"".equals(str.toString().trim())){
			return false;
		}
		return true;
	}
	/**
	 * 功能: 判断该对象是否为整数, false=不是,true=是
	 * @param   Object str
	 * @return  boolean true
	 */
	public static boolean isInteger(Object str){
		// Null gives false because toString throws inside the try; untrimmed text such as "12 "
		// and values outside the int range also give false.
		try{
			Integer.parseInt(str.toString());
		}catch(Exception e){
			return false;
		}
		return true;
	}

	/**
	 * 功能: 获取RSS地址的xml文件的内容
	 * @param   String url RSS的地址, String contentRows rss.xml limit 行数
	 * @return  List 每行含title和link
	 */

	public static List getRssContent(String url, String contentRows) {
		// If loading fails, an error row with an empty link is added and the method still reads
		// items from the handler afterwards.
		List contentList = new ArrayList();
		RSSHandler hand = new RSSHandler();
		try {
			URL u = new URL(url);
			RSSParser.parseXmlFile(u, hand, false);
		} catch (Exception e) {
			logger.error(e);
			Map row_error = new HashMap();
			row_error.put("title", "获取RSS内容失败，请检查网络或地址是否正常");
			row_error.put("link", "");
			contentList.add(row_error);
		}
		LinkedList list = hand.getRSSChannel().getItems();
		// The row count is the smaller of the item count and contentRows when that is an integer:
		// with 20 items, "8" gives 8 rows, while "50" or "abc" gives all 20.
		int count = list.size();
		if(isInteger(contentRows) && Integer.parseInt(contentRows) < count){
			count = Integer.parseInt(contentRows);
		}
		for (int i = 0; i < count; i++) {
			RSSItem item = (RSSItem) list.get(i);
			Map row = new HashMap();
			row.put("title", item.getTitle());
			row.put("link", item.getLink());
			contentList.add(row);
		}
		return contentList;
	}
	
	public static String getTrustCredential(String target){
		String userName=PlatUtils.getUserId();
		String authenType="Trust";
		// The credential comes from the bean named "Trust", built from the current user and the
		// target system id.
		SSOCredential credentialChecker = (SSOCredential) SpringApplicationContext.getBean(authenType);
		String cre=credentialChecker.composeCredential(userName, target);
		
		return cre;
		
	}
	public static String getTargetUrl(String target,String url){
		String cre=getTrustCredential(target);
		String url_new=url;
		// Joins with "&" if the URL already has "?", otherwise starts a query string: "a.jsp?x=1"
		// becomes "a.jsp?x=1&p_username=u&p_password=c&p_authen=Trust".
		if(url.lastIndexOf("?")>=0){
			 url_new=url_new+"&p_username="+PlatUtils.getUserId()+"&p_password="+cre+"&p_authen=Trust";
		}else{
			 url_new=url_new+"?p_username="+PlatUtils.getUserId()+"&p_password="+cre+"&p_authen=Trust";
		}
		return url_new;
	}

	public static EiBlock getSsoSystemBlock(String block_name) {
		EiBlock block_system = new EiBlock(block_name);
		// An empty parameter map applies no filter, so the block holds every tevss01 row, with
		// metadata from a new Tevss01.
		block_system.addRows(getDao().query("tevss01.query", new HashMap()));
		block_system.addBlockMeta(new Tevss01().eiMetadata);
		return block_system;
	}
	/**
	 * 功能：去掉双向空格
	 * @param eiBlock
	 * @return
	 */
	public static EiBlock takeOutBlank(EiBlock eiBlock) {
		// Only row 0 is processed. Values that are non-null and neither "" nor " " are cast to
		// String and trimmed, and a non-String value there throws ClassCastException. Each put
		// reuses an existing key and only replaces its value.
		Set set = eiBlock.getRow(0).entrySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			Object obj = it.next();
			Map.Entry entry = (Map.Entry)obj;
			if(entry.getValue()!=null && !entry.getValue().equals("") && !entry.getValue().equals(" ")){
				eiBlock.getRow(0).put(entry.getKey(), ((String)entry.getValue()).trim());
			}
		}
		return eiBlock;
	}
	/**
	 * 根据portalId获得Tevcm08对象
	 *@param portalId 
	 *@return
	 */
	public static Tevcm08 getPortal(String portalId){
		Tevcm08 evcm08 = null;
		// A null id returns null without querying.
		if(portalId!=null){
			Map<String, String> map = new HashMap<String, String>();
			map.put("portalId", portalId);
			List list = getDao().query("tevcm08.query", map);
			if(list!=null&&list.size()>0){
				evcm08 = (Tevcm08) list.get(0);
			}
		}
		return evcm08;
	} 
	/**
	 * 根据themaId获得Tevcm01对象
	 * @param themaId
	 * @return
	 */
	public static Tevcm01 getThema(String themaId){
		Tevcm01 evcm01 = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("themaId", themaId);
		List list = getDao().query("tevcm01.query", map);
		if(list!=null &&list.size()>0){
			evcm01 = (Tevcm01) list.get(0);
		}
		// When no theme row matches, a theme with ename "default" is built, so this method never
		// returns null.
		if(evcm01==null){
			evcm01 = new Tevcm01(); 
			evcm01.setThemaEname("default");
		}
		return evcm01;
	}
	/**
	 * 根据页面布局layoutId获得布局字符串
	 * @param layoutId
	 * @return 列之间用":"分隔，行之间用"*"分隔，如 33%:34%:33%
	 */
	public static String getLayout(String layoutId){
		Map map = new HashMap();
		map.put("layoutId", layoutId);
		List list = getDao().query("EVCM07.query", map);
		Tevcm07 evcm07 = new Tevcm07(); 
		StringBuffer sb = new StringBuffer();
		// Rows are used in query order, and a new row sequence starts with "*". Example: (seq 0,
		// 33, type 2), (0, 34, 2), (1, 200, 1) gives "33%:34%*200#". Type "2" adds "%", type "1"
		// adds "#", and other types add nothing. If the first row's sequence is not "0", the
		// string starts with "*".
		String curRow="0";
		if(list!=null&&list.size()>0){
			for(int i=0; i<list.size(); i++){
				evcm07 = (Tevcm07)(list.get(i)); 
				String rowNum = evcm07.getLayoutRowSeq();
				if (!rowNum.equalsIgnoreCase(curRow)){
					sb.append("*");
					curRow = rowNum;
				}else if(i!=0){
					sb.append(":");
				}
				sb.append(evcm07.getLayoutColumnValue());
				String layoutColumn=evcm07.getLayoutColumnType();
				if(layoutColumn.equals("2")){
					sb.append("%");
				}
				if(layoutColumn.equals("1")){
					sb.append("#");
				}
			}
		}
		System.out.println(sb.toString());
		// Nothing was appended, so the three-column default is used.
		if(("").equals(sb.toString().trim())){
			return PortalUtil.DEFAULT_PAGE_LAYOUT;
		}else{
			return sb.toString();
		}
	}
	
	/**
	 * 获到有Tevcm09参数动态参数
	 * @param map
	 * @return
	 */
	private static String getPortletPara(Map map){
		// Each row appends "&name=value" in query order, without encoding: rows a=1 and b=2 give
		// "&a=1&b=2", and no rows give "". The map must carry portalId, portletId and portletType.
		List paralist = getDao().query("tevcm09.query", map);
		String para = "";
		for(int j=0; j<paralist.size(); j++){
			Tevcm09 evcm09 = (Tevcm09)paralist.get(j);
			String key = evcm09.getParaName();
			String value = evcm09.getParaValue();
			para += "&"+key+"="+value;
		}
		return para;
	}
	
	/**
	 * 获到Tevpm04中配置的动态参数
	 * @param map
	 * @return
	 */
	private static String getdyParam(Map map){
		List dyparamlist = getDao().query("tevpm04.query", map);
		String dyParam = "";
		// Each non-blank value replaces dyParam rather than adding to it, so only the last
		// non-blank row is kept, as "&" plus that value.
		for(int i=0; i<dyparamlist.size(); i++){
			Tevpm04 evpm04 = (Tevpm04)dyparamlist.get(i);
			String value = evpm04.getDynamicValue();
			if (!value.trim().equals("")){
				dyParam = "&" + value;
			}
		}
		return dyParam;
	}
	/**
	 * 获取portlet list
	 * @param portalId
	 * @return list
	 */
	public static List getPortlets(String portalId, String evUserParam){
		Map map = new HashMap();
		map.put("portalId", portalId);
		Dao dao =getDao();
		// Reads at most 1000 rows, starting at offset 0; map is reused below and its portletId and
		// portletType are overwritten on each pass.
		List list = dao.query("EVPM04EVCM02.query", map, 0, 1000);
		List resultList = new ArrayList();	
		for(int i=0; i<list.size(); i++){
			Tevpm04evcm02 pm04cm02 = (Tevpm04evcm02)list.get(i);
			// The SSO rewrite runs before parameters are added, so any query string it adds is
			// already present when "?" is checked below.
			setPortletSSOUrl(pm04cm02);
			// The map gets the content style defaults and then fills both the Portlet and the
			// Tevcm02, so both see the same values.
			Map pm04cm02Map = setDefAttr(pm04cm02.toMap());
			Tevcm02 evcm02 = new Tevcm02();
			Portlet portlet = new Portlet();
			portlet.fromMap(pm04cm02Map);
			evcm02.fromMap(pm04cm02Map);
			Tevcm08 evcm08 = PortalUtil.getPortal(portalId);
			// The portal row and its theme are reloaded for each portlet and are the same for all
			// of them.
			Tevcm01 evcm01 = PortalUtil.getThema(evcm08.getThemaId());
			portlet.setEvcm01(evcm01);
			
			map.put("portletId", pm04cm02.getPortletId());
			map.put("portletType", "1");
			String para = getPortletPara(map);
			String dyParam = getdyParam(map);
			//USER_参数传递的url参数构建
			String userparam ="";
			// evUserParam is replaced by its converted form, and that form is reused on later
			// passes.
			if(evUserParam!=null&&!evUserParam.equals("")){
				evUserParam = paUserPara(evUserParam);
				userparam = "&"+evUserParam;
			}
			String paraUrl = para + dyParam + userparam;//动态参数与url绑定
			// paraUrl always starts with "&" when non-empty: "p.jsp" plus "&a=1" gives
			// "p.jsp?a=1", "p.jsp?" gives "p.jsp?a=1", and "p.jsp?x=2" gives "p.jsp?x=2&a=1".
			if(paraUrl!=null && !paraUrl.equals("")){
				int qUrl = evcm02.getPortletUrl().lastIndexOf("?");
				if(qUrl==-1){//url没带“？”之前的情况
					paraUrl = "?"+paraUrl.substring(1, paraUrl.length());
				}else if(qUrl==evcm02.getPortletUrl().length()-1){//url末尾带“？”的情况
					paraUrl = paraUrl.substring(1, paraUrl.length());
				}			
			}
			evcm02.setPortletUrl(evcm02.getPortletUrl()+paraUrl);
			portlet.setEvcm02(evcm02);
			// Tab ids are separated by ";"; ids with no tab row are skipped, and the tabs keep the
			// order of the list.
			String[] tabString = portlet.getPortletTabs().split(";");
			List tabs = new ArrayList();
			for(int j=0; j<tabString.length; j++){
				Map queryMap = new HashMap();
				queryMap.put("tabId", tabString[j]);
				List tabList = dao.query("tevcm03.query", queryMap);
				if(tabList!=null && tabList.size()>0){
					Tevcm03 tevcm03 = (Tevcm03)tabList.get(0);
					// For tab parameters, the tab id goes in the portletId slot and the type
					// becomes "2".
					map.put("portletId", tevcm03.getTabId());
					map.put("portletType", "2");
					para = getPortletPara(map);
					// The source "0", type "1" case is left with a leading "&" because
					// setTabSSOUrl later places the whole URL after efFormEname and upper-cases
					// it: "ABC" plus "&a=1" becomes "DispatchAction.do?efFormEname=ABC&A=1".
					if(!para.equals("") && tevcm03.getTabUrl().indexOf("?")==-1
							&& !(tevcm03.getTabSource().equals("0") && tevcm03.getTabType().equals("1"))){//url没带“？”的情况
						para = "?"+para.substring(1);
					}
					tevcm03.setTabUrl(tevcm03.getTabUrl()+para);
					setTabSSOUrl(tevcm03);
					tabs.add(tevcm03);
				}
			}
			portlet.setTabs(tabs);
			resultList.add(portlet);
			
		}
		return resultList;
	}
	/**
	 * Fills four content style keys only where they are empty, and returns the same map after
	 * changing it in place.
	 */
	private static Map setDefAttr(Map pm04cm02Map) {
		setNotEmptyAttr(pm04cm02Map, "contentFontColor", PortalUtil.DEFAULT_CONTENT_FONT_COLOR);
		setNotEmptyAttr(pm04cm02Map, "contentFontSize", PortalUtil.DEFAULT_CONTENT_FONT_SIZE);
		setNotEmptyAttr(pm04cm02Map, "contentFontType", PortalUtil.DEFAULT_CONTENT_FONT_TYPE);
		setNotEmptyAttr(pm04cm02Map, "contentRows", PortalUtil.DEFAULT_CONTENT_ROWS);
		return pm04cm02Map;
	}
	
	/**
	 * 根据ssoSystemId 找出对应的单点登录的信息
	 * @param pm04cm02
	 */
	private static Tevpm04evcm02 setPortletSSOUrl(Tevpm04evcm02 pm04cm02)
	{
		// The SSO id is trimmed first, so it must be non-null. Source "1" with type "1" and an SSO
		// id gets credentials appended; source "0" with type "1" treats the URL as a form name;
		// source "2" with type "4" points to cms.jsp with an empty userId and tabId. Other
		// combinations keep their URL.
		if(pm04cm02.getSsoSystemId().trim().length()>0 && pm04cm02.getPortletContentType().equals("1") && pm04cm02.getPortletSource().equals("1")){
			String url_new=getTargetUrl(pm04cm02.getSsoSystemId(), pm04cm02.getPortletUrl());
			pm04cm02.setPortletUrl(url_new);
		}else if(pm04cm02.getPortletSource().equals("0") && pm04cm02.getPortletContentType().equals("1")){
			pm04cm02.setPortletUrl("DispatchAction.do?efFormEname="+pm04cm02.getPortletUrl().trim().toUpperCase());
		}else if(pm04cm02.getPortletSource().equals("2") && pm04cm02.getPortletContentType().equals("4")){
			pm04cm02.setPortletUrl("EV/Common/cms.jsp?resourceType=1&portletId="+URLEncoder.encode(pm04cm02.getPortletId())+"&userId="+"&tabId=");
		}
		return pm04cm02;
	}
	
	/**
	 * 根据ssoSystemId 找出对应的单点登录的信息
	 */
	private static Tevcm03 setTabSSOUrl(Tevcm03 tevcm03)
	{
		// Same three cases as setPortletSSOUrl, but cms.jsp receives resourceType 2 and the
		// encoded tab id.
		if(tevcm03.getSsoSystemId().trim().length()>0 && tevcm03.getTabSource().equals("1") && tevcm03.getTabType().equals("1")){
			String url_new=getTargetUrl(tevcm03.getSsoSystemId(),tevcm03.getTabUrl());
			tevcm03.setTabUrl(url_new);
		}else if(tevcm03.getTabSource().equals("0") && tevcm03.getTabType().equals("1")){
			tevcm03.setTabUrl("DispatchAction.do?efFormEname="+tevcm03.getTabUrl().trim().toUpperCase());
		}else if(tevcm03.getTabSource().equals("2") && tevcm03.getTabType().equals("4")){
			tevcm03.setTabUrl("EV/Common/cms.jsp?resourceType=2&portletId="+URLEncoder.encode(tevcm03.getPortletId())+"&userId="+"&tabId="+URLEncoder.encode(tevcm03.getTabId()));
		}
		
		return tevcm03;
	}
	
	
	/**
	 * 将字段的属性设置为默认值
	 * @param map
	 * @param key
	 * @param defaultString
	 */
	protected static void setNotEmptyAttr(Map map, String key, String defaultString){
		// Whitespace-only values count as empty and are replaced too.
		if(isEmptyString(map.get(key))){
			map.put(key, defaultString);
		}
	}
	/**
	 * 根据portalId获取portal信息
	 * @param portalId 门户id
	 */
	public static EiInfo getPortalInfoById(String portalId){
		EiInfo outInfo = new EiInfo() ;
		// An unknown non-default id returns status -1 with a message. A missing "default" row is
		// inserted and then reloaded. A portal whose userId is "init" is replaced by the default
		// portal.
		Tevcm08 evcm08 = getPortal(portalId);
		if(evcm08 == null){//门户id无效
			if(!"default".equals(portalId)){//非默认值，则返回
				outInfo.setStatus(-1);
				outInfo.setMsg("获取不到正确的portal信息！portalId="+portalId);
				return outInfo;
			}else{
				insertDefaultPortal();//初始化默认的门户信息
				evcm08 = getPortal(portalId); 
			}
		}else if(evcm08.getUserId()!=null && "init".equals(evcm08.getUserId())){//系统初始化阶段的门户，查默认的
			// Theme, layout, portlets and menus then all come from the "default" portal.
			return getPortalInfoById("default");
		}
		Tevcm01 evcm01 = getThema(evcm08.getThemaId());
		String layOutString = getLayout(evcm08.getLayoutId());
		// No user parameters are added to portlet URLs in this version.
		List portletList = getPortlets(portalId, null);
		List menuList = getMenuByPortalId(portalId);
		Portal portal = new Portal();
		portal.fromMap(evcm08.toMap());
		portal.setLayOutString(layOutString);
		portal.setPortlets(portletList);
		portal.setMenus(menuList);
		portal.setThema(evcm01);
		outInfo.set("portal", portal);
		return outInfo;
	}
	
	/**
	 * Same flow as the one-argument version, except that evUserParam reaches getPortlets; for an
	 * "init" portal the redirect to "default" passes null, so the user parameters are dropped.
	 */
	public static EiInfo getPortalInfoById(String portalId,String evUserParam){
		EiInfo outInfo = new EiInfo() ;
		Tevcm08 evcm08 = getPortal(portalId);
		if(evcm08 == null){//门户id无效
			if(!"default".equals(portalId)){//非默认值，则返回
				outInfo.setStatus(-1);
				outInfo.setMsg("获取不到正确的portal信息！portalId="+portalId);
				return outInfo;
			}else{//初始化门户信息
				insertDefaultPortal();
				evcm08 = getPortal(portalId);
			}
		}else if(evcm08.getUserId()!=null && "init".equals(evcm08.getUserId())){//系统初始化阶段的门户，查默认的
			return getPortalInfoById("default",null);
		}
		Tevcm01 thema = getThema(evcm08.getThemaId());
		String layOutString = getLayout(evcm08.getLayoutId());
		List portletList = getPortlets(portalId, evUserParam);
		List menuList = getMenuByPortalId(portalId);
		Portal portal = new Portal();
		portal.fromMap(evcm08.toMap());
		portal.setThema(thema);
		portal.setLayOutString(layOutString);
		portal.setPortlets(portletList);
		portal.setMenus(menuList);
		outInfo.set("portal", portal);
		return outInfo; 
		
	}
	public static void insertDefaultPortal(){
		// Only the id, name and type are set; every other field is left unset.
		Tevcm08 bean = new Tevcm08();
		bean.setPortalId("default");
		bean.setPortalName("默认");
		bean.setPortalType("default");
		getDao().insert("tevcm08.insert", bean);
	}
	/**
	 * @Description portlet 页面接收user 参数解析
	 * @param evUserParam
	 * @return
	 */
	private static String paUserPara(String evUserParam) {
		//user_ +参数传入的 user_url= http*www.baidu.com|user_number=123  =表*号表示 &表|表示
		String evUser = evUserParam.replaceAll("\\*", "=");
		// "*" becomes "=" and "|" becomes "&": "a*1|b*2" turns into "a=1&b=2".
		evUserParam =evUser.replaceAll("\\|", "\\&");
		return evUserParam;
	}
	/**
	 * 根据portal id 和 portlet id 返回portlet
	 * @param portal, portlet  id
	 * @return portlet 
	 */
	public static Portlet getPortletById(String portalId, String portletId, String evUserParam){
		// The theme is set before the portlet row is queried, and evcm08 is dereferenced, so
		// portalId must refer to an existing portal row.
		Portlet portlet = new Portlet();
		Tevcm08 evcm08 = PortalUtil.getPortal(portalId);
		Tevcm01 evcm01 = PortalUtil.getThema(evcm08.getThemaId());
		portlet.setEvcm01(evcm01);
		
		Map map = new HashMap();
		map.put("portalId", portalId);
		map.put("portletId", portletId);
		Dao dao =getDao();
		List list = dao.query("EVPM04EVCM02.query", map, 0, 1000); //0：从第一条开始，1000：最多取1000条数据
		if(list!=null && list.size()>0){
			// Only the first matching row is used, and it is built the same way as each row in
			// getPortlets.
			Tevpm04evcm02 pm04cm02 = (Tevpm04evcm02)list.get(0);
			setPortletSSOUrl(pm04cm02);
			Map pm04cm02Map = setDefAttr(pm04cm02.toMap());
			Tevcm02 evcm02 = new Tevcm02();
			portlet.fromMap(pm04cm02Map);
			evcm02.fromMap(pm04cm02Map);
			map.put("portletId", pm04cm02.getPortletId());
			map.put("portletType", "1");//门户实例 配置url参数信息
			String para = getPortletPara(map);
			String dyParam = getdyParam(map);
			//USER_参数传递的url参数构建
			String userparam ="";
			if(evUserParam!=null&&!evUserParam.equals("")){
				evUserParam = paUserPara(evUserParam);
				userparam = "&"+evUserParam;
			}
			String paraUrl = para + dyParam + userparam;//动态参数与url绑定
			if(paraUrl!=null && !paraUrl.equals("")){
				int qUrl = evcm02.getPortletUrl().lastIndexOf("?");
				if(qUrl==-1){//url没带“？”之前的情况
					paraUrl = "?"+paraUrl.substring(1, paraUrl.length());
				}else if(qUrl==evcm02.getPortletUrl().length()-1){
					paraUrl = paraUrl.substring(1, paraUrl.length());
				}			
			}
			evcm02.setPortletUrl(evcm02.getPortletUrl()+paraUrl);
			portlet.setEvcm02(evcm02);
			String[] tabString = portlet.getPortletTabs().split(";");
			List tabs = new ArrayList();
			for(int j=0; j<tabString.length; j++){
				Map queryMap = new HashMap();
				queryMap.put("tabId", tabString[j]);
				List tabList = dao.query("tevcm03.query", queryMap);
				if(tabList!=null && tabList.size()>0){
					Tevcm03 tevcm03 = (Tevcm03)tabList.get(0);
					map.put("portletId", tevcm03.getTabId());
					map.put("portletType", "2");
					para = getPortletPara(map);
					if(!para.equals("") && tevcm03.getTabUrl().indexOf("?")==-1
							&& !(tevcm03.getTabSource().equals("0") && tevcm03.getTabType().equals("1"))){//url没带“？”的情况
						para = "?"+para.substring(1);
					}
					tevcm03.setTabUrl(tevcm03.getTabUrl()+para);
					setTabSSOUrl(tevcm03);
					tabs.add(tevcm03);
				}
			}
			portlet.setTabs(tabs);
			return portlet;
		}
		else{//list.size=0
			// No matching row gives a Portlet that holds only the theme.
			return portlet;
		}
	}
	
}
