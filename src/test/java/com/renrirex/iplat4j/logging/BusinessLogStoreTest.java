/*
 * Starts the platform's Spring context once and checks two logging paths. In the first, an error
 * carrying an exception goes through the platform LoggerFactory. It is then looked up by calling
 * the EL13 query through SoaManager, filtered on the exception's class name and matched on its
 * exceptionInfo. In the second, a Log4j appender is attached to the Log4j logger of this class for
 * the length of the test and collects the formatted text of what the core Logger writes.
 */
package com.renrirex.iplat4j.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.core.spring.SpringConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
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
		// Built only to start the beans; the tests reach them through static entry points, so no
		// reference is kept.
		new ClassPathXmlApplicationContext(SpringConstants.DEFAULT_CONTEXTS);
	}

	@Test
	public void loggedExceptionIsReadBackOnTheExceptionScreen() {
		// The timestamp makes the message unique, so a row left by an earlier run cannot satisfy
		// the check.
		String message = "ts-store-" + System.currentTimeMillis();
		LoggerFactory.getLogger("com.renrirex.iplat4j.ts.Store").error("failed", new IllegalStateException(message));

		EiInfo query = new EiInfo();
		query.setCell(EiConstant.queryBlock, 0, "exceptionType", IllegalStateException.class.getName());
		// The large limit asks for up to 100000 rows, so the new row comes back even when many
		// older rows of the same exception type exist.
		query.addBlock(EiConstant.resultBlock).set(EiConstant.limitStr, Integer.valueOf(100000));
		query.set(EiConstant.serviceName, "EL13");
		query.set(EiConstant.methodName, "query");
		EiBlock rows = SoaManager.invoke(query).getBlock(EiConstant.resultBlock);
		boolean found = false;
		for (int i = 0; i < rows.getRowCount(); i++) {
			// With |= the flag stays true once any row equals the message; the loop still reads
			// every row.
			found |= message.equals(rows.getCellStr(i, "exceptionInfo"));
		}
		assertTrue(found);
	}

	/** a message of a logger of the core line (Logger.log) written with its parameters has each placeholder filled by its own
	 *  parameter */
	@Test
	public void loggedParametersFillTheirPlaceholders() {
		List<String> messages = new ArrayList<String>();
		// The appender has no filter and no layout and only keeps each event's formatted message
		// in the list.
		AbstractAppender appender = new AbstractAppender("ts-parameters", null, null, true, Property.EMPTY_ARRAY) {
			public void append(LogEvent event) {
				messages.add(event.getMessage().getFormattedMessage());
			}
		};
		appender.start();
		// The cast to the Log4j core Logger is needed for addAppender and holds only while Log4j
		// core backs LogManager.
		org.apache.logging.log4j.core.Logger target = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(BusinessLogStoreTest.class);
		target.addAppender(appender);
		try {
			com.renrirex.iplat4j.core.log.Logger logger = com.renrirex.iplat4j.core.log.LoggerFactory.getLogger(BusinessLogStoreTest.class);
			// The array form fills the two placeholders in order, giving copied 3 of 5; the next
			// call fills its one placeholder, giving copied 3.
			logger.log("copied {} of {}", new Object[] { "3", "5" });
			logger.log("copied {}", "3");
			assertEquals(Arrays.asList("copied 3 of 5", "copied 3"), messages);
		} finally {
			// Removing the appender in finally keeps later logging of this class from being
			// collected.
			target.removeAppender(appender);
		}
	}
}
