/*
 * Unit tests for LicenseManager that load license XML files from fixed absolute paths and check
 * that a missing, miscoded or edited file is invalid, an expired one reports an error, and another
 * is accepted.
 */
package com.renrirex.iplat4j.ep;

import java.util.Calendar;
import java.util.Date;

import junit.framework.TestCase;

public class LicenseManagerTest extends TestCase {

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testCheckLicenseWithFileNotExist() {
		assertFalse(LicenseManager.getInstance("d:\\license\\test.xml")
				.isValid());
	}

	public void testCheckLicenseWithInvalidLicenseCode() {
		assertFalse(LicenseManager.getInstance("d:\\license\\license-code.xml")
				.isValid());
	}

	public void testCheckLicenseWithInvalidModification() {
		assertFalse(LicenseManager.getInstance(
				"d:\\license\\license-modified.xml").isValid());
	}

	public void testCheckExpiredLicense() {
		LicenseManager instance = LicenseManager
				.getInstance("d:\\license\\license-expired.xml");
		assertFalse(instance.isValid());
		// Even while invalid, the expired license gives error code 90016.
		assertEquals(90016L, instance.getErrorCode());
		// Dividing by 24, 3600 and 1000 turns milliseconds into whole days, so ten days must have
		// passed.
		assertEquals(10L, instance.getExpiredDays(new Date()) / 24 / 3600
				/ 1000);
	}

	public void testCheckLicenseWithInvalidProjectName() {
		LicenseManager instance = LicenseManager
				.getInstance("d:\\license\\license-project.xml");

		// Calendar.set keeps the current time of day, and month 0 is January.
		Calendar c = Calendar.getInstance();
		c.set(2011, 0, 9);

		assertEquals(1L, instance.getExpiredDays(c.getTime()));

		c.set(2011, 0, 10);

		assertEquals(2L, instance.getExpiredDays(c.getTime()));

		c.set(2011, 0, 8);

		assertEquals(-1L, instance.getExpiredDays(c.getTime()));

		assertTrue(instance.isValid());
		assertEquals("eqmsx", instance.getInfo("AuthorizedProject"));
	}

}
