/*
 * Holds a table-name prefix read from security.properties on the classpath each time an instance
 * is built, stored in the map under the Schema key.
 */
package com.renrirex.platform.core.security.base;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * DbSchema类。
 * 数据表名前缀(或:Schema)取自系统配置文件security.properties中的schema的属性值。
 *
 */
public class DbSchema extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * Classpath resource read by every new instance; since it is public and not final, changing it
	 * affects later constructions.
	 */
	public static String resource = "/security.properties";
	private static String KEY_ENTITY_SCHEMA = "Schema";
	/**
	 * On any failure, such as a missing resource, the stack trace is printed and no Schema entry
	 * is set, so getSchema returns null.
	 */
	private void initSchema(){

		InputStream s = null;

		try {
			s = DbSchema.class.getResourceAsStream(resource);

			Properties prop = new Properties();
			prop.load(s);

			String schema = (String)prop.get("schema");
			// A file without the schema key yields an empty prefix rather than null.
			if(null == schema){
				schema ="";
			}
			setSchema(schema);
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			// The stream is null when the resource was not found, so close is skipped.
			if(null != s){
				try{
					s.close();
				}catch (IOException e) {
					e.printStackTrace();
					}
				}
			}
	}
	
	public DbSchema(){
		initSchema();
	}
	
	public String getSchema() {
		return getStringValue(KEY_ENTITY_SCHEMA);
	}
	
	public void setSchema(String schema) {
		setStringValue(KEY_ENTITY_SCHEMA, schema);
	}

}
