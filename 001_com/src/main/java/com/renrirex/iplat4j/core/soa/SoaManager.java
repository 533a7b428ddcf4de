/*
 * Static entry points that send an EiInfo request to a SoaRouter bean from the Spring context and
 * post-process the result. invoke runs the call through callTx with required propagation, then
 * strips method parameter objects, translates grid column headers when the framework is
 * international, and appends license notices to the message. callTx stores the propagation
 * constant in the request under SoaConstants.TRANSACTION_TYPE, prefers a soaConcurrentManager bean
 * over the plain router, and turns every failure into a PlatException. The request and JSON
 * variants wrap invoke, adding conversion from a servlet request and copying the user session in
 * both directions.
 */
package com.renrirex.iplat4j.core.soa;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.license.LicenseStub;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.TransactionDefinition;

/**
 * SOA服务调用入口
 */
public class SoaManager {
	public static String KEY_SERV_ID = "SERV_ID";
	private static final Logger logger = LoggerFactory.getLogger(SoaManager.class);
	
	/**
	 * 根据用户请求上下文进行SOA Service的调用, 返回EiInfo
	 * 
	 * 请注意：做Service间调用时，强烈建议每次使用新的EiInfo，请勿重复使用之前的旧EiInfo，
	 * 因为EiInfo中任意元素都可能具备当前业务状态、计算结果、业务数据，这些信息有可能造成被调用方业务逻辑错误或异常！
	 * @param eiInfo 用户请求上下文
	 * @return EiInfo Service执行结果
	 */
	public static EiInfo invoke(EiInfo eiInfo) {
		String serviceName = eiInfo.getString(EiConstant.serviceName);
		EiInfo returnInfo = callTx(eiInfo,TransactionDefinition.PROPAGATION_REQUIRED);
    	// A null result skips all post-processing and is returned as is.
    	if (returnInfo != null) {
    		//移除方法参数对象，不返回给客户端
    		returnInfo.removeMethodParamObj();
        	// 对系统级表头信息进行国际化,主要是ei对应的元数据信息
    			boolean international = FrameworkInfo.isInternational();
    			if(international) i18nMessageGridHead(serviceName,returnInfo);
        	// 检查license
    		checkLicense(eiInfo, returnInfo);
    	}
		
		return returnInfo;
	}
	
	/**
	 *	远程调用的服务 
	 */
	public static EiInfo invokeRemote(EiInfo eiInfo){
		// Sends the request to the EPFunc service's call method with the remote flag set; the
		// service and method names already in eiInfo are overwritten.
		eiInfo.set(EiConstant.serviceName, "EPFunc");
		eiInfo.set(EiConstant.methodName, "call");
		eiInfo.set("$$remote$$", "true");
		EiInfo reinfo=invoke(eiInfo);
	
		return reinfo;
	}

	/**
	 *	远程异步调用的服务 
	 */
	public static EiInfo invokeRemoteAsync(EiInfo eiInfo){
		eiInfo.set(EiConstant.serviceName, "EPFunc");
		eiInfo.set(EiConstant.methodName, "call");
		eiInfo.set("$$remote$$", "true");
		// Same as invokeRemote plus the async flag, and it is still routed through invoke.
		eiInfo.set("$$async$$", "true");
		EiInfo reinfo=invoke(eiInfo);
	
		return reinfo;
	}
	
