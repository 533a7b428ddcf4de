/*
 * Holds one feed item's title, link, publication date, author and description as strings, and
 * describes them as EiInfo columns with field lengths and display names. The constructor registers
 * those column definitions in eiMetadata, and toMap then hands each value over together with its
 * column definition. fromMap reads the same five keys back into the fields.
 */
package com.renrirex.iplat4j.ec.rs.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ECRS01 extends DaoEPBase {

	/**
	 * All five properties are plain strings, including pubDate, whose column is declared 16
	 * characters wide.
	 */
	private String title;
    private String link;
    private String pubDate;
    private String author;
    private String description;
    
    public ECRS01() {
        // Metadata is built at construction, so the five column definitions exist before fromMap
        // or toMap use them.
        initMetaData();
    }

    /**
     * 初始化节点属性
     */
    public void initMetaData() {
        // Columns are added in the order title, link, pubDate, author, description; one EiColumn
        // variable is reused, and each new column replaces the previous one only after that one
        // has been added.
        EiColumn eiColumn = new EiColumn("title");
        eiColumn.setFieldLength(50);
        eiColumn.setDescName("\u6807\u9898");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("link");
        eiColumn.setFieldLength(300);
        eiColumn.setDescName("\u6807\u9898");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("pubDate");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("\u53d1\u5e03\u65e5\u671f");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("author");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("\u4f5c\u8005");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("description");
        eiColumn.setFieldLength(16);
        eiColumn.setDescName("\u63cf\u8ff0");
        eiMetadata.addMeta(eiColumn);
    }

	@Override
	public void fromMap(Map map) {
		// Each current field value is given as the fallback to defaultIfEmpty, so an absent or
		// empty map entry is meant to keep what the object already holds instead of clearing it.
		setTitle(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("title")),title));
		setLink(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("link")),link));
		setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("author")),author));
		setPubDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("pubDate")),pubDate));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")),description));
	}
	
	@Override
	public Map toMap() {
		Map map = new HashMap();
        // Each value is converted together with its column's metadata, so the keys here and in
        // fromMap must match the names registered in initMetaData.
        map.put("title", StringUtils.toString(title,  eiMetadata.getMeta("title")));
        map.put("link", StringUtils.toString(link,   eiMetadata.getMeta("link")));
        map.put("author", StringUtils.toString(author,   eiMetadata.getMeta("author")));
        map.put("pubDate", StringUtils.toString(pubDate,   eiMetadata.getMeta("pubDate")));
        map.put("description", StringUtils.toString(description,   eiMetadata.getMeta("description")));
		return map;
	}

    public String getAuthor() {
        return author;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getLink() {
        return link;
    }
    
    public void setLink(String link) {
        this.link = link;
    }
    
    public String getPubDate() {
        return pubDate;
    }
    
    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
}
