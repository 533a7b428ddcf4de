/*
 * Lists the latest published version of each process definition, one page at a time. Each row is
 * annotated with the forms tied to that process. First, forms of form_type 4 whose form_param
 * names a processDefinitionName are grouped by process name into a display list and a quoted ename
 * list. Then a page of definitions is read, with an unpaged run of the same query for the total
 * count. Each definition's full record is then fetched by name and version. Success or failure is
 * reported in ProcessReturnValue.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEDMD98 extends ServiceEPBase
{
  private static final Logger logger = Logger.getLogger(ServiceEDMD98.class);

  @Override
  public EiInfo initLoad(EiInfo inInfo) {
    EiBlock block = new EiBlock("result");
    inInfo.addBlock(block);

    return inInfo;
  }

  @Override
  public EiInfo query(EiInfo inInfo)
  {
    EiInfo outInfo = new EiInfo();

    String categoryId = (String)inInfo.get("inqu_status-0-categoryId");
    // An empty or null category becomes a single space before it is passed to the query.
    categoryId = StringUtils.defaultIfEmpty(categoryId, " ");
    String name = (String)inInfo.get("inqu_status-0-name");

    EiBlock inEiBlock = inInfo.getBlock("result");
    Map parameter = new HashMap();
    parameter.put("form_type", "4");

    List ls = this.dao.query("EDFA00.query", parameter);
    String form_ename = "";
    String formEnameStr = "";

		Map<String, String> formsMap = new HashMap<String, String>();// [processName,formCName,formEName]
		Map<String, String> formEnameMap = new HashMap<String, String>();// [processName,formEnames]
		Iterator iterator = ls.iterator();

		while (iterator.hasNext()) {
			Map map = (Map) iterator.next();
			String form_param = map.get("form_param").toString();
			if (StringUtils.isNotEmpty(form_param.trim()) && form_param.contains("processDefinitionName")) {
				// For form_param "processDefinitionName=P1", element [1] is "P1", the text between
				// the first and any second '='.
				String[] form_params = form_param.split("=");
				form_ename = form_params[1].trim();
				// The display text is the cname, or the ename when cname is null, followed by the
				// ename in parentheses, e.g. Order(EDX01).
				formEnameStr = (map.get("form_cname") == null ? map.get("form_ename") : map.get("form_cname")) + "(" + map.get("form_ename").toString() + ")";

				// Forms sharing a process are comma-joined, e.g. "A(X),B(Y)" and "'X','Y'".
				if (formsMap.get(form_ename) != null) {// 同一工作流多个程序，取出前一条记录
					formsMap.put(form_ename, formsMap.get(form_ename) + "," + formEnameStr);
					formEnameMap.put(form_ename, formEnameMap.get(form_ename) + "," + "'" + map.get("form_ename").toString() + "'");
				} else {
					formsMap.put(form_ename, formEnameStr);
					formEnameMap.put(form_ename, "'" + map.get("form_ename").toString() + "'");
				}
			}
		}
		
    try
    {
      int offset = 0;
      int limit = 10;
      // Paging defaults to offset 0 and limit 10 without a result block; with one, both attributes
      // must be Integers, and a missing one throws, which is caught below.
      if (inEiBlock != null) {
        Map map = inEiBlock.getAttr();
        offset = ((Integer)map.get("offset")).intValue();
        limit = ((Integer)map.get("limit")).intValue();

      }

      Map parameter1 = new HashMap();
      parameter1.put("category", categoryId);
      parameter1.put("name", name);

      List ls1 = DaoAccess.query("tewwd00.queryLastPublishedVersion", parameter1, offset, limit);
      EiBlock block = new EiBlock("result");
      EiColumn colId = new EiColumn("ProcessDefinitionId");
      EiColumn colName = new EiColumn("ProcessDefinitionName");
      EiColumn colDisplayName = new EiColumn("ProcessDefinitionDisplayName");
      EiColumn colVersion = new EiColumn("ProcessVersion");
      EiColumn colStatus = new EiColumn("ProcessStatus");
      EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");

      block.addMeta(colId);
      block.addMeta(colName);
      block.addMeta(colDisplayName);
      block.addMeta(colVersion);
      block.addMeta(colStatus);
      block.addMeta(colDesc);
      block.getBlockMeta().addMeta(new EiColumn("form_names"));
      block.getBlockMeta().addMeta(new EiColumn("formEnames"));

  		// The total is the size of an unpaged run of the same query; a null list counts as 0.
  		List counList = DaoAccess.query("tewwd00.queryLastPublishedVersion", parameter1);
  		if (counList != null) {
      	block.set("count", Integer.valueOf(counList.size()));
  		} else {
      	block.set("count", Integer.valueOf(0));
  		}
      block.set("offset", Integer.valueOf(offset));
      block.set("limit", Integer.valueOf(limit));
      for (int i = 0; i < ls1.size(); ++i) {
        Tewwd00 item1 = (Tewwd00)ls1.get(i);

        Map parameterTemp = new HashMap();
        parameterTemp.put("name", item1.getName());
        parameterTemp.put("version", item1.getVersion());

        List ls_temp = DaoAccess.query("tewwd00.query", parameterTemp);

        // The first record for this name and version supplies the row; an empty list throws here
        // and ends the whole query with the exception status.
        Tewwd00 item = (Tewwd00)ls_temp.get(0);

        Map defItem = new HashMap();

        defItem.put("ProcessDefinitionId", item.getProcessDefId());
        defItem.put("ProcessDefinitionName", item.getName());
        defItem.put("ProcessDefinitionDisplayName", item.getDisplayname());

        defItem.put("ProcessVersion", "V" + item.getVersion());
        String status = item.getState();
        // Only state "published" shows as 已发布; any other state, including null, shows as 未发布.
        if ((status != null) && (status.equals("published")))
          status = "已发布";
        else {
          status = "未发布";
        }
        defItem.put("ProcessStatus", status);

        defItem.put("ProcessDefinitionDescription", item.getDesc());
        
        // A process with no linked form gets null in both form columns.
        defItem.put("form_names",formsMap.get(item.getName()));
        defItem.put("formEnames",formEnameMap.get(item.getName()));
        block.addRow(defItem);
      }

      outInfo.setBlock(block);
      outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On any failure outInfo carries no result block, only ProcessReturnException.
      outInfo.set("ProcessReturnValue", "ProcessReturnException");
    }
    return outInfo;
  }
}
