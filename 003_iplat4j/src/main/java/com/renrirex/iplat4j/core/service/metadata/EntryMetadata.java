package com.renrirex.iplat4j.core.service.metadata;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;

/**
 * 页面元数据描述对象
 */
public class EntryMetadata extends TEDForm {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 2834156909628329467L;

}
