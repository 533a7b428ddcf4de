/*
 * Turns a code set into option entries for an enclosing select or combo-column tag. doStartTag
 * checks the parent first. It then fetches the entries through getOptions from the codesetBiz
 * bean, using codeName and condition. It may rewrite each label as value plus conj plus label, and
 * hands the list to the parent's addOptions. The tag never renders a body.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 用于select等控件。
 */
@TagInfoAnnotation(tagName = "EFCodeOption", desc = "小代码选项")
public class TagEFCodeOption extends TagEFWidgetBase {

	private static final long serialVersionUID = 6613106835873776298L;
	private static final Logger logger = Logger.getLogger(TagEFCodeOption.class);

	@TagAttrInfoAnnotation(attrDesc = "代码名称", attrPrior = "0", attrRequired = true)
	private String codeName;
	
	@TagAttrInfoAnnotation(attrDesc = "条件", attrPrior = "0", attrRequired = true)
	private String condition;
	
	@TagAttrInfoAnnotation(attrDesc = "连接符", attrPrior = "0", attrRequired = true)
	private String conj;
	
	/**
	 * Returns an empty list when codeName is null or empty, so no lookup happens without a code
	 * name; condition is passed as is and may be null.
	 */
	protected List<Map<String, String>> getOptions(){
		if(StringUtils.isNotEmpty(codeName)){
			CodesetBiz codeBiz = (CodesetBiz) SpringApplicationContext.getBean("codesetBiz");
			return codeBiz.getCodeSet(codeName, condition);
		}
		return new LinkedList<Map<String, String>>();
	}

	@Override
    public int doStartTag() throws JspException {
		Tag tag = getParent();

		// Only these two parent types accept options; any other parent, or no parent at all, is
		// logged and the tag adds nothing.
		if (tag == null || (!(tag instanceof TagEFSelect) && !(tag instanceof TagEFComboColumn))) {
			logger.error("option tag 必须包含在有效的select tag或combocolumn tag中!");
			return SKIP_BODY;
		}
		
		List<Map<String, String>> list = getOptions();
		
		// With conj "-", an entry with value "01" and label "Red" becomes label "01-Red"; a null
		// value or label appears as the text "null". Each element must be a HashMap or the cast
		// throws ClassCastException.
		if(StringUtils.isNotEmpty(conj)){
			List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
			for(int index = 0; index<list.size(); index++){
				HashMap<String, String> option = new HashMap<String, String>();
				HashMap<String, String> map = (HashMap<String, String>)list.get(index);
				String value = map.get("value");
				String label = map.get("label");
				option.put("value", value);
				option.put("label", new StringBuilder(String.valueOf(value)).append(conj).append(label).toString());
				newList.add(option);
			}
			list = newList;
		}

		if (tag instanceof TagEFComboColumn) {
			final TagEFComboColumn parent = (TagEFComboColumn) tag;
			parent.addOptions(list);
		} else {
			final TagEFSelect parent = (TagEFSelect) tag;
			parent.addOptions(list);
		}
		return SKIP_BODY;
	}

	public String getConj() {
		return conj;
	}

	public void setConj(String conj) {
		this.conj = conj;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		// StringUtils.trim keeps null as null, so a null code name still makes getOptions return
		// an empty list.
		this.codeName = StringUtils.trim(codeName);
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = StringUtils.trim(condition);
	}

}
