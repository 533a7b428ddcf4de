/*
 * Normalizes an EiInfo call and hands it to a SoaInvoker. Calls flagged $$service$$ or $$event$$
 * go to serviceRouter when one is set. Otherwise the service and method names come from target,
 * then from serviceName and methodName, with efFormEname and the default method name as fallbacks,
 * and are validated before dispatch. delegateToInvoker uses the invoker bean that soaConfig names
 * for that service, or else the default invoker, and tracks the call as a Diagnostics job. invoke
 * then maps the render template name through soaConfig.
 */
package com.renrirex.iplat4j.core.soa.impl;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.service.soa.XRouter;
import com.renrirex.iplat4j.core.soa.SoaConfig;
import com.renrirex.iplat4j.core.soa.SoaInvoker;
import com.renrirex.iplat4j.core.soa.SoaRouter;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.ExceptionUtil;

import org.apache.commons.lang.StringUtils;

/**
 * <p>功能描述：Soa服务路由</p>
 * 也作为XRouter(xRouter)承接core/service/soa/XLocalManager的本地调用
 */
public class SoaRouterSpringImpl implements SoaRouter, XRouter {
    /**
     * 日志记录
     */
    private static final Logger logger = LoggerFactory.getLogger(SoaRouterSpringImpl.class);

    /**
     * Supplies the per-service soaInvoker setting and the render path mappings.
     */
    private SoaConfig soaConfig;

    /**
     * Used for every service whose configuration names no soaInvoker bean.
     */
    private SoaInvoker defaultSoaInvoker;

    /** the router of the micro-service and event calls (XServiceManager, XEventManager), when one is set */
    private XRouter serviceRouter;

    /**
     * 调用服务
     */
    public EiInfo invoke(EiInfo eiInfo) {
        if (eiInfo == null) {
            throw new PlatException("E_Soa_ParameterError");
        }
        // An EiInfo with $$event$$ set to "true" skips target parsing, the name checks and render
        // mapping, and goes straight to serviceRouter.
        if (serviceRouter != null && ("true".equals(eiInfo.getString("$$service$$")) || "true".equals(eiInfo.getString("$$event$$")))) {
            return serviceRouter.invoke(eiInfo);
        }

        // 优先支持新的规则，使用target传递目标服务
        String target = eiInfo.getString("target");
        // 服务返回的结果共享属性，用于解析模板
        String render = eiInfo.getString("render");

        String serviceName = eiInfo.getString(EiConstant.serviceName);
        String methodName = eiInfo.getString(EiConstant.methodName);

        // A non-empty target overrides serviceName and methodName, and the parsed values are
        // written back into the EiInfo under those attribute names.
        if (!StringUtils.isEmpty(target)) {
            // 从target中解析服务名称和方法名称
            serviceName = SoaUtils.getServiceName(target);
            methodName = SoaUtils.getMethodName(target);

            eiInfo.set("serviceName", serviceName);
            eiInfo.set("methodName", methodName);
        }

        String ename = eiInfo.getString("efFormEname");

        // With no service name from either source, the form name efFormEname is used as the
        // service name.
        if (serviceName == null || serviceName.equals("")) {
            serviceName = ename;
        }

        if (methodName == null || methodName.equals("")) {
            methodName = EiConstant.defaultMethodName;
        }

        if (StringUtils.isEmpty(serviceName)) {
            throw new PlatException("E_Soa_ServiceNameNotfound");
        }

        // Names containing '<' are rejected as parameter errors before any invoker is looked up.
        if (serviceName.indexOf("<") >= 0) {
            logger.error("调用服务名称非法!");
            throw new PlatException("E_Soa_ParameterError");
        }

        if (methodName.indexOf("<") >= 0) {
            logger.error("调用服务方法名称非法!");
            throw new PlatException("E_Soa_ParameterError");
        }

        EiInfo result = delegateToInvoker(serviceName, methodName, eiInfo);

        // A null result is returned as is, skipping render handling.
        if (result == null) {
            return null;
        }

        // 处理模板路径的问题
        if (StringUtils.isEmpty(render)) {
            // A render given in the request wins over one set by the service.
            render = result.getString("render");
        }

        if (!StringUtils.isEmpty(render)) {
            // 根据配置转换模板路径
            String renderPath = soaConfig.getServiceProperty(render);

            // render is used as a key into soaConfig: a configured value replaces it, so render
            // "a" mapped to "b" returns render "b", while an unmapped key is kept as given.
            if (!StringUtils.isEmpty(renderPath)) {
                result.set("render", renderPath);
            } else {
                result.set("render", render);
            }
        }

        return result;
    }

    private EiInfo delegateToInvoker(String serviceName, String methodName, EiInfo inInfo) {
        DiagnosticJob log = Diagnostics.start(DiagnosticJobType._0200_SERVICE_INVOKE, serviceName, methodName);
        EiInfo result = null;
        String errorMessage = null;
        try {
            // The service's soaInvoker property names a Spring bean that replaces the default
            // invoker for that one service.
            String soaInvokerBeanName = this.soaConfig.getServiceProperty(serviceName, "soaInvoker");
            if (soaInvokerBeanName != null) {
                SoaInvoker soaInvoker = (SoaInvoker) SpringApplicationContext.getBean(soaInvokerBeanName);
                result = soaInvoker.invoke(inInfo);
            } else {
                result = defaultSoaInvoker.invoke(inInfo);
            }
            return result;
        } catch (RuntimeException re) {
            errorMessage = ExceptionUtil.getRootCauseMessage(re);
            throw re;
        } finally {
            if (errorMessage == null) {
                Diagnostics.end(log, null);
            } else {
                Diagnostics.error(log, errorMessage);
            }
        }
    }

    public SoaConfig getSoaConfig() {
        return soaConfig;
    }

    public void setSoaConfig(SoaConfig soaConfig) {
        this.soaConfig = soaConfig;
    }

    public SoaInvoker getDefaultSoaInvoker() {
        return defaultSoaInvoker;
    }

    public void setDefaultSoaInvoker(SoaInvoker defaultSoaInvoker) {
        this.defaultSoaInvoker = defaultSoaInvoker;
    }

    /**
     * Optional; while it is null, the $$service$$ and $$event$$ flags are ignored and such calls
     * take the normal route.
     */
    public void setServiceRouter(XRouter serviceRouter) {
        this.serviceRouter = serviceRouter;
    }
}
