package com.renrirex.iplat4j.ef.ui.common.widgets;

/**
 * 复合接口对象
 */
public interface EFComposite extends EFControl {
	/**
	 * 获取子元素对象
	 * @return EFControl[]
	 */
	EFControl[] getChildren();

	/**
	 * 增加子元素对象
	 * @param ctrl
	 */
	void add(EFControl ctrl);

	/**
	 * 删除子元素对象
	 * @param control
	 */
	void remove(EFControl control);
}
