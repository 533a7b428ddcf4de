package com.renrirex.iplat4j.ef.tag;

import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ew.tag.WorkflowOperationControl;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * the EF and EW tags as a screen page (WEB-INF/jsp/form.jspf) uses them, on the EiInfo that DispatchAction
 * leaves in the request.
 */
public class TagRenderingTest {

	private static Map row(String ename, String cname) {
		Map row = new HashMap();
		row.put("form_ename", ename);
		row.put("form_cname", cname);
		return row;
	}

	/** a block's rows come out as an HTML table of the grid; a number column is formatted, a row without its number too */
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
		EiColumn amount = new EiColumn("amount");
		amount.setFormatter("#,##0.00");
		block.addMeta(amount);
		block.setCell(0, "amount", "1234.5");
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
		assertTrue(html, html.contains("1,234.50"));
	}

	/** a quote in a key cell stays inside the text that the cell's link hands to its click handler */
	@Test
	public void gridKeepsAQuoteInsideTheLinkOfItsCell() throws Exception {
		EiInfo ei = new EiInfo();
		EiBlock block = ei.addBlock("result");
		EiColumn key = new EiColumn("form_ename");
		key.setPrimaryKey(true);
		block.addMeta(key);
		block.addRow(row("O'Neil", "pages"));
		MockPageContext page = page(ei);

		TagEFGrid grid = new TagEFGrid();
		grid.setVersion("2.0");
		grid.setBlockId("result");
		grid.setShowMode("quickShow");
		grid.setAutoDraw("yes");
		String html = render(grid, page);
		String start = "var fix_html_str = \"";
		html = html.substring(html.indexOf(start) + start.length());
		html = StringEscapeUtils.unescapeJavaScript(html.substring(0, html.indexOf("\";")));
		assertTrue(html, html.contains(" onclick=\"efform.evalFunction('efgrid_onFixCellClick', 'ef_grid_result', 0, 1, 'O\\'Neil');return false;\">"));
	}

	/** a date column with a format shows its Date values in that format */
	@Test
	public void htmlGridFormatsItsDateColumn() throws Exception {
		EiInfo ei = new EiInfo();
		EiBlock block = ei.addBlock("result");
		EiColumn made = new EiColumn("made");
		made.setDisplayType("date");
		made.setFormatter("yyyy-MM-dd");
		block.addMeta(made);
		Map row = new HashMap();
		row.put("made", new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime());
		block.addRow(row);

		TagEFHtmlGrid grid = new TagEFHtmlGrid();
		grid.setVersion("1.0");
		grid.setBlockId("result");
		String html = render(grid, page(ei));
		assertTrue(html, html.contains("<td nowrap>2020-01-02</td>"));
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

	private static MockPageContext page(EiInfo ei) {
		MockPageContext page = new MockPageContext(new MockServletContext(), null, new MockHttpServletResponse());
		page.getRequest().setAttribute("ei", ei);
		return page;
	}

	private static String render(Tag tag, MockPageContext page) throws Exception {
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	/** the EiInfo script is written once on each page, also by a handler reused from the page before */
	@Test
	public void eiInfoScriptIsWrittenOnEveryPage() throws Exception {
		TagEiInfo tag = new TagEiInfo();
		MockPageContext first = page(new EiInfo());
		render(tag, first);
		String html = render(tag, first);
		assertTrue(html, html.indexOf("var __ei=") == html.lastIndexOf("var __ei="));
		html = render(tag, page(new EiInfo()));
		assertTrue(html, html.contains("var __ei="));
	}

	/** a reused checkbox handler checks only the values of its own page */
	@Test
	public void checkboxShowsOnlyThisPagesValues() throws Exception {
		TagEFCheckbox box = new TagEFCheckbox();
		box.setVersion("1.0");
		box.setBlockId("inqu");
		box.setEname("kind");
		box.setValueList("A,B");
		EiInfo first = new EiInfo();
		first.set("inqu" + EiConstant.separator + "kind", "A");
		assertTrue(render(box, page(first)).contains("value=\"A\" checked"));
		String html = render(box, page(new EiInfo()));
		assertTrue(html, html.contains("value=\"A\"") && !html.contains("checked"));
	}
}
