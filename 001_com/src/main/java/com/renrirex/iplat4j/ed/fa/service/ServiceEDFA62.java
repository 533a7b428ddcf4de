/*
 * Reads and stores a user's interface style, made up of a style name, colour and font, kept per
 * project and user through the tedfa61 statements. sessionQuery takes userId from the request and
 * falls back to iPlatConfig resource values when no row exists. query uses the session login name
 * instead and leaves the fields untouched when there is no row. save replaces the row and mirrors
 * the choice into the out-session property userInterfaceStyle. getColorOfStyle lists the colours
 * for one style.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.common.ed.domain.Tedfa61;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEDFA62 extends ServiceEPBase {

	  public static void main(String[] args) {

	  }
	  
		public EiInfo initLoad(EiInfo inInfo) {
			return query(inInfo);
		}

		public EiInfo sessionQuery(EiInfo inInfo) {
		    String projectEname = FrameworkInfo.getProjectEname();
		    String userId = inInfo.getString("userId");
		    Map param = new HashMap();
		    param.put("projectEname", projectEname);
		    param.put("userId", userId);
		    List list = dao.query("tedfa61.query", param);
		    // Only the first row is used if the query returns several.
		    if (list.size() > 0) {
		    	Tedfa61 tedfa61 = (Tedfa61) list.get(0);
		    	inInfo.set("styleEname", tedfa61.getStyleEname());
		    	inInfo.set("styleEcolor", tedfa61.getStyleEcolor());
		    	inInfo.set("styleFont", tedfa61.getStyleFont());
		    } else {
		    	// The defaults come from the iPlatConfig resource, so a user with no saved row
		    	// still gets all three keys set.
		    	inInfo.set("styleEname", Resources.getValue("iPlatConfig", "styleEname"));
		    	inInfo.set("styleEcolor", Resources.getValue("iPlatConfig", "styleEcolor"));
		    	inInfo.set("styleFont", Resources.getValue("iPlatConfig", "styleFont"));
		    }
		    return inInfo;
		}
		
		public EiInfo query(EiInfo inInfo){
			  String projectEname = FrameworkInfo.getProjectEname();
			  String userId = String.valueOf(UserSession.getLoginName());
			  Map param = new HashMap();
			  param.put("projectEname", projectEname);
			  param.put("userId", userId);
			  List list = dao.query("tedfa61.query", param);
			  if (list.size() > 0) {
				  Tedfa61 tedfa61 = (Tedfa61) list.get(0);
				  inInfo.set("styleEname", tedfa61.getStyleEname());
				  inInfo.set("styleEcolor", tedfa61.getStyleEcolor());
				  inInfo.set("styleFont", tedfa61.getStyleFont());
			  }
			  return inInfo;
		}
		public EiInfo save(EiInfo inInfo){
			String projectEname = FrameworkInfo.getProjectEname();
			String userId = String.valueOf(UserSession.getLoginName());
			Map param = new HashMap();
			param.put("projectEname", projectEname);
			param.put("userId", userId);
			// Deleting before inserting leaves one row for this project and user; the same map is
			// reused, so the insert also gets projectEname and userId.
			dao.delete("tedfa61.delete", param);
			String styleEname = inInfo.getString("styleEname");
			String styleEcolor = inInfo.getString("styleEcolor");
			String styleFont = inInfo.getString("styleFont");
			param.put("styleEname", styleEname);
			param.put("styleEcolor", styleEcolor);
			param.put("styleFont", styleFont);
			dao.update("tedfa61.insert", param);
			// 保存session中样式
			String putStr = styleEname + "/" + styleEcolor;
			UserSession.setOutSessionProperty("userInterfaceStyle", putStr);
			inInfo.setMsg("修改信息成功！");
			return inInfo;
		}
		
		//获取对应的色系
		public EiInfo getColorOfStyle(EiInfo inInfo){
			EiInfo outInfo = new EiInfo();
			String style = inInfo.getString("styleEname");
			HashMap map = new HashMap();
			map.put("styleEname", style);
			List colorList = dao.query("tedfa61.queryColor",map);
			// The returned rows become the block's rows, and Tedcm01 supplies the column metadata
			// for the client.
			outInfo.addBlock("styleEcolor").setRows(colorList);
			outInfo.getBlock("styleEcolor").setBlockMeta(new Tedcm01().eiMetadata);
			return outInfo;
		}
	

}
