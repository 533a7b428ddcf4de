/*
 * Enumerates the reserved keys under which EiInfo data is stored. Each constant after EI_INFO
 * builds its name by appending a suffix to EI_INFO's prefix. This works only because EI_INFO is
 * declared first, so its name is already set when the later constants are built.
 */
package com.renrirex.iplat4j.core.ei;

/**
 * EiInfo封装的数据结构说明
 * 
 */
public enum EiInfoMeta {
	/**
	 * EiInfo自身参数前缀，用于此枚举中数据格式内部定义，请使用值getName
	 */
	EI_INFO("__ei_info_"),
	
	/**
	 * EiInfo名称
	 */
	EI_INFO_NAME(EI_INFO.name+"name"),

	/**
	 * EiInfo描述
	 */
	EI_INFO_DESC_NAME(EI_INFO.name+"desc_name"),

	/**
	 * EiInfo消息
	 */
	EI_INFO_MSG(EI_INFO.name+"msg"),
	
	/**
	 * EiInfo消息详细键值
	 */
	EI_INFO_MSG_KEY(EI_INFO.name+"msg_key"),
	
	/**
	 * EiInfo状态
	 */
	EI_INFO_STATUS(EI_INFO.name+"status"),

	/**
	 * EiInfo扩展字段
	 */
	EI_INFO_ATTR(EI_INFO.name+"attr"),

	/**
	 * EiInfo详细消息
	 */
	EI_INFO_DETAIL_MSG(EI_INFO.name+"detail_msg"),

	/**
	 * EiInfo数据块
	 */
	EI_INFO_BLOCKS(EI_INFO.name+"blocks_");
	
	private final String name;

	EiInfoMeta(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
}
