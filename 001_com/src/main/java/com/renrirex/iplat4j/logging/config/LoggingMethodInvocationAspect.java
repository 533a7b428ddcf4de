/*
 * Acts as around advice that logs a method call after it returns normally. It records the target
 * object, the method name and the arguments. A call that throws is not logged, and its exception
 * is rethrown unchanged.
 */
package com.renrirex.iplat4j.logging.config;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;

public class LoggingMethodInvocationAspect {
	private Logger logger = null;

	public LoggingMethodInvocationAspect() {
	}

	public Object invoke(ProceedingJoinPoint pjp) throws Throwable {
		Object result = null;
		boolean isLog = true;

		try {
			result = pjp.proceed();
			this.log(pjp, isLog);
			return result;
		} catch (Throwable th) {
			// Passing false makes log return at once, so only successful calls are recorded.
			this.log(pjp, !isLog);
			throw th;
		}
	}

	private void log(ProceedingJoinPoint pjp, boolean success) {
		if (!success) {
			return;
		}

		Logger logger = getLogger();

		Signature signature = pjp.getSignature();

		if (signature instanceof MethodSignature) {
			MethodSignature methodSignature = (MethodSignature) signature;

			Method method = methodSignature.getMethod();

			Object[] args = pjp.getArgs();

			Object target = pjp.getTarget();

			// The record is written only when the logger reports isLoggable. Each argument is
			// followed by a comma, so arguments (1, "x") give "1,x,".
			if (logger.isLoggable()) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("对象[").append(target).append("]的方法(").append(
						method.getName()).append(")被调用:");

				for (int i = 0; i < args.length; i++) {
					buffer.append(args[i]).append(",");
				}

				logger.log(buffer.toString());
			}
		}
	}

	/**
	 * The logger is created on the first logged call and reused afterwards.
	 */
	private Logger getLogger() {
		if (this.logger == null) {
			this.logger = LoggerFactory
					.getLogger(LoggingMethodInvocationAspect.class);
		}

		return this.logger;
	}
}