    /**
     * 检查授权文件
     * @param eiInfo
     * @param returnInfo
     */
    protected static void checkLicense(EiInfo eiInfo, EiInfo returnInfo) {
    	String methodName = eiInfo.getString(EiConstant.methodName);
    	String appendMsg=null;
		// Read by position: [0] equal to "true" selects the licensed branch, [1] is put into the
		// notices, [2] is parsed as a day count, and [3] and [4] choose among the unlicensed
		// cases.
		String[] ret = LicenseStub.checkLicense2();
		int days = 0; 
		// A day count other than "" or "0" is handled only for the default method name; any other
		// method returns here with no notice.
		if(!"".equals(ret[2]) && !"0".equals(ret[2])) {
			if(!EiConstant.defaultMethodName.equals(methodName))return; // do not handle other condition
			days = Integer.parseInt(ret[2]);
		}
		if("true".equals(ret[0])) { // 已经授权			
			if(!EiConstant.defaultMethodName.equals(methodName))return; // do not handle other condition
			if("false".equals(ret[3])) { // 非续保状态
				// Warns only for days from -10 through -1; e.g. -3 gives a notice that 3 days are
				// left.
				if(days>=-10 && days<0) { // 预先告警
					appendMsg = "<span style='font-weight:bold;'>"+"【许可证还有["+(-days)+"]天过期， 请及时申请许可证】</span>";
				}
			}
		}
		else { // 未授权状态
			if("false".equals(ret[3])) { // 非续保状态
				if("false".equals(ret[4])) {
					// The only path that fails the request instead of annotating it. It applies to
					// every method name when the day count is "" or "0", and it is raised after
					// the service has already run.
					throw new PlatException("ep.0000", new String[]{ret[1]});
				}
				else{ // 需要进行授权提示
					if(!EiConstant.defaultMethodName.equals(methodName))return; // do not handle other condition
					// A zero day count gives the plain unlicensed notice; any other count is shown
					// as days expired.
					if(days==0) {
						appendMsg = "<span style='color:red;font-weight:bold;'>"+"【未授权使用：" + ret[1] + "! 请申请许可证】</span>";
					}
					else {
						appendMsg = "<span style='color:red;font-weight:bold;'>"+"【未授权使用：" + ret[1] + "! 已过期["+days+"]天!请申请许可证】</span>"; 
					}
				}
			}
			else { // 提示未授权使用
				if(!EiConstant.defaultMethodName.equals(methodName))return; // do not handle other condition
				appendMsg = "<span style='color:red;font-weight:bold;'>"+"【未授权使用：" + ret[1] + "! 请申请许可证】</span>"; 
			}
		}
		
		// Notices are appended to the existing message text rather than replacing it.
		if(appendMsg!=null) {			
			String oldMsg = returnInfo.getMsg();
			returnInfo.setMsg(oldMsg+appendMsg);
		}
	}
    
    /**
     * 对表头提示进行翻译
     * @param serviceName
     * @param eiInfo
     */
    public static void i18nMessageGridHead(String serviceName,EiInfo eiInfo){
    	//多表头时，确定需要翻译哪些数据块
		String BlockIds = eiInfo.getBlockIds();
		// Block ids are comma separated; empty ids, absent blocks and blocks without metadata are
		// skipped.
		String[] ar = BlockIds.split(",");
		for(int i=0;i<ar.length;i++){
			String id = ar[i];
			if(StringUtils.isEmpty(id)) continue;
			EiBlock b = eiInfo.getBlock(id);
			if( b == null ) continue;
		   	EiBlockMeta bm = b.getBlockMeta();
		   	if( bm == null ) continue;
		   	Map<String,EiColumn> metas = bm.getMetas(); 
		   	
		   	Iterator<String> it = metas.keySet().iterator();
		   	while(it.hasNext()){
		   		String key = it.next();
		   		EiColumn col = metas.get(key);
		   		if(col == null) continue;
		   		String colname = col.getEname(); // 列名
		   		String desname = col.getDescName(), i18nValue = null; // 列描述
		   		
		   		if(serviceName!=null) {
		   			// The service-specific key is tried first: service XS01 and column userName
		   			// tries E_Col.XS01.userName, then E_Col.userName, and otherwise keeps the
		   			// column's current description, which is then replaced in place.
		   			i18nValue=I18nMessages.getText("E_Col."+serviceName+"."+colname, ""); // 先根据业务模块->列名取
		   		}
		   		
		   		if("".equals(i18nValue) || i18nValue==null) {
		   			i18nValue=I18nMessages.getText("E_Col."+colname, desname); // 再根据列名取
		   		}
		   		col.setDescName(i18nValue);
		   	}
		}

	}  

