/*
 * Resolves a form name into the page address a request should be forwarded to, returning it in an
 * EiInfo under EF_FORM_LOAD_PATH. handleDispatch drives the flow: it loads the form record through
 * the ESLoadForm service (checkFormInfo) and may invoke the form's initial-load service through
 * SoaManager. That service's "render" value can switch the request to another form. The address is
 * then built with getPath and getUrl, and form_type picks the final address through the
 * handleTypeN helpers. For the remaining form types it also fetches the button list, localizes it
 * when the framework is international, and stores it as JSON.
 */
package com.renrirex.iplat4j.ep.util;

import com.renrirex.iplat4j.common.ed.domain.TEDFA00;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.SoaManager;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * 
 * <em>说明：ED模块跳转器。根据不同的画面类型，分情况处理 </em><br/>
 * <em>功能名：DispatchHandler </em><br/>
 */
public class DispatchHandler {

	private static final Logger logger = Logger.getLogger(DispatchHandler.class);
	/**
	 * Fixed page returned by handleType3 whatever its argument is.
	 */
	public static String formRenderLocation = "/EW/EW0402.jsp"; // for fix target page.
	/**
	 * Fixed page returned by handleType4, which handleDispatch uses for form_type "4".
	 */
	public static String workflowLocation = "/EW/EW0401.jsp";
	public static String jspSuffix = "jsp";
	/**
	 * A render value containing this text is not taken as the next form name, so ename keeps its
	 * value.
	 */
	public static String renderException = "WEB-INF";

