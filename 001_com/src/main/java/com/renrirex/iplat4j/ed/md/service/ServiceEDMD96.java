/*
 * Produces grid HTML for a saved form by driving EF JSP tags against a fake page context whose
 * writer collects into a StringWriter. The grid is bound to the result block. It holds a hidden
 * dataId column followed by one column per data control, and the finished markup is returned under
 * "html". The calls must nest: grid start, then each column's start and end with the grid as
 * parent, then grid end.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.FakeJspPageContext;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.FakeJspWriter;
import com.renrirex.iplat4j.ef.tag.TagEFColumn;
import com.renrirex.iplat4j.ef.tag.TagEFGrid;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.StringWriter;

import javax.servlet.jsp.JspException;

import net.sf.json.JSONObject;

public class ServiceEDMD96 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// initLoad only adds an empty result block, and query returns its input unchanged.
		inInfo.addBlock(new EiBlock(EiConstant.resultBlock));
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo) {
		return inInfo;
	}

	public EiInfo renderDataGrid(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		StringWriter out = new StringWriter();
		FakeJspPageContext ctx = new FakeJspPageContext(null, new FakeJspWriter(out));

		TagEFGrid grid = new TagEFGrid();
		grid.setPageContext(ctx);
		grid.setParent(null);
		grid.setBlockId(EiConstant.resultBlock);
		grid.setVersion("2.0");
		// The grid is read-only and loads its rows over ajax.
		grid.setEnable(false);
		grid.setAjax(true);
		grid.setStyle("overflow:hidden;width:100%;");
		
		try {
			grid.doStartTag();
			TagEFColumn col = new TagEFColumn();
			col.setPageContext(ctx);
			col.setParent(grid);
			// The hidden dataId column carries each row's record key for later use.
			col.setVisible(false);
			col.setEname("dataId");
			col.setCname("dataId");
			col.setVersion("2.0");
			col.doStartTag();
			col.doEndTag();
			
			for (DataControlHandler ctrl : form.getDataControls()) {
				col = new TagEFColumn();
				col.setPageContext(ctx);
				col.setParent(grid);
				col.setEname(ctrl.getEName());
				// The ename doubles as the header text, so headers show column names.
				col.setCname(ctrl.getEName());
				col.setVersion("2.0");
				col.doStartTag();
				col.doEndTag();
			}
			grid.doEndTag();
		} catch (JspException e) {
			// JspException is checked, so it is rethrown unchecked and the service call fails.
			throw new RuntimeException(e);
		}

		inInfo.set("html", out.toString());
		return inInfo;
	}

}
