/*
 * Serves a transfer list page; initLoad just runs query, so the first load and any later query
 * both return the same generated rows in the block named result.
 */
package com.renrirex.iplat4j.ee.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ee.domain.Transfer;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.math.BigDecimal;

public class ServiceEE80 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		Transfer bean = new Transfer();
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock("result").setBlockMeta(bean.eiMetadata);
		// Reuses one bean, giving five rows with amounts 0 to 4 and IDs ID0 to ID4.
		for (int i = 0; i < 5; i++) {
			bean.setAmount(new BigDecimal(i));
			bean.setDescription("测试数据" + i); //$NON-NLS-1$
			bean.setDestinationaccount("目的帐户" + i); //$NON-NLS-1$
			bean.setSourceaccount("源帐户" + i); //$NON-NLS-1$
			bean.setTransferid("ID" + i); //$NON-NLS-1$
			outInfo.addRow("result", bean.toMap());
		}
		return outInfo;
	}
}