	/**
	 * 
	 * <em>说明：ED模块跳转器，跳转画面处理 </em><br/>
	 * <em>方法参数列表：@param inInfo
	 * <em>返回值描述：@return
	 */
	public static EiInfo handleDispatch(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String ename = inInfo.getString("efFormEname");

		if (StringUtils.isEmpty(ename)) {
			logger.error("传入的画面名称为空!");
			throw new PlatException("E_Plat_FormEnameNULL");
		}
		// Names containing '<' are rejected before the form lookup and before the name is copied
		// into the result.
		if (ename.indexOf("<") >= 0) {
			logger.error("传入的画面名称非法!");
			throw new PlatException("E_Plat_ParameterError");
		}

		// Kept so that, after the service call, the code can tell whether render replaced ename;
		// ename is only reassigned from render, so the reference comparison below detects that
		// assignment.
		String old_ename = ename;
		// Get form info.
		TEDFA00 tedfa00 = checkFormInfo(ename);
		ArrayList loadPathNames = null;
		ArrayList paramNames = null;

		boolean needCallService = true; // Load service to check params.
		loadPathNames = EiInfoUtils.getPlaceholder(tedfa00.form_load_path);
		paramNames = EiInfoUtils.getPlaceholder(tedfa00.form_param);

		// A service call is made for form_type "0", or when getPlaceholder returns a list for
		// either the load path or the parameter string, since those placeholders are later filled
		// from the service's output.
		if (("0".equals(tedfa00.form_type) || loadPathNames != null
				|| paramNames != null)) {
			needCallService = true;
		} else {
			needCallService = false;
		}

		if (needCallService) {

			String serviceName = inInfo.getString(EiConstant.serviceName);
			String methodName = inInfo.getString(EiConstant.methodName);
			String packageName = inInfo.getString(EiConstant.packageName);
			// Init some parameters.
			if (methodName == null || methodName.equals("")) {
				methodName = EiConstant.defaultMethodName;
			}
			// The service name falls back first to the form's init_load_service_ename and then to
			// the form name itself; e.g. form "EDFA00" with no init service invokes service
			// "EDFA00".
			if (serviceName == null || serviceName.equals("")) {
				serviceName = tedfa00.init_load_service_ename;
				if(StringUtils.isBlank(serviceName)){
					serviceName = ename; // default value.
				}
			}
			
			// 设置当前实际处理画面英文名称，以免弹出画面的英文名称和当前画面造成混淆.
			String curFormName = inInfo.getString(EiConstant.EF_CUR_FORM_ENAME);
			if(StringUtils.isEmpty(curFormName)){
				inInfo.set(EiConstant.EF_CUR_FORM_ENAME, ename); // for real current form ename.
			}
			
			inInfo.set(EiConstant.serviceName, serviceName);
			inInfo.set(EiConstant.methodName, methodName);
	

			// str2EiInfo applies the form's parameter string to the request before the call; the
			// object it returns replaces inInfo and later supplies efFormPopup and the current
			// button name.
			inInfo = EiInfoUtils.str2EiInfo(inInfo, tedfa00.form_param);
			try {
				outInfo = SoaManager.invoke(inInfo);
			} catch (PlatException e) {
				logger.error(ExceptionUtils.getRootCauseMessage(e));
				// if the platform doesn't catch exceptions, rethrow it.
				if (!FrameworkInfo.catchException()) {
					if (logger.isInfoEnabled()) {
						logger.info("平台异常不捕获，重新抛出");
					}
					throw e;
				} else {
					// else, process flow as normal, but must set form_load_path
					// for jump in using "render".
					if (logger.isInfoEnabled()) {
						logger.info("平台异常由平台捕获，走正常流程");
					}
					// When the exception carries no EiInfo, outInfo stays the empty EiInfo created
					// at the start, so render is empty and the original form continues.
					Object returnObj = e.getReturnObj();
					if(returnObj != null && returnObj instanceof EiInfo){
						outInfo = (EiInfo) returnObj;
					}
				}
			}
			// for jump
			String render = outInfo.getString("render");
			// For example, render "EDFA01" switches ename to that form, while a render path
			// containing "WEB-INF" leaves ename unchanged and only the service output is kept.
			if (!StringUtils.isEmpty(render)) {
				// Set realname for display.
				if (StringUtils.contains(render, renderException)) {
				} else {
					ename = render;
				}
			}
			// If render form is another form, refresh params.
			if (old_ename != ename) {
				// The non-throwing lookup may return null for a render value that is not a
				// registered form; in that case the method returns early below with ename itself
				// as the load path.
				tedfa00 = checkFormInfoWithoutEx(ename); // if return null, set
																// not load
																// fetterparams.
				if (tedfa00 != null) {
					loadPathNames = EiInfoUtils
							.getPlaceholder(tedfa00.form_load_path);
					paramNames = EiInfoUtils
							.getPlaceholder(tedfa00.form_param);
				}

			}

			// InInfo is popPage, set popPage sign.
			outInfo.set(EiConstant.serviceName, serviceName);
			outInfo.set(EiConstant.methodName, methodName);
			outInfo.set(EiConstant.packageName, packageName);
			// efFormEname and EF_CUR_FORM_ENAME both carry the final form, which is the render
			// target when one was taken.
			outInfo.set("efFormEname", ename);
			outInfo.set("efFormPopup", inInfo.getString("efFormPopup"));
			outInfo.set(EiConstant.EF_CUR_FORM_ENAME, ename);
			outInfo.set(EiConstant.EF_CUR_BUTTON_ENAME, inInfo.getString(EiConstant.EF_CUR_BUTTON_ENAME));
		}

		// Can only be null after a render switch to a name the form lookup did not resolve.
		if (tedfa00 == null) {
			return handleReturn(outInfo, ename);
		}

		outInfo.set("efFormCname", tedfa00.form_cname);
		outInfo.set(EiConstant.EF_FORM_STYLE, tedfa00.form_style);

		// Get form_load_path
		String targetUrl = getPath(outInfo, tedfa00, loadPathNames, paramNames);
		// detect form_type
		if ("1".equals(tedfa00.form_type)) {
			return handleReturn(outInfo, targetUrl); // ordinary
		} else if ("2".equals(tedfa00.form_type)) {
			return handleReturn(outInfo, handleType2(targetUrl)); // AgileReport
		}else if ("3".equals(tedfa00.form_type)) {
			// Type "3" forwards to the raw form_load_path, so neither placeholders nor form_param
			// are applied to it.
			String load_path = tedfa00.form_load_path;
			return handleReturn(outInfo, handleType5(load_path)); // Render other
																// page
		} else if ("4".equals(tedfa00.form_type)) {
			return handleReturn(outInfo, handleType4(targetUrl)); // workflow
																	// form.
		}

		// Get button type.
		EiInfo outInfoButton = getButtonInfo(ename);
		boolean international = FrameworkInfo.isInternational();

		if (international) {
			i18nMessageButton(ename, outInfoButton);
			// The form title is localized under the key "E_Form.<ename>" and falls back to the
			// stored form_cname when no text is defined.
			String form_cname = I18nMessages.getText("E_Form."+ ename, tedfa00.form_cname);
			outInfo.set("efFormCname", form_cname);
		}
		// Set button description.
		outInfo.set(EiConstant.EF_FORM_BUTTON_DESC, EiInfo2Json.toJsonString(outInfoButton));

		return handleReturn(outInfo, targetUrl);
	}

