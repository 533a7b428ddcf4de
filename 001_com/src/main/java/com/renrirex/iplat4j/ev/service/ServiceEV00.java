/*
 * Builds the portal page data for the anonymous user as a single EiInfo. queryPortalInfo reads the
 * layout row through queryUserTemplateLayout, the user's portlets through queryUserPortletInfo,
 * and the tabs those portlets list through queryPortletTab. It then outputs a templateBlock, a
 * portletIdListBlock that keeps the portlet order, and one "<portletId>_PortletInfoBlock" per
 * portlet. Each of those blocks carries the portlet row as attributes and the portlet's tabs as
 * rows. The setNotEmptyAttr helpers fill only empty keys, so stored values take precedence over
 * template values and defaults.
 */
package com.renrirex.iplat4j.ev.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevpm01;
import com.renrirex.iplat4j.common.ev.domain.Tevpm06;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.pm.domain.Tevpm01evcm04;
import com.renrirex.iplat4j.ev.pm.domain.Tevpm04evcm02;
import com.renrirex.iplat4j.ev.util.PortalConstants;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEV00 extends ServiceEPBase {

    /**
     * The template result block gets this id before it is added to the output.
     */
    private static final String TEMPLATE_BLOCK = "templateBlock";

    /**
     * This output block has a single portletId column, and its row order records the order of the
     * portlets.
     */
    private static final String PORTLET_ID_LIST_BLOCK = "portletIdListBlock";

    /**
     * This suffix is appended to a portlet id to name that portlet's block, e.g. portlet P1 gets
     * block P1_PortletInfoBlock.
     */
    private static final String PORTLETINFO_BLOCK_SUFFIX = "_PortletInfoBlock";

    /**
     * These title and layout defaults fill a synthetic layout row when the user has no stored
     * layout. The title size and colour defaults also replace a single-space value in a stored
     * row.
     */
    private static final String DEFAULT_PAGE_LAYOUT = "2";
    private static final String DEFAULT_BORDER_FLAG = "1";
    private static final String DEFAULT_BG_COLOR = "#8bc2df";
    private static final String DEFAULT_TITLE_FONT_COLOR = "#000000";
    private static final String DEFAULT_TITLE_FONT_SIZE = "10";
    private static final String DEFAULT_TITLE_FONT_TYPE = "宋体";
    private static final String DEFAULT_IMAGE_FLAG = "1";

    /**
     * Content style defaults apply only to portlets whose content type is "1" or "3", and only to
     * keys that are empty.
     */
    private static final String DEFAULT_CONTENT_FONT_COLOR = "#000000";
    private static final String DEFAULT_CONTENT_FONT_SIZE = "10";
    private static final String DEFAULT_CONTENT_FONT_TYPE = "宋体";
    private static final String DEFAULT_CONTENT_ROWS = "8";

    /**
     * Ignores inInfo and reads everything for PortalConstants.anonymousUserId. The only returned
     * blocks are templateBlock, portletIdListBlock and the per-portlet blocks.
     */
    public EiInfo queryPortalInfo(final EiInfo inInfo) {

        final EiInfo outInfo = new EiInfo();
        final String userId = PortalConstants.anonymousUserId;

        // 1 获得用户门户模板布局信息
        final EiInfo queryTemplateInfo = new EiInfo();
        queryTemplateInfo.set("queryUserCommonPortalUserId", userId);

        // The layout query adds a default row when nothing is stored, so getRow(0) below always
        // has a row to read.
        final EiInfo templateInfo = this.queryUserTemplateLayout(queryTemplateInfo);
        final EiBlock templateBlock = templateInfo.getBlock(EiConstant.resultBlock);
        // The block is renamed before addBlock, so outInfo holds it as templateBlock and not as
        // the generic result block.
        templateBlock.getBlockMeta().setBlockId(ServiceEV00.TEMPLATE_BLOCK);
        final Map templateMap = templateBlock.getRow(0);
        outInfo.addBlock(templateBlock);

        // 2 查询用户门户组件信息
        final EiInfo queryUserPortletInfo = new EiInfo();
        queryUserPortletInfo.set("queryUserCommonPortalUserId", userId);
        final EiInfo userPortletInfo = this.queryUserPortletInfo(queryUserPortletInfo);

        final EiBlock userPortletBlock = userPortletInfo.getBlock(EiConstant.resultBlock);

        // 3 放组件到EiInfo中
        // 3.1生成组件ID列表的block(保存组件的顺序)
        final EiBlock portletIdListBlock = outInfo.addBlock(ServiceEV00.PORTLET_ID_LIST_BLOCK);
        final EiBlockMeta portletIdListMeta = new EiBlockMeta();
        portletIdListMeta.addMeta(new EiColumn("portletId"));
        portletIdListBlock.addBlockMeta(portletIdListMeta);

        // 4 查询组件的标签信息
        final EiInfo queryPortletTabInfo = new EiInfo();
        queryPortletTabInfo.set("queryUserCommonPortalUserId", userId);
        // queryPortletTab reads the portletTabs column of this block's rows to decide which tabs
        // to look up.
        queryPortletTabInfo.addBlock(userPortletBlock);
        final EiInfo portletTabInfo = this.queryPortletTab(queryPortletTabInfo);

        final EiBlock portletTabBlock = portletTabInfo.getBlock(EiConstant.resultBlock);

        if (userPortletBlock.getRowCount() > 0) {
            for (int i = 0; i < userPortletBlock.getRowCount(); i++) {
                final String portletId = userPortletBlock.getCellStr(i, "portletId");
                // Row i of the id list mirrors row i of userPortletBlock, which preserves the
                // portlet order.
                portletIdListBlock.setCell(i, "portletId", portletId);

                final EiBlock portletInfoBlock = outInfo.addBlock(portletId + ServiceEV00.PORTLETINFO_BLOCK_SUFFIX);
                Map portletInfoMap = userPortletBlock.getRow(i);

                // 1 处理冰川类组件
                final Tevpm04evcm02 evpm04evcm02 = new Tevpm04evcm02();
                // The row goes through a Tevpm04evcm02 bean so portlets with source "2" and
                // content type "4" can have their URL rewritten. For example, portlet P1 gets
                // EV/Common/cms.jsp?resourceType=1&portletId=P1&userId=<anonymous id>&tabId= with
                // an empty tabId.
                evpm04evcm02.fromMap(portletInfoMap);
                if (evpm04evcm02.getPortletSource().equals("2")
                        && evpm04evcm02.getPortletContentType().equals("4")) {
                    // 冰川类组件类型需要特殊处理
                    evpm04evcm02.setPortletUrl("EV/Common/cms.jsp?resourceType=1&"
                            + "portletId=" + evpm04evcm02.getPortletId() + "&"
                            + "userId=" + PortalConstants.anonymousUserId + "&"
                            + "tabId=");
                }
                portletInfoMap = evpm04evcm02.toMap();

                portletInfoBlock.setAttr(portletInfoMap);
                // Each call fills an empty portlet key from a template key under a different name,
                // e.g. an empty bgcolor takes templateMap's portletColor and an empty
                // titleFontSize takes fontSize.
                this.setNotEmptyAttr(portletInfoMap, templateMap, "borderFlag", "portletBorderFlag");
                this.setNotEmptyAttr(portletInfoMap, templateMap, "bgcolor", "portletColor");
                this.setNotEmptyAttr(portletInfoMap, templateMap, "titleFontColor", "fontColor");
                this.setNotEmptyAttr(portletInfoMap, templateMap, "titleFontSize", "fontSize");
                this.setNotEmptyAttr(portletInfoMap, templateMap, "titleFontType", "fontType");
                this.setNotEmptyAttr(portletInfoMap, templateMap, "imageFlag", "portletImageFlag");
                // Only content types "1" and "3" receive the content font and row-count defaults;
                // other types keep those keys exactly as stored.
                if ("1".equals(portletInfoMap.get("portletContentType"))
                        || "3".equals(portletInfoMap.get("portletContentType"))) {
                    this.setNotEmptyAttr(portletInfoMap, "contentFontColor", ServiceEV00.DEFAULT_CONTENT_FONT_COLOR);
                    this.setNotEmptyAttr(portletInfoMap, "contentFontSize", ServiceEV00.DEFAULT_CONTENT_FONT_SIZE);
                    this.setNotEmptyAttr(portletInfoMap, "contentFontType", ServiceEV00.DEFAULT_CONTENT_FONT_TYPE);
                    this.setNotEmptyAttr(portletInfoMap, "contentRows", ServiceEV00.DEFAULT_CONTENT_ROWS);

                }

                // These are the columns for the tab rows appended to this portlet's block.
                final EiBlockMeta portletInfoMeta = new EiBlockMeta();
                portletInfoMeta.addMeta(new EiColumn("tabName"));
                portletInfoMeta.addMeta(new EiColumn("tabUrl"));
                portletInfoBlock.addBlockMeta(portletInfoMeta);

                // Every tab row is scanned for each portlet, so the work grows with portlets times
                // tabs. Only rows whose portletId equals this portlet's id are kept.
                for (int j = 0; j < portletTabBlock.getRowCount(); j++) {
                    if (portletId.equals(portletTabBlock.getCell(j, "portletId"))) {
                        final Tevcm03 tevcm03 = new Tevcm03();
                        tevcm03.fromMap(portletTabBlock.getRow(j));
                        // Tabs with source "2" and type "4" get a cms URL, e.g. tab T1 of portlet
                        // P1 becomes
                        // EV/Common/cms.jsp?resourceType=2&portletId=P1&userId=<anonymous
                        // id>&tabId=T1.
                        if (tevcm03.getTabSource().equals("2") && tevcm03.getTabType().equals("4")) {
                            // 冰川类组件标签类型需要特殊处理
                            tevcm03.setTabUrl("EV/Common/cms.jsp?"
                                    + "resourceType=2&"
                                    + "portletId=" + tevcm03.getPortletId() + "&"
                                    + "userId=" + PortalConstants.anonymousUserId + "&"
                                    + "tabId=" + tevcm03.getTabId());
                        }

                        portletInfoBlock.addRow(tevcm03);
                    }
                }
            }
        }

        // 5 查询用户菜单信息
        final EiInfo queryUserMenuInfo = new EiInfo();

        this.queryUserMenuInfo(queryUserMenuInfo);

        return outInfo;
    }

    /**
     * Reads the user id from queryUserCommonPortalUserId and runs EVPM04EVCM02.query through the
     * inherited query, mapping rows to Tevpm04evcm02 beans.
     */
    public EiInfo queryUserPortletInfo(final EiInfo inInfo) {
        final String userId = inInfo.getString("queryUserCommonPortalUserId");

        final EiInfo queryInfo = new EiInfo();
        final EiBlock queryBlock = queryInfo.addBlock(EiConstant.queryBlock);
        queryBlock.setCell(0, "userId", userId);
        queryInfo.setMethodParam(MethodParamConstants.sqlName, "EVPM04EVCM02.query");
        queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tevpm04evcm02());
        // 返回数据个数上限
        queryInfo.set(new StringBuffer().append(EiConstant.resultBlock).append(EiConstant.separator)
                .append(EiConstant.limitStr).toString(), "1000");
        // The result block is capped at 1000 rows by the limit key set just above.
        final EiInfo outInfo = super.query(queryInfo, true);

        return outInfo;
    }

    /**
     * Ignores inInfo and loads the tevpm06.query rows for the anonymous user into a result block
     * that uses Tevpm06 metadata.
     */
    public EiInfo queryUserMenuInfo(final EiInfo inInfo) {
        final EiInfo outInfo = new EiInfo();

        final Map queryMap = new HashMap();
        queryMap.put("userId", PortalConstants.anonymousUserId);
        final List resultList = dao.query("tevpm06.query", queryMap);

        final EiBlock resultBlock = outInfo.addBlock(EiConstant.resultBlock);
        resultBlock.addBlockMeta(new Tevpm06().eiMetadata);
        resultBlock.addRows(resultList);

        return outInfo;
    }

    /**
     * Returns the user's EVPM01EVCM04 layout row, patching single-space title values. When no row
     * exists, it adds a synthetic row built from defaults, so the result always has exactly one
     * usable first row.
     */
    public EiInfo queryUserTemplateLayout(final EiInfo inInfo) {
        final String userId = inInfo.getString("queryUserCommonPortalUserId");

        final EiInfo queryInfo = new EiInfo();
        final EiBlock queryBlock = queryInfo.addBlock(EiConstant.queryBlock);
        queryBlock.setCell(0, "userId", userId);
        queryInfo.setMethodParam(MethodParamConstants.sqlName, "EVPM01EVCM04.query");
        queryInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tevpm01evcm04());
        final EiInfo outInfo = super.query(queryInfo, true);

        final EiBlock resultBlock = outInfo.getBlock(EiConstant.resultBlock);
        // 空格视为未设置，使用默认值
        if (resultBlock.getRowCount() > 0) {
            // Only the exact one-space string counts as unset here; an empty string is left as it
            // is.
            if (resultBlock.getRow(0).get("fontSize").equals(" ")) {
                resultBlock.getRow(0).put("fontSize", ServiceEV00.DEFAULT_TITLE_FONT_SIZE);
            }
            if (resultBlock.getRow(0).get("fontColor").equals(" ")) {
                resultBlock.getRow(0).put("fontColor", ServiceEV00.DEFAULT_TITLE_FONT_COLOR);
            }
        }
        // This runs after the space check, which only touches stored rows, so the synthetic row is
        // built fresh with no patching needed.
        if (resultBlock.getRowCount() == 0) {
            final Tevpm01evcm04 tevpm01evcm04 = new Tevpm01evcm04();
            final Map map = new HashMap();
            map.put("userId", userId);
            final List list = dao.query("tevpm01.query", map);
            // With no tevpm01 row, the default layout "2" is applied.
            if (list.size() > 0) {
                // A stored layout that is null or a single space also falls back to "2", e.g.
                // pageLayout " " gives "2", while "3" is kept.
                if (((Tevpm01) list.get(0)).getPageLayout() != null
                        && !((Tevpm01) list.get(0)).getPageLayout().equals(" ")) {
                    tevpm01evcm04.setPageLayout(((Tevpm01) list.get(0)).getPageLayout());
                }
                else {
                    tevpm01evcm04.setPageLayout(ServiceEV00.DEFAULT_PAGE_LAYOUT);
                }
            }
            else {
                tevpm01evcm04.setPageLayout(ServiceEV00.DEFAULT_PAGE_LAYOUT);
            }
            // Every style field of the synthetic row takes its default regardless of the tevpm01
            // row; only pageLayout comes from storage.
            tevpm01evcm04.setPortletBorderFlag(ServiceEV00.DEFAULT_BORDER_FLAG);
            tevpm01evcm04.setPortletColor(ServiceEV00.DEFAULT_BG_COLOR);
            tevpm01evcm04.setFontColor(ServiceEV00.DEFAULT_TITLE_FONT_COLOR);
            tevpm01evcm04.setFontSize(ServiceEV00.DEFAULT_TITLE_FONT_SIZE);
            tevpm01evcm04.setFontType(ServiceEV00.DEFAULT_TITLE_FONT_TYPE);
            tevpm01evcm04.setPortletImageFlag(ServiceEV00.DEFAULT_IMAGE_FLAG);
            // bgcolor and portletColor both take DEFAULT_BG_COLOR, so either key gives the same
            // colour.
            tevpm01evcm04.setBgcolor(ServiceEV00.DEFAULT_BG_COLOR);

            resultBlock.addRow(tevpm01evcm04.toMap());
        }

        return outInfo;
    }

    /**
     * Expects the portlet rows in inInfo's result block. Each portletTabs value is split on ";",
     * e.g. "T1;;T2" gives T1, an empty piece and T2, and empty pieces are skipped. Every remaining
     * id is looked up with tevcm03.query and appended in portlet order. A tab id listed twice is
     * queried twice and added twice.
     */
    protected EiInfo queryPortletTab(final EiInfo inInfo) {
        final EiBlock userPortletBlock = inInfo.getBlock(EiConstant.resultBlock);
        final EiInfo outInfo = new EiInfo();
        final EiBlock portletTabBlock = outInfo.addBlock(EiConstant.resultBlock);
        portletTabBlock.addBlockMeta(new Tevcm02().eiMetadata);

        for (int i = 0; i < userPortletBlock.getRowCount(); i++) {
            final String[] portletTabIds = userPortletBlock.getCellStr(i, "portletTabs").split(";");

            for (int j = 0; j < portletTabIds.length; j++) {
                if (!PortalUtil.isEmptyString(portletTabIds[j])) {
                    final Map queryMap = new HashMap();
                    queryMap.put("tabId", portletTabIds[j]);
                    final List resultList = dao.query("tevcm03.query", queryMap);
                    portletTabBlock.addRows(resultList);

                }
            }
        }

        return outInfo;
    }

    /**
     * Overwrites map1's key1 with map2's key2 only when key1's current value is empty by
     * PortalUtil.isEmptyString. The copied value is taken as is, even if it is empty too.
     */
    protected void setNotEmptyAttr(final Map map1, final Map map2, final String key1, final String key2) {
        if (PortalUtil.isEmptyString(map1.get(key1))) {
            map1.put(key1, map2.get(key2));
        }
    }

    /**
     * Follows the same empty check as the two-map version, but fills in a fixed default string
     * instead.
     */
    protected void setNotEmptyAttr(final Map map1, final String key1, final String defaultString) {
        if (PortalUtil.isEmptyString(map1.get(key1))) {
            map1.put(key1, defaultString);
        }
    }

}
