/*
 * Maps each block-level metadata slot to a fixed string key beginning with "_ei_block_", and
 * getName returns that key.
 */
package com.renrirex.iplat4j.core.ei;

public enum EiBlockBaseMeta {
	/**
	 * 代表块ID
	 */
	EI_BLOCK_META_BLOCKID("_ei_block_meta_blockId"),
	
	/**
	 * 代表块描述
	 */
	EI_BLOCK_META_DESC("_ei_block_meta_desc"),
	
	/**
	 * 代表块元数据的METAS
	 */
	EI_BLOCK_META_METAS("_ei_block_meta_metas"),
	
	//以下是块level才有的
	/**
	 * 代表块元数据
	 */
	EI_BLOCK_BLOCKMETA("_ei_block_blockMeta"),
	
	/**
	 * 代表块的内容
	 */
	EI_BLOCK_ROWS("_ei_block_rows"),
	;
	private final String name;
	private EiBlockBaseMeta(String name){
		this.name = name;
	}
	/**
	 * Returns the key string, not the constant name that name() would give.
	 */
	public String getName() {
		return name;
	}
}