	/**
	 * button description Internationalization, combine form_name as key
	 * 
	 * @param ename
	 * @param eiinfo
	 *            E_Btn.eform_name.button_ename
	 */
	public static void i18nMessageButton(String ename, EiInfo eiinfo) {
		String BlockIds = eiinfo.getBlockIds();
		// Block ids arrive as one comma-separated string; empty entries and ids with no block are
		// skipped.
		String[] ar = BlockIds.split(",");
		for (int i = 0; i < ar.length; i++) {
			String Id = ar[i];
			if (StringUtils.isEmpty(Id)) {
				continue;
			}
			EiBlock b = eiinfo.getBlock(Id);
			int count = 0;
			if (b != null)
				count = b.getRowCount();
			for (int j = 0; j < count; j++) {
				String buttonEname = b.getCellStr(j, "button_ename");
				// For example, form "EDFA00" and button "QUERY" look up "E_Btn.EDFA00.QUERY" and
				// keep the current button_cname when no text exists.
				String buttonCname = I18nMessages.getText("E_Btn." + ename + "."
								+ buttonEname, b.getCellStr(j, "button_cname"));
				b.setCell(j, "button_cname", buttonCname);
			}
		}
	}

	/**
	 * 获取画面按钮信息
	 * 
	 * @param ename
	 * @return
	 */
	private static EiInfo getButtonInfo(String ename) {
		EiInfo inInfoButton = new EiInfo();
		EiInfo outInfoButton = new EiInfo();
		inInfoButton.setName(ename);
		// Asks ESLoadForm.retrieveButton for the button rows of the form given as the EiInfo name.
		inInfoButton.set(EiConstant.serviceName, "ESLoadForm");
		inInfoButton.set(EiConstant.methodName, "retrieveButton");
		outInfoButton = SoaManager.invoke(inInfoButton);
		return outInfoButton;
	}

	/**
	 * 获取整合url
	 * 
	 * @param targetPath
	 * @param targetParam
	 * @return
	 */
	private static String getUrl(String targetPath, String targetParam) {
		// If either part is blank, the other is returned unchanged.
		if(StringUtils.isBlank(targetPath)){
			return targetParam;
		}
		if(StringUtils.isBlank(targetParam)){
			return targetPath;
		}

		String targetUrl = "";
		// The join depends on where the last '?' sits: "/a.jsp" with "x=1" gives "/a.jsp?x=1",
		// "/a.jsp?" gives "/a.jsp?x=1", and "/a.jsp?y=2" gives "/a.jsp?y=2&x=1".
		int i = targetPath.lastIndexOf("?");
		if (i == -1) {
			targetUrl = targetPath + "?" + targetParam;
		} else if (i == targetPath.length() - 1) {
			targetUrl = targetPath + targetParam;
		} else {
			targetUrl = targetPath + "&" + targetParam;
		}
		return targetUrl;
	}

	/**
	 * @param outInfo
	 * @param tedfa00
	 * @param loadPathNames
	 * @param paramNames
	 * @return
	 */
	private static String getPath(EiInfo outInfo, TEDFA00 tedfa00,
			ArrayList loadPathNames, ArrayList paramNames) {
		String loadPath = tedfa00.form_load_path;
		String targetPath = "";
		
		// With no load path, only form_type "0" gets a generated page path; other types keep an
		// empty path, which leaves just the parameter string.
		if(StringUtils.isBlank(loadPath)){
			if("0".equals(tedfa00.form_type)){
				targetPath = genDispatchPath(tedfa00);
			}
		}else{
			// The recursion continues while load paths name registered forms. The nested form's
			// own parameters are appended at its level, and this form's parameters are appended
			// again below.
			TEDFA00 temp = checkFormInfoWithoutEx(loadPath);
			if(temp != null){ // form_load_path也是固定表单，则进行递归调用.
				targetPath = getPath(outInfo, temp, EiInfoUtils.getPlaceholder(temp.form_load_path), 
						EiInfoUtils.getPlaceholder(temp.form_param));
			}else{
				// Otherwise, placeholders in the load path are replaced with values taken from
				// outInfo.
				targetPath = EiInfoUtils.getRealString(loadPath, loadPathNames,
						outInfo);
			}
		}
		
		// Parameter placeholders are resolved against outInfo, which holds the load service's
		// output when a service was called.
		String targetParam  = EiInfoUtils.getRealString(tedfa00.form_param, paramNames,outInfo);
		return getUrl(targetPath, targetParam);

	}

