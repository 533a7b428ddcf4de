/*
 * JSP tag that draws a configurable button bar from a form description carried in the page's ei
 * EiInfo. doEndTag looks up that EiInfo, parses its button description JSON into formDesc, and
 * draws only when a block named like paintId, ignoring case, exists. For tag version 2.0 only,
 * drawing first writes a position mark and an empty div with id paintId. It then writes a script
 * that creates an efbuttonbar, sets its button count and data, and calls paint with paintId.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFLocatorBase;
import com.renrirex.iplat4j.ef.tag.taginterface.ITagEFWidget;
import com.renrirex.iplat4j.ef.taginfo.TagAttrInfoAnnotation;
import com.renrirex.iplat4j.ef.taginfo.TagInfoAnnotation;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName = "EFButtonBar", desc = "可配置按钮")
public class TagEFButtonBar extends TagEFLocatorBase implements ITagEFWidget {

	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件", attrPrior = "0", attrRequired = true)
	private String etc;
	@TagAttrInfoAnnotation(attrDesc = "绘画ID", attrPrior = "0", attrRequired = true)
	private String paintId;
	/**
	 * Both are filled by doEndTag and kept on the instance; getDataDesc reads formDesc, so it
	 * depends on doEndTag having run first.
	 */
	private EiInfo formDesc = null;
	private EiInfo eiInfo = null;

	private static final Logger LOGGER = Logger.getLogger(TagEFButtonBar.class);

	public String getPaintId() {
		return paintId;
	}

	public void setPaintId(String paintId) {
		this.paintId = paintId;
	}

	@Override
	public String getEtc() {
		return null;
	}

	@Override
	public void setEtc(String etc) {

	}

	@Override
	public int doStartTag() throws JspException {
		return super.doStartTag();
	}

	@Override
	public int doEndTag() throws JspException {
		// 找到区域
		try {
			// The EiInfo is looked up in the page context under the name ei.
			eiInfo = (EiInfo) TagUtils.getInstance().lookup(pageContext, "ei",
					null, null);
			formDesc = Json2EiInfo.parse(eiInfo
					.getString(EiConstant.EF_FORM_BUTTON_DESC));
			if (eiInfo == null)
				eiInfo = new EiInfo();
		} catch (Exception e) {
			LOGGER.error("Can not get EiInfo data from page context", e);
		}

		try {
			boolean buttonBarFlag = false;
			// 如果界面描述存在
			if (formDesc == null || paintId.trim().length() == 0)
				buttonBarFlag = false;
			else {
				// Block names come back comma-joined and are split again; for example, blocks TOP
				// and BOTTOM with paintId top set the flag.
				String s_region_names = LangUtils.getMapKeys(formDesc
						.getBlocks());
				String[] region_names = StringUtils.split(s_region_names, ",");
				for (int i = 0; i < region_names.length; i++) {
					if (paintId.equalsIgnoreCase(region_names[i])) {
						buttonBarFlag = true;
						break;
					}
				}
			}

			JspWriter out = pageContext.getOut();
			if (buttonBarFlag) {
				if (getTagVersion().equalsIgnoreCase("2.0")) {
					String mark = markPostion().toString();
					out.println(mark);
					out.println(new StringBuilder(" <div  id='").append(paintId).append("' ").toString());
					if (etc != null) {
						out.print(etc.trim());
					}
					out.print(" >");
					out.println("</div>");
				}
				
				out.println("<script type=\"text/javascript\">");
				// The variable name is paintId lower-cased plus _buttonbar, for example
				// top_buttonbar, while the block is read under the upper-cased id, TOP.
				String name_str = new StringBuilder(paintId.toLowerCase()).append("_buttonbar").toString();

				out.println(new StringBuilder("var ").append(name_str).append(" = new efbuttonbar();").toString() );
				out.println(new StringBuilder(name_str).append(".buttonCount = ").append(formDesc.getBlock(paintId.toUpperCase()).getRowCount()).append(";").toString());

				// 输出按钮数据
				out.println(getDataDesc(paintId.toUpperCase(), name_str));

				out.println(new StringBuilder(name_str).append(".paint(\"").append(paintId).append("\");").toString());
				out.println("</script>");
			}
		} catch (Exception e) {
			// Any failure while matching or writing is wrapped in a JspException.
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

	/**
	 * Writes one JavaScript assignment with a row per button and three quoted cells in a fixed
	 * order; two rows give top_buttonbar.buttonData = [["a","A","s"],["b","B","s"]];, zero rows
	 * give top_buttonbar.buttonData = [];, and a null formDesc gives an empty string.
	 */
	public String getDataDesc(String region_name, String buttonbar_name) {
		StringBuffer buffer = new StringBuffer();
		boolean row_print = false, col_print = false;
		if (formDesc != null) {
			buffer.append(buttonbar_name
					+ ".buttonData = [");
			for (int i = 0; i < formDesc.getBlock(region_name)
					.getRowCount(); i++) {
				buffer.append("[");
				String[] col_names = { "button_ename", "button_cname", "button_status" };
				String field_value, column_name;
				for (int j = 0; j < col_names.length; j++) {
					field_value = " ";
					column_name = col_names[j];
					field_value = formDesc.getBlock(region_name)
							.getCell(i, column_name).toString();
					buffer.append("\"");
					buffer.append(field_value);
					buffer.append("\",");
					col_print = true;
				}
				;
				// Drops the comma after the last cell; col_print is then reset for the next row.
				if (col_print == true) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				;
				col_print = false;
				row_print = true;
				buffer.append("],");
			}
			// Drops the comma after the last row; with no rows there is no comma to drop.
			if (row_print == true) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			;
			row_print = false;
			buffer.append("];");
		}
		return buffer.toString();
	}
}
