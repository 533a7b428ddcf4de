/*
 * Maintains portlet definitions. initLoad builds the page data: the base initLoad with Tevcm02,
 * three extra blocks each with one blank bean row, and a full portlet list. That list comes from
 * calling this service's own query through SoaManager and renaming its block to result_portlets.
 * delete first removes each row's dependent records (auth resource, EVPM04 links, EVCM09
 * parameters), then deletes the rows and re-queries.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm02;
import com.renrirex.iplat4j.common.ev.domain.Tevcm03;
import com.renrirex.iplat4j.common.ev.domain.Tevcm09;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.ev.util.PortletAuthUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEVCM02
  extends ServiceEPBase
{
  private static final Logger logger = Logger.getLogger(ServiceEVCM02.class);
  public static final String METHOD_INSERT = "insert";
  public static final String METHOD_UPDATE = "update";
  public static final String METHOD_DELETE = "delete";
  public static final String PORTLET_ID = "portletId";
  public static final String PORTLET_NAME = "portletName";
  public static final String PORTLET_RESOURCE_TYPE = "portletResourceType";
  public static final String SQL_EVCM02_QUERY = "EVCM02.query";
  private static final String RESULT_PORTLETS = "result_portlets";
  private static final String INTER_RESULT_BLOCK_ID = "inter";
  
  public EiInfo initLoad(EiInfo inInfo)
  {
    Tevcm02 evcm02 = new Tevcm02();
    EiInfo outInfo = super.initLoad(inInfo, evcm02);
    // "inter" and "inter_2" carry Tevcm09 metadata and "result_2" carries Tevcm03 metadata, each
    // seeded with one new, empty bean row.
    EiBlock eiBlock = outInfo.addBlock("inter");
    Tevcm09 tevcm09 = new Tevcm09();
    eiBlock.setBlockMeta(tevcm09.eiMetadata);
    eiBlock.addRow(tevcm09);
    
    EiBlock result2Block = outInfo.addBlock("result_2");
    Tevcm03 tevcm03 = new Tevcm03();
    result2Block.setBlockMeta(tevcm03.eiMetadata);
    result2Block.addRow(tevcm03);
    
    EiBlock inter2Block = outInfo.addBlock("inter_2");
    Tevcm09 tevcm09Inter2 = new Tevcm09();
    inter2Block.setBlockMeta(tevcm09Inter2.eiMetadata);
    inter2Block.addRow(tevcm09Inter2);
    
    outInfo.addBlock(getPortletBlock());
    return outInfo;
  }
  
  /**
   * Calls EVCM02.query through SoaManager with no conditions and renames the returned result
   * block. Without the new id it would clash with the result block already in outInfo.
   */
  private EiBlock getPortletBlock()
  {
    EiInfo info = new EiInfo();
    info.set(EiConstant.serviceName, "EVCM02");
    info.set(EiConstant.methodName, "query");
    EiInfo outInfo = SoaManager.call(info);
    EiBlock block = outInfo.getBlock(EiConstant.resultBlock);
    block.getBlockMeta().setBlockId("result_portlets");
    return block;
  }
  
  public EiInfo query(EiInfo inInfo)
  {
    Tevcm02 tevcm02 = new Tevcm02();
    // query reads with EVCM02.query and Tevcm02, while getPortlet uses tevcm02.query.
    inInfo.setMethodParam(MethodParamConstants.sqlName, "EVCM02.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevcm02);
    return super.query(inInfo, true);
  }
  
  public EiInfo delete(EiInfo inInfo)
  {
    // Dependent records are removed before the portlet rows themselves.
    impowerPortlet(inInfo, "delete");
    super.delete(inInfo);
    return query(inInfo);
  }
  
  /**
   * For every row of the result block, the auth resource is removed only when portletResourceType
   * is "1". The EVPM04 links and the EVCM09 parameters are removed for every row regardless of
   * type.
   */
  private void impowerPortlet(EiInfo inInfo, String methodName)
  {
    EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
    
    Map map = null;
    String portletId = null;
    String portletName = null;
    String portletResourceType = null;
    
    int rowCount = block.getRowCount();
    if (rowCount > 0) {
      for (int i = 0; i < rowCount; i++)
      {
        map = block.getRow(i);
        portletId = (String)map.get("portletId");
        portletName = (String)map.get("portletName");
        portletResourceType = (String)map.get("portletResourceType");
        if ((portletResourceType != null) && (portletResourceType.equals("1"))) {
          portletAuthUtilMethod(portletId, portletName, methodName);
        }
        deleteEVPM04Portlet(portletId);
        
        deletePortletPara(portletId);
      }
    }
  }
  
  /**
   * Only the "delete" method name has an effect; any other value does nothing.
   */
  private void portletAuthUtilMethod(String portletId, String portletName, String methodName)
  {
    if (methodName.equals("delete")) {
      PortletAuthUtil.deletePortletResource(portletId);
    }
  }
  
  /**
   * Protected, so a subclass can change how EVPM04 links are removed by portlet id.
   */
  protected void deleteEVPM04Portlet(String portletId)
  {
    Map map = new HashMap();
    map.put("portletId", portletId);
    this.dao.delete("EVPM04.deleteByPortlet", map);
  }
  
  private void deletePortletPara(String portletId)
  {
    Map map = new HashMap();
    map.put("portletId", portletId);
    // Limits the EVCM09 delete to parameters whose portletType is "1".
    map.put("portletType", "1");
    this.dao.delete("EVCM09.delete", map);
  }
  
  /**
   * Reads and writes the result_portlets block instead of the default result block, matching the
   * block id set by getPortletBlock.
   */
  public EiInfo getPortlet(EiInfo inInfo)
  {
    inInfo.setMethodParam(MethodParamConstants.sqlName, "tevcm02.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, new Tevcm02());
    inInfo.setMethodParam(MethodParamConstants.outDataBlock, "result_portlets");
    inInfo.setMethodParam(MethodParamConstants.inDataBlock, "result_portlets");
    return super.query(inInfo, true);
  }
}
