/*
 * Reads a tag library descriptor file with Jasper's XML parser into library-level fields and a map
 * from tag name to TldInfo. The constructor does all the work. It walks the root's direct
 * children, accepting both old and hyphenated element names, and builds a TldInfo for each tag
 * element. A missing file or a parse failure is printed and leaves the fields null and the map
 * empty.
 */
package com.renrirex.iplat4j.ef.taginfo.tldinfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.jasper.JasperException;
import org.apache.jasper.xmlparser.ParserUtils;
import org.apache.jasper.xmlparser.TreeNode;

/**
 * 从文件中读取TLD信息
 */
public class TldFileInfo
{
	private String tlibversion;
	private String jspversion;
	private String shortname;
	private String info;
	/**
	 * Keyed by tag name; a later tag element with the same name replaces the earlier entry.
	 */
	private Map tagMap=new HashMap();
	
	public TldFileInfo(String tagFile)
	{
		try
		{
			InputStream in=new FileInputStream(tagFile);
			ParserUtils pu=new ParserUtils();
			try
			{
				TreeNode tld=pu.parseXMLDocument("",in);
				// The root's version attribute is the first value for jspversion; a jspversion or
				// jsp-version element read later overwrites it.
				jspversion=tld.findAttribute("version");
				Iterator list= tld.findChildren();
				while(list.hasNext()) 
				{
					TreeNode element= (TreeNode)list.next();
					String tname= element.getName();
					if ("tlibversion".equals(tname) || "tlib-version".equals(tname))
					{
						tlibversion=element.getBody();
					}
					else if ("jspversion".equals(tname) || "jsp-version".equals(tname))
					{
						jspversion=element.getBody();
					}
					else if("shortname".equals(tname) || "short-name".equals(tname))
					{
						shortname=element.getBody();
					}
					else if("info".equals(tname) || "description".equals(tname))
					{
						info=element.getBody();
					}
					else if("tag".equals(tname))
					{
						// Each tag receives the jspversion known when it is reached, so a
						// jsp-version element placed after tag elements does not reach those
						// earlier tags.
						TldInfo tag=new TldInfo(element,jspversion);
						tagMap.put(tag.getTagName(), tag);
					}
					else if("display-name".equals(tname))
					{
					}
					else if("small-icon".equals(tname))
					{
					}
					else if("large-icon".equals(tname))
					{
					}
					else if       ("listener".equals(tname))
					{
						
					}
					else if("taglib-extension".equals(tname))
					{
					}
				}
			}
			catch (JasperException e)
			{
				e.printStackTrace();
			}
		} catch(FileNotFoundException   e){
			e.printStackTrace();
		}
		
	}

	public String getTlibversion()
	{
		return tlibversion;
	}

	public void setTlibversion(String tlibversion)
	{
		this.tlibversion = tlibversion;
	}

	public String getJspversion()
	{
		return jspversion;
	}

	public void setJspversion(String jspversion)
	{
		this.jspversion = jspversion;
	}

	public String getShortname()
	{
		return shortname;
	}

	public void setShortname(String shortname)
	{
		this.shortname = shortname;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public Map getTagMap()
	{
		return tagMap;
	}

	/**
	 * Replaces the map that getTag and TagInfo read; entries must map tag-name strings to TldInfo
	 * objects for the cast in getTag.
	 */
	public void setTagMap(Map tagMap)
	{
		this.tagMap = tagMap;
	}
	/**
	 * Returns null when no tag of that name was parsed.
	 */
	public TldInfo getTag(String tagName)
	{
		return (TldInfo)this.tagMap.get(tagName);
	}
}
