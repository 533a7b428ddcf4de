/*
 * Runs local services through the xRouter bean under a chosen Spring transaction propagation.
 * call, callNoTx and callNewTx all go through callTx, which validates the input, stamps the
 * propagation and serviceType "local" into the EiInfo, and wraps any Exception or Error in a
 * PlatException. call also forces any propagation other than NOT_SUPPORTED to REQUIRED. When call
 * gets a non-null result, it then removes the method parameter objects, translates column
 * descriptions if internationalization is on, and appends license notices to the message.
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.license.LicenseStub;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.soa.util.SoaUtils;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.TransactionDefinition;

/**
 * 本地服务分派器的类。
 * 
 * <pre>
 * 应该用来处通用的本地服务请求控制，请求参数检查，事务控制等。
 */
public class XLocalManager {

    private static final Logger logger = LoggerFactory.getLogger(XLocalManager.class);
    public static String KEY_SERV_ID = "SERV_ID"; // 服务ID
    public XLocalManager() {

    }

    /**
     * 事务调用方式入口。
     * 
     * <pre>
     *      框架默认调用方式，默认加入当前事务（PROPAGATION_REQUIRED）；
     *      若传入的事务类型为PROPAGATION_NOT_SUPPORTED则保持不变。
     * <b>需要其他事务方式时请使用{@link #callNoTx}、{@link #callNewTx} </b>
     * @param eiInfo
     * @return
     */
    public static EiInfo call(EiInfo eiInfo) {
        String serviceName = eiInfo.getString(EiConstant.serviceName);
        // 默认父事务传播
        int transType = eiInfo.getInt(SoaConstants.TRANSACTION_TYPE);
        // Any other value, for example REQUIRES_NEW, becomes REQUIRED, so call can only join or
        // suspend a transaction; a new one needs callNewTx.
        if (transType != TransactionDefinition.PROPAGATION_NOT_SUPPORTED) {
            transType = TransactionDefinition.PROPAGATION_REQUIRED;
        }
        EiInfo returnInfo = callTx(eiInfo, transType);
        // The guard is needed because callTx returns the router's result unchanged, so the result
        // may be null.
        if (returnInfo != null) {
            // 这里需要清除返回info中的参数对象
            returnInfo.removeMethodParamObj();
            // 框架级别国际化
            boolean international = FrameworkInfo.isInternational();
            if (international) {
                i18nMessageGridHead(serviceName, returnInfo);
            }
            // 许可证校验
            checkLicense(eiInfo,returnInfo);
        }
        return returnInfo;
    }

    /**
     * 根据license处理消息
     * 
     * @param eiInfo -请求参数
     * @param returnInfo -返回结果
     */
    private static void checkLicense(EiInfo eiInfo,EiInfo returnInfo) {
        String methodName = eiInfo.getString(EiConstant.methodName);
        String appendMsg = null;
        // ret[0] is compared with "true", ret[1] is placed into the unlicensed message as text,
        // and ret[2] is parsed as a day count.
        String[] ret = LicenseStub.checkLicense2();
        int days = 0;
        // An empty or "0" ret[2] leaves days at 0. Otherwise non-default methods return here, so
        // parseInt runs only for the default method name, and a non-numeric ret[2] then throws
        // NumberFormatException.
        if (!"".equals(ret[2]) && !"0".equals(ret[2])) {
            if (!EiConstant.defaultMethodName.equals(methodName)) {
                return;
            }
            days = Integer.parseInt(ret[2]);
        }
        if ("true".equals(ret[0])) {
            // 验证通过了，但要检查是否过期
            if (!EiConstant.defaultMethodName.equals(methodName)) {
                // 只针对默认方法验证
                return;
            }
            // A warning is given only in the last ten days before expiry, days from -10 to -1. For
            // example, days = -3 prints [3] because -days is shown.
            if (days >= -10 && days < 0) {
                appendMsg = "<span style='font-weight:bold;'>【许可证还有[" + -days + "]天过期， 请及时申请许可证】</span>";
            }
        } else {
            if (!EiConstant.defaultMethodName.equals(methodName)) {
                // 只针对默认方法验证
                return;
            }
            // days <= 0 means no count or a count not yet past. A positive count, for example 5,
            // is reported as expired for 5 days.
            if (days <= 0) {
                appendMsg = "<span style='color:red;font-weight:bold;'>【未授权使用：" + ret[1] + "! 请申请许可证】</span>";
            } else {
                appendMsg = "<span style='color:red;font-weight:bold;'>【未授权使用：" + ret[1] + "! 已过期[" + days + "]天!请申请许可证】</span>";
            }
        }
        if (appendMsg != null) {
            // The notice is appended after the existing message, so the service's own message
            // stays in front.
            String oldMsg = returnInfo.getMsg();
            returnInfo.setMsg(oldMsg + appendMsg);
        }
    }

