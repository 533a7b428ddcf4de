/*
 * Manages form definitions (Tedmd90) and form categories (Tedmd91) through one FormDAO, and keeps
 * the page records queried as "tedfa00" in step with each form's status. deployForm checks that
 * the form's table can be queried, rejects a duplicate page record, inserts one through
 * ServiceEDFA00 and then sets status "P". stopForm and deleteForm remove that page record only for
 * forms in status "P". insertForm and copyForm upper-case the name, parse it with FormName and
 * reject it through validateBFormName. getFormDefinition turns stored form JSON into a Form whose
 * data controls become properties and whose data grids become sub-forms.
 */
package com.renrirex.ieasyflow.pvm.svc;

import com.renrirex.ieasyflow.dao.DaoAccess;
import com.renrirex.ieasyflow.dao.FormDAO;
import com.renrirex.ieasyflow.engine.FormService;
import com.renrirex.ieasyflow.internal.form.Form;
import com.renrirex.ieasyflow.internal.form.FormProperty;
import com.renrirex.ieasyflow.internal.form.FormType;
import com.renrirex.iplat4j.common.ed.domain.Tedmd90;
import com.renrirex.iplat4j.common.ed.domain.Tedmd91;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.sqldao.NamedSqlDao;
import com.renrirex.iplat4j.ed.fa.service.ServiceEDFA00;
import com.renrirex.iplat4j.ed.md.formbuilder.DataControlHandler;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.FormName;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * <p>功能描述：表单定义的相关操作服务</p>
 *
 */
public class FormServiceImpl implements FormService {
	
