/*
 * Merges the headers of its nested columns into one group entry for the enclosing grid. doStartTag
 * empties the two collections, and each nested column calls addColumn during the body. doEndTag
 * then builds an ordered map with the group name, title, fixed flag and the comma-joined member
 * names. It passes that map to the grid's addColumnGroup and swaps in new lists.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.collections.map.LinkedMap;
import org.apache.log4j.Logger;

/**
 * 
 * 列头合并。
 *
 */
@TagInfoAnnotation(tagName = "EFColumnGroup", desc = "列头合并")
public class TagEFColumnGroup extends TagEFWidgetBase {

	private static final long serialVersionUID = 1412307267604133488L;
	private static final Logger LOGGER = Logger.getLogger(TagEFColumn.class);
	
	@TagAttrInfoAnnotation(attrDesc = "字段英文名", attrPrior = "0", attrRequired = true)
	private String ename = " ";
	@TagAttrInfoAnnotation(attrDesc = "字段中文名", attrPrior = "0", attrRequired = true)
	private String cname = null; 
	@TagAttrInfoAnnotation(attrDesc = "是否为固定列")
	private String fix = "no";

	private String columnIds = " ";
	/**
	 * Hold the column maps passed in by addColumn, split by their primaryKey entry.
	 */
	private ArrayList dataColumnEnames = new ArrayList();
	private ArrayList fixColumnEnames = new ArrayList();

	@Override
	public int doStartTag() throws JspException {
		dataColumnEnames.clear();
		fixColumnEnames.clear();
		return EVAL_PAGE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		// A group with no nested columns adds nothing to the grid.
		if (fixColumnEnames.size() == 0 && dataColumnEnames.size() == 0){
			return SKIP_BODY;
		}
		Tag tag = getParent();

		if (tag == null ||
			(!(tag instanceof TagEFGrid))) {
			LOGGER.warn("Can not get parent TAG of TagEiColumn!Body will be skipped!");
			return SKIP_BODY;
		}
		Map _column_group = new LinkedMap();
		_column_group.put("name", ename);

		if (cname != null) {
			_column_group.put("descName", cname);
		}

		// If any member is fixed, only the fixed members' names are listed. fix is then set from
		// the members, replacing any value from setFix. Here primaryKey is the String "true" or
		// "false", not the Boolean a column stores.
		if (fixColumnEnames.size() > 0) {
			_column_group.put("primaryKey", "true");
			_column_group.put("columnIds", getColumnIds(fixColumnEnames));
			fix = "yes";
		} else {
			_column_group.put("primaryKey", "false");
			_column_group.put("columnIds", getColumnIds(dataColumnEnames));
			fix = "no";
		}
		
		((TagEFGrid) tag).addColumnGroup(_column_group);
		
		_release();
		return SKIP_BODY;
	}

	/**
	 * Joins the name entries with commas and no trailing comma: names a, b, c give "a,b,c", one
	 * name gives just that name, and an empty list gives "".
	 */
	private String getColumnIds(ArrayList al) {
		String ids = "";
		int count = al.size();
		
		for (int i = 0; i < count - 1; i++) {
			ids += ((Map)al.get(i)).get("name") + ",";
		}
		
		if (count > 0) {
			ids += ((Map)al.get(count - 1)).get("name");
		}
		
		return ids;
	}

	private void _release() {
		this.dataColumnEnames = new ArrayList();
		this.fixColumnEnames = new ArrayList();
	}

    public void addColumn(Map column) {
    	// The map must hold a non-null primaryKey entry, or toString throws NullPointerException;
    	// a Boolean true or the text "true" counts as fixed.
    	if(column.get("primaryKey").toString().equals("true")){
    		fixColumnEnames.add(column);
    	}else{
    		dataColumnEnames.add(column);
    	}
    }

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getFix() {
		return fix;
	}

	public void setFix(String fix) {
		this.fix = fix.toLowerCase(); 
	}

	private Map _rebuildCustomAttributes() {
		final Map _attributes = new HashMap();
		return _attributes;
	}
}
