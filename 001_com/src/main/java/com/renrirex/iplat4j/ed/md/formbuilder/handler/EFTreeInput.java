/*
 * Renders a form-builder field that picks a node from a server-backed tree named by the
 * "modelName" setting. The visible, read-only TagEFTreeInput shows the node text under eName plus
 * "_text". A hidden TagEFInput under the control's ename holds the node label. An inline script
 * written after both tags wires tree clicks to fill the two inputs. Both values are declared as
 * VARCHAR columns; display prefers the text column and falls back to the raw value, and queries
 * match with equal.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.ManagementConfig;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryType;
import com.renrirex.iplat4j.ef.tag.TagEFInput;
import com.renrirex.iplat4j.ef.tag.TagEFTreeInput;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 基础树
 */
public class EFTreeInput extends AbstractControlHandler implements DataControlHandler {
	public EFTreeInput(JSONObject global, JSONObject settings) {
		super(global, settings);
	}
	
	@Override
	public String[] getProperties() {
		// Stored value first, companion text column second; getDisplayText tries the text column
		// before the value.
		return new String[] { getEName(), getTextFieldName() };
	}
	
	protected int getLength() {
		return this.settings.optInt("length", 64);
	}
	
	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.String;
	}

	protected String getSerivceName() {
		return this.settings.optString("modelName");
	}	
	@Override
	protected void renderHtmlInput(Map<String, Object> config, PageContext context, Writer out, String eName,
			FieldSetting extSetting) throws IOException {
		String optVal = null;
		FakeJspPageContext fakectx = createFakeContext(context, out, config, extSetting);

		TagEFTreeInput tag = new TagEFTreeInput();
		tag.setPageContext(fakectx);
		tag.setParent(null);	
		// The script below addresses this input by inputId plus "_text", so this suffix and that
		// one go together.
		tag.setEname(eName + "_text");
		if (isShowCName()) {
			tag.setCname(getCName());
		}

		String blockId = getBlockId(config);
		tag.setBlockId(blockId);
		tag.setRow("0");
		tag.setVersion("2.0");
		tag.setStyle(getStyle());
		
		optVal = getPrompt();
		if (optVal != null) {
			tag.setPrompting(optVal);
		}
		
		StringBuilder etc = new StringBuilder();
		// etc always carries maxLength, e.g. maxLength="64" when "length" is absent; a non-blank
		// "size" adds a size attribute.
		etc.append("maxLength=\"").append(String.valueOf(getLength())).append('"');
		if (isRequired(config)) {
			tag.setIsRequired("true");
		}
		optVal = this.settings.optString("size");
		if (optVal != null && optVal.trim().length() > 0) {
			etc.append(" size=\"").append(optVal).append('"');
		}
		tag.setEtc(etc.toString());
		// inputId is the blockId and a separator (skipped for an empty blockId), then row "0" and
		// a separator, then eName; it is used only as DOM ids in the script.
		String inputId = "";
		if(!StringUtils.isEmpty(blockId)) {
			inputId += blockId + EiConstant.separator;
		}
		inputId += "0" + EiConstant.separator;
		if(!StringUtils.isEmpty(eName)) {
			inputId += eName;
		}
		tag.setModelName(this.getSerivceName());
		tag.setLabel(eName + "label");
		tag.setText(this.settings.optString("treetext"));
		tag.setIsRefresh(this.settings.optString("isRefresh"));
		// This name must match the function the script defines below, eName followed by
		// "intialConfigTree".
		tag.setConfigFunc(eName + "intialConfigTree");
		tag.setLabel(this.settings.optString("rootParam"));
		tag.setReadonly("true");
		
		// Hidden companion input that receives the node label; it is rendered right after the tree
		// tag inside the same control wrapper.
		TagEFInput hidden = new TagEFInput();
		hidden.setPageContext(fakectx);
		hidden.setParent(null);
		hidden.setEname(getEName());
		hidden.setBlockId(getBlockId(config));
		hidden.setRow("0");
		hidden.setVersion("2.0");
		hidden.setStyle("display:none");

		beginControl(out, extSetting);
		try {
			tag.doStartTag();
			tag.doEndTag();
			tag.release();
			hidden.doStartTag();
			hidden.doEndTag();
			hidden.release();
		} catch (JspException e) {
			throw new RuntimeException(e);
		}
		StringBuilder builder1 = new StringBuilder();
		// The config function installs a node initializer and expands one level. Each node click
		// copies text() into the visible input and label() into the hidden one, clears the hidden
		// value when the visible text is blanked, and hides efwindow; tooltips show label then
		// text.
		builder1.append(new StringBuilder("function ").append(eName).append("intialConfigTree(tree){\n").toString());
		builder1.append(new StringBuilder("  tree.nodeInitializer = ").append(eName).append("treeNodeInitializer;\n").toString());
		builder1.append("  tree.initialExpandDepth = 1; }\n");
		builder1.append(new StringBuilder("function ").append(eName).append("treeNodeInitializer(node){\n").toString());
		builder1.append("  node.textClicked = function(){\n");
		builder1.append(new StringBuilder("  document.getElementById('").append(inputId).append("_text').value=node.text() ;\n").toString());
		builder1.append(new StringBuilder("  document.getElementById('").append(inputId).append("').value=node.label() ;\n").toString());
		builder1.append(new StringBuilder("  $('#").append(inputId).append("_text').change(function(){if (this.value.trim().length===0) $('#").append(inputId).append("').val('');});\n").toString());
        builder1.append("  efwindow.hide(); }\n");
		builder1.append("  node._jTreeNodeDIV.title = node.label()+ ' ' +node.text(); }\n");
		out.append("\n<script type=\"text/javascript\">\n").append(builder1.toString()).append("\n</script>");
		endControl(out);
	}

	@Override
	protected String getSQLType(String propName) {
		return new StringBuilder("VARCHAR(").append(getVarcharLength(getLength())).append(')').toString();
	}

	@Override
	public Object getExcelValue(Map<String, Object> dataSet) {
		return getDisplayText(dataSet);
	}

	@Override
	protected ManagementConfig defaultManagementConfig() {
		return new ManagementConfig() {
			@Override
			public boolean isQueryField() {
				return true;
			}

			@Override
			public boolean isGridField() {
				return true;
			}

			@Override
			public QueryType getQueryType() {
				// Tree fields match exactly, unlike the like match used by the user picker.
				return QueryType.equal;
			}
		};
	}

	@Override
	public String getDisplayText(Map<String, Object> dataSet) {
		String text = (String)dataSet.get(getTextFieldName());
		if(StringUtils.isNotEmpty(text)) return text;
		// With no text, the raw value is returned, which may be null rather than "" when that key
		// is missing.
		return (String)dataSet.get(getEName());
	}

}
