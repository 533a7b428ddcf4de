/*
 * Sets up the initial page load by running the base load against Tectm01, then returns an empty
 * result1 block whose columns come from ECTM05's metadata.
 */
package com.renrirex.iplat4j.ec.tm.service;

import com.renrirex.iplat4j.common.ec.domain.Tectm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.tm.domain.ECTM05;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

public class ServiceECTM09 extends ServiceEPBase {

  /** logger. */
  private static final Logger logger = LoggerFactory.getLogger(ServiceECTM09.class);


  @Override
  public EiInfo initLoad(EiInfo inInfo) {
    Tectm01 ectm01 = new Tectm01();
    EiInfo outInfo = super.initLoad(inInfo, ectm01);
    // The block is made through inInfo and then added to outInfo; no rows are filled, so only its
    // column layout reaches the client.
    EiBlock block = inInfo.addBlock("result1");
    ECTM05 ectm05 = new ECTM05();
    block.setBlockMeta(ectm05.eiMetadata);
    outInfo.addBlock(block);
    return outInfo;
  }

}
