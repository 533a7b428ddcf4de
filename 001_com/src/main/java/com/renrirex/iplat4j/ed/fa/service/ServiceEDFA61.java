/*
 * Thin service for Tedfa61 records that hands loading, querying and row writes to the base
 * service. Each write sets the result block's metadata from a new Tedfa61, calls the matching base
 * method, then reruns query so the caller gets fresh rows. Query names the tedfa61.query statement
 * and the Tedfa61 bean as method parameters before delegating.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedfa61;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;

public class ServiceEDFA61 extends ServiceEPBase {

	public static void main(String[] args) {
	}

	public EiInfo initLoad(EiInfo inInfo) {
		Tedfa61 tedfa61 = new Tedfa61();
		return super.initLoad(inInfo,tedfa61);
	}
	
	public EiInfo query(EiInfo inInfo) {
		Tedfa61 tedfa61 = new Tedfa61();
		// These parameters are stored on inInfo itself, so writes that end by calling query pass
		// the same settings on.
		inInfo.setMethodParam(MethodParamConstants.sqlName, "tedfa61.query");
		inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, tedfa61);
		return super.query(inInfo,true);
	}
	
	public EiInfo delete(EiInfo inInfo) {
		Tedfa61 tedfa61 = new Tedfa61();
		inInfo.getBlock("result").setBlockMeta(tedfa61.eiMetadata);
		super.delete(inInfo);
		return query(inInfo);
	}
	
	public EiInfo update(EiInfo inInfo) {
		Tedfa61 tedfa61 = new Tedfa61();
		inInfo.getBlock("result").setBlockMeta(tedfa61.eiMetadata);
		super.update(inInfo);
		return query(inInfo);
	}
	
	public EiInfo insert(EiInfo inInfo) {
		Tedfa61 tedfa61 = new Tedfa61();
		inInfo.getBlock("result").setBlockMeta(tedfa61.eiMetadata);
		super.insert(inInfo);
		return query(inInfo);
	}
}
