/*
 * Wraps a license check. The static factory stores the file path and loads it at once, trying the
 * V3 license code first, then the newer code, then the oldest. It keeps the resulting Beagle for
 * every later query. Validity, the error code and the info strings are read straight from that
 * Beagle, and getExpiredDays turns its ExpiringDate entry into a signed day count.
 */
package com.renrirex.iplat4j.ep;

import com.renrirex.iplat4j.core.license.Beagle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class LicenseManager {
	private static Logger ourLogger = Logger.getLogger(LicenseManager.class.getName());
	private static final String LICENSE_CODE = "iPlatPro";//证书编码
	private static final String LICENSE_CODE_NEW = "iPlat";//证书编码，新
	private static final String LICENSE_CODE_V3 = "iPlatPro V3";//证书编码，V3
	private String licensePath;
	private Beagle beagle;
	/**
	 * Private, so instances come only from getInstance, which guarantees load() has run before any
	 * getter touches beagle.
	 */
	private LicenseManager() {
		
	}
	public static LicenseManager getInstance(String filePath) {
		LicenseManager mgr = new LicenseManager();
		mgr.setLicenseFilePath(filePath);
		mgr.load();
		return mgr;
	}

	private void setLicenseFilePath(String filePath) {
		licensePath = filePath;
	}

	public boolean isValid() {
		if (beagle.getErrorCode() == 0) {
			return true;
		}
		return false;
	}

	public long getErrorCode() {
		return beagle.getErrorCode();
	}

	public String getAllInfo() {
		return beagle.getAllInfo();
	}

	public String getInfo(String key) {
		return beagle.getInfo(key);
	}

	/**
	 * Returns whole days from ExpiringDate (yyyy-MM-dd) to d, rounded away from zero: d 2.5 days
	 * after expiry gives 2+1=3, d 0.5 days before gives 0-1=-1, and equal instants give -1; an
	 * unparsable date returns 0.
	 */
	public long getExpiredDays(Date d) {

		String expiringDate = beagle.getInfo("ExpiringDate");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd") ;
		try {
			Date ed = f.parse(expiringDate);
			long interval = d.getTime() - ed.getTime();
			long days = interval / 24 / 3600 / 1000;
			return days + (interval > 0 ? 1 : -1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Falls back to the next license code only when the previous attempt reported 90005; any other
	 * error code stops the chain and is kept as the result.
	 */
	private void load() {
		beagle = Beagle.getInstance(licensePath, LICENSE_CODE_V3);
		if(beagle.getErrorCode()==90005){//90005错误代码为文件未发现
			if(ourLogger.isInfoEnabled()){
				ourLogger.info("未发现[iPlatPro V3]许可证，尝试获取[iPlat]的许可证...");
			}
			beagle = Beagle.getInstance(licensePath, LICENSE_CODE_NEW);
			if(beagle.getErrorCode()==90005){
				if(ourLogger.isInfoEnabled()){
					ourLogger.info("未发现[iPlat]许可证，尝试获取[iPlatPro]的许可证...");
				}
				beagle = Beagle.getInstance(licensePath, LICENSE_CODE);
			}
		}
	}

	public static void main(String[] args){
		LicenseManager l = LicenseManager.getInstance("d:\\license\\license.xml");
		System.out.println(l.getErrorCode());
		System.out.println(l.getAllInfo());
	}

}
