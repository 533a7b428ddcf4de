/*
 * Gives generic CRUD endpoints under /data/{tableName}, all handing work to ServiceCommon. The
 * page endpoint forwards to a shared grid JSP and hands it the table's primary key plus the URLs
 * of the sibling JSON endpoints. That grid then calls those endpoints with JSON request bodies.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.core.service.ServiceCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
// JSON whatever the Accept (a browser's prefers the XML of jackson-dataformat-xml, which org.restlet.ext.jackson brings)
@RequestMapping(value="/data", produces = "application/json;charset=UTF-8")
public class DataDispatchController {
	
	@Autowired
	private ServiceCommon serviceCommon;

	
	/**
	 * Builds the grid page model for one table. The table name from the path is passed unchanged
	 * to the service and into every URL.
	 */
	@RequestMapping(value = "/{tableName}")
    public ModelAndView grid(@PathVariable String tableName, HttpServletRequest request){
		ModelAndView modelView = new ModelAndView("forward:/grid/grid.jsp");
		String tablePrimarykey = serviceCommon.queryTablePrimarykey(tableName);
		modelView.addObject("tablePrimarykey", tablePrimarykey);
		// Each URL is the context path plus "/data/{tableName}/..." and matches a mapping below,
		// so the grid reaches them under the same table name. For example, context "/app" and
		// table "T1" give "/app/data/T1/query".
		modelView.addObject("queryTableFieldAttributes", request.getContextPath() + "/data/" + tableName + "/queryTableFieldAttributes");
		modelView.addObject("queryUrl", request.getContextPath() + "/data/" + tableName + "/query");
		modelView.addObject("addUrl", request.getContextPath() + "/data/" + tableName + "/insert");
		modelView.addObject("updateUrl", request.getContextPath() + "/data/" + tableName + "/update");
		modelView.addObject("deleteUrl", request.getContextPath() + "/data/" + tableName + "/delete");
		return modelView;
	}
	
	@RequestMapping(value = "/{tableName}/queryTableFieldAttributes")
    @ResponseBody
    public List<Map<String,Object>> queryTableFieldAttributes(@PathVariable String tableName){
		return serviceCommon.queryTableFieldAttributes(tableName);
	}
	
	/**
	 * Makes two service calls with the same criteria map: one fetches rows, the other fetches the
	 * count. Both go back together as "data" and "total".
	 */
	@RequestMapping(value = "/{tableName}/query")
    @ResponseBody
    public Map<String,Object> query(@PathVariable String tableName, @RequestBody Map<String,Object> map){
		List<Map<String,Object>> list = serviceCommon.queryTableValues(tableName, map);
		int total = serviceCommon.getTotalCount(tableName, map);
		Map<String,Object> result = new HashMap<String,Object>();
		result.put("data", list);
		result.put("total", total);
		return result;
	}
	
	/**
	 * Returns the int that ServiceCommon.add reports, written as JSON. The map is the parsed
	 * request body.
	 */
	@RequestMapping(value = "/{tableName}/insert")
    @ResponseBody
    public int insert(@PathVariable String tableName, @RequestBody Map<String,Object> map){
		return serviceCommon.add(tableName, map);
	}
	
	@RequestMapping(value = "/{tableName}/update")
    @ResponseBody
    public int update(@PathVariable String tableName, @RequestBody Map<String,Object> map){
		return serviceCommon.update(tableName, map);
	}
	
	@RequestMapping(value = "/{tableName}/delete")
    @ResponseBody
    public int delete(@PathVariable String tableName, @RequestBody Map map){
		return serviceCommon.delete(tableName, map);
	}
}
