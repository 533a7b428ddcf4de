/*
 * Resolves a requested screen name into the forward path and the data that the web layer renders.
 * handleDispatch is the entry point: it takes the screen registration from the input attributes or
 * from the form-load service, and decides from the form type and placeholders whether to call the
 * business service through XLocalManager. That service may redirect to another screen through its
 * render value. handleDispatch then builds the target URL with getPath and getUrl and stores it
 * through handleReturn. Ordinary screens also receive their button descriptions serialized as
 * JSON. Remote URL generation and copying request parameters into the session are separate helpers
 * that share only the platform configuration.
 */
package com.renrirex.iplat4j.core.web.controller;

import com.renrirex.iplat4j.common.ed.domain.TEDForm;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.EiInfoUtils;
import com.renrirex.iplat4j.core.ei.parser.EiInfoParserFactory;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * 画面分发处理
 * 
 */

public class DispatchHandler {

    private static final Logger logger = LoggerFactory.getLogger(DispatchHandler.class);
    /**
     * Forward path returned by handleType3; it is public and static, so any caller can replace it
     * for the whole JVM.
     */
    public static String formRenderLocation = "/EW/EW0402.jsp";
    /**
     * Forward path used for type "4" forms, which discard their computed target URL.
     */
    public static String workflowLocation = "/ED/FM/EDFMR1.jsp";
    
    /**
     * A render value containing this substring is ignored, so a service cannot switch the dispatch
     * to a path under WEB-INF.
     */
    public static String renderException = "WEB-INF";
    
	//session项配置，逗号隔开
	private static final String SESSION_KEYS = "iplat.core.dispatch.sessionKeys";
	//认证方式配置项
	private static final String AUTHEN_TYPE = "iplat.core.dispatch.authenType";

