/*
 * Builds the initial load for a page-type screen: the inherited initLoad is driven by a TEDFA00
 * bean, then a fixed code table of page types and the current project block are appended to the
 * same output. initFormTypeBlock is static, so any caller can fill a block of its own with the
 * same six-row table.
 */
package com.renrirex.iplat4j.ee.aa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEEAA03 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEEAA03.class);

	/**
	 * Fills the given block in place: it first sets a two-column meta (form_type, form_type_desc),
	 * then adds rows in the order 4, 3, 2, 1, 0, X, each description looked up by key ed.1005 down
	 * to ed.1000 with the Chinese text passed as the second argument.
	 */
	public static void initFormTypeBlock(EiBlock formTypeBlock) {

		// 创建代码表 meta 结构
		EiBlockMeta metadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("form_type");
		eiColumn.setDescName("页面类型");
		metadata.addMeta(eiColumn);
		eiColumn = new EiColumn("form_type_desc");
		eiColumn.setDescName("页面类型描述");
		metadata.addMeta(eiColumn);
		formTypeBlock.setBlockMeta(metadata);

		// 为结构体设置值
		Map row = new HashMap();
		row.put("form_type", "4");
		row.put("form_type_desc", I18nMessages.getText("ed.1005", "工作流"));
		formTypeBlock.addRow(row);

		// 为结构体设置值
		row = new HashMap();
		row.put("form_type", "3");
		row.put("form_type_desc", I18nMessages.getText("ed.1004", "动态表单"));
		formTypeBlock.addRow(row);

		// 为结构体设置值
		row = new HashMap();
		row.put("form_type", "2");
		row.put("form_type_desc", I18nMessages.getText("ed.1003", "报表"));
		formTypeBlock.addRow(row);

		// 为结构体设置值
		row = new HashMap();
		row.put("form_type", "1");
		row.put("form_type_desc", I18nMessages.getText("ed.1002", "直接载入"));
		formTypeBlock.addRow(row);

		// 为结构体设置值
		row = new HashMap();
		row.put("form_type", "0");
		row.put("form_type_desc", I18nMessages.getText("ed.1001", "平台托管"));
		formTypeBlock.addRow(row);

		// 为结构体设置值
		row = new HashMap();
		row.put("form_type", "X");
		row.put("form_type_desc", I18nMessages.getText("ed.1000", "禁止使用"));
		formTypeBlock.addRow(row);
	}

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 创建主dao
		TEDFA00 bean = new TEDFA00();
		// 调用父类方法初始化主数据
		EiInfo outInfo = super.initLoad(inInfo, bean);
		// 页面类型代码块
		initFormTypeBlock(outInfo.addBlock("formTypeDesc"));
        //当前项目信息
        outInfo.addBlock(FrameworkInfo.getProjectBlock());
		// The output carries the inherited blocks plus formTypeDesc and the project block, added
		// in that order.
		return outInfo;
	}
}
