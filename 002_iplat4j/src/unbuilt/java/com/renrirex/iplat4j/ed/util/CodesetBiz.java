/*
 * Resolves code sets into value/label pairs, EiBlocks and code-set names, serving lookups from two
 * CacheManager caches and filling them from the DAO on a miss. getCodesetList is the shared loader
 * behind getCodeName, getCodeset and getCodeDefineEiBlock. The DAO must be injected through setDao
 * before any lookup.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.common.ed.domain.TEDCM00;
import com.renrirex.iplat4j.common.ed.domain.TEDCM01;
import com.renrirex.iplat4j.core.cache.CacheManager;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CodesetBiz{
	
	private static final String CACHEKEY_PREFIX_CODESET_NAME = "FI.CODESET.NAME.";



	private static Logger logger = LoggerFactory.getLogger(CodesetBiz.class);

	public Dao getDao() {
		return dao;
	}

	public void setDao(Dao dao) {
		this.dao = dao;
	}
	
	private Dao dao;

	/**
	 * Returns the code unchanged when either argument is empty or no item matches; otherwise it
	 * returns the label of the first item whose value equals code.
	 */
	public String getCodeName(String code_set, String code){
		if(code_set == null || code_set.length() == 0){
			return code;
		}
		if(code == null || code.length() == 0){
			return code;
		}
		List list = getCodeset(code_set, "");
		if(list == null){
			return code;
		}
		for(int i = 0 ; i < list.size(); i ++){
			HashMap map = (HashMap) list.get(i);
			if(code.equals(map.get("value"))){
				return (String) map.get("label");
			}
		}
		return code;
	}

	private List<TEDCM01> getCodesetList(String code_set, String condition) {
		List<TEDCM01> retList = new ArrayList();
		Map<String, List<TEDCM01>> EDCacheMap = CacheManager.getCache("iplat.codeset");
		// The cache key joins code set and condition with a dash, so ("A", "") is stored as "A-";
		// getCodeName always uses an empty condition.
		String key1 = code_set + "-" +condition;
		List<TEDCM01> codesetList = EDCacheMap.get(key1);
	    if (codesetList == null) {
	        
	    	Map maps = new HashMap();
	    	maps.put("codesetCode", code_set);
	    	maps.put("status", "1");
	    	maps.put("condition", condition);
	    	// Only items with status "1" are loaded, and 0 and -999999 are passed as the query's
	    	// two extra arguments. Whatever comes back, even an empty list, is cached, so later
	    	// calls with the same key skip the database.
	    	retList = this.dao.query("EDCM01.queryByCodeset",maps , 0, -999999);
	      
	        EDCacheMap.put(key1, retList);
	        codesetList = retList;
	    }

	    return codesetList;
	}
	
	/**
	 * 
	 * 功能：根据代码集编码获取对应代码集
	*/
	public List getCodeset(String code_set, String condition) {
			List<TEDCM01> codesetList =getCodesetList(code_set,condition);
			List ret = new ArrayList();
			for (TEDCM01 code : codesetList) {
				Map value = new HashMap();
		
				value.put("value", code.getItemCode());
		
				value.put("label", code.getItemCname());
		
				ret.add(value);
			}
		return ret;
  	}
	
	
	/**
	 * 获取代码集EiBlock格式
	 */
	public EiBlock getCodeDefineEiBlock(String code_set, String condition, String blockName) {
		List list = getCodesetList(code_set,condition);
		EiBlock block = new EiBlock(blockName);
		// Rows are the TEDCM01 objects themselves, described by that type's eiMetadata, not the
		// value/label maps that getCodeset builds.
		block.addBlockMeta(new TEDCM01().eiMetadata);
		block.addRows(list);
		return block;
	}
	
	public EiInfo getCodeDefineEiInfo(String code_set, String condition, String blockName) {
		EiInfo inInfo = new EiInfo();
		EiBlock block = getCodeDefineEiBlock(code_set,condition,blockName);
		inInfo.addBlock(block);
		return inInfo;
	}
	
	/**
	 * On a miss, loads every code set from tedcm00 and caches the whole code-to-name map under the
	 * key for this one code set, so each distinct code_set runs its own full query. A null query
	 * result is cached as null, which reads as a miss on the next call.
	 */
	public Map getCodesetName(String code_set) {
		Map m = CacheManager.getCache("iplat.codeset.name");
		Object obj = null;
		obj = m.get("FI.CODESET.NAME." + code_set);
		if (obj == null) {

			HashMap queryMap = new HashMap();
			List list = this.dao.query("tedcm00.query", queryMap, 0, -999999);
			if (list == null) {
				m.put("FI.CODESET.NAME." + code_set, null);
				return null;
			}
			Map codes = new LinkedHashMap();
			for (int i = 0; i < list.size(); i++) {
				TEDCM00 taaap11 = (TEDCM00) list.get(i);
				codes.put(taaap11.getCodesetCode(), taaap11.getCodesetName());
			}
			m.put("FI.CODESET.NAME." + code_set, codes);

			return codes;
		}

		return (HashMap) obj;
	}
}
