/*
 * Holds a five-field text row keyed by the projectEname and userId columns, and converts it to and
 * from string-keyed maps using column descriptions it registers in the inherited eiMetadata. The
 * constructor fills the metadata, fromMap overlays map values onto the fields with each field's
 * current value as the fallback, and toMap formats every field with its matching EiColumn. The key
 * strings are repeated in all three places and must stay in step.
 */
package com.renrirex.iplat4j.common.ed.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tedfa61 extends DaoEPBase{
    private String projectEname = " ";	//项目英文名
    private String userId = " ";	//用户标识
    private String styleEname = " ";	//风格英文名
    private String styleEcolor = " ";	//颜色英文名
    private String styleFont = " ";	//风格字体

    /*
     * 初始化数据列信息
     */
    public void initMetaData() {
        // projectEname and userId are both marked primary key, so a row is identified by the pair
        // rather than by either alone; any lookup or update by key needs both values.
        EiColumn eiColumn = new EiColumn("projectEname");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(250);
        eiColumn.setDescName("项目英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("userId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(256);
        eiColumn.setDescName("用户标识");
        eiMetadata.addMeta(eiColumn);
        // styleEname and styleEcolor allow only 10 characters, far fewer than the other columns,
        // and the setters do not check this length.
        eiColumn = new EiColumn("styleEname");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("风格英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("styleEcolor");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("颜色英文名");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("styleFont");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("风格字体");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Adds the five columns to eiMetadata on every construction, so toMap works on a freshly
     * created instance.
     */
    public Tedfa61(){
        super();
        initMetaData();

    }
    //项目英文名
    public String getProjectEname(){
        return projectEname;
    }

    public void setProjectEname(String value) {
        this.projectEname = value;
    }	//用户标识
    public String getUserId(){
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }	//风格英文名
    public String getStyleEname(){
        return styleEname;
    }

    public void setStyleEname(String value) {
        this.styleEname = value;
    }	//颜色英文名
    public String getStyleEcolor(){
        return styleEcolor;
    }

    public void setStyleEcolor(String value) {
        this.styleEcolor = value;
    }	//风格字体
    public String getStyleFont(){
        return styleFont;
    }

    public void setStyleFont(String value) {
        this.styleFont = value;
    }

    /**
     * With no numeric fields, every key goes through StringUtils.defaultIfEmpty, unlike Tedde02,
     * which also uses NumberUtils; each field's current value is the fallback argument.
     */
    public void fromMap(Map map){
        setProjectEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("projectEname")),projectEname));	//项目英文名
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")),userId));	//用户标识
        setStyleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleEname")),styleEname));	//风格英文名
        setStyleEcolor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleEcolor")),styleEcolor));	//颜色英文名
        setStyleFont(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("styleFont")),styleFont));	//风格字体

    }
    /**
     * Returns a new map with the same five keys fromMap reads; each value is produced from the
     * field and the EiColumn registered under that name in initMetaData.
     */
    public Map toMap(){
        Map map = new HashMap();
        map.put("projectEname", StringUtils.toString(projectEname,eiMetadata.getMeta("projectEname")));	//项目英文名
        map.put("userId", StringUtils.toString(userId,eiMetadata.getMeta("userId")));	//用户标识
        map.put("styleEname", StringUtils.toString(styleEname,eiMetadata.getMeta("styleEname")));	//风格英文名
        map.put("styleEcolor", StringUtils.toString(styleEcolor,eiMetadata.getMeta("styleEcolor")));	//颜色英文名
        map.put("styleFont", StringUtils.toString(styleFont,eiMetadata.getMeta("styleFont")));	//风格字体

        return map;
    }


}
