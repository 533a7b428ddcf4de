/*
 * Renders an attachment grid for a form-builder field and stores a 64-character reference to the
 * attachments. When "templates" lists entries, the default value is made by copying them under the
 * "workflow" code through the Spring bean fileUpLoadManager and keeping the id of the copied
 * record's euaf02. Rendering overrides the whole renderHtml, driving TagEFUploadGrid directly from
 * settings and the field's entry in extSettings.
 */
package com.renrirex.iplat4j.ed.md.formbuilder.handler;

import com.renrirex.ieasyflow.engine.activity.FieldSetting;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ef.tag.TagEFUploadGrid;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.domain.EUAF06;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 文件上传控件
 */
public class EFUpload extends AbstractControlHandler implements DataControlHandler {

	public EFUpload(JSONObject global, JSONObject root) {
		super(global, root);
	}

	@Override
	protected String getSQLType(String propName) {
		return "VARCHAR(64)";
	}

	@Override
	protected NaturalDataType getDataType(String propName) {
		return NaturalDataType.Unknown;
	}
	
	public String[] getTemplates() {
		JSONArray templates = this.settings.optJSONArray("templates");
		if (templates == null)
			return new String[0];
		String[] result = new String[templates.size()];
		for (int i = 0; i < templates.size(); ++i)
			result[i] = templates.getString(i);
		return result;
	}

	@Override
	protected Object getDefaultValue(String propName) {
		String[] templates = getTemplates();
		// No templates means a null default; otherwise the bean is looked up on each call.
		if (templates.length == 0)
			return null;
		FileUpLoadManager fileUpLoadManager = (FileUpLoadManager)SpringApplicationContext.getBean("fileUpLoadManager");
		EUAF06 euaf06 = fileUpLoadManager.copyAttachments(FbUtils.join(templates), "workflow");
		return euaf06.getEuaf02().getId();
	}

	@Override
	public void renderHtml(Map<String, Object> config, PageContext context, Writer out,
			Map<String, FieldSetting> extSettings) throws IOException {
		String eName = this.settings.getString("ename");
		String fileType = this.settings.optString("fileType", null);
		String maxCount = this.settings.optString("maxCount", null);
		Boolean canEdit = this.settings.optBoolean("canEdit", false);
		// A null extSettings or a missing entry leaves setting null for the fake context, the
		// readonly check and the wrapper.
		FieldSetting setting = extSettings == null ? null : extSettings.get(eName);
		FakeJspPageContext fakectx = createFakeContext(context, out, config, setting);
		TagEFUploadGrid tag = new TagEFUploadGrid();
		tag.setPageContext(fakectx);
		tag.setEname(eName);
		// Same code as the one used when copying template attachments in getDefaultValue.
		tag.setCode("workflow");
		tag.setBlockId(getBlockId(config));
		tag.setRow("0");
		tag.setFileType(fileType == null ? "" : fileType);
		tag.setVersion("2.0");
		tag.setParent(null);
		// Flags accumulate in etc: maxCount "3" plus readonly and canEdit gives maxCount="3"
		// readOnly="true" canEdit="true".
		if(maxCount != null)
			tag.setEtc(new StringBuilder("maxCount=\"").append(maxCount).append("\"").toString());
		if (isReadonly(config, setting))
			tag.setEtc(tag.getEtc() + " readOnly=\"true\"");
		if (canEdit)
			tag.setEtc(tag.getEtc() + " canEdit=\"true\"");

		beginControl(out, setting);
		try {
			tag.doStartTag();
			tag.doEndTag();
			tag.release();
		} catch (JspException e) {
			throw new RuntimeException(e);
		}
		endControl(out);
	}
}