    /**
     * Builds the outgoing EiInfo for the screen named by efFormEname and throws PlatException when
     * that name is empty or contains '<'. Every return carries the forward target under
     * EF_FORM_LOAD_PATH, set by handleReturn.
     */
    public static EiInfo handleDispatch(EiInfo inInfo) {

        EiInfo outInfo = new EiInfo();
        //参数校验
        String ename = inInfo.getString("efFormEname");
        if (StringUtils.isEmpty(ename)) {
            logger.error("传入的画面名称为空!");
            throw new PlatException("E_Plat_FormEnameNULL");
        }
        
        if (ename.indexOf('<')>=0){
            logger.error("传入的画面名称非法!");
            throw new PlatException("E_Plat_ParameterError");
        }
        // Kept so the code below can tell whether the service's render value replaced ename.
        String oldEFFormEname = ename;

        TEDForm form = null;

        //优先使用传入的画面对象
        try {
            // A form object supplied by the caller is removed from the attributes before the cast,
            // so it is never passed on to the service. A failed cast is logged and falls back to
            // the registry lookup.
            if (inInfo.getAttr().containsKey(EiConstant.EF_FORM_OBJECT)) {
                form = (TEDForm) inInfo.getAttr().remove(EiConstant.EF_FORM_OBJECT);
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            form = null;
        }

        if (form == null) {
            // Unlike checkFormInfoWithoutEx, this lookup catches no exception, so a failure here
            // ends the dispatch.
            form = checkFormInfo(ename);
        }
        
        ArrayList loadPathNames = null;
        ArrayList paramNames = null;
        boolean needCallService = true;
        boolean isDubboService = false;
        
        loadPathNames = EiInfoUtils.getPlaceholder(form.getForm_load_path());
        paramNames = EiInfoUtils.getPlaceholder(form.getForm_param());
        	
        // Type "D" and type "0" forms always reach the service call. A type "2" form whose load
        // path and parameters yield no placeholders skips the call, leaving outInfo as the empty
        // EiInfo created above.
        if("D".equals(form.getForm_type())) {
        	isDubboService = true;
        }else {
        	if(!"0".equals(form.getForm_type()) && loadPathNames == null && paramNames == null) {
                needCallService = false;;
        	}
        }
        

        // 画面类型非0且路径和参数都不含占位符时不调用服务
        
        if (needCallService) {
        	// 从inInfo中获得serviceName、methodName
        	String serviceName = inInfo.getString(EiConstant.serviceName);
        	String methodName = inInfo.getString(EiConstant.methodName);
        	String packageName = inInfo.getString(EiConstant.packageName);
        	// An empty method name falls back to EiConstant.defaultMethodName. An empty service
        	// name falls back to the form's init_load_service_ename and then to the screen name
        	// itself.
        	if (methodName == null || "".equals(methodName)) {
        		methodName = EiConstant.defaultMethodName;
        	}
        	if (serviceName == null || "".equals(serviceName)) {
        		serviceName = form.getInit_load_service_ename();
        		if (StringUtils.isBlank(serviceName)) {
        			serviceName = ename;
        		}
        	}
        	
        	// Filled in only when the caller sent no value, so a value supplied by the caller is
        	// kept.
        	String curFormName = inInfo.getString(EiConstant.EF_CUR_FORM_ENAME);
        	if (StringUtils.isEmpty(curFormName)) {
        		inInfo.set(EiConstant.EF_CUR_FORM_ENAME, ename);
        	}
            
            // Written back so that XLocalManager.call dispatches with the resolved defaults.
            inInfo.set(EiConstant.serviceName,serviceName);
            inInfo.set(EiConstant.methodName,methodName);
            
        	// The form's registered parameter string is applied through str2EiInfo before the
        	// call, and the EiInfo it returns is the one sent.
        	inInfo = EiInfoUtils.str2EiInfo(inInfo, form.getForm_param());

        	try {
        		outInfo = XLocalManager.call(inInfo);
        	}catch (PlatException ex){
                logger.error(ExceptionUtils.getRootCauseMessage(ex),ex);
                // When the framework is configured to catch platform exceptions, the dispatch
                // continues with the EiInfo carried by the exception, or with the empty outInfo if
                // it carries none. Otherwise the exception is rethrown to the caller.
                if (FrameworkInfo.catchException()){
                    if (logger.isInfoEnabled())
                        logger.info("平台异常由平台捕获，走正常流程");
                    Object returnObj = ex.getReturnObj();
                    if (returnObj != null && returnObj instanceof EiInfo){
                        outInfo = (EiInfo)returnObj;
                    }
                }else{
                    if (logger.isInfoEnabled())
                        logger.info("平台异常不捕获，重新抛出");
                    throw ex;
                }    
            }
            
            // A non-empty render value from the service redirects the dispatch to that screen
            // name, unless it contains renderException.
            String render = outInfo.getString("render");
            if (!StringUtils.isEmpty(render) && !StringUtils.contains(render, renderException)) {
                // 画面渲染对应的render
                ename = render;
            }
            
            // After a redirect the new screen is looked up without throwing. If it is not
            // registered, form becomes null and the method returns below with ename itself as the
            // forward path.
            if (oldEFFormEname != ename) {
                form = checkFormInfoWithoutEx(ename);

                if (form != null) {
                    loadPathNames = EiInfoUtils.getPlaceholder(form.getForm_load_path());
                    paramNames = EiInfoUtils.getPlaceholder(form.getForm_param());
                }
            }

            // Echoes the resolved service, method and package names and overwrites efFormEname
            // with the possibly redirected name, so the page sees what was actually dispatched.
            outInfo.set(EiConstant.serviceName,serviceName);
            outInfo.set(EiConstant.methodName,methodName);
        	outInfo.set(EiConstant.packageName,packageName);
            //修改服务返回的画面名称为服务调用方法中设置的画面值
            outInfo.set("efFormEname", ename);
            
            // 记录这次跳转的主画面名称和弹出画面的标志/按钮等信息
            outInfo.set("efFormPopup", inInfo.getString("efFormPopup"));
            outInfo.set(EiConstant.EF_CUR_FORM_ENAME, ename);
            outInfo.set(EiConstant.EF_CUR_BUTTON_ENAME, inInfo.getString(EiConstant.EF_CUR_BUTTON_ENAME));
        }

        if (form == null) {
            return handleReturn(outInfo, ename);
        }
        
        outInfo.set("efFormCname", form.getForm_cname());
        outInfo.set(EiConstant.EF_FORM_STYLE, form.getForm_style());
        
        //form_load_path包含参数，处理后，参数不放在子画面，服务不考虑扩展性
        String targetUrl = DispatchHandler.getPath(outInfo, form, loadPathNames, paramNames);
        
        // The style check comes first, so a style "1" form of any type returns the computed URL
        // unchanged. Types "2" and "4" transform the URL, while type "3" ignores it and forwards
        // the raw form_load_path through handleType5.
        if ("1".equals(form.getForm_style())) {
            //xaml
            return handleReturn(outInfo, targetUrl);
        } else if ("2".equals(form.getForm_type())) {
           
            return handleReturn(outInfo, DispatchHandler.handleType2(targetUrl));
        } else if ("3".equals(form.getForm_type())) {
            String loadPath = form.getForm_load_path();
            return handleReturn(outInfo, DispatchHandler.handleType5(loadPath));
        } else if ("4".equals(form.getForm_type())) {
            return handleReturn(outInfo, DispatchHandler.handleType4(targetUrl));
        }

        // Only forms not taken by the branches above, such as types "0" and "D", load button
        // descriptions.
        EiInfo outInfoButton = DispatchHandler.getButtonInfo(ename);
        boolean international = FrameworkInfo.isInternational();
        if(international){
        	// With internationalization on, button captions and the form title are translated, and
        	// I18nMessages.getText receives the registered text as its fallback.
        	DispatchHandler.i18nMessageButton(ename, outInfoButton);
        	outInfo.set("efFormCname", I18nMessages.getText(
                    "E_Form."+ename, form.getForm_cname()));
        }
        // An optional configured version tag is set before serialization so that the JSON carries
        // __version__.
        String buttonDescInfoVersion = PlatApplicationContext
                .getProperty("iplat4j.core.buttonDesc.eiInfoVersion");
        if (StringUtils.isNotEmpty(buttonDescInfoVersion)) {
            outInfoButton.set("__version__", buttonDescInfoVersion);
        }
        // The button EiInfo is serialized with the json parser, and a trailing space is appended
        // before it is stored as a string.
        String buttonStr = EiInfoParserFactory.getParser("json").transform(outInfoButton).toString()+" ";

        // 按钮描述放入EiInfo中
        outInfo.set(EiConstant.EF_FORM_BUTTON_DESC, buttonStr);

        return handleReturn(outInfo, targetUrl);
    }

    
    /**
     * 按钮多语翻译，多语键为 E_Btn.画面名.按钮英文名
     * 
     * @param ename
     *            画面名
     * @param eiinfo
     */
	public static void i18nMessageButton(String ename, EiInfo eiinfo) {
		// Walks each comma-separated block id, skips empty ones and rewrites button_cname row by
		// row in place. For example, for screen EDFM01 and button QUERY the lookup key is
		// E_Btn.EDFM01.QUERY.
		String blockIds = eiinfo.getBlockIds();
		String ar[] = blockIds.split(",");
		for (int i = 0; i < ar.length; i++) {
			String id = ar[i];
			if (StringUtils.isEmpty(id))
				continue;
			EiBlock b = eiinfo.getBlock(id);
			// A missing block leaves count at 0, so the row loop is skipped instead of
			// dereferencing null.
			int count = 0;
			if (b != null) {
				count = b.getRowCount();
			}
			for (int j = 0; j < count; j++) {
				String buttonEname = b.getCellStr(j, "button_ename");
				String buttonCname = I18nMessages.getText("E_Btn." + ename+ "." + buttonEname,
						b.getCellStr(j, "button_cname"));
				b.setCell(j, "button_cname", buttonCname);
			}
		}
	}

	/**
	 * 获得按钮组件的返回信息
	 * 
	 * @param ename
	 *            画面功能Id
	 * @return 按钮信息
	 */
	private static EiInfo getButtonInfo(String ename) {
		// Asks the form-load service's retrieveButton for the buttons of the screen, whose name
		// travels as the EiInfo name.
		EiInfo inInfoButton = new EiInfo();
		EiInfo outInfoButton = new EiInfo();
		inInfoButton.setName(ename);
        inInfoButton.set(EiConstant.serviceName, FrameworkInfo.getFormLoadServiceName());
        inInfoButton.set(EiConstant.methodName, "retrieveButton");
		outInfoButton = XLocalManager.call(inInfoButton);
		return outInfoButton;
	}

    
    /**
     * Joins a path and a query string; if either side is blank, the other is returned. Otherwise
     * the separator depends on the last '?': "a.jsp" with "x=1" gives "a.jsp?x=1", "a.jsp?" gives
     * "a.jsp?x=1", and "a.jsp?y=2" gives "a.jsp?y=2&x=1".
     */
    private static String getUrl(String targetPath,String targetParam){
        if (StringUtils.isBlank(targetPath))
            return targetParam;
        if (StringUtils.isBlank(targetParam))
            return targetPath;
        
        String targetUrl = "";
        int i = targetPath.lastIndexOf('?');
        
        if (i == -1){
        	targetUrl = targetPath + "?" + targetParam;
        }else if (i == targetPath.length() - 1){
        	targetUrl = targetPath + targetParam;
        }else{
        	targetUrl = targetPath + "&" + targetParam;
        }
        return targetUrl;
    }

    /**
     * 获取form_load_path，包含参数和子画面的替换
     * */
    private static String getPath(EiInfo outInfo, TEDForm form, ArrayList loadPathNames, ArrayList paramNames){
        /*
         * 判断form_load_path是否为子画面 如果不是，做参数替换，如果是画面，转到那个画面，
         */
        String loadPath = form.getForm_load_path();
        // A blank load path yields a generated path only for types "0" and "D". Other types keep
        // the empty path, so their URL is just the parameters.
        String targetPath = "";
        
        if (StringUtils.isBlank(loadPath)) { //loadPath为空，直接拼接查询
            if ("0".equals(form.getForm_type()) || "D".equals(form.getForm_type()))
                targetPath = DispatchHandler.genDispatchPath(form);
        } else { //loadPath不为空 
            // A load path that is itself a registered screen name is resolved recursively with
            // that screen's own placeholders, so a chain of sub-screens ends at the first path
            // that is not a screen.
            TEDForm temp = checkFormInfoWithoutEx(loadPath);
           
            if (temp != null) {   //为子画面loadPath，递归获取
            	targetPath = DispatchHandler.getPath(outInfo, temp, EiInfoUtils.getPlaceholder(temp.getForm_load_path()), EiInfoUtils.getPlaceholder(temp.getForm_param()));
            } else { //为非子画面loadPath，直接替换
            	// Otherwise the placeholders in the load path are filled from outInfo, the service
            	// result.
            	targetPath = EiInfoUtils.getRealString(loadPath, loadPathNames, outInfo);
            }
        }
        
        // The parameters of this form are appended after those already produced by any nested
        // screen.
        String targetParam =  EiInfoUtils.getRealString(form.getForm_param(), paramNames, outInfo);
        return getUrl(targetPath, targetParam);
    }

    /**
     * Each return in handleDispatch passes through here, so the forward target travels in
     * EF_FORM_LOAD_PATH of the same EiInfo that is returned.
     */
    private static EiInfo handleReturn(EiInfo outInfo, String forward) {
        outInfo.set(EiConstant.EF_FORM_LOAD_PATH, forward);
        return outInfo;
    }

    /**
     * 报表地址：拼接报表服务地址、路径及认证参数
     **/
    protected static String handleType2(String loadPath) {
    	// Concatenates the configured report server address, the computed target URL and the
    	// report user name and password as two '&'-joined parameters.
    	String reportUrl = FrameworkInfo.getReportUrl();
    	String reportUserName = FrameworkInfo.getReportUserName();
    	String reportPassWord = FrameworkInfo.getReportPassWord();
    	StringBuilder urlBuilder = new StringBuilder();
    	urlBuilder.append(reportUrl);
    	urlBuilder.append(loadPath);
    	urlBuilder.append("&"+EiConstant.reportUserName + "=" + reportUserName);
    	urlBuilder.append("&"+EiConstant.reportPassWord + "=" + reportPassWord);
        String reportAF = urlBuilder.toString();

        return reportAF;
    }

    /**
     * 返回画面渲染地址
     **/
    protected static String handleType3(String loadPath) {
        // loadPath is not used; each call returns the current value of formRenderLocation.
        return formRenderLocation;
    }

    /**
     * 不需要传递参数
     **/
    protected static String handleType4(String loadPath) {
        // loadPath is ignored; the current workflowLocation is returned.
        return workflowLocation;
    }

    protected static String handleType5(String loadPath) {
        // Returns the path unchanged; handleDispatch uses it for type "3" forms with the raw
        // form_load_path.
        return loadPath;
    }

    /**
     * 按照画面注册的模块编号和画面名称自动生成转发路径, 形如 /模块1/模块2/画面名.jsp
     * 
     * @param form
     *            画面的注册信息
     * @return 路径
     */
    protected static String genDispatchPath(TEDForm form) {
        // Each module name is trimmed and upper-cased, and gets a trailing slash only when
        // non-empty; the form name itself is not upper-cased. Modules " ed " and "fm", screen
        // EDFM01 and a blank style give "/ED/FM/EDFM01.jsp", and with both modules blank the
        // result is "/EDFM01.jsp".
        String moduleName1 = StringUtils.defaultString(form.getModule_ename_1());
        if(moduleName1 != null){
            moduleName1 = moduleName1.trim();
            if(!"".equals(moduleName1))
                moduleName1 = moduleName1.toUpperCase() + "/";
        }

        String moduleName2 = StringUtils.defaultString(form.getModule_ename_2());
        if(moduleName2 != null){
            moduleName2 = moduleName2.trim();
            if(!"".equals(moduleName2))
                moduleName2 = moduleName2.toUpperCase() + "/";
        }

        String moduleName = "/" + moduleName1 + moduleName2;
        return moduleName + form.getForm_ename() + getSuffix(form.getForm_style());
    }

    /**
     * Maps the style codes "00", "01" and "02" to .jsp, .xaml and .asp; a blank style or any other
     * code gives .jsp.
     */
    private static String getSuffix(String formStyle) {
        if (StringUtils.isBlank(formStyle))
            return ".jsp";
        if ("00".equals(formStyle)) {
            return ".jsp";
        } else if ("01".equals(formStyle)) {
            return ".xaml";
        } else if ("02".equals(formStyle)) {
            return ".asp";
        } else {
            return ".jsp";
        }
    }

    protected static boolean isFromPage(String ename, String curFormEname, String formTag) {
        // True only when formTag is exactly "true" and curFormEname equals ename; a null
        // curFormEname gives false.
        if ("true".equals(formTag) && curFormEname != null && curFormEname.equals(ename))
            return true;
        else
            return false;
    }

    /**
     * 没有调用服务的，form_type都是0,这里不考虑form_style
     * 
     * @param info
     * @return
     */
    protected static TEDForm getFormInfo(EiInfo info) {
        // Rebuilds a minimal registration from values echoed in an EiInfo, forcing type "0".
        TEDForm form = new TEDForm();
        form.setForm_cname(info.getString("efFormCname"));
        form.setForm_ename(info.getString("efFormEname"));
        form.setForm_load_path(info.getString(EiConstant.EF_FORM_LOAD_PATH));
        form.setForm_type("0");
        return form;
    }

    /**
     * 调用服务,获取form_load_path和form_type
     * <p>
     * 对于子画面，有两种：通过inInfo区分和配置区分，这里只考虑配置区分，inInfo的区分判断放到调用方法内
     * </p>
     * 子画面的form_load_path一定不为空，或者含有子画面的属性
     * 
     * @param formEname
     * @return
     */
    public static TEDForm checkFormInfo(String formEname) {
        // The screen name goes out as the EiInfo name to retrieveFormInfo, and row 0 of the
        // formInfo block fills a fresh TEDForm.
        TEDForm form = null;
        form = new TEDForm();
        EiInfo inInfo = new EiInfo();
        EiInfo outInfo = new EiInfo();
        inInfo.setName(formEname);
        inInfo.set(EiConstant.serviceName, FrameworkInfo.getFormLoadServiceName());
        inInfo.set(EiConstant.methodName, "retrieveFormInfo");
        outInfo = XLocalManager.call(inInfo);
        form.fromMap(outInfo.getRow("formInfo", 0));
        return form;
    }
    
    protected static TEDForm checkFormWithoutEx(String formEname) {
        TEDForm form = null;
        form = new TEDForm();
        EiInfo inInfo = new EiInfo();
        EiInfo outInfo = new EiInfo();
        inInfo.setName(formEname);
        inInfo.set(EiConstant.serviceName, FrameworkInfo.getFormLoadServiceName());
        inInfo.set(EiConstant.methodName, "retrieveFormInfoWithoutEx");
        // Uses callNoTx with retrieveFormInfoWithoutEx. A null result, a missing formInfo block or
        // zero rows return null rather than an empty form.
        outInfo = XLocalManager.callNoTx(inInfo);
        
        if (outInfo == null || outInfo.getBlock("formInfo") == null || outInfo.getBlock("formInfo").getRowCount() <= 0)
        	return null;
        
        form.fromMap(outInfo.getRow("formInfo", 0));
        return form;
    }
    
    protected static TEDForm checkFormInfoWithoutEx(String formEname) {
    	// Only PlatException is turned into null; any other runtime exception still propagates.
    	try {
    		return checkFormWithoutEx(formEname);
    	} catch (PlatException ex) {
    		return null;
    	}
    }

    /**
     * 有两种方式，一种不带参数的form_load_path，一种是带参数的form_load_path，如果有参数，那么会有子画面，子画面必须有内容，子子画面是针对画面的读取方式
     * 
     * @param formEname
     * @param fromPage
     * @param oldForm
     * @return
     */
    protected static TEDForm checkFormInfoOld(String formEname, boolean fromPage, TEDForm oldForm) {
        TEDForm form = null;
        // When the request comes from the page itself, the caller's form is reused and no service
        // call is made.
        if (fromPage) {
            form = oldForm;
        } else {
            form = new TEDForm();
            EiInfo inInfo = new EiInfo();
            EiInfo outInfo = new EiInfo();
            inInfo.setName(formEname);
            inInfo.set(EiConstant.serviceName, FrameworkInfo.getFormLoadServiceName());
            inInfo.set(EiConstant.methodName, "retrieveFormInfo");
            outInfo = XLocalManager.call(inInfo);
            form.fromMap(outInfo.getRow("formInfo", 0));
        }
        return form;
    }

    /**
     * 按子系统配置的地址生成远程画面的访问地址
     * 
     * @param request
     * @param subappCode
     * @param formEname
     * @param version
     * @return
     */
    @SuppressWarnings("rawtypes")
    public static String generateRemoteUrl(HttpServletRequest request, String subappCode, String formEname,
            String version) {

        // Looks up the subsystem's base URL in the code table through service S_ED_11. Single
        // quotes in subappCode are doubled because the value is spliced into the condition text.
        EiInfo eiInfo = new EiInfo();
        eiInfo.set(EiConstant.serviceId, "S_ED_11");
        eiInfo.set("tableName", "tedcm01");
        eiInfo.set("valueColumnName", "ITEM_CODE");
        eiInfo.set("labelColumnName", "ITEM_ENAME");
        eiInfo.set("condition", "CODESET_CODE = 'iplat.ed.subapp' and ITEM_CODE = '"
                + StringUtils.replace(subappCode, "'", "''") + "'");
        eiInfo.set("orderBy", "ITEM_CODE asc");
        
        EiInfo outInfo = XServiceManager.call(eiInfo);
        // Only the first row's label is used; an empty list or a blank label makes the method
        // return null.
        List<Map> list = (List) outInfo.get("list");
        String baseUrl = null;
        if (!list.isEmpty()) {
            Map m = list.get(0);
            baseUrl = (String) m.get("label");
        }

        if (com.renrirex.iplat4j.core.util.StringUtils.hasContent(baseUrl)) {
            // A trailing slash is ensured so the path segments appended below join correctly.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
        } else {
            return null;
        }

        String targetUrl = null;
        String iplatUrl = null;

        StringBuilder targetUrlBuilder = new StringBuilder();
        targetUrlBuilder.append(baseUrl);

        // Version "1.0" targets DispatchAction.do, and any other value uses web/<formEname>. For
        // example, base "app", version "2.0", screen ABC and query "a=1" give "app/web/ABC?a=1".
        if ("1.0".equals(version)) {
            targetUrlBuilder.append("DispatchAction.do?");
        } else {
            targetUrlBuilder.append("web/" + formEname + "?");
        }

        // The incoming query string is passed through unchanged; without one, the URL ends with
        // '?'.
        if (request.getQueryString() != null) {
            targetUrlBuilder.append(request.getQueryString());
        }
        
        String authenType = PlatApplicationContext.getProperty(DispatchHandler.AUTHEN_TYPE);
        if (StringUtils.isNotEmpty(authenType)) {
        	
        }

        targetUrl = targetUrlBuilder.toString();

        return targetUrl;
    }
    
    /**
     * Returns null when the property is missing or empty. Entries are split on commas without
     * trimming, so "a, b" yields the key " b".
     */
    private static String[] getSessionKeys() {
        String[] sessionKeys = null;
        String sessionKey = PlatApplicationContext.getProperty(SESSION_KEYS);
        if (sessionKey != null && sessionKey.length() > 0) {
            sessionKeys = sessionKey.split(",");
        }
        
        return sessionKeys;
    }

    /**
     * 按照配置项设置session
     * 
     * @param httpRequest
     */
    public static void setSsoSession(HttpServletRequest httpRequest) {
        // For each configured key present among the request parameters, the value is URL-decoded
        // as UTF-8 and stored as a session attribute of the same name. getSession() creates a
        // session when none exists.
        String[] sessionKeys = getSessionKeys();

        if (sessionKeys != null) {

            Map paramsMap = httpRequest.getParameterMap();
            for (String key : sessionKeys) {
                if (paramsMap.containsKey(key)) {
                    HttpSession session = httpRequest.getSession();
                    String sessionValue = null;
                    try {
                    	sessionValue = URLDecoder.decode(
                    			 httpRequest.getParameter(key) != null ? httpRequest.getParameter(key).toString() : "", "UTF-8");
						
					} catch (UnsupportedEncodingException e) {
						// An unsupported encoding is logged and leaves sessionValue null, so that
						// key is not stored.
						logger.error(e.getMessage());
						sessionValue = null;
					}
                    
                    if (sessionValue != null) {
                    	session.setAttribute(key, sessionValue);
                    }
                }
            }
        }
    }

}