	/**
	 * invoke service through SoaRouter
	 *
	 * @param eiInfo
	 * @return
	 */
	public static EiInfo call(EiInfo eiInfo) {
		// Bypasses callTx, so no transaction flag is set and exceptions are not wrapped.
		SoaRouter soaRouter = (SoaRouter)SpringApplicationContext.getBean(SoaConstants.SOAROUTER);
		return soaRouter.invoke(eiInfo);
	}
	/**
	 * Behaves the same as call and also sets no propagation flag.
	 */
	public static EiInfo invokeNoTx(EiInfo eiInfo) {
		SoaRouter soaRouter = (SoaRouter)SpringApplicationContext.getBean(SoaConstants.SOAROUTER);
		return soaRouter.invoke(eiInfo);
	}

	public static EiInfo callNoTx(EiInfo eiInfo) {
		return callTx(eiInfo,TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
	}
	
	public static EiInfo callNewTx(EiInfo eiInfo) {
		return callTx(eiInfo,TransactionDefinition.PROPAGATION_REQUIRES_NEW);
	}
	
	private static EiInfo callTx(EiInfo eiInfo,int txType){
		// A null request is rejected before any bean lookup.
		if(eiInfo == null) throw new PlatException("E_Soa_ParameterError");
		SoaRouter soaRouter = (SoaRouter)SpringApplicationContext.getBean(SoaConstants.SOAROUTER);
		// 存在并发管理器时由其进行调用
		String beanName = "soaConcurrentManager";
		// When a soaConcurrentManager bean exists, it replaces soaRouter as the target.
		if(SpringApplicationContext.containsBean(beanName)){
			soaRouter = (SoaRouter)SpringApplicationContext.getBean("soaConcurrentManager");
		}
		
        EiInfo info = new EiInfo();
    	try {
    		//事务增加标记，根据标记进行事务处理
    		eiInfo.set(SoaConstants.TRANSACTION_TYPE, txType);
    		
    		// The empty EiInfo set above is replaced by whatever the router returns, including
    		// null.
    		info =soaRouter.invoke(eiInfo);
        }
        catch(Exception e) {
        	// A failure while logging is printed to standard error, so it cannot replace the
        	// original exception.
        	try{logger.log(e);}catch(Exception e1){e1.printStackTrace();}
        	// A PlatException passes through unchanged; other exceptions and Errors are wrapped
        	// with their message as the parameter.
        	if (e instanceof PlatException) {
        		throw (PlatException)e;
        	}
        	throw new PlatException("E_Soa_CommonError",
        			new String[]{e.getMessage()}, e);
        }
        catch(Error e) {
        	try{logger.log(e);}catch(Exception e1){e1.printStackTrace();}
        	throw new PlatException("E_Soa_CommonError",
        			new String[]{e.getMessage()}, e);
        }
		
		return info;
	}
    
	/**
	 * invoke service by HttpServletRequest
	 * 
	 * @param request
	 * @return
	 */
    public static EiInfo invokeRequest(HttpServletRequest request) {
    	EiInfo in = SoaUtils.request2EiInfo(request);
		//从HttpSession中转储当前用户身份信息
		UserSession.web2Service(request);
		EiInfo eiInfo = invoke(in);
		if (eiInfo != null) {
			UserSession.service2Web(request);
		}
		return eiInfo;
	}
   
	public static JSONObject invokeJson(EiInfo eiInfo) {
		return SoaUtils.convertJson(invoke(eiInfo));
	}
    
	/**
	 * invoke service, render json string
	 * @param request
	 * @return JSONObject
	 */
    public static JSONObject invokeJsonRequest(HttpServletRequest request) {
		return SoaUtils.convertJson(invokeRequest(request));
	}
}
