/*
 * Lists the current project's roles that the security bridge reports as not granted, optionally
 * filtered by the "type" query value, then sorts and pages them in memory. query puts the page
 * into the result block with ESPost metadata and a row-count message; on any exception it writes
 * an es.0003 message onto the request and returns the request.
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
import com.renrirex.iplat4j.es.domain.ESPost;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询当前项目中尚未授权的岗位（分页返回）。
 * 
 * */
public class ServiceES38 extends ServiceEPBase {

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

            // This counts only the rows in the returned slice; the full total was stored by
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
		ESPost el = new ESPost();
        // map转成bean
		el.fromMap(map);
		return el;
	}
    
    private List queryTarget(QueryMap queryMap) throws Exception {
        String filterType = (String)queryMap.get("type");
        SecurityBridge b = SecurityBridgeFactory.getBridge();
        String project = FrameworkInfo.getProjectEname();
        // The whole list is fetched, sorted in place, and only then sliced into a page.
        List noGranted = b.getProjectRolesNotGranted(project, filterType);
        // 先按组织标签，再按岗位类型标签排序
        Collections.sort(noGranted, new Comparator() {

            // Sorts by organization label, then by post type label; for example, ("A","X") comes
            // before ("B","A"). A null label throws NullPointerException.
            public int compare(Object o1, Object o2) {
                ESPost bu1 = (ESPost)o1;
                ESPost bu2 = (ESPost)o2;
                String org1 = bu1.getOrgLabel();
                String org2 = bu2.getOrgLabel();
                int compare = org1.compareTo(org2);
                if (compare != 0) {
                    return compare;
                }
                String tp1 = bu1.getPostTypeLabel();
                String tp2 = bu2.getPostTypeLabel();
                return tp1.compareTo(tp2);
            }
        });

        int size = noGranted.size();
        // The total is the full size before slicing, so paging controls see every ungranted role.
        queryMap.setCount(size);

        // Both ends are clamped to size. For example, with size 25, offset 20 and limit 10 the
        // slice is subList(20, 25); with offset 30 it is subList(25, 25), which is empty.
        int fromIndex = queryMap.getOffset();
        int toIndex = queryMap.getOffset() + queryMap.getLimit();
        fromIndex = fromIndex > size ? size : fromIndex;
        toIndex = toIndex > size ? size : toIndex;
        return noGranted.subList(fromIndex, toIndex);

    }
    
}
