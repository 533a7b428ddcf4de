/*
 * Looks up page records and the URLs where a page can be opened, and returns the incoming EiInfo
 * with a message and, on success, a result list. getPage and getPageList query EDFA00 by page
 * name. getUrlList first maps the page name's two-letter prefix to a project through EDPI02, then
 * asks UrlResource for that project's URLs and appends "/web/" plus the page name to each. The
 * methods share no state beyond the inherited dao and do not call each other.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.UrlResource;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDPage extends ServiceBase {
	/**
	 * Queries by exact page name through form_ename_equals. "list" is set only when rows come
	 * back, so callers must expect it to be absent alongside the "no records" message. Status is
	 * left untouched in both branches.
	 */
	public EiInfo getPage(EiInfo inInfo){
        Map<String,String> params = new HashMap<String,String>();
        String formEname = inInfo.getString("formEname");
        params.put("form_ename_equals",formEname);
        List<HashMap<String,String>> list= dao.query("EDFA00.query",params);
        if(list!=null&&!list.isEmpty()){
            inInfo.set("list", list);
            inInfo.setMsg("返回"+list.size()+"条记录");
        }else{
            inInfo.setMsg("未查询到记录");
        }
        return inInfo;
    }
//获取URL
    public EiInfo getUrlList(EiInfo inInfo){
        String formEname = inInfo.getString("formEname");
    	// A value of a single space counts as missing, the same as null or empty.
    	if(StringUtils.isNotEmpty(formEname) && !" ".equals(formEname)){
    		// The module prefix is the first two characters, so "EDFA00" gives "ED". A
    		// one-character page name makes substring throw StringIndexOutOfBoundsException, which
    		// is not caught here.
    		String moduleEname1 = formEname.substring(0, 2);
    		Map<String,String> params = new HashMap<String,String>();
    		params.put("moduleEname_1", moduleEname1);
            List<HashMap<String,String>> list= dao.query("EDPI02.query",params);
            if(list!=null&&!list.isEmpty()){
            	// If several projects share the prefix, only the first one returned is used.
            	String projectEname = list.get(0).get("projectEname");
            	List<Map> urlList = UrlResource.getUrlList(projectEname, moduleEname1);
            	if(urlList!=null&&!urlList.isEmpty()){        		
            		for(int i=0; i<urlList.size(); i++){
            			Map m = urlList.get(i);
            			// Each URL map is changed in place: a url value U and page "EDFA00" give
            			// the formUrl "U/web/EDFA00".
            			String formUrl = m.get("url")+"/web/"+formEname;
            			m.put("formUrl", formUrl);
            		}
            	    inInfo.set("list", urlList);
            	    inInfo.setMsg("返回"+urlList.size()+"条记录");
            	}else{
            		inInfo.setMsg("未查询到记录");
            	}
            }else{
            	// Status -1 marks a failed project lookup; the empty-URL branch above keeps the
            	// incoming status.
            	inInfo.setStatus(-1);
            	inInfo.setMsg("根据页面号前缀【"+moduleEname1+"】未找到项目英文名！");
            }
    	}else{
    		inInfo.setStatus(-1);
    		inInfo.setMsg("页面号未传入！");
    	}
    	return inInfo;
    }
/**
 * 查询页面信息
 * @param eiInfo Map[pageEname]
 * @return EiInfo
 */
    public EiInfo getPageList(EiInfo eiInfo) {
        String pageEname = eiInfo.getString("pageEname");
        String msg = "";
        int status = 0;
        List<Map> list = null;
        try {
            if (pageEname == null || pageEname == null)
                msg = "请输入要查询的页面号";
            else {
            	// Page names are matched in upper case, so "edfa00" and "EDFA00" find the same
            	// rows.
            	pageEname = pageEname.toUpperCase();
            	//查询项目英文名集
            	Map<String,String> rows = new HashMap<String,String>();
            	List<Map> list1 = dao.query("EDPI02.query",rows);
            	String prefix_temp="";
            	String prefix_temp4="";
            	if(list!=null&&!list.isEmpty()){
            		for (int i = 0;i<list.size();i++){
            			//拼接模块英文名
            			Map pre_map = list1.get(i);
            			String module_prefix = (String) pre_map.get("moduleEname_1");
            			String [] module_prefixs = module_prefix.split(",");
            			if(module_prefixs.length>0){
            				for(int j=0;j<module_prefixs.length;j++){
            					prefix_temp = module_prefixs[j]+","+prefix_temp; 
            				}
            			}
            		}
            		String [] prefix_temp2 =prefix_temp.split(",");
            		int projectCount = prefix_temp2.length;
            		String prefix_temp3 ="";
            		if(projectCount>0){
            			for(int k=0;k<projectCount;k++){
            				prefix_temp3 = prefix_temp3+"'"+prefix_temp2[k]+"',";
            			}
            		}
            		prefix_temp4 =prefix_temp3.substring(0, prefix_temp3.length()-1);
            		
            	}
            	//查询页面信息
            	Map<String,String> map2 = new HashMap<String,String>();
            	map2.put("module_ename_1", prefix_temp4);
            	map2.put("form_ename", pageEname);
            	list = dao.query("EDFA00.query", map2);
            }
            
        } catch (Exception ex) {
            status = -1;
            msg = ex.getMessage();
        }
        // These three settings run on every path, so pageList is null whenever the page query was
        // not reached or threw.
        eiInfo.setMsg(msg);
        eiInfo.setStatus(status);
        eiInfo.set("pageList", list);
        return eiInfo;
    }
}
