/*
 * Picks and builds the portal a user sees, and maintains the portlet and menu rows behind it.
 * initLoad resolves a portal id: the fixed default, the node's system portal, or the user's
 * personal portal. It then adds that portal's theme path. addPersonalPortal copies a system
 * portal's layout, theme, portlets and menus into a new personal portal row, while resetPortal and
 * deletePersonalPortal clear a portal's content rows. Other entry points save portlet positions
 * from a grid block, resolve a single-sign-on URL, and turn RSS feeds or CMS nodes, fetched
 * through SoaManager calls, into title/link result blocks. A status of -1 on the EiInfo marks a
 * failed step.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Teccm01;
import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevcm08;
import com.renrirex.iplat4j.common.ev.domain.Tevpm04;
import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.ev.ECEVUtil;
import com.renrirex.iplat4j.ec.tm.utils.TemplateArticleUnit;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ev.pm.domain.Portal;
import com.renrirex.iplat4j.ev.pm.domain.Tevpm04evcm02;
import com.renrirex.iplat4j.ev.util.PortalConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Each public method takes the request EiInfo and returns an EiInfo. Database work goes through
 * the inherited this.dao using named statements.
 */
public class ServiceEV01 extends ServiceEPBase {
	/**
	 * 获得门户信息
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// pageNum picks the source. "EV03" gives the fixed default portal and "EV04" the node's
		// system portal. A blank value gives the personal portal, and any other non-blank value
		// keeps the portalId the caller sent.
		String pageNum = inInfo.getString("pageNum");
		if (!StringUtils.isBlank(pageNum)) {
			if ("EV03".equals(pageNum)) {
				inInfo = getDefault(inInfo); // 得到默认门户信息
			} else if ("EV04".equals(pageNum)) {
				inInfo = getSys(inInfo); // 得到系统门户信息
			}
		} else {
			inInfo = getPersonal(inInfo); // 得到个人化门户信息
		}
		// Only getSys sets status -1 on this path, when the node has no system portal. Returning
		// here keeps its message and skips the theme lookup.
		if (inInfo.getStatus() == -1) {
			return inInfo;
		}

		String portalId = inInfo.getString("portalId");
		Map map = new HashMap();
		map.put("portalId", portalId);
		// Reads the theme of the chosen portal from EVCM01. If no row matches, themaPath is simply
		// not set.
		List list = this.dao.query("EVCM01.queryByPath", map);
		if ((list != null) && (list.size() > 0)) {
			Tevcm01 evcm01 = (Tevcm01) list.get(0);
			inInfo.set("themaPath", evcm01.getThemaEname());
		}

		return inInfo;
	}

	/**
	 * Sets portalId to the fixed id "default" and returns the same EiInfo.
	 */
	private EiInfo getDefault(EiInfo inInfo) {
		inInfo.set("portalId", "default");
		return inInfo;
	}

	/**
	 * Uses PortalUtil's default node when nodeId is blank. If that node has no system portal, it
	 * sets status -1 with a message naming the node; otherwise it stores the portal's id as
	 * portalId.
	 */
	private EiInfo getSys(EiInfo inInfo) {
		String nodeId = inInfo.getString("nodeId");
		if (StringUtils.isBlank(nodeId)) {
			nodeId = PortalUtil.getDefaultNode();
		}
		Tevcm08 evcm08 = PortalUtil.getSystemPortal(nodeId);
		if (evcm08 == null) {
			inInfo.setMsg(new StringBuilder("节点获取不到系统门户，nodeId：").append(
					nodeId).toString());
			inInfo.setStatus(-1);
			return inInfo;
		}
		String portalId = evcm08.getPortalId();
		inInfo.set("portalId", portalId);
		return inInfo;
	}

