/*
 * Reports the current session user's role count and how many milliseconds that security lookup
 * took, as strings in the returned info, with status 0 on success or -1 on any exception.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

public class ServiceESInitUser extends ServiceEPBase {
  public EiInfo init(EiInfo inInfo) {
    EiInfo outInfo=new EiInfo();
    try {
      long start_time=System.currentTimeMillis();

      SecurityBridge b = SecurityBridgeFactory.getBridge();
      String user = b.getSessionUserName();
      int count = b.getUserRoleCount(user);

      long return_time=System.currentTimeMillis();
      // Covers only the bridge lookup: start 1000 and return 1012 give 12.
      long period=return_time-start_time;

      outInfo.setStatus(0);
      outInfo.set("unitPostCount",Integer.toString(count));
      outInfo.set("period",Long.toString(period));
    }
    catch (Exception e) {
      // A failure leaves unitPostCount and period unset.
      outInfo.setStatus(-1);
      System.out.println(e);
    }

    return (outInfo);
  }
}