	/**
	 * One DAO per service object; every form and category read or write in this class goes through
	 * it.
	 */
	private FormDAO formDao = new FormDAO();
	
	
	/**
	 * <p>描述：删除表单。</p>
	 */
	@Override
	public void deleteForm(String formId) {
		Tedmd90 form = getFormById(formId);
		String status = form.getStatus();
		// Only status "P" forms get a page record from deployForm, so the lookup by form_ename
		// runs only for them, and the delete is issued only when the query returns at least one
		// row.
		if(status.equals("P")) {
			Map map = new HashMap();
			String name = form.getName();
			map.put("form_ename",name);
			List tedfa00List = DaoAccess.query("tedfa00.query", map);
			if(tedfa00List != null && tedfa00List.size() > 0) {
				DaoAccess.delete("tedfa00.delete", map);
			}
		}
		// The form row is deleted whatever its status, after any page record has been removed.
		formDao.deleteForm(formId);
	}
	
	
	/**
	 * <p>描述：删除表单分类。</p>
	 */
	@Override
	public void deleteFormCategory(String formCategoryId) {
		formDao.deleteFormCategory(formCategoryId);
	}

	
	/**
	 * <p>描述：使表单可用。</p>
	 */
	@Override
	public void deployForm(String formId) {
		Tedmd90 form = getFormById(formId);
		String formName = form.getName();
		// isTableCreated reports a missing table for any failure of its probe query, so deploying
		// stops here before any page record is written.
		if (!isTableCreated(FormName.parseName(formName))) {
			throw new PlatException("数据库表未创建："+ formName);
		} else {	
			Map map = new HashMap();
			map.put("form_ename", formName);
			List list = DaoAccess.query("tedfa00.query", map);
			// A page record with the same form_ename blocks the deploy, so deploying a form twice
			// throws instead of adding a second row.
			if(list != null && list.size() > 0){
				throw new PlatException("页面信息管理页面已存在该记录！"+ formName);
			}
			// The same map that served as the query filter is extended into the row to insert; it
			// travels in a block named "result" to ServiceEDFA00.insert.
			map.put("form_cname", form.getCname());
			map.put("form_type", "3");
			map.put("form_load_path", "/ED/MD/EDMD9F.jsp");
			map.put("form_style", "00");
			EiInfo edfaInfo = new EiInfo();
			EiBlock edfaBlock = edfaInfo.addBlock("result");
			edfaBlock.addRow(map);
			ServiceEDFA00 edfa00 = new ServiceEDFA00();
			edfa00.setDao(DaoAccess.getDao());
			edfa00.insert(edfaInfo);
			
			// The status changes only after the insert returns; if the insert throws, the form
			// keeps its previous status.
			form.setStatus("P");
			formDao.updateForm(form);
			
			
		}
		
	}

	
	/**
	 * <p>描述：按UUID获取表单。</p>
	 */
	@Override
	public Tedmd90 getFormById(String formId) {
		return formDao.getFormById(formId);
	}

	
	/**
	 * <p>描述：按英文名称获取表单。</p>
	 */
	@Override
	public Tedmd90 getFormByName(String formName) {
		return formDao.getFormByName(formName);
	}
	
	
	/**
	 * <p>描述：按UUID获取分组信息.</p>
	 */
	@Override
	public Tedmd91 getFormCategory(String formCategoryId) {
		return formDao.getFormCategory(formCategoryId);
	}
	
	
	/**
	 * <p>描述：按分组ID获取表单List。</p>
	 */
	@Override
	public List<Tedmd90> getForms(String formCategoryId) {
		return formDao.getForms(formCategoryId);
	}

	
	/**
	 * <p>描述：新增表单。</p>
	 */
	@Override
	public void insertForm(Tedmd90 form) {
		String name = form.getName();
		if(name != null){
			// The upper-cased value is used both for parsing and duplicate checking and for
			// storage, so the check and the saved name agree; a null name stays null and goes to
			// parseName unchanged.
			name = name.toUpperCase();
		}
		FormName fname = FormName.parseName(name);
		// With isInsert true, any existing row with this name makes it a duplicate.
		String validateMsg = validateBFormName(fname, true);
		if(validateMsg != null){
			throw new PlatException(validateMsg);
		}
		form.setName(name);
		formDao.insertForm(form);		
	}

	
	/**
	 * <p>描述：新增表单分类。</p>
	 */
	@Override
	public void insertFormCategory(Tedmd91 formCategory) {	
		formDao.insertFormCategory(formCategory);	
	}

	
	/**
	 * <p>描述：使表单不可用。</p>
	 */
	@Override
	public void stopForm(String formId) {
		Tedmd90 form = getFormById(formId);
		String formName = form.getName();
		// Only a "P" form has its page record deleted, but every form is then set to "D" and
		// saved, so stopping a "D" form just rewrites its status.
		if(form.getStatus().equals("P")) {
			Map map = new HashMap();
			map.put("form_ename", formName);
			map.put("form_cname", form.getCname());
			EiInfo edfaInfo = new EiInfo();
			EiBlock edfaBlock = edfaInfo.addBlock("result");
			edfaBlock.addRow(map);
			ServiceEDFA00 edfa00 = new ServiceEDFA00();
			edfa00.setDao(DaoAccess.getDao());
			edfa00.delete(edfaInfo);
			edfaInfo = null;
		}
		form.setStatus("D");
		formDao.updateForm(form);
	}
	
	
	/**
	 * <p>描述：修改表单。</p>
	 */
	@Override
	public void updateForm(Tedmd90 form) {
		formDao.updateForm(form);
	}

	
	/**
	 * <p>描述：修改表单分类。</p>
	 */
	@Override
	public void updateFormCategory(Tedmd91 formCategory) {
		formDao.updateFormCategory(formCategory);	
	}
	
	
	/**
	 * Probes the table with SELECT COUNT(*) through the "namedSqlDao" bean; it returns true when
	 * the query succeeds and false on any exception, so a connection or permission error also
	 * reads as a missing table.
	 */
	private boolean isTableCreated(FormName fname){
		NamedSqlDao dao = (NamedSqlDao)SpringApplicationContext.getBean("namedSqlDao");
		try{
			dao.queryForInt("SELECT COUNT(*) FROM "+fname.getQualifiedTableName());
			return true;
		}catch (Exception e) {
			return false;
		}
	}
	
	
	/**
	 * A null FormName means the name did not parse and yields the format message; otherwise the
	 * stored row count for the name decides. Insert allows 0 rows, update allows 1 (the form
	 * itself): a count of 1 fails an insert but passes an update, and a count of 2 fails both.
	 * Returns null when the name is acceptable.
	 */
	private String validateBFormName(FormName formName, boolean isInsert) {
		String errMsg = null;
		if (formName == null) {
			errMsg = "表单名不符合平台规范！四位或六位：两位大写字母+两位数字，或四位大写字母+两位数字";
		} else {		
			Map map = new HashMap();
			map.put("name", formName.toString());
			// The count is taken from the first row of the query result via toString and parseInt.
			int nameCount = Integer.parseInt((DaoAccess.query("tedmd90.nameCount", map).get(0)).toString());
			if (isInsert && nameCount > 0 || !isInsert && nameCount > 1) {
				errMsg = "表单已存在！";
			}
		}
		return errMsg;
	}


