/*
 * Reads one tag element of a TLD file into its tag name, class name and named attributes, and
 * keeps the JSP version passed in alongside them.
 */
package com.renrirex.iplat4j.ef.taginfo.tldinfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.jasper.xmlparser.TreeNode;

/**
 * TLD文件中一个tag元素的信息：标签名、标签类及其属性（属性名到attribute节点）。
 */
public class TldInfo
{
	private String tagName;
	private String tagClassName;
	private String jspversion;
	private Map attributeMap = new LinkedHashMap();

	public TldInfo(TreeNode tag, String jspversion)
	{
		this.jspversion = jspversion;
		// Each direct child is checked by its element name, and unknown children are ignored.
		Iterator list = tag.findChildren();
		while (list.hasNext())
		{
			TreeNode element = (TreeNode) list.next();
			String tname = element.getName();
			if ("name".equals(tname))
			{
				tagName = element.getBody();
			}
			else if ("tagclass".equals(tname) || "tag-class".equals(tname))
			{
				// Both the tagclass and tag-class spellings set the class name.
				tagClassName = element.getBody();
			}
			else if ("attribute".equals(tname))
			{
				// An attribute without a name child is skipped; a repeated name replaces the
				// earlier node but keeps its first position, as LinkedHashMap does.
				TreeNode name = element.findChild("name");
				if (name != null)
				{
					attributeMap.put(name.getBody(), element);
				}
			}
		}
	}

	public String getTagName()
	{
		return tagName;
	}

	public String getTagClassName()
	{
		return tagClassName;
	}

	public String getJspversion()
	{
		return jspversion;
	}

	public Map getAttributeMap()
	{
		// Returns the live map, not a copy.
		return attributeMap;
	}
}
