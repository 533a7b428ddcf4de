/*
 * Describes the import/export layout of internationalised resource rows as six columns, each with
 * a display header and a property key tied to a column index. ImexTypeBase turns the row meta into
 * a converter, and imported rows go to InterResourceHandler. getNodeSource returns null here.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.InterResourceHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class Imex4InterResource extends ImexTypeBase {

	/**
	 * These are the property keys used by the row meta, and each names the column whose index
	 * getRowMeta assigns to it.
	 */
	public static final String PROP_INTER_PROVIDERKEY = "INTER_PROVIDERKEY";
	public static final String PROP_INTER_KEY = "INTER_KEY";
	public static final String PROP_INTER_SUFFIX = "INTER_SUFFIX";
	public static final String PROP_INTER_NO = "INTER_NO";
	public static final String PROP_INTER_VALUE = "INTER_VALUE";
	public static final String PROP_INTER_DESC = "INTER_DESC";
	
	private String[] headers = { "提供的键值", "资源信息键", "资源后缀", "资源ID", "资源信息", "资源描述"};
	
	@Override
	public String getDesc() {
		return "国际化资源";
	}

	@Override
	public String[] getHeader() {
		return headers;
	}

	
	@Override
	public ObjectHandler getImportHandler() {
		return new InterResourceHandler();
	}

	@Override
	public ExportNodeSource getNodeSource() {
		return null;
	}

	@Override
	public BidiMap getRowMeta() {
		// A new map is built on each call, so a caller may change it without affecting later
		// results.
		BidiMap map = new DualHashBidiMap();
		map.put(PROP_INTER_PROVIDERKEY, new Integer(0));
		map.put(PROP_INTER_KEY, new Integer(1));
		map.put(PROP_INTER_SUFFIX, new Integer(2));
		map.put(PROP_INTER_NO, new Integer(3));
		map.put(PROP_INTER_VALUE, new Integer(4));
		map.put(PROP_INTER_DESC, new Integer(5));
		return map;
	}

}
