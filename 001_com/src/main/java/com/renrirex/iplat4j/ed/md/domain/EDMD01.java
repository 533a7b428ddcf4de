/*
 * Carries a service's English and Chinese names as a two-column bean. The constructor registers
 * both as editable, visible text columns limited to 40 characters. fromMap and toMap copy the two
 * fields to and from a Map under the same keys. toMap formats each value through its registered
 * column, which is why the constructor runs initMetaData before the bean is used.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EDMD01 extends DaoEPBase {
	
	@Override
	public void initMetaData(){
	  	EiColumn col = new EiColumn("methodEname");
	  	col.setPrimaryKey(false);
	  	col.setFieldLength(40);
	  	col.setMaxLength(40);
	  	col.setDescName("服务英文名");
	  	col.setType("C");
	  	col.setValueProperty("label");
	  	col.setEditor("Text");
	  	col.setReadonly(false);
	  	col.setVisible(true);
	  	col.setLabelProperty("value");
	  	eiMetadata.addMeta(col);
	  	
	  	col = new EiColumn("methodCname");
	  	col.setPrimaryKey(false);
	  	col.setFieldLength(40);
	  	col.setMaxLength(40);
	  	col.setDescName("服务中文名");
	  	col.setType("C");
	  	col.setValueProperty("label");
	  	col.setEditor("Text");
	  	col.setReadonly(false);
	  	col.setVisible(true);
	  	col.setLabelProperty("value");
	  	eiMetadata.addMeta(col);
  	}
  	public EDMD01(){
  		initMetaData();
  	}

	/**
	 * Both names start as empty strings rather than null. That empty string is what fromMap passes
	 * as the fallback on a new instance.
	 */
	private String methodEname = "";
	private String methodCname = "";
	
    
    public String getMethodEname() {
        return methodEname;
    }

    public void setMethodEname(String methodEname) {
        this.methodEname = methodEname;
    }
	
	public String getMethodCname() {
		return methodCname;
	}

	public void setMethodCname(String methodCname) {
		this.methodCname = methodCname;
	}
	
	/**
	 * Each key's value is stringified and checked with the field's current value as the fallback.
	 * The English name is handled before the Chinese one, and neither depends on the other.
	 */
	public void fromMap(Map map) { 
        setMethodEname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodEname")),this.methodEname));
        setMethodCname( StringUtils.defaultIfEmpty(StringUtils.toString(map.get("methodCname")),this.methodCname));
     }
    /**
     * Returns a new map holding only the two name keys, each formatted against its own column
     * metadata.
     */
    public Map toMap() { 
        Map map = new HashMap();
        map.put("methodEname",StringUtils.toString(this.methodEname,eiMetadata.getMeta("methodEname")));
        map.put("methodCname",StringUtils.toString(this.methodCname,eiMetadata.getMeta("methodCname")));
        return  map; 
     }
    	
}
