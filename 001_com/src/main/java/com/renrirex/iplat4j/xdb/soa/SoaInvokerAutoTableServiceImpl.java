/*
 * Routes a SOA call to a table service invoker, using the service and method names read from the
 * EiInfo. The table name comes from the service's "tableName" configuration property or, if that
 * is empty, is derived from the service name. Method names beginning with "list" or "execute" go
 * to those invoker methods, and any other name is looked up by reflection as a public (String,
 * EiInfo) method. Each result is marked with invokerType "tableServiceInvoker".
 * setTableServiceInvoker must be called before invoke.
 */
package com.renrirex.iplat4j.xdb.soa;

import com.renrirex.iplat4j.core.LangUtils;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.impl.AbstactSoaInvokerImpl;
import com.renrirex.iplat4j.core.soa.util.SoaUtils;
import com.renrirex.iplat4j.core.data.model.sql.TableServiceInvoker;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *   表服务Soa调用实现类
 *    
 * 
 *
 */
public class SoaInvokerAutoTableServiceImpl extends AbstactSoaInvokerImpl {
	private static final Logger logger = Logger
			.getLogger(SoaInvokerAutoTableServiceImpl.class);

        //表服务调用器
	private TableServiceInvoker tableServiceInvoker;
        
        

	public EiInfo invoke(EiInfo eiInfo) {
		if (logger.isDebugEnabled()) {
			logger
					.debug("invoke(EiInfo) - start"); //$NON-NLS-1$
			logger
					.debug("invoke(EiInfo) - eiInfo=" + eiInfo); //$NON-NLS-1$
		}

		String serviceName = SoaUtils.getServiceName(eiInfo);
		String methodName = SoaUtils.getMethodName(eiInfo);
		
		// A call without a service name fails with E_Soa_ServiceNameNotfound.
		if (StringUtils.isEmpty(serviceName))
			throw new PlatException("E_Soa_ServiceNameNotfound");

		// A call with no method name runs as a list query.
		if (StringUtils.isEmpty(methodName))
			methodName = "list";

		String tableName = soaConfig.getServiceProperty(serviceName, "tableName");
		if (StringUtils.isEmpty(tableName))
			tableName = getDefultTableName(serviceName); // 表名称

		EiInfo result = new EiInfo();
		// The match is on the prefix, so a name such as "listAll" also calls list rather than a
		// method of that name.
		if (methodName.indexOf("list") == 0) { // 查询操作
			result = tableServiceInvoker.list(tableName, eiInfo);
		} else if (methodName.indexOf("execute") == 0) { // 执行
			result = tableServiceInvoker.execute(tableName, eiInfo);
		} else {
			try {	    
                                //反射自动调用tableServiceInvoker.methodName(tableName, eiInfo)方法
				Method method = tableServiceInvoker.getClass().getMethod(
						methodName, new Class[] { String.class, EiInfo.class });
				result = (EiInfo) method.invoke(tableServiceInvoker,
						new Object[] { tableName, eiInfo });
				if (logger.isDebugEnabled()) {
					logger.debug("invoke(EiInfo) - end"); //$NON-NLS-1$
					logger
							.debug("invoke(EiInfo) - serviceName=" + serviceName + ", methodName=" + methodName + ", returnEiInfo=" + result); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}

			} catch (SecurityException e) {
				logger
						.error("invoke(EiInfo)", e); //$NON-NLS-1$

				throw new PlatException("E_Soa_CommonError", e);

			} catch (NoSuchMethodException e) {
				logger
						.error("invoke(EiInfo)", e); //$NON-NLS-1$

				throw new PlatException("E_Soa_MethodNotfound", e);

			}catch (Exception e) {
				logger
						.error("invoke(EiInfo)", e); //$NON-NLS-1$

				if(e instanceof PlatException){
					throw new PlatException(e);
				}
				throw new PlatException("E_Soa_CommonError", e);
			}
		}

		// The marker is set on every successful path, including list and execute.
		result.set("invokerType", "tableServiceInvoker");
		return result;
	}

        //根据服务名生成默认表名
	private static String getDefultTableName(String serviceName) {
		// The match on "service" is case-sensitive and uses the last occurrence, e.g.
		// "userservice" gives "user"; a name without it is kept whole before
		// LangUtils.java2sqlName converts it.
		String tableName = StringUtils.substringBeforeLast(serviceName,
				"service");
		tableName = LangUtils.java2sqlName(tableName);
		return tableName;
	}

            
	public TableServiceInvoker getTableServiceInvoker() {
		return tableServiceInvoker;
	}

	public void setTableServiceInvoker(TableServiceInvoker tableServiceInvoker) {
		this.tableServiceInvoker = tableServiceInvoker;
	}

	

}
