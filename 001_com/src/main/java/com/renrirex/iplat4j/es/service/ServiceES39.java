/*
 * Lists the current project's role types that the security bridge reports as not granted,
 * optionally filtered by the "typeLabel" query value, then sorts them by label and pages them in
 * memory. query puts the page into the result block with ESPostType metadata and a row-count
 * message; on any exception it writes an es.0003 message onto the request and returns the request.
 */
package com.renrirex.iplat4j.es.service;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.es.domain.ESPostType;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询当前项目中尚未授权的岗位类型（分页返回）。
 */
public class ServiceES39 extends ServiceEPBase {

    public EiInfo query(EiInfo inInfo) {
    	try{
            DaoEPBase bean=this.map2target(new HashMap());
            //解析请求参数
            QueryMap queryMap=QueryMap.getQueryMap(inInfo);

            //提取目标数据
            List targets=this.queryTarget(queryMap);

            //构造返回的EiInfo对象
            EiInfo outInfo = new EiInfo();
            outInfo.setBlock(inInfo.getBlock(EiConstant.queryBlock));
            outInfo.setAttr(inInfo.getAttr());
            queryMap.setEiInfo(outInfo, EiConstant.resultBlock);
            outInfo.getBlock(EiConstant.resultBlock).setRows(targets);
            EiBlockMeta meta=bean.eiMetadata;
            outInfo.getBlock(EiConstant.resultBlock).setBlockMeta(meta);

            // This counts only the rows in the returned slice, not the total stored by
            // queryTarget.
            int count=targets.size();

            if(count==0)
            {
                outInfo.setMsgByKey("ep.1001",null);
            }
            else
            {
                outInfo.setMsgByKey("ep.2000",new String[]{new StringBuilder().append(count).toString()});
            }
            
            return outInfo;
            
    	} catch (Exception e) {
    	    String msg = e.getClass().getName() + " - " + e.getMessage();
    	    inInfo.setMsgByKey("es.0003", new String[] { I18nMessages.getText("label.query","查询"), msg });
    	}
    	return inInfo;
    }

    private DaoEPBase map2target(Map map) {
    	ESPostType eUser = new ESPostType();
        // map转成bean
    	eUser.fromMap(map);
		return eUser;
	}
    
    private List queryTarget(QueryMap queryMap) throws Exception {
        String filterType = (String)queryMap.get("typeLabel");

        String project = FrameworkInfo.getProjectEname();
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        // The full ungranted list is fetched in one call, then sorted in place and sliced.
        List noGranted = b.getProjectRoleTypesNotGranted(project, filterType);
        Collections.sort(noGranted, new Comparator() {

            // Labels are compared with String.compareTo, so "B" sorts before "a"; a null label
            // throws NullPointerException.
            public int compare(Object o1, Object o2) {
                String tp1 = ((ESPostType)o1).getLabel();
                String tp2 = ((ESPostType)o2).getLabel();
                return tp1.compareTo(tp2);

            }
        });

        int size = noGranted.size();
        // The total recorded for paging is the full list size taken before slicing.
        queryMap.setCount(size);

        // Both ends are clamped to size. For example, with size 8, offset 5 and limit 10 the slice
        // is subList(5, 8); if the offset is past the end, the page is empty.
        int fromIndex = queryMap.getOffset();
        int toIndex = queryMap.getOffset() + queryMap.getLimit();
        fromIndex = fromIndex > size ? size : fromIndex;
        toIndex = toIndex > size ? size : toIndex;
        return noGranted.subList(fromIndex, toIndex);

    }
    
}