	/**
	 * Blank nodeId and portalId are filled from PortalUtil first. When ev.useNode is "false" in
	 * any letter case, node handling is off: nodeId becomes null and portalId becomes the user's
	 * personal portal under node "default". If the user has none, portalId is "default". For
	 * example, useNode "FALSE" with no EVCM08 row returns nodeId null and portalId "default".
	 */
	private EiInfo getPersonal(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		String nodeId = inInfo.getString("nodeId");
		String useNode = FrameworkInfo.getText("ev.useNode");

		if (StringUtils.isBlank(nodeId))
		{
			nodeId = PortalUtil.getDefaultNode();
		}
		if (StringUtils.isBlank(portalId)) {
			portalId = PortalUtil.getPortalIdByNodeId(nodeId);
		}

		// A null or missing ev.useNode keeps node mode on here. addPersonalPortal, by contrast,
		// turns node mode on only for exactly "true".
		if("false".equalsIgnoreCase(useNode)){
			nodeId = null;
			Map map = new HashMap();
			map.put("nodeId", "default");
			map.put("userId", PlatUtils.getUserId());
			map.put("portalType", "personal");
			// If several personal rows match, the first one returned is used.
			List list = this.dao.query("EVCM08.query", map);
			if ((list != null) && (list.size() > 0)) {
				Tevcm08 evcm08 = (Tevcm08) list.get(0);
				portalId = evcm08.getPortalId();
			}else{
				portalId = "default";
			}
		}
		inInfo.set("nodeId", nodeId);
		inInfo.set("portalId", portalId);
		return inInfo;
	}

