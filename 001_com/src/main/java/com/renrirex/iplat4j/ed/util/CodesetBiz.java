/*
 * Resolves code sets, which are lists of code items read through the Dao, and caches the query
 * results in CacheManager caches. getCodesetList does the work: the "iplat.codeset" cache holds
 * one inner map per "codeset@project" key, and that map is keyed by condition. When the current
 * project has no rows, it falls back to the "iplat" project. getCodeSet reshapes the rows into
 * value/label maps, getCodeName searches those for a label, and the EiBlock and EiInfo methods
 * wrap the raw rows. getCodesetName caches a map from code-set code to name.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.common.ed.domain.Tedcm00;
import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码集的处理
 */
public class CodesetBiz {
    private static Logger logger = LoggerFactory.getLogger(CodesetBiz.class);
    /**
     * 代码集名称缓存键前缀.
     */
    private static final String CACHEKEY_PREFIX_CODESET_NAME = "FI.CODESET.NAME.";
    /**
     * 缓存查询限制.
     */
    private static final int QUERYLIMIT = 1000;

    /**
     * 数据库DOA组件.
     */
    private Dao dao;

    public Dao getDao() {
        return this.dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    /**
     * 根据代码获取名称.
     *
     * @param codeset 代码集
     * @param code    代码
     * @return 字符串.
     */
    public String getCodeName(String codeset, String code) {
        // When codeset or code is empty, or no item matches, code is returned unchanged, so the
        // caller always gets a value it can display.
        if (codeset == null || codeset.length() == 0) {
            return code;
        }

        if (code == null || code.length() == 0) {
            return code;
        }

        // Passes "" as the condition, so this lookup shares the cached entry for the empty
        // condition.
        List list = this.getCodeSet(codeset, "");
        if (list == null) {
            return code;
        }

        for (int i = 0; i < list.size(); i++) {
            HashMap map = (HashMap) list.get(i);
            if (code.equals(map.get("value"))) {
                return (String) map.get("label");
            }
        }

        return code;
    }

    /**
     * 获取代码集.
     *
     * @param codeset   代码集
     * @param condition 可选条件
     * @return 代码项列表
     */


    @SuppressWarnings("unchecked")
    private List getCodesetList(String codeset, String condition) {
        Map cache = CacheManager.getCache("iplat.codeset");
        String projectName = FrameworkInfo.getProjectEname();
        // For example, code set "status" in project "demo" is cached under "status@demo".
        String cacheKey = codeset + "@" + projectName;
        Map cachedObj = (Map) cache.get(cacheKey);
        if (cachedObj == null) {
            cachedObj = new HashMap();
            cache.put(cacheKey, cachedObj);

            String iplatKey = codeset + "@iplat";
            Map iplatObj = (Map) cache.get(iplatKey);
            // If no "codeset@iplat" entry exists yet, the same inner map object is also registered
            // under that key, so the two keys share one map.
            if (iplatObj == null) {
                cache.put(iplatKey, cachedObj);
            }
        }
        // Null and "" conditions share one cache entry, although the query below receives the raw
        // condition.
        String condKey = condition == null ? "" : condition;
        List codesetValues = (List) cachedObj.get(condKey);
        // 缓存未命中时查询数据库，当前项目无记录则按iplat项目再查一次。
        if (codesetValues == null) {
            HashMap queryMap = new HashMap();
            queryMap.put("codesetCode", codeset);
            queryMap.put("condition", condition);
            queryMap.put("projectName", projectName);

            codesetValues = dao.query("EDCM01.query", queryMap, 0, -999999);
            // The "iplat" query runs only when the project query returns nothing. Its result, even
            // an empty one, is cached under condKey, so an empty code set is not queried again.
            if (codesetValues.size() == 0) {
                queryMap.put("projectName", "iplat");
                codesetValues = dao.query("EDCM01.query", queryMap, 0, -999999);
            }

            cachedObj.put(condKey, codesetValues);
        }
        return codesetValues;
    }

    public List getCodeSet(String codeset, String condition) {
        List<Tedcm01> list = getCodesetList(codeset, condition);

        List ret = new ArrayList();
        // Each row is treated as a Tedcm01: its item code becomes "value" and getItemCname becomes
        // "label".
        for (Tedcm01 edcm01 : list) {
            Map item = new HashMap();
            item.put("value", edcm01.getItemCode());
            item.put("label", edcm01.getItemCname());
            ret.add(item);
        }

        return ret;
    }

    /**
     * 同 getCodeSet
     */
    public List getCodeset(String codeset, String condition) {
        return getCodeSet(codeset, condition);
    }

    public EiBlock getCodeDefineEiBlock(String codeset, String condition, String blockName) {
        List list = getCodesetList(codeset, condition);

        EiBlock block = new EiBlock(blockName);
        // Metadata comes from a new Tedcm01, and the rows are the same list object that the cache
        // holds.
        block.addBlockMeta(new Tedcm01().eiMetadata);
        block.addRows(list);

        return block;
    }

    public EiInfo getCodeDefineEiInfo(String codeset, String condition, String blockName) {
        EiInfo inInfo = new EiInfo();
        EiBlock block = getCodeDefineEiBlock(codeset, condition, blockName);
        inInfo.addBlock(block);

        return inInfo;
    }

    public Map getCodesetName(String codeset) {
        Map cache = CacheManager.getCache("iplat.codeset.name");
        Object obj = null;
        // The query gets an empty parameter map, so each distinct codeset key caches its own copy
        // of the full code-to-name map for all code sets.
        obj = cache.get(CACHEKEY_PREFIX_CODESET_NAME + codeset);
        if (obj == null) {
            HashMap queryMap = new HashMap();
            List list = dao.query("tedcm00.query", queryMap, 0, -999999);
            if (list == null) {
                cache.put(CACHEKEY_PREFIX_CODESET_NAME + codeset, null);
                return null;
            }

            // LinkedHashMap keeps the codes in the order the query returned them.
            Map codes = new LinkedHashMap();
            for (int i = 0; i < list.size(); i++) {
                Tedcm00 tedcm00 = (Tedcm00) list.get(i);
                codes.put(tedcm00.getCodesetCode(), tedcm00.getCodesetName());
            }
            cache.put(CACHEKEY_PREFIX_CODESET_NAME + codeset, codes);

            return codes;
        }

        return (HashMap) obj;
    }
}
