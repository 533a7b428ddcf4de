/*
 * Lists and deletes Tevcm04 records through the base service. Each delete is followed by a fresh
 * query, so the page receives the updated list.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm04;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

import org.apache.log4j.Logger;

public class ServiceEVCM04 extends ServiceEPBase {

  private static final Logger logger = Logger.getLogger(ServiceEVCM04.class);

  public EiInfo initLoad(EiInfo inInfo) {
    Tevcm04 tevcm04 = new Tevcm04();
    return super.initLoad(inInfo, tevcm04);
  }

  public EiInfo delete(EiInfo inInfo) {
    Tevcm04 tevcm04 = new Tevcm04();
    // The result block gets Tevcm04 metadata before the base delete reads it.
    inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tevcm04.eiMetadata);
    super.delete(inInfo);
    return query(inInfo);
  }


  public EiInfo query(EiInfo inInfo) {
    Tevcm04 tevcm04 = new Tevcm04();
    // initLoad uses the base default, while query names EVCM04.query explicitly.
    inInfo.setMethodParam(MethodParamConstants.sqlName, "EVCM04.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tevcm04);
    return super.query(inInfo, true);
  }
}
