/*
 * Prepares page state and fetches participant-extension definitions. initLoad adds two empty
 * blocks, AddParticipants and result, to the incoming info. getParticipantExtends asks service
 * EW00 for an XML definition in a new transaction and parses it into beans.
 */
package com.renrirex.iplat4j.ew.fr.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.fr.bean.ParticipantExtends;
import com.renrirex.iplat4j.ew.fr.util.ParticipantExtendUtil;

public class ServiceEWFR01 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {

        EiBlock bfBlock = new EiBlock("AddParticipants");
        inInfo.addBlock(bfBlock);

        inInfo.addBlock("result");

        return inInfo;
    }

    public ParticipantExtends getParticipantExtends() {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set(EiConstant.serviceName, "EW00");
        eiInfo.set(EiConstant.methodName, "getParticipantExtend");
        eiInfo = SoaManager.callNewTx(eiInfo);
        // The reply must carry a ParticipantExtend value, whose toString form is parsed as XML.
        String xml = eiInfo.get("ParticipantExtend").toString();
        return ParticipantExtendUtil.parseXml(xml);
    }
}
