/*
 * Backs the edit form for a portlet-to-tab record. initLoad loads an existing record by portlet id
 * and tab id, insert and update share one write path, and three query methods feed lookup lists
 * through the base class's generic query. Each write takes the result block's first row and stamps
 * it with creation or revision data before the DAO call. Results and status text go back in the
 * same EiInfo that came in.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.cm.util.EvcmUtil;
import com.renrirex.iplat4j.ev.util.PortalUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class ServiceEVCM0301 extends ServiceEPBase {

  private static final Logger logger = Logger.getLogger(ServiceEVCM0301.class);
  /**
   * Block name that getPortlet uses for both its input and its output.
   */
  private static final String RESULT_PORTLETS = "result_portlets";

  /**
   * A missing or empty portletId selects add mode (message argument "0"). Otherwise the matching
   * row is loaded for editing (argument "1"). The SSO system block is added in both modes.
   */
  public EiInfo initLoad(EiInfo inInfo) {
    if (inInfo.get("portletId") == null || "".equals(inInfo.get("portletId"))) {
      inInfo.setMsgByKey("ep.2000", new String[] { "0" });
      inInfo.setMsg("请填写新增信息项!");
    } else {
      String portletId = inInfo.get("portletId").toString();
      String tabId = inInfo.get("tabId").toString();
      try {
        // Each id is turned back into bytes as ISO-8859-1 and re-read as UTF-8, which rebuilds
        // multi-byte characters that had been decoded one byte per char.
        String bytePortletId = new String(portletId.getBytes("ISO8859_1"), "UTF-8");
        String byteTabId = new String(tabId.getBytes("ISO8859_1"), "UTF-8");
        Tevcm03 evcm03 = new Tevcm03();
        evcm03.setPortletId(bytePortletId);
        evcm03.setTabId(byteTabId);
        List ret = dao.query("tevcm03.query", evcm03.toMap());

        if (ret != null && ret.size() > 0) {
          EiBlock block = new EiBlock(EiConstant.resultBlock);
          // Only the first matching row is used to look up the portlet's resource type, but every
          // matched row still goes into the result block.
          Tevcm03 tevcm = (Tevcm03) ret.get(0);
          Tevcm02 tevcm02 = new Tevcm02();
          tevcm02.setPortletId(tevcm.getPortletId());
          List retPortlet = dao.query("tevcm02.query", tevcm02.toMap());
          if (retPortlet != null && retPortlet.size() > 0) {
            inInfo.set("portletResourceType", ((Tevcm02) retPortlet.get(0)).getPortletResourceType());
          }
          block.setRows(ret);
          inInfo.addBlock(block);
        }
        inInfo.setMsgByKey("ep.2000", new String[] { "1" });
        inInfo.setMsg("请修改所选信息项!");
      } catch (Exception e) {
        logger.error(e.getMessage());
      }

    }
    inInfo.addBlock(PortalUtil.getSsoSystemBlock("result_system"));
    return inInfo;
  }

  public EiInfo insert(EiInfo inInfo) {
    return getCUdateEiInfo(inInfo, "insert");
  }

  public EiInfo update(EiInfo inInfo) {
    return getCUdateEiInfo(inInfo, "update");
  }

  /**
   * A state of "insert" creates the record and any other value updates it. The first result row is
   * copied through a Tevcm03 bean and rebuilt as a fresh single-row block before it is stamped.
   */
  private EiInfo getCUdateEiInfo(EiInfo inInfo, String state) {
    Tevcm03 evcm03 = new Tevcm03();
    evcm03.fromMap(PortalUtil.takeOutBlank(inInfo.getBlock(EiConstant.resultBlock)).getRow(0));
    EiBlock eiBlock = new EiBlock(EiConstant.resultBlock);
    eiBlock.addRow(evcm03.toMap());

    if (state.equals("insert")) {
      EvcmUtil.setRecCreate(eiBlock);
      try {
        dao.insert("tevcm03.insert", eiBlock.getRow(0));
        inInfo.set("clew", "操作成功!");
      } catch (Exception e) {
        logger.error(e.getMessage());
        inInfo.set("clew", " 主键冲突，记录新增失败!");
      }

    } else {
      EvcmUtil.setRecRevise(eiBlock);
      try {
        dao.update("tevcm03.update", eiBlock.getRow(0));
        inInfo.set("clew", "操作成功!");
      } catch (Exception e) {
        logger.error(e.getMessage());
        inInfo.set("clew", " 主键冲突，记录修改失败!");
      }
    }
    return inInfo;
  }

  public EiInfo queryPortletTab(EiInfo inInfo) {
    TEDFA00 tedfa00 = new TEDFA00();
    // The base query reads its SQL name and row bean from these method parameters. getPortlet also
    // points both its in and out blocks at result_portlets.
    inInfo.setMethodParam(MethodParamConstants.sqlName, "EDFA00.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa00);
    return super.query(inInfo, true);
  }

  public EiInfo quertyPortlet(EiInfo inInfo) {
    Tevcm02 evcm02 = new Tevcm02();
    inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm02.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm02);
    return super.query(inInfo, true);
  }

  public EiInfo getPortlet(EiInfo inInfo) {
    inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm02.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tevcm02());
    inInfo.setMethodParam(MethodParamConstants.outDataBlock, RESULT_PORTLETS);
    inInfo.setMethodParam(MethodParamConstants.inDataBlock, RESULT_PORTLETS);
    return super.query(inInfo, true);
  }
}
