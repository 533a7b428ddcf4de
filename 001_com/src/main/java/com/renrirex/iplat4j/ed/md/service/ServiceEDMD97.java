/*
 * Opens, creates and updates records of a built form. Each method loads the form definition JSON
 * by name, parses the name into a FormName and hands both to FbUtils together with the result
 * block. initLoad stores formName, dataId and the form's grid names in row 0 of inqu_status.
 * createNewForm and updateFormData read formName and dataId back from that row.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ServiceEDMD97 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String formName = inInfo.getString("formName");
		String dataId = inInfo.getString("dataId");
		// An empty dataId becomes null, so FbUtils.loadData and inqu_status receive null rather
		// than an empty string.
		if (dataId != null && dataId.length() == 0) {
			dataId = null;
		}
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		FbUtils.loadData(FormName.parseName(formName), dataId, form, inInfo, EiConstant.resultBlock);
		// save all grid names
		JSONArray grids = new JSONArray();
		for (EFDataGrid grid : form.getDataGrids()) {
			// Grid names are sent as a JSON array string, e.g. ["g1","g2"].
			grids.add(grid.getGridName());
		}

		inInfo.setCell("inqu_status", 0, "formName", formName);
		inInfo.setCell("inqu_status", 0, "dataId", dataId);
		inInfo.setCell("inqu_status", 0, "dataGrids", grids.toString());
		return inInfo;
	}

	/**
	 * Not supported.
	 */
	public EiInfo renderForm(EiInfo inInfo) {
		throw new UnsupportedOperationException();
	}

	public EiInfo createNewForm(EiInfo inInfo) {
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		// The id returned for the inserted record is handed back as "uuid".
		String dataId = FbUtils.insertFormData(FormName.parseName(formName), form, EiConstant.resultBlock, inInfo);
		inInfo.set("uuid", dataId);
		return inInfo;
	}

	public EiInfo updateFormData(EiInfo inInfo) {

		String dataId = inInfo.getCellStr("inqu_status", 0, "dataId");
		String formName = inInfo.getCellStr("inqu_status", 0, "formName");
		Form form = new Form(JSONObject.fromObject(FbUtils.loadFormData(formName)));
		int updateCount = FbUtils.updateFormData(FormName.parseName(formName), form, EiConstant.resultBlock, dataId, inInfo);
		// A fresh EiInfo holding only updateCount is returned, not the input.
		EiInfo outInfo = new EiInfo();
		outInfo.set("updateCount", updateCount);
		return outInfo;
	}

}
