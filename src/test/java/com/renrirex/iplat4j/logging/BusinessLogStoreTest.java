package com.renrirex.iplat4j.logging;

import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * An error of a platform logger is kept by the store of its category (logger.properties) and its
 * exception is read back on the exception screen EL13.
 */
public class BusinessLogStoreTest {

	@BeforeClass
	public static void startContext() {
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	@Test
	public void loggedExceptionIsReadBackOnTheExceptionScreen() {
		// The time stamp makes the message unique to this run, so a row left by an earlier run
		// cannot satisfy the check.
		String message = "ts-store-" + System.currentTimeMillis();
		LoggerFactory.getLogger("com.renrirex.iplat4j.ts.Store").error("failed", new IllegalStateException(message));

		EiInfo query = new EiInfo();
		query.setCell(EiConstant.queryBlock, 0, "exceptionType", IllegalStateException.class.getName());
		// Other exceptions of the same type stay stored, so the limit is set high enough that this
		// run's row is among those returned.
		query.addBlock(EiConstant.resultBlock).set(EiConstant.limitStr, Integer.valueOf(100000));
		query.set(EiConstant.serviceName, "EL13");
		query.set(EiConstant.methodName, "query");
		EiBlock rows = SoaManager.invoke(query).getBlock(EiConstant.resultBlock);
		boolean found = false;
		for (int i = 0; i < rows.getRowCount(); i++) {
			// The or-assignment keeps the flag once any row matches, and later rows cannot clear
			// it.
			found |= message.equals(rows.getCellStr(i, "exceptionInfo"));
		}
		assertTrue(found);
	}
}
