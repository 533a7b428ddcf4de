/*
 * Static helpers that prepare EiInfo blocks for saving and parse small option strings. Insert
 * stamping gives each row a new key from the sequence facade, which is fetched from the Spring
 * context on each call, plus creator and time; update stamping adds reviser and time. The string
 * helpers turn tree labels, option lists and length specs into values, and getValue falls back to
 * a default for null or blank input. Only getAllDataModel is an instance method, and it needs
 * setDao called first.
 */
package com.renrirex.iplat4j.ed.md.common;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ef.domain.IdValueBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtil {

	private static long count = 35;

	private Dao dao;

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}


	/**
	 * Returns the rows of the "EDMD04.queryForSelect" mapping in one block that carries
	 * IdValueBean's metadata; the injected dao must not be null.
	 */
	@SuppressWarnings("unchecked")
	public EiBlock getAllDataModel(String blockName) {
		EiBlock ret = new EiBlock(blockName);
		ret.addBlockMeta(new IdValueBean().eiMetadata);
		List list = dao.query("EDMD04.queryForSelect",null);
		ret.addRows(list);
		return ret;
	}

	/**
	 * Any failure in the Spring lookup or the facade call is printed and turned into -1, which
	 * callers then store as the key.
	 */
	private static long getNextValue(String tName) {
		try {
			return getSeqGeneraterFacade().getNextValue(tName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Changes the rows in place, one sequence call per row, so the keys follow row order. The time
	 * is written as yyyyMMddHHmmss, 14 digits. A missing block returns info untouched.
	 */
	public static EiInfo GenerateKeyValueForEiInfo(EiInfo info,String blockName,String tbName,String keyName) {
		EiBlock block = info.getBlock(blockName);
		if (block != null) {
			List records = block.getRows();
			for (int i=0;i<records.size();i++) {
				Map record = (Map)records.get(i);
				record.put(keyName,getNextValue(tbName));
				record.put("recCreator", UserSession.getLoginName());
				SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
				record.put("recCreateTime", rec_time.format(new Date()));
			}
			return info;
		} 
		return info;

	}	

	/**
	 * Same as the insert stamping but sets only reviser and revise time, leaving keys alone.
	 */
	public static EiInfo GenerateUpdateKeyValueForEiInfo(EiInfo info,String blockName) {
		EiBlock block = info.getBlock(blockName);
		if (block != null) {
			List records = block.getRows();
			for (int i=0;i<records.size();i++) {
				Map record = (Map)records.get(i);
				record.put("recRevisor", UserSession.getLoginName());
				SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
				record.put("recReviseTime", rec_time.format(new Date()));
			}
			return info;
		} 
		return info;

	}	

	private static SeqGeneraterFacade getSeqGeneraterFacade() {
		return (SeqGeneraterFacade)SpringApplicationContext.getBean("edSeqGeneraterFacade");
	}

	/**
	 * Keeps the text before the first "-", so "12-Name" gives "12". A bare "-" splits to an empty
	 * array and gives "0".
	 */
	public static String getIdFromTreeNode(String nodeLabel) {
		String []sts = nodeLabel.split("-");
		if (sts.length > 0) {
			return sts[0];
		} else {
			return "0";
		}
	}

	/**
	 * "1:Yes|0:No" becomes two maps, {value=1,label=Yes} and {value=0,label=No}. Tokens with no
	 * colon are dropped, and null gives an empty list.
	 */
	public static List splitOptions(String options) {
		List ret = new ArrayList();
		if (options != null) {
			String[] tokens = options.split("\\|");
			for (int i = 0; i < tokens.length; i++) {
				String[] valueAndLable = tokens[i].split(":");
				Map option = new HashMap();
				if (valueAndLable.length >= 2) {
					option.put("value", valueAndLable[0]);
					option.put("label", valueAndLable[1]);
					ret.add(option);
				}
			}
		}
		return ret;
	}

	/**
	 * "10,2" gives length "10" and scale "2"; input with no comma gives an empty map.
	 */
	public static Map splitLength(String length) {
		Map ret = new HashMap();
		if (length != null && length.indexOf(",") >= 0) {
			String[] args = length.split(",");
			ret.put("length", args[0]);
			ret.put("scale", args[1]);
		}
		return ret;
	}

	/**
	 * Blank strings count as missing. A value whose class accepts defaultValue's class is returned
	 * as is. Otherwise it is parsed as an int, so "42" with default 0 returns 42, and any failure
	 * returns v unchanged. defaultValue must be non-null whenever v is non-blank.
	 */
	public static Object getValue(Object v,Object defaultValue){

		if(v!=null){
			if(v instanceof String){
				String s= (String)v;
				if(s.trim().length()==0){
					return defaultValue;
				}
			}
			if(v.getClass().isAssignableFrom(defaultValue.getClass())){
				return v;
			}
			try{
				return Integer.parseInt((String)v);
			}catch (Exception e){
				e.printStackTrace();
				return v;
			}
		}
		return defaultValue;
	}

	public static Object get(EiInfo info, String key, Object defaultValue){
		return getValue(info.get(key),defaultValue);

	}

}
