package com.renrirex.iplat4j.ef.tag;

import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ew.tag.WorkflowOperationControl;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * N11, N12: the EF and EW tags as a screen page (WEB-INF/jsp/form.jspf) uses them, on the EiInfo that DispatchAction
 * leaves in the request.
 */
public class TagRenderingTest {

	private static Map row(String ename, String cname) {
		Map row = new HashMap();
		row.put("form_ename", ename);
		row.put("form_cname", cname);
		return row;
	}

	/** a block's rows come out as an HTML table of the grid */
	@Test
	public void gridDrawsTheRowsOfItsBlock() throws Exception {
		EiInfo ei = new EiInfo();
		EiBlock block = ei.addBlock("result");
		EiColumn key = new EiColumn("form_ename");
		key.setPrimaryKey(true);
		block.addMeta(key);
		block.addMeta(new EiColumn("form_cname"));
		block.addRow(row("EDFA00", "pages"));
		block.addRow(row("EDCM00", "codes"));
		MockPageContext page = new MockPageContext(new MockServletContext(), null, new MockHttpServletResponse());
		page.getRequest().setAttribute("ei", ei);

		TagEFGrid grid = new TagEFGrid();
		grid.setPageContext(page);
		grid.setVersion("2.0");
		grid.setBlockId("result");
		grid.setShowMode("quickShow");
		grid.setAutoDraw("yes");
		grid.doStartTag();
		grid.doEndTag();

		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html, html.contains("id='ef_grid_result__data_table'"));
		assertTrue(html, html.contains(">pages<") && html.contains(">codes<"));
		assertTrue(html, html.contains("EDCM00"));
	}

	/** the next steps of a task are offered as options, a return target only where the task has one */
	@Test
	public void operationControlOffersTheNextSteps() throws Exception {
		EiInfo process = new EiInfo();
		Map next = new HashMap();
		next.put("Name", "toManager");
		next.put("DisplayName", "to <manager>");
		process.addBlock("NextTransitions").addRow(next);
		MockPageContext page = new MockPageContext(new MockServletContext(), null, new MockHttpServletResponse());

		WorkflowOperationControl control = new WorkflowOperationControl();
		control.setPageContext(page);
		control.setProcessInfo(process);
		control.setProcessName("leave");
		control.setTaskId("T1");
		control.doStartTag();
		control.doEndTag();

		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html, html.contains("<option value='toManager'>to &lt;manager&gt;</option>"));
		assertTrue(html, html.contains("submit_onclick('leave','T1')"));
		assertTrue(html, !html.contains("return_transition"));
	}
}
