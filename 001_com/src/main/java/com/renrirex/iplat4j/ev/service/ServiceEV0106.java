package com.renrirex.iplat4j.ev.service;

/** 门户首页
 * @Description: 门户首页（编辑模式）
 */
public class ServiceEV0106 extends ServiceEV0105 {

	/**
	 * 开启编辑模式
	 */
	@Override
	protected boolean isEdit() {
		// Only this flag differs from ServiceEV0105; everything else is inherited, so the same
		// home page runs in edit mode.
		return true;
	}
	
}
