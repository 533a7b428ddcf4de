/*
 * Renders a page region tag in one of two modes, chosen by the tag version. For version 2.0,
 * doStartTag writes an opening div that carries the region's id, title and display settings as
 * attributes, and doEndTag writes the matching closing div. For other versions nothing is written
 * at the start. Instead, doStartTag parses the button description from the request's EiInfo into
 * formDesc, and doEndTag turns each block of that description into a script that builds button
 * bars once the document is ready. formDesc is the state carried from the start tag to the end
 * tag, and getButtonDescData and getDataDesc both read it.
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

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

@TagInfoAnnotation(tagName = "EFRegion", desc = "区域控件")
public class TagEFRegion extends TagEFLocatorBase implements ITagEFWidget {

	// region的id名称
	@TagAttrInfoAnnotation(attrDesc = "区域ID")
	private String regionId = null;

	// region的标题
	@TagAttrInfoAnnotation(attrDesc = "标题")
	private String title = null;

	/**
	 * Inline CSS, written into the 2.0 div's style attribute when not null; unlike its neighbours
	 * it carries no attribute annotation.
	 */
	private String style = null;

	// 附加项，比如增加一个onclick属性设置onclick="check();
	@TagAttrInfoAnnotation(attrDesc = "其它的html属性、事件")
	private String etc = null;

	// 将其中带有清空功能的button和img控件清空该区域中所有输入域
	@TagAttrInfoAnnotation(attrDesc = "将清空区域中所有输入域")
	private String efRegionShowClear = "true";

	// 用于存放form描述信息
	private EiInfo formDesc = null;

	// 控制是否显示EFRegion的Header内容
	@TagAttrInfoAnnotation(attrDesc = "控制是否显示EFRegion的Header内容")
	private String showTitle = "yes";

	// 控制EFRegion中Button的位置
	@TagAttrInfoAnnotation(attrDesc = "控制EFRegion中Button的位置")
	private String buttonBarPosition = "";

	// 控制EFRegion是否可以折叠
	@TagAttrInfoAnnotation(attrDesc = "控制EFRegion是否可以折叠")
	private String showToggle = "yes";

	public EiInfo getFormDesc() {
		return formDesc;
	}

	public void setFormDesc(EiInfo formDesc) {
		this.formDesc = formDesc;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public String getButtonBarPosition() {
		return buttonBarPosition;
	}

	public void setButtonBarPosition(String buttonBarPosition) {
		this.buttonBarPosition = buttonBarPosition;
	}

	public String getShowToggle() {
		return showToggle;
	}

	public void setShowToggle(String showToggle) {
		this.showToggle = showToggle;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int doStartTag() throws JspException {

		// Version 2.0 writes markup straight away; any other version only gathers the button
		// description here and leaves all output to doEndTag.
		if (getTagVersion().equalsIgnoreCase("2.0")) {
			JspWriter out = pageContext.getOut();
			StringBuffer inputStr = new StringBuffer();

			// The empty buffer made above is replaced by the one markPostion returns, so whatever
			// that holds comes before the div.
			inputStr = this.markPostion();
			inputStr.append("<div ");
			inputStr.append(" id=\"" + regionId + "\" ");
			if (title != null) {
				inputStr.append(" title=\"" + title + "\" ");
			}
			// Any showTitle other than exactly yes or no, null included, is reset to yes in the
			// field itself, so later reads see the normalised value.
			if (!"yes".equals(showTitle) && !"no".equals(showTitle)) {
				showTitle = "yes";
			}

			inputStr.append(" showTitle=\"" + showTitle + "\" ");
			inputStr.append(" buttonBarPosition=\"" + buttonBarPosition
					+ "\" ");
			// The attribute is written only for no; the default yes and any other value leave it
			// out.
			if ("no".equals(showToggle)) {
				inputStr.append(" showToggle=\"" + showToggle + "\" ");
			}
			if (style != null) {
				inputStr.append(" style=\"" + style + "\" ");
			}
			// etc is appended as raw markup after trimming, for example onclick="check();", so it
			// must already be valid attribute text.
			if (etc != null) {
				inputStr.append(etc.trim());
			}

			// Unlike the other attributes this value is written without quotes, giving for example
			// efRegionShowClear=true followed by a space.
			if (efRegionShowClear != null) {
				inputStr.append(" efRegionShowClear=" + efRegionShowClear
						+ " ");
			}
			inputStr.append("> ");

			try {
				System.out.println(inputStr);
				// A write failure is only printed, so the tag still returns normally.
				out.println(inputStr);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Looks up the EiInfo stored under the name ei and parses the JSON text held as its
			// form button description into a new EiInfo. Any failure, such as no ei in scope or
			// unparsable text, leaves formDesc null, so doEndTag writes no regions.
			try {
				EiInfo ei = (EiInfo) TagUtils.getInstance().lookup(pageContext,
						"ei", null, null);
				formDesc = Json2EiInfo.parse(ei
						.getString(EiConstant.EF_FORM_BUTTON_DESC));
			} catch (Exception e) {
				formDesc = null;
			}
		}
		return EVAL_PAGE;
	}

	public int doEndTag() throws JspException {
		JspWriter out = pageContext.getOut();

		try {
			// Outside 2.0 mode, all output sits inside one jQuery ready handler so it runs after
			// the page's elements exist.
			if (!getTagVersion().equalsIgnoreCase("2.0")) {
				out.println("<script type=\"text/javascript\">");
				// do the init action to the buttons.

				 out.println("\n$(document).ready(function () {");


				// With no formDesc the name list stays empty and the loop is skipped; only the
				// showLostRegions call is written.
				String s_region_names = "";
				if (formDesc != null) {
					s_region_names = LangUtils.getMapKeys(formDesc.getBlocks());
				}
				// Block names arrive as one comma-joined string; StringUtils.split drops empty
				// tokens but keeps whitespace-only ones.
				String region_names[] = StringUtils.split(s_region_names, ",");

				for (int i = 0; i < region_names.length; i++) {

					// A block whose name is blank after trimming holds page-level buttons, written
					// through getButtonDescData instead of as a region button bar.
					if (region_names[i].toLowerCase().trim().equals("")) {
						out.println("\n");
						out.println(getButtonDescData(region_names[i]));

					} else {

						// The region id is lower-cased, while the original name is still used to
						// fetch the block from formDesc.
						String targetId = region_names[i].toLowerCase();

						out.println("  /*Region " + targetId + "*/");

						// Every region reuses the same variable name; it is reassigned per region
						// and the showWithButtonBar call below receives the current bar.
						String name_str = "__buttonbar";
						out.println("    var " + name_str
								+ " = new efbuttonbar();");

						// buttonCount is the block's row count, which matches the number of rows
						// getDataDesc writes.
						out.println("    " + name_str + ".buttonCount = "
								+ formDesc.getBlock(region_names[i]).getRowCount()
								+ ";");
						out.println("    "
								+ getDataDesc(region_names[i], name_str));

						out
								.println("    efregion.showWithButtonBar('"
										+ targetId + "', " + name_str + ");");
						out.println("");

					}
				}

				 // Written once, after every region has been set up.
				 out.println("\n  efregion.showLostRegions();");

				 out.println("});");
				 
				out.println("</script>");
			}
			else{
				// In 2.0 mode only the div opened in doStartTag is closed.
				System.out.println("</div>");
				 out.println("</div>");
			}
		} catch (IOException e) {
			e.printStackTrace();
		
		}

		return EVAL_PAGE;
	}

	/**
	 * Serialises the named block as a JavaScript array literal with one inner array per row. Each
	 * row holds the four columns button_ename, button_cname, button_status and button_desc, each
	 * value in double quotes, and a call to efutils.showPageButton follows. For two rows the
	 * result reads _personalButtonData = [["a","b","c","d"],["e","f","g","h"]]; and an empty block
	 * gives _personalButtonData = [];. Returns an empty string when formDesc is null.
	 */
	public String getButtonDescData(String region_name) {
		StringBuffer buffer = new StringBuffer();
		int j;
		boolean row_print = false;
		boolean col_print = false;
		if (formDesc != null) {
			buffer.append("_personalButtonData = [");
			// The row index lives in a one-element array, and i[0] is the counter.
			int[] i;
			for (i = new int[1]; i[0] < formDesc.getBlock(region_name)
					.getRowCount(); i[0]++) {
				buffer.append("[");
				String col_names[] = { "button_ename", "button_cname",
						"button_status", "button_desc" };
				for (j = 0; j < col_names.length; j++) {
					String field_value = " ";
					String column_name = col_names[j];
					field_value = formDesc.getBlock(region_name).getCell(i[0],
							column_name).toString();
					buffer.append("\"");
					buffer.append(field_value);
					buffer.append("\",");
					col_print = true;
				}
				// Removes the comma left by the last cell, so the row ends in ] rather than ,].
				if (col_print) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				col_print = false;
				row_print = true;
				buffer.append("],");
			}
			// Removes the comma after the last row; with no rows there is none, and the flag stays
			// false.
			if (row_print) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			row_print = false;
			buffer.append("];");

			buffer.append("\nefutils.showPageButton(_personalButtonData);");

		}

		
		return buffer.toString();
	}

	/**
	 * Builds the same row-by-row array literal as getButtonDescData, but assigns it to
	 * buttonbar_name.buttonData and writes seven columns per row: button_ename, button_cname,
	 * button_status, uri, layout, position and button_desc. No display call is appended, since
	 * doEndTag follows this with showWithButtonBar. Returns an empty string when formDesc is null.
	 */
	public String getDataDesc(String region_name, String buttonbar_name) {
		StringBuffer buffer = new StringBuffer();
		int j;
		boolean row_print = false;
		boolean col_print = false;
		if (formDesc != null) {
			buffer.append(buttonbar_name + ".buttonData = [");
			int[] i;
			for (i = new int[1]; i[0] < formDesc.getBlock(region_name)
					.getRowCount(); i[0]++) {
				buffer.append("[");
				String col_names[] = { "button_ename", "button_cname",
						"button_status", "uri", "layout", "position",
						"button_desc" };
				for (j = 0; j < col_names.length; j++) {
					String field_value = " ";
					String column_name = col_names[j];
					field_value = formDesc.getBlock(region_name).getCell(i[0],
							column_name).toString();
					buffer.append("\"");
					buffer.append(field_value);
					buffer.append("\",");
					col_print = true;
				}
				if (col_print) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				col_print = false;
				row_print = true;
				buffer.append("],");
			}
			if (row_print) {
				buffer.deleteCharAt(buffer.length() - 1);
			}
			row_print = false;
			buffer.append("];");

		}
		return buffer.toString();
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getEfRegionShowClear() {
		return efRegionShowClear;
	}

	public void setEfRegionShowClear(String efRegionShowClear) {
		this.efRegionShowClear = efRegionShowClear;
	}

	public String getEtc() {
		return etc;
	}

	public void setEtc(String etc) {
		this.etc = etc;
	}
}