	/**
	 * Returns the request unchanged.
	 */
	public EiInfo render(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * Creates a personal copy, owned by the current user, of the system portal for nodeId. Unless
	 * ev.useNode is exactly "true", it copies the "default" portal under node "default" instead.
	 * On success it returns the new portalId, nodeId and useNode. A failure during the inserts
	 * sets status -1 and returns without them.
	 */
	public EiInfo addPersonalPortal(EiInfo inInfo) {

		String nodeId = inInfo.getString("nodeId");
		String sysPortalId="";
		String useNode = FrameworkInfo.getText("ev.useNode");
		if(useNode!=null&&useNode.equals("true")){
			sysPortalId = PortalUtil.getPortalIdByNodeIdSysInit(nodeId);
		}else{
			sysPortalId = "default";
			nodeId = "default";
		}
		EiInfo portalInfo = PortalUtil.getPortalInfoById(sysPortalId);
		Portal portal = (Portal) portalInfo.get("portal");
		String portalId = genPortalId();
		try {
			Tevcm08 evcm08 = new Tevcm08();
			evcm08.setLayoutId(portal.getLayoutId());
			evcm08.setThemaId(portal.getThemaId());
			evcm08.setUserId(PlatUtils.getUserId());
			evcm08.setPortalId(portalId);
			evcm08.setNodeId(nodeId);
			evcm08.setPortalName("个人门户");
			evcm08.setPortalType("personal");
			this.dao.insert("tevcm08.insert", evcm08);
			// The source portal's own portlet and menu objects are re-pointed to the new portalId
			// and inserted, so each copy keeps every other field of its source row.
			List portletList = portal.getPortlets();
			if (portletList != null) {
				for (int i = 0; i < portletList.size(); i++) {
					Tevpm04 evpm04 = (Tevpm04) portletList.get(i);
					evpm04.setPortalId(portalId);
					this.dao.insert("tevpm04.insert", evpm04);
				}
			}
			List menuList = portal.getMenus();
			if (menuList != null) {
				for (int i = 0; i < menuList.size(); i++) {
					Tevpm06 tevpm06 = (Tevpm06) menuList.get(i);
					tevpm06.setPortalId(portalId);
					this.dao.insert("tevpm06.insert", tevpm06);
				}
			}
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("增加门户信息出错！");
			return inInfo;
		}
		inInfo.set("portalId", portalId);
		inInfo.set("nodeId", nodeId);
		inInfo.set("useNode", useNode);
		return inInfo;
	}

	/**
	 * Takes the next TEVCM08 id from ECUtil and left-pads it with zeros to 16 characters, so "123"
	 * becomes "0000000000000123". An empty or null id is returned unchanged.
	 */
	private String genPortalId() {
		EiInfo inInfo = new EiInfo();
		String newPortalId = ECUtil.generateId("TEVCM08");
		if (StringUtils.isEmpty(newPortalId)) {
			inInfo.setMsg("生成id时出错，不能正常增加门户！");
			inInfo.setStatus(-1);
		} else {
			newPortalId = StringUtils.leftPad(newPortalId, 16, "0");
		}
		return newPortalId;
	}

	/**
	 * Removes the portal's portlet and menu rows, then sends the same EiInfo to service EV04,
	 * method addSysPortal, and returns that reply. Any exception replaces the result with status
	 * -1 and a reset message.
	 */
	public EiInfo resetPortal(EiInfo inInfo) {
		try {
			deletePortalContent(inInfo);
			// The service and method names are written into the caller's own EiInfo, so portalId
			// and the other input fields travel with the call.
			inInfo.set(EiConstant.serviceName, "EV04");
			inInfo.set(EiConstant.methodName, "addSysPortal");
			inInfo = SoaManager.call(inInfo);
		} catch (Exception e) {
			inInfo.setMsg("重置系统门户出错！");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}

	/**
	 * Deletes every EVPM04 portlet row and EVPM06 menu row of the portal, but not the portal row
	 * itself. An exception sets status -1 and a message on the same object.
	 */
	private EiInfo deletePortalContent(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		Map map = new HashMap();
		map.put("portalId", portalId);
		try {
			this.dao.delete("EVPM04.deleteByportalId", map);
			this.dao.delete("EVPM06.deleteByPortalId", map);
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("删除门户信息出错！");
			return inInfo;
		}
		return inInfo;
	}

	/**
	 * Deletes the EVCM08 portal row first and then its content. If the first delete throws, the
	 * content rows are left and status -1 is returned.
	 */
	public EiInfo deletePersonalPortal(EiInfo inInfo) {
		String portalId = inInfo.getString("portalId");
		Map map = new HashMap();
		map.put("portalId", portalId);
		try {
			this.dao.delete("tevcm08.delete", map);
		} catch (Exception e) {
			inInfo.setStatus(-1);
			inInfo.setMsg("删除门户信息出错！");
			return inInfo;
		}
		return deletePortalContent(inInfo);
	}

	/**
	 * Walks each row of the result block. A portletPosition of "-1" deletes that portlet from the
	 * portal; any other value stores the new column and row positions.
	 */
	public EiInfo updatePortletPositionInfo(EiInfo inInfo) {
		EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
		String portalId = inInfo.getString("portalId");
		for (int i = 0; i < block.getRowCount(); i++) {
			String portletId = block.getCellStr(i, "portletId");
			String portletPosition = block.getCellStr(i, "portletPosition");
			String portletRowPosition = block.getCellStr(i,
					"portletRowPosition");
			if ("-1".equals(portletPosition))
				removePortlet(portalId, portletId);
			else
				updatePortletPosition(portalId, portletId, portletPosition,
						portletRowPosition);
		}
		return inInfo;
	}

	/**
	 * Updates one portlet of one portal, recording the current user and the 14-character time
	 * string from DateUtils as reviser and revision time.
	 */
	protected void updatePortletPosition(String portalId, String portletId,
			String portletPosition, String portletRowPosition) {
		Map map = new HashMap();
		map.put("portalId", portalId);
		map.put("portletId", portletId);
		map.put("portletPosition", portletPosition);
		map.put("portletRowPosition", portletRowPosition);
		map.put("recRevisor", PlatUtils.getUserId());
		map.put("recReviseTime", DateUtils.curDateTimeStr14());
		this.dao.update("EVPM04.updatePosition", map);
	}

	/**
	 * Deletes the one portlet row matching both portalId and portletId.
	 */
	protected void removePortlet(String portalId, String portletId) {
		Map map = new HashMap();
		map.put("portalId", portalId);
		map.put("portletId", portletId);
		this.dao.delete("EVPM04.deleteByportalIdPortlet", map);
	}

	/**
	 * Replaces ssoUrl with the URL PortalUtil builds from the SSO system id and the original URL.
	 */
	public EiInfo getTrustUrlInfo(EiInfo inInfo) {
		String url_new = PortalUtil.getTargetUrl(inInfo.getString("ssoSystemId"),inInfo.getString("ssoUrl"));
		inInfo.set("ssoUrl", url_new);
		return inInfo;
	}

	/**
	 * Builds a new reply that carries the portlet id, tab id and font settings, plus a result
	 * block of title/link rows from the feed at rss_url. A blank rss_row becomes "8" and is passed
	 * to PortalUtil as text.
	 */
	public EiInfo getRssContentBlock(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		outInfo.set("portlet_id", inInfo.getString("portlet_id"));
		outInfo.set("rss_contentFontSize", inInfo.getString("rss_contentFontSize"));
		outInfo.set("rss_contentFontType", inInfo.getString("rss_contentFontType"));
		outInfo.set("rss_contentFontColor", inInfo.getString("rss_contentFontColor"));
		outInfo.set("rss_tab_id",inInfo.getString("rss_tab_id"));

		String rss_url= inInfo.getString("rss_url");
		String rss_row = inInfo.getString("rss_row");
		if(StringUtils.isBlank(rss_row)){
			rss_row=String.valueOf(8);
		}

		 List portletRssContentList =	PortalUtil.getRssContent(rss_url, rss_row);
         EiBlock portletRssContentBlock = outInfo.addBlock(EiConstant.resultBlock);
         EiBlockMeta portletRssContentMeta = new EiBlockMeta();
         portletRssContentMeta.addMeta(new EiColumn("title"));
         portletRssContentMeta.addMeta(new EiColumn("link"));
         portletRssContentBlock.addBlockMeta(portletRssContentMeta);
         // Each item PortalUtil returns becomes one row under the title and link columns.
         for (int j = 0; j < portletRssContentList.size(); j++) {
             portletRssContentBlock.addRow(portletRssContentList.get(j));
         }
        return outInfo;
	}

	/**
	 * 取得cms的内容
	 */
	public EiInfo getCmsContentInfo(EiInfo inInfo) {
		// resourceType picks where the CMS address comes from. "1" uses the portlet's URL and "2"
		// the tab's URL with the portlet's style. "3" builds a menu link from menuUrl.
		// resourceType, userId (for 1 and 2) and menuUrl (for 3) are dereferenced directly, so
		// they must be present.
		String portletId = inInfo.getString("portletId");
		String tabId = inInfo.getString("tabId");
		String userId = inInfo.getString("userId");
		String resourceType = inInfo.getString("resourceType");
		String menuUrl = inInfo.getString("menuUrl");
		EiInfo outInfo = new EiInfo();
		EiBlock cmsContentBlock = null;
		Tevpm04evcm02 tevpm04evcm02 = null;
		if(resourceType.equals("1")){//resoucetyep为1表示门户或者tab资源类型为CMS
            HashMap map_portlet = new HashMap();
            map_portlet.put("portletId", portletId);
            // A blank userId queries with the logged-in user's id. Any non-blank value queries as
            // PortalConstants.anonymousUserId.
            if(userId.trim().equals("")){
            	map_portlet.put("userId", PlatUtils.getUserId());
            }else{
            	map_portlet.put("userId", PortalConstants.anonymousUserId);
            }
            //取得EVPM04:门户内容表和EVCM02:门户样式表有关的EVPM04EVCM02对象
            List list_portlet = this.dao.query("EVPM04EVCM02.query", map_portlet);
            if (list_portlet.size() > 0) {
                tevpm04evcm02 = (Tevpm04evcm02) list_portlet.get(0);
                String url_potrlet = tevpm04evcm02.getPortletUrl();
                String contentRows = tevpm04evcm02.getContentRows();
                //取得url和显示记录数取得CMS内容
                if(url_potrlet.trim().equals("")){
                	cmsContentBlock = new EiBlock(EiConstant.resultBlock);
                }else{
                	// contentRows, trimmed and parsed, caps the number of entries, so " 5 " gives
                	// 5. A blank value means 8, and non-numeric text makes parseInt throw.
                	if(!contentRows.trim().equals("")){
                		cmsContentBlock = getCMSConetntBlock(url_potrlet,Integer.parseInt(contentRows.trim()));
                	}else{
                		cmsContentBlock = getCMSConetntBlock(url_potrlet,8);
                	}
                }
                //对cmsContentBlock设置和门户样式相关内容
    			cmsContentBlock.set("contentFontColor",tevpm04evcm02.getContentFontColor());
    			cmsContentBlock.set("contentFontSize",tevpm04evcm02.getContentFontSize());
    			cmsContentBlock.set("contentFontType",tevpm04evcm02.getContentFontType());
    			// returnType is the text before the first "@" of the URL, so "column@42@1" gives
    			// "column".
    			cmsContentBlock.set("returnType", url_potrlet.split("@")[0]);
            }

		}else if(resourceType.equals("2")){//resourceType为2时从tab取得CMS地址
			 HashMap map_portlet = new HashMap();
	         map_portlet.put("portletId", portletId);
	         if(userId.trim().equals("")){
	         	map_portlet.put("userId", PlatUtils.getUserId());
	         }else{
	         	map_portlet.put("userId", PortalConstants.anonymousUserId);
	         }
	         //取得EVPM04:门户内容表和EVCM02:门户样式表有关的EVPM04EVCM02对象
	         List list_portlet = this.dao.query("EVPM04EVCM02.query", map_portlet);
	         // Unlike type 1, a missing portlet row returns an empty result block at once.
	         if (list_portlet.size() > 0) {
	             tevpm04evcm02 = (Tevpm04evcm02) list_portlet.get(0);
	         }else{
	             outInfo.addBlock(new EiBlock(EiConstant.resultBlock));
	             return outInfo;
	         }
	         HashMap map_tab = new HashMap();
	         map_tab.put("tabId", tabId);
	         // The tab URL is taken from the first tevcm03 row for tabId; the style still comes
	         // from the portlet row.
	         List list_tab = this.dao.query("tevcm03.query", map_tab);
	         String url_tab = ((Tevcm03)(list_tab.get(0))).getTabUrl();
             String contentRows = tevpm04evcm02.getContentRows();
             //取得url和显示记录数取得CMS内容
             if(url_tab.trim().equals("")){
             	cmsContentBlock = new EiBlock(EiConstant.resultBlock);
             }else{
             	if(!contentRows.trim().equals("")){
             		cmsContentBlock = getCMSConetntBlock(url_tab,Integer.parseInt(contentRows.trim()));
             	}else{
             		cmsContentBlock = getCMSConetntBlock(url_tab,8);
             	}
             }
             //对cmsContentBlock设置和门户样式相关内容
 			 cmsContentBlock.set("contentFontColor",tevpm04evcm02.getContentFontColor());
 			 cmsContentBlock.set("contentFontSize",tevpm04evcm02.getContentFontSize());
 			 cmsContentBlock.set("contentFontType",tevpm04evcm02.getContentFontType());
 			cmsContentBlock.set("returnType", url_tab.split("@")[0]);
		}else if(resourceType.equals("3")){
			String cms_type = "";
			String cms_id = "";
			String cms_anony = "";
			// menuUrl is read as "type@id@anonymous" and needs at least three parts. A blank
			// menuUrl leaves all three empty.
			if(!menuUrl.trim().equals("")){
				cms_type = menuUrl.split("@")[0];
				cms_id =  menuUrl.split("@")[1];
				cms_anony = menuUrl.split("@")[2];
			}
			//通过CMS接口取得链接
			EiInfo info_cms = new EiInfo();
			info_cms.set("nodeId", cms_id);
			// Each CMS type maps to a templateType and a one-letter nodeType: site gives "0" and
			// "s", column gives "1" and "c", article gives "3" and "a". Other types set neither.
			if(cms_type.equals("site")){
				info_cms.set("templateType", "0");
				info_cms.set("nodeType","s");
			}else if(cms_type.equals("column")){
				info_cms.set("templateType", "1");
				info_cms.set("nodeType","c");
			}else if(cms_type.equals("article")){
				info_cms.set("templateType", "3");
				info_cms.set("nodeType","a");
			}
			info_cms.set("isAnony",cms_anony);
			cmsContentBlock = new EiBlock(EiConstant.resultBlock);
			// Only menu_url and returnType are set on this block; no rows are added for type 3.
			cmsContentBlock.set("menu_url",ECEVUtil.getLinkString(info_cms));
			cmsContentBlock.set("returnType", cms_type);
		}

		outInfo.addBlock(cmsContentBlock);
		return outInfo;
	}


	/**
	 * Asks the CMS service for the node named in url, in the same "type@id@anonymous" form. It
	 * turns the reply's infoList into at most rows rows of title, link and pubDate, and sets
	 * more_url from the reply's link.
	 */
	private EiBlock getCMSConetntBlock(String url,int rows){
		EiBlock cmsContentBlock = new EiBlock(EiConstant.resultBlock);
		EiBlockMeta cmsContentMeta = new EiBlockMeta();
        cmsContentMeta.addMeta(new EiColumn("title"));
        cmsContentMeta.addMeta(new EiColumn("link"));
        cmsContentMeta.addMeta(new EiColumn("pubDate"));
        cmsContentBlock.addBlockMeta(cmsContentMeta);
        List list_cms = null;
        String cms_type = "";
        String cms_id = "";
        String cms_anony = "";
        //对url进行解析
        if(!url.trim().equals("")){
        	cms_type = url.split("@")[0];
    		cms_id =  url.split("@")[1];
    		cms_anony = url.split("@")[2];
        }
        //将cms_type设置成CMS参数
		if(cms_type.equals("site")){
			cms_type = "s";
		}else if(cms_type.equals("column")){
			cms_type = "c";
		}else if(cms_type.equals("article")){
			cms_type = "a";
		}
		//通过CMS接口得到返回的EiInfo(其中含有link)
		EiInfo info_cms_in = new EiInfo();
		info_cms_in.set("nodeType", cms_type);
		info_cms_in.set("nodeId", cms_id);
		// An anonymous flag of "1" or "true" routes the call to ECEV02; any other value, including
		// blank, goes to ECEV01.
		if(cms_anony.equals("1")||cms_anony.equals("true")){
			info_cms_in.set(EiConstant.serviceName, "ECEV02");
		}else{
			info_cms_in.set(EiConstant.serviceName, "ECEV01");
		}
		info_cms_in.set(EiConstant.methodName, "getInfo");
		EiInfo info_cms_out = SoaManager.call(info_cms_in);
		list_cms = (List) info_cms_out.get("infoList");
		// The reply's nodeType, not the requested one, decides how infoList is read, so the reply
		// must carry it.
		if(info_cms_out.get("nodeType").equals("c")){
			//调用CMS接口取得文章列表
		    if(list_cms.size() < rows){
		    	for(int i = 0;i<list_cms.size();i++){
			        HashMap mapOut = new HashMap();
		        	mapOut.put("title",((Map)(list_cms.get(i))).get("articleTitle"));
		        	mapOut.put("link", ((Map)(list_cms.get(i))).get("link"));
		        	String data_old = (String)((Map)(list_cms.get(i))).get("displayTime");
		        	// pubDate is the first four characters, a dash, the next two, a dash and the
		        	// rest, so "abcdefgh" becomes "abcd-ef-gh". displayTime must be at least six
		        	// characters long.
		        	mapOut.put("pubDate",data_old.substring(0, 4)+"-"+data_old.substring(4, 6)+"-"+data_old.substring(6));
		        	cmsContentBlock.addRow(mapOut);
		        }
		    }else{
		    	for(int i = 0;i<rows;i++){
			        HashMap mapOut = new HashMap();
		        	mapOut.put("title",((Map)(list_cms.get(i))).get("articleTitle"));
		        	mapOut.put("link", ((Map)(list_cms.get(i))).get("link"));
		        	String data_old = (String)((Map)(list_cms.get(i))).get("displayTime");
		        	mapOut.put("pubDate",data_old.substring(0, 4)+"-"+data_old.substring(4, 6)+"-"+data_old.substring(6));
		        	cmsContentBlock.addRow(mapOut);
		        }
		    }
		}else if(info_cms_out.get("nodeType").equals("s")){
			//调用CMS接口取得栏目列表
			if(list_cms.size() < rows){
		    	for(int i = 0;i<list_cms.size();i++){
			        HashMap mapOut = new HashMap();
		        	mapOut.put("title",((Map)(list_cms.get(i))).get("columnName"));
		        	mapOut.put("link", ((Map)(list_cms.get(i))).get("link"));
		        	mapOut.put("pubDate", "");
		        	cmsContentBlock.addRow(mapOut);
		        }
		    }else{
		    	for(int i = 0;i<rows;i++){
			        HashMap mapOut = new HashMap();
		        	mapOut.put("title",((Map)(list_cms.get(i))).get("columnName"));
		        	mapOut.put("link", ((Map)(list_cms.get(i))).get("link"));
		        	mapOut.put("pubDate", "");
		        	cmsContentBlock.addRow(mapOut);
		        }
		    }
		}else if(info_cms_out.get("nodeType").equals("a")){
			//调用CMS接口取得文章详细信息
			if(list_cms.size()>0){
				HashMap mapOut = new HashMap();
				Tecam01 tecam01 = (Tecam01)list_cms.get(0);
				String ssoLink="";//最终连接 （参考连接+单点参数）
				String userName="";//用户名
				String passWord="";//密   码
				String namespace=null;//命名空间
				String ssoString=null; //单点用户名，密码，命名空间
				//取得用户名
				userName = (String)PlatUtils.GetEpassUserInfo().get("userName");
				//取得用户密码
				passWord = (String)PlatUtils.GetEpassUserInfo().get("passWord");
			    //判断文件是否设置参考连接
				if(tecam01.getReferLink()!=null && !tecam01.getReferLink().trim().equals(""))
			       {
			        	//当参考连接无单点参数时
			        	if(tecam01.getReferLink().indexOf("?") == -1 ){
			        		ssoLink = tecam01.getReferLink();
			        	}else{
				        	//处理单点参数
			        		//处理单点参数需要的对象
			        		HashMap mapArticle = new HashMap();   //队文章查询栏目
			        		HashMap mapColumn = new HashMap();    //队栏目查询网站
			        		HashMap mapSite = new HashMap();      //队网站查询单点管理器
			        		List listSite = null;                 //栏目查询的list
			        		//从文章表中获取文章对应栏目
			        		mapArticle.put("articleId",tecam01.getArticleId());
			        		// Finds the article's column via ECAM01. A non-blank SOURCE_COLUMN_ID,
			        		// marking a virtual column, is used in place of COLUMN_ID.
			        		List listColumn = this.dao.query("ECAM01.queryColumnID", mapArticle);
			        		//判断该文章是否有对应栏目
			        		if(listColumn.size()>0){
			        			//判断栏目是否为虚栏目,如果是，取得实栏目ID。如果不是，取得栏目ID
			        			if(((Map)(listColumn.get(0))).get("SOURCE_COLUMN_ID")!=null&&!((String)(((Map)(listColumn.get(0))).get("SOURCE_COLUMN_ID"))).trim().equals("")){
			        				mapColumn.put("columnId",((Map)(listColumn.get(0))).get("SOURCE_COLUMN_ID"));
			        			}
			        			else{
			        				mapColumn.put("columnId",((Map)(listColumn.get(0))).get("COLUMN_ID"));
			        			}
			        			//从栏目表中获取栏目对应网站
			        			listSite = this.dao.query("teccm01.query", mapColumn);
			        			if(listSite.size()>0){
			        				mapSite.put("siteId",((Teccm01)(listSite.get(0))).getSiteId());
			        				//从网站表中获取单点管理器
			        				List siteInfo = this.dao.query("tecsm01.query", mapSite);
			        				// The namespace is the admin namespace parsed from the site's
			        				// synParameter, or "ldap2" when either is blank. This yields a
			        				// suffix such as
			        				// "&CAMNamespace=ldap2&CAMUsername=...&CAMPassword=...".
			        				String synParameter = ((Tecsm01)(siteInfo.get(0))).getSynParameter();
			        				if(synParameter!=null&&!synParameter.trim().equals("")){
			        					String synNameSpace = TemplateArticleUnit.getQueryInfomation(synParameter).getAdmin_namespace();
			        					if(synNameSpace!=null&&!synNameSpace.trim().equals("")){
			        						namespace=synNameSpace;
			        					}else{
			        						namespace ="ldap2";
			        					}
			        				}else{
			        					namespace ="ldap2";
			        				}
			        			}
			        			ssoString="&CAMNamespace="+namespace+"&CAMUsername="+userName+"&CAMPassword="+passWord;
			        		}
			        		ssoLink = tecam01.getReferLink()+ssoString;
			        	}
			        	mapOut.put("link",ssoLink);
						cmsContentBlock.addRow(mapOut);
			       }
			}
		}
		// more_url is set from the CMS reply's link for every node type, even when no rows were
		// added.
		cmsContentBlock.set("more_url", info_cms_out.get("link"));
		return cmsContentBlock;
	}
}