	/**
	 * 处理返回值
	 * 
	 * @param outInfo
	 * @param forward
	 * @return
	 */
	private static EiInfo handleReturn(EiInfo outInfo, String forward) {
		// Every return path of handleDispatch ends here, so EF_FORM_LOAD_PATH always holds the
		// chosen address.
		outInfo.set(EiConstant.EF_FORM_LOAD_PATH, forward);
		return outInfo;
	}

	/**
	 * AgileReport报表调用地址处理
	 * 
	 * @param loadPath
	 * @return
	 */
	protected static String handleType2(String loadPath) {
		// 获取需要传递给外部系统的单点登录参数
		String reportUrl = FrameworkInfo.getReportUrl(); // 如果是单点登录系统，要获取其保存地址
		// 单点登录系统中获取用户名称的参数赋值
		String reportUserName = FrameworkInfo.getReportUserName();// userName
		// 单点登录系统中获取用户密码的参数赋值
		String reportPassWord = FrameworkInfo.getReportPassWord();// passWord

		StringBuffer urlBuffer = new StringBuffer();// 用于存储组合后的连接串

		// The base URL and the load path are joined with no separator, and the two credential
		// parameters always follow with '&'.
		urlBuffer.append(reportUrl);
		urlBuffer.append(loadPath);
		urlBuffer.append("&" + EiConstant.reportUserName + "="+ reportUserName);
		urlBuffer.append("&" + EiConstant.reportPassWord + "="+ reportPassWord);
		return urlBuffer.toString();
	}

	/**
	 * 返回固定的表单渲染页面地址
	 * 
	 * @param loadPath
	 * @return
	 */
	protected static String handleType3(String loadPath) {
		return formRenderLocation;
	}

	protected static String handleType4(String loadPath) {
		return workflowLocation;
	}

	/**
	 * 直接返回传入的加载路径
	 * 
	 * @param loadPath
	 * @return
	 */
	protected static String handleType5(String loadPath) {
		return loadPath;
	}

	/**
	 * 根据模块名、画面名和画面样式拼装画面路径
	 * 
	 * @param tedfa00
	 * @return
	 */
	protected static String genDispatchPath(TEDFA00 tedfa00) {
		// Each module name is trimmed, upper-cased and given a trailing '/', and an empty one adds
		// nothing. For example, modules "ed" and "" with form "EDFA00" and style "01" give
		// "/ED/EDFA00.xaml"; the form name itself is used as stored.
		String moduleName1 = StringUtils.defaultString(tedfa00.module_ename_1);
		if (moduleName1 != null) {
			moduleName1 = moduleName1.trim();
			if (!moduleName1.equals("")) {
				moduleName1 = moduleName1.toUpperCase() + "/";
			}
		}
		String moduleName2 = StringUtils.defaultString(tedfa00.module_ename_2);
		if (moduleName2 != null) {
			moduleName2 = moduleName2.trim();
			if (!moduleName2.equals("")) {
				moduleName2 = moduleName2.toUpperCase() + "/";
			}
		}
		String moduleName = "/" + moduleName1 + moduleName2;
		return moduleName + tedfa00.form_ename + getSuffix(tedfa00.form_style);
	}

	/**
	 * 
	 * <em>说明：根据业务画面样式，获取文件后缀名 </em><br/>
	 * <em>方法参数列表：@param formStyle
	 * <em>返回值描述：@return
	 */
	private static String getSuffix(String formStyle) {
		// Only "01" and "02" choose a non-JSP suffix; every other value, including a blank one,
		// yields ".jsp".
		if (StringUtils.isBlank(formStyle))
			return ".jsp";
		// not defined equals JSP page
		if (formStyle.equals("00")) {
			return ".jsp";
		}
		// ACE web control page
		if (formStyle.equals("01")) {
			return ".xaml";
		}
		// General Visual Production
		if (formStyle.equals("02")) {
			return ".asp";
		}
		// Equivalent to not defined, equivalent to JSP
		return ".jsp";
	}