	/**
	 * Creates a new form under a fresh UUID hex id, copying only the source's stored definition
	 * data; name, cname, category, description and print template come from the arguments. The
	 * copy starts in status "D", so it has no page record until deployed.
	 */
	@Override
	public void copyForm(String sourceFormId, String name, String cname,
			String formCategoryId, String description, String printTemplate) {
		if(name!=null) name=name.toUpperCase();
		FormName fname = FormName.parseName(name);
		String validateMsg = validateBFormName(fname, true);
		if(validateMsg != null){
			throw new PlatException(validateMsg);
		}
		Tedmd90 tedmd90 = new Tedmd90();
		tedmd90.setUuid(UUIDHexIdGenerator.generate().toString());
		tedmd90.setCategoryId(formCategoryId);
		tedmd90.setName(name);
		tedmd90.setCname(cname);
		tedmd90.setDescription(description);
		tedmd90.setData(formDao.getFormDefinition(sourceFormId));
		tedmd90.setPrintTemplate(printTemplate);
		tedmd90.setStatus("D");
		formDao.insertForm(tedmd90);
	}


	@Override
	public Form getFormDefinition(String formKey) {
		// Loads the form's JSON by formKey through FbUtils and wraps it in the form-builder Form,
		// which supplies the data controls and data grids read below.
		com.renrirex.iplat4j.ed.md.formbuilder.Form fd=new com.renrirex.iplat4j.ed.md.formbuilder.Form(JSONObject.fromObject(FbUtils.loadFormData(formKey)));
 		Form form =new Form();
		form.setFormKey(formKey);
		List<FormProperty> formProperties = new ArrayList<FormProperty>();
		// Each data control becomes one property: English name as key, Chinese name as name, and
		// the name() of its NaturalDataType as the FormType.
		for (DataControlHandler ctrl : fd.getDataControls()) {
			FormProperty fp=new FormProperty();
			fp.setKey(ctrl.getEName());
			fp.setName(ctrl.getCName());
			NaturalDataType type=ctrl.getDataType();
			fp.setType(new FormType(type.name()));
			formProperties.add(fp);
		}
		form.setFormProperties(formProperties);
		List<Form> subFormList = new ArrayList<Form>();
		List<EFDataGrid> dgs=fd.getDataGrids();
		// Each data grid becomes its own sub-form keyed by the grid's English name, with one
		// property per column mapped the same way as the controls; grid columns do not appear
		// among the top-level properties.
		for (int i = 0; i < dgs.size(); i++) {
			EFDataGrid grid = dgs.get(i);
			List<EFDataGrid.Column> cls=grid.getColumns();
			Form sf=new Form();
			sf.setFormKey(grid.getEName());
			List<FormProperty> fps = new ArrayList<FormProperty>();
			for (EFDataGrid.Column cl : cls) {
				FormProperty fp=new FormProperty();
				fp.setKey(cl.getEName());
				fp.setName(cl.getCName());
				NaturalDataType type=cl.getDataType();
				fp.setType(new FormType(type.name()));
				fps.add(fp);
			}
			sf.setFormProperties(fps);
			subFormList.add(sf);
		}
		form.setSubFormList(subFormList);
		return form;
	}	
}
