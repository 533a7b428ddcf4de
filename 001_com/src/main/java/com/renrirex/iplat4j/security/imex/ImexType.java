package com.renrirex.iplat4j.security.imex;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.handler.ObjectHandler;

import org.apache.commons.collections.BidiMap;

/**
 * Bundles everything one import/export type needs: column-to-property mapping, header, converter,
 * import handler and export source.
 */
public interface ImexType {

	/**
	 * 获得导入导出的简短描述
	 * @return 描述
	 */
	public abstract String getDesc();

	/**
	 * 获得导入导出元数据信息，<br>
	 * 键：列名、值：属性名称，通过 BidiMap.getKey()获得列信息
	 * @return 元数据对象
	 */
	public abstract BidiMap getRowMeta();

	/**
	 * 获得导入处理器
	 * @return ObjectHandler 对象处理器
	 */
	public abstract ObjectHandler getImportHandler();

	/**
	 * 获得需要导出的节点源
	 * @return ExportNodeSource 节点源
	 */
	public abstract ExportNodeSource getNodeSource();

	/**
	 * 获得文件的头记录信息
	 * @return头记录信息
	 */
	public abstract String[] getHeader();

	/**
	 * 获得记录转换器
	 * @return 记录转换器
	 */
	public abstract ItemConverter getConverter();
}