    /**
     * 多语言转换，主要是转换字段的描述
     * 
     * @param serviceName 服务名
     * @param eiInfo 需要转换的EiInfo
     */
    private static void i18nMessageGridHead(String serviceName, EiInfo eiInfo) {

        // The block ids form a comma-separated string; empty entries produced by split are skipped
        // below.
        String blockIds = eiInfo.getBlockIds();
        String[] ar = blockIds.split(",");
        for (String id : ar) {
            if (StringUtils.isEmpty(id)) {
                continue;
            }
            EiBlock b = eiInfo.getBlock(id);
            if (b != null) {
                EiBlockMeta bm = b.getBlockMeta();
                if (bm != null) {
                    Map metas = bm.getMetas();
                    for (Object o : metas.keySet()) {
                        String key = (String)o;
                        EiColumn col = (EiColumn)metas.get(key);
                        if (col != null) {
                            String colname = col.getEname();
                            String desname = col.getDescName();
                            String i18nValue = null;
                            // Lookup order: first the service-specific key
                            // E_Col.<serviceName>.<ename> with an empty default, then, if that is
                            // empty, E_Col.<ename> with the current description as default. For
                            // example, service OrderService and column amount try
                            // E_Col.OrderService.amount, then E_Col.amount.
                            if (StringUtils.isNotEmpty(serviceName)) {
                                i18nValue = I18nMessages.getText("E_Col." + serviceName + "." + colname, "");
                            }
                            if (StringUtils.isEmpty(i18nValue)) {
                                i18nValue = I18nMessages.getText("E_Col." + colname, desname);
                            }
                            // The description is overwritten in place in the column metadata of
                            // the EiInfo that call returns.
                            col.setDescName(i18nValue);
                        }
                    }

                }
            }

        }
    }

    /**
     * 服务请求NOT_SUPPORTE事务类型的调用方法。
     * 
     * <pre>
     * 在有事务的执行过程挂起事务执行，该类型对于大部分没有DB操作的接口是最佳选择。
     * <b>例如：短信发送接口，Cache操作接口，外部接口等。</b>
     * @param eiInfo
     * @return
     */
    public static EiInfo callNoTx(EiInfo eiInfo) {
        // Suspends any current transaction while the service runs.
        return callTx(eiInfo, TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
    }

    /**
     * 服务请求REQUIRES_NEW事务类型的调用方法。
     * 
     * <pre>
     *         	   	创建一个新的独立事务，被调服务和原事务的异常提交和回滚不相互影响，相互透明。
     * <b>例如：写访问日志，功能执行时长，执行轨迹等，即使要回滚主业务也不能回滚的</b>
     * @param eiInfo
     * @return
     */
    public static EiInfo callNewTx(EiInfo eiInfo) {
        // Runs in its own transaction, whose commit or rollback is kept apart from the caller's.
        return callTx(eiInfo, TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    }

    /**
     * 根据指令方式调用本地服务（本方法一般外部不用，只用于其他调用方法的统一入口）。
     * 
     * <pre>
     * 不同的执行定义{@link TransactionDefinition}
     * <b>（注意,不要修改这里，修改所有外部方法)</b>
     * 
     * @param eiInfo 输入参数
     * @param txType 事务执行方式
     * @return 输出参数
     */
    private static EiInfo callTx(EiInfo eiInfo, int txType) {
        // Validation runs before the try, so its exceptions are neither logged nor wrapped here.
        SoaUtils.validateEiInfo4LocalInvoker(eiInfo); // 校验并获取EiInfo输入信息
        // The router is looked up on every call, unlike the static fields in XServiceManager and
        // XEventManager.
        XRouter xRouter = (XRouter)PlatApplicationContext.getBean(SoaConstants.SOAROUTER);
        EiInfo info = new EiInfo();
        try {
            // The propagation is written into the caller's EiInfo and stays on that object after
            // the call.
            eiInfo.set(SoaConstants.TRANSACTION_TYPE, txType);
            eiInfo.set("serviceType", "local");
            info = xRouter.invoke(eiInfo);
        } catch (Exception e) {
            logger.log(e.getMessage(), e);
            // A PlatException is rethrown unchanged. Any other exception becomes a PlatException
            // whose message is E_Soa_CommonError plus the cause text, with the original kept as
            // the cause.
            if (e instanceof PlatException) {
                throw (PlatException)e;
            }
            throw new PlatException(SoaException.E_Soa_CommonError + ",cause:" + e.getMessage(), new String[] {e.getMessage()}, e);
        } catch (Error e) {
            logger.log(e.getMessage(), e);
            throw new PlatException(SoaException.E_Soa_CommonError + ",cause:" + e.getMessage(), new String[] {e.getMessage()}, e);
        }
        return info;
    }

}