	/**
	 * 判断当前请求页面是否是由前一个form直接跳转而来
	 * @param ename
	 * @param curFormEname
	 * @param formTag
	 * @return
	 */
	protected static boolean isFromPage(String ename, String curFormEname,
			String formTag) {
		// formTag must be non-null because equals is called on it; a null curFormEname simply
		// yields false.
		if (formTag.equals("true") && curFormEname != null
				&& curFormEname.equals(ename)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 组装formDto，补全一些需要查询数据库的字段
	 * @param info
	 * @return
	 */
	protected static TEDFA00 getFormInfo(EiInfo info) {
		TEDFA00 tedfa00 = new TEDFA00();
		tedfa00.setForm_cname(info.getString("efFormCname"));
		tedfa00.setForm_ename(info.getString("efFormEname"));
		tedfa00.setForm_load_path(info.getString(EiConstant.EF_FORM_LOAD_PATH));
		// The type is fixed to "0", which getPath treats as a form whose page path is generated
		// when the load path is blank.
		tedfa00.setForm_type("0");
		return tedfa00;
	}

	/**
	 * 检查业务画面是否存在
	 * @param form_ename
	 * @return
	 */
	public static TEDFA00 checkFormInfo(String form_ename) {
		TEDFA00 tedfa00 = null;
		tedfa00 = new TEDFA00();
		EiInfo inInfo = new EiInfo();
		EiInfo outInfo = new EiInfo();
		inInfo.setName(form_ename);
		inInfo.set(EiConstant.serviceName, "ESLoadForm");
		inInfo.set(EiConstant.methodName, "retrieveFormInfo");
		// The record is read from row 0 of the "formInfo" block of the ESLoadForm.retrieveFormInfo
		// result; nothing here catches what the service throws for an unknown form.
		outInfo = SoaManager.invoke(inInfo);
		tedfa00.fromMap(outInfo.getRow("formInfo", 0));
		return tedfa00;
	}

	/**
	 * 得到表单信息 直接调用ESLoadForm中的函数(不能抛出异常）
	 * @param form_ename
	 * @return
	 */
	protected static TEDFA00 checkFormWithoutEx(String form_ename) {
		TEDFA00 tedfa00 = null;
		tedfa00 = new TEDFA00();
		EiInfo inInfo = new EiInfo();
		EiInfo outInfo = new EiInfo();
		inInfo.setName(form_ename);
		inInfo.set(EiConstant.serviceName, "ESLoadForm");
		inInfo.set(EiConstant.methodName, "retrieveFormInfoWithoutEx");
		outInfo = SoaManager.invoke(inInfo);
		// A null service result yields null instead of a record; a PlatException is turned into
		// null only by checkFormInfoWithoutEx.
		if(outInfo == null){
			return null;
		}
		tedfa00.fromMap(outInfo.getRow("formInfo", 0));
		return tedfa00;

	}

	/**
	 * 获取表单信息 如果表单不存在，不抛异常，而是返回空
	 * @param form_ename
	 * @return
	 */
	protected static TEDFA00 checkFormInfoWithoutEx(String form_ename) {
		try {
			return checkFormWithoutEx(form_ename);
				
		} catch (PlatException ex) {
			return null; // Don't do anything.
		}

	}

	
	/**
	 * 通过结果表将查询业务画面是否存在的结果取出
	 * @param form_ename
	 * @param fromPage
	 * @param oldForm
	 * @return
	 */
	protected static TEDFA00 checkFormInfoOld(String form_ename, boolean fromPage,
			TEDFA00 oldForm) {
		TEDFA00 tedfa00 = null;
		// When the request came from the same page, the previous record is reused and no service
		// call is made.
		if (fromPage) {
			tedfa00 = oldForm;
		} else {
			tedfa00 = new TEDFA00();
			EiInfo inInfo = new EiInfo();
			EiInfo outInfo = new EiInfo();
			inInfo.setName(form_ename);
			inInfo.set(EiConstant.serviceName, "ESLoadForm");
			inInfo.set(EiConstant.methodName, "retrieveFormInfo");
			outInfo = SoaManager.invoke(inInfo);
			tedfa00.fromMap(outInfo.getRow("formInfo", 0));
		}
		return tedfa00;
	}

}
