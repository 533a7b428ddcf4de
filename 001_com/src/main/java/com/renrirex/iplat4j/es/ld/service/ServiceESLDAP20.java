/*
 * Screen-side entry points for LDAP users. initLoad prepares an empty result form. query, insert
 * and delete stamp service ESLDAPSyncer with a matching user method onto the same EiInfo and
 * return whatever SoaManager.call gives back.
 */
package com.renrirex.iplat4j.es.ld.service;

import com.renrirex.iplat4j.common.es.domain.Tes01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceESLDAP20 extends ServiceEPBase {

	public EiInfo initLoad(EiInfo inInfo) {
		// Replaces any result block with one carrying Tes01 metadata and a single empty row.
		inInfo.setBlock(new EiBlock(EiConstant.resultBlock));
		inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(new Tes01().eiMetadata);
		inInfo.getBlock(EiConstant.resultBlock).addRow();
		return inInfo;
	}

	public EiInfo query(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "ESLDAPSyncer");
		inInfo.set(EiConstant.methodName, "queryUser");
		return SoaManager.call(inInfo);
	}

	public EiInfo insert(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "ESLDAPSyncer");
		inInfo.set(EiConstant.methodName, "insertUser");
		return SoaManager.call(inInfo);
	}

	public EiInfo delete(EiInfo inInfo) {
		inInfo.set(EiConstant.serviceName, "ESLDAPSyncer");
		inInfo.set(EiConstant.methodName, "deleteUser");
		return SoaManager.call(inInfo);
	}
}
