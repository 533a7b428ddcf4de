/*
 * Supplies a code list to a bound control. When a codeset is given, it fetches that codeset's
 * items through the codesetBiz bean and reshapes each item into a row keyed by column names the
 * caller supplies. Without a codeset, it forwards the request to the service named in
 * bindingService.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedcm01;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.util.CodesetBiz;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDMD04 extends ServiceEPBase {
	private static final Logger logger = Logger.getLogger(ServiceEDMD04.class);

	/**
	 * Looked up from the Spring context once for each instance of this service.
	 */
	private CodesetBiz codeBiz = (CodesetBiz)SpringApplicationContext.getBean("codesetBiz");

	public EiInfo initLoad(EiInfo inInfo) {

		String codeset = inInfo.getString("codeset");
		String condition = inInfo.getString("condition");
		if (condition != null) {
			// The condition arrives URL-encoded. A null or blank value becomes the empty string
			// before it is used.
			condition = URLDecoder.decode(condition);
		}
		if (condition == null || "".equals(condition.trim())) {
			condition = "";
		}
		if (codeset == null || "".equals(codeset.trim())) {
			EiInfo outInfo = new EiInfo();
			String service = inInfo.getString("bindingService");
			// bindingService is split on the dot. For example, "EDMD02.query" gives two tokens,
			// which become the service and method names for SoaManager. Any other token count
			// returns an empty EiInfo.
			String tokens[] = service.split("\\.");
			if (tokens.length == 2) {
				inInfo.set(EiConstant.serviceName, tokens[0]);
				inInfo.set(EiConstant.methodName, tokens[1]);
				return SoaManager.invoke(inInfo);
			}
			return outInfo;
		}

		String valueName = inInfo.getString("valueMemberPath");
		String labelName = inInfo.getString("displayMemberPath");
		String parentName = inInfo.getString("parentMemberPath");

		EiInfo out = new EiInfo();
		EiBlock block = out.addBlock("result");
		out.addBlock(block);
		// Three character columns are declared, named by the display, value and parent member
		// paths from the request.
		EiColumn eiColumn = new EiColumn(labelName);
		eiColumn.setType("C");
		block.addMeta(eiColumn);
		eiColumn = new EiColumn(valueName);
		eiColumn.setType("C");
		block.addMeta(eiColumn);
		eiColumn = new EiColumn(parentName);
		eiColumn.setType("C");
		block.addMeta(eiColumn);

		EiBlock codeBlock = codeBiz.getCodeDefineEiBlock(codeset, condition, "result");
		for (Iterator it = codeBlock.getRows().iterator(); it.hasNext();) {
			Tedcm01 bean = new Tedcm01();
			bean.fromMap((Map) it.next());
			Map row = new HashMap();
			// For each code item, the item code goes to the value column, getItemCname goes to the
			// label column and the remark goes to the parent column.
			row.put(valueName, bean.getItemCode());
			row.put(labelName, bean.getItemCname());
			row.put(parentName, bean.getRemark());
			block.addRow(row);
		}
		return out;
	}

}
