/*
 * Loads option rows for an enclosing select or combo column and hands them to that parent tag.
 * checkParam chooses the source in priority order: a named bean with condition, then raw sql, then
 * a table with value and label columns plus condition and orderBy. Each path fetches the
 * "selectBiz" bean from the Spring context. A combo column gets the list as is, and so does a
 * select unless conj is set, in which case each row's label is rebuilt. The body is always
 * skipped.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.domain.SelectDefineBean;
import com.renrirex.iplat4j.ed.util.SelectBiz;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@TagInfoAnnotation(tagName="EFTableOption",desc="")
public class TagEFTableOption extends TagEFWidgetBase{

	private static final long serialVersionUID = -8263662568410692839L;
	
	private static final Logger logger = Logger.getLogger(TagEFTableOption.class);
	@TagAttrInfoAnnotation(attrDesc="对应的bean名称")
	private String beanName;
	@TagAttrInfoAnnotation(attrDesc="连接符")
	private String conj;
	@TagAttrInfoAnnotation(attrDesc="条件", attrPrior = "0", attrRequired = true)
	private String condition;
	@TagAttrInfoAnnotation(attrDesc="实际表名")
	private String tableName;
	@TagAttrInfoAnnotation(attrDesc="欲获取下拉内容的实际列名")
	private String valueColumnName;
	@TagAttrInfoAnnotation(attrDesc="欲获取下拉内容的实际列名")
	private String labelColumnName;
	@TagAttrInfoAnnotation(attrDesc="欲获取下拉内容执行的sql语句")
	private String sql;
	@TagAttrInfoAnnotation(attrDesc="获取下拉内容时进行排序的配置")
	private String orderBy;
	
	@Override
	public int doStartTag() throws JspException {
		Tag tag = this.getParent();
		// With any other parent, or none, only an error is logged and nothing is loaded.
		if (tag == null
				|| !(tag instanceof TagEFSelect || tag instanceof TagEFComboColumn)) {
			logger.error("option tag 必须包含在有效的select tag或combocolumn tag中!");
			return Tag.SKIP_BODY;
		}
		List list = null;
		// The codes come from checkParam: negative values are configuration errors, and 0, 1 and 2
		// select the bean, sql and table sources.
		switch (checkParam()) {
		case -2:
			logger.error("错误的参数配置，tableName、valueColumnName和labelColumnName属性必须同时存在");
			return SKIP_BODY;
		case -1:
			logger.error("错误的参数配置，必须指定beanName、sql或tableName属性之一");
			return SKIP_BODY;
		case 0:
			SelectBiz selectBiz = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
			list = selectBiz.getSelect(beanName, condition);
			break;
		case 1:
			selectBiz = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
			list = selectBiz.getSelect(sql);
			break;
		case 2:
			selectBiz = (SelectBiz) SpringApplicationContext.getBean("selectBiz");
			SelectDefineBean selectBean = new SelectDefineBean();
			selectBean.setCondition(condition);
			selectBean.setLabelColumnName(labelColumnName);
			selectBean.setOrderBy(orderBy);
			selectBean.setTableName(tableName);
			selectBean.setValueColumnName(valueColumnName);
			// Passes an empty string as the second argument.
			list = selectBiz.getSelect(selectBean,"");
			break;
		}

		if (tag instanceof TagEFComboColumn) {
			TagEFComboColumn parent = (TagEFComboColumn) tag;
			parent.addOptions(list);
			return SKIP_BODY;
		} else {
			TagEFSelect parent = (TagEFSelect) tag;
			// Each row is read as a HashMap with String "value" and "label". For example, value
			// "01", conj "-" and label "Steel" give the label "01-Steel", while the value stays
			// "01".
			if(this.conj != null){
				String value ="";
				String label ="";
				for (int i = 0; i < list.size(); i++) {
					HashMap option = new HashMap();
					HashMap map = (HashMap) list.get(i);
					value =(String) map.get("value");
					label = (String) map.get("label");
					option.put("value", value);
					option.put("label", value+conj+label);
					parent.addOption(option);
				}
			} else{
				parent.addOptions(list);
			}
			return SKIP_BODY;
		}
	}

	/**
	 * Checks in a fixed order, so a set beanName wins over everything and sql over tableName. For
	 * example, sql and tableName both set returns 1. A tableName missing either column name
	 * returns -2, and no source at all returns -1.
	 */
	private int checkParam() {
		if (!StringUtils.isEmpty(beanName)) {
			return 0;
		}
		if (!StringUtils.isEmpty(sql)) {
			return 1;
		}
		if (StringUtils.isEmpty(tableName)) {
			return -1;
		}
		if (StringUtils.isEmpty(valueColumnName) || StringUtils.isEmpty(labelColumnName)) {
			return -2;
		}
		return 2;
	}

	public String getConj() {
		return conj;
	}

	public void setConj(String conj) {
		// Unlike the other setters, conj is not trimmed, so any spaces in it appear in the built
		// labels.
		this.conj = conj;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = StringUtils.trim(condition);
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		// StringUtils.trim keeps null as null and turns a whitespace-only value into "", which
		// checkParam then treats as absent.
		this.beanName = StringUtils.trim(beanName);
	}

	public String getLabelColumnName() {
		return labelColumnName;
	}

	public void setLabelColumnName(String labelColumnName) {
		this.labelColumnName = StringUtils.trim(labelColumnName);
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = StringUtils.trim(sql);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = StringUtils.trim(tableName);
	}

	public String getValueColumnName() {
		return valueColumnName;
	}

	public void setValueColumnName(String valueColumnName) {
		this.valueColumnName = StringUtils.trim(valueColumnName);
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = StringUtils.trim(orderBy);
	}

}
