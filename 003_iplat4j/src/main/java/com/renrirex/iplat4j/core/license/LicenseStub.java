/*
 * Validates a platform license file and caches a successful result for one day. setLicenseDir
 * fixes the license path once, taking the PLAT_LICENSE environment variable if it names an
 * existing file and otherwise a license folder under a given directory. checkLicense2 reloads the
 * license through LicenseManager, rejects error codes and expiry, then requires that the
 * enterprise, customer and project names in the license equal the configured ones. checkLicense
 * and getLicenseInfo wrap that result. The shared static state (path, loaded license, last success
 * time, error text) is written by these calls, so setLicenseDir must run before any check can take
 * place.
 */
package com.renrirex.iplat4j.core.license;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * License存根类, 检查License有效性
 */
public class LicenseStub {
	
	/**
	 * 时间间隔: 每天检查一次.
	 */
	private static final int CHECK_INTERVAL = 1000 * 60 * 60 * 24;
	
	private static Logger LOG = LoggerFactory.getLogger(LicenseStub.class);

	private static String LICENSE_FILE = "license.xml";
	
	/**
	 * Stays null until setLicenseDir runs; while it is null, checkLicense2 never loads a license.
	 */
	private static String LICENSE_FILE_PATH = null;
	
	/**
	 * Last failure message written by setError and by init; getLicenseInfo shows it when the
	 * license is not valid.
	 */
	public static String ERROR;

	public static boolean OK = false;
	
	/**
	 * True once a full check has passed; together with lastCheckTime it lets checkLicense2 skip
	 * reloading.
	 */
	private static boolean flag = false;

	public static String AUTHORIZED_ENTERPRISE = null;

	/**
	 * Replaced on every call to init, so it always reflects the most recent load of the file.
	 */
	private static LicenseManager LICENSE;
	
	/**
	 * Epoch millis of the last passing check, or 0 if none has passed, so the first call is always
	 * older than one interval.
	 */
	private static long lastCheckTime = 0;
	
	/**
	 * init license.
	 */
	public static synchronized void init() {
		
		// A missing file only records and logs an error; LicenseManager is still asked for an
		// instance, and its error code reports the problem later.
		File f = new File(LICENSE_FILE_PATH);
		if (!f.exists()) {
			ERROR = "许可证文件["+LICENSE_FILE_PATH+"]不存在!";
			LOG.error(ERROR);			
		}
		LICENSE = LicenseManager.getInstance(LICENSE_FILE_PATH);
	}

	public static String[] getLicenseInfo() {
		// Slot 0 is a status code ("0" valid, "1" not valid) and slot 1 is readable text prefixed
		// with the file path.
		String[] info = new String[2]; 
		// Runs the full check again whenever the cached success has lapsed, so this call may
		// reload the license file.
		if (checkLicense() && LICENSE != null) {			
			info[0] = "0";
			info[1] = "许可证文件: " + LICENSE_FILE_PATH + "\n" + LICENSE.getAllInfo();
		} else {
			info[0] = "1";
			info[1] = "许可证文件: " + LICENSE_FILE_PATH + "\n" + (ERROR==null? "":ERROR);
		}
		return info;
	}

	/**
	 * Check License is valid. 检查结果在检查间隔内缓存, 失败后下次调用会重新检查.
	 * 
	 * @return String[] idx 0: true or false idx 1: error msg when failed idx
	 *         2: expired days idx 3: true or false, enterprise match
	 *         idx 4: true or false, enterprise and customer match
	 *         idx 5: true or false, enterprise, customer and project match
	 */
	public static String[] checkLicense2() {
		String[] ret = new String[] { "false", "", "", "false", "false",
				"false" };

		// CHECK_INTERVAL is 1000*60*60*24 = 86,400,000 ms, so a success is reused for just under
		// one day after it was recorded.
		boolean needCheck = System.currentTimeMillis() - lastCheckTime > CHECK_INTERVAL;
		// A full check runs only when the path is set and either no success is cached or the
		// interval has passed; otherwise the else branch reports success from the cached state.
		if ((!(flag && !needCheck)) && (LICENSE_FILE_PATH != null)) {
			init();
			long errorCode = LICENSE.getErrorCode();
			// Code 0 and code 90016 both let the check continue; any other code fails, and codes
			// missing from the switch give an empty message.
			if (errorCode != 0 && errorCode != 90016L) {
				String msg = "";
				switch ((int) errorCode) {
				case 90001:
					msg = "许可证不合法";
					break;
				case 90005:
					msg = "平台许可证信息不存在";
					break;
				case 90010:
					msg = "许可证文件不存在";
					break;
				case 90011:
					msg = "许可证文件格式不合法";
					break;
				default:
					break;
				}
				setError("许可证不合法：" + "[" + errorCode + "]" + msg); 
				ret[1] = ERROR;
				return ret;
			}

			long timeDifference = LICENSE.getExpiredDays(new Date());
			ret[2] = "" + timeDifference;
			// A positive day count counts as expired; zero or a negative count passes.
			if (timeDifference > 0L) {
				setError("许可证不合法：" + "[" + errorCode + "]" + "许可证已过期");
				ret[1] = ERROR;
				return ret;
			}
			String authorizedEnterprise = LICENSE.getInfo("AuthorizedEnterprise");
			if (authorizedEnterprise != null && (authorizedEnterprise.trim().length() != 0)) {
				String authorizedClient = LICENSE.getInfo("AuthorizedClient");
				if (authorizedClient != null && (authorizedClient.trim().length() != 0)) {
					String authorizedProject = LICENSE.getInfo("AuthorizedProject");
					if (authorizedProject != null && (authorizedProject.trim().length() != 0)) {
						String enterpriseName = FrameworkInfo.getEnterpriseName();
						if (enterpriseName != null && (enterpriseName.trim().length() != 0)) {
			                String customerName = PlatApplicationContext.getProperty("customerName");
							if (customerName != null && (customerName.trim().length() != 0)) {
								String projectName = FrameworkInfo.getProjectEname();
								if (projectName != null && (projectName.trim().length() != 0)) {
											// The configured enterprise name is trimmed before
											// comparing, but the license value and the customer
											// and project names are compared as they stand, so
											// surrounding spaces there cause a mismatch.
											if (!authorizedEnterprise.equals(enterpriseName.trim())) {
												setError("许可证不合法：" + " 授权企业名称不匹配。"
															+ "配置项[" + enterpriseName
															+ "] vs 许可证["
															+ authorizedEnterprise + "]");
												ret[1] = ERROR;
												return ret;
											}
											// Slots 3 to 5 become true one by one as each name
											// matches, so a caller can tell how far the match got
											// before it failed.
											ret[3] = "true";
											if (!authorizedClient.equals(customerName)) {
												setError("许可证不合法：" + " 客户名称不匹配。"
																+ "配置项[" + customerName
																+ "] vs 许可证["
																+ authorizedClient + "]");
												ret[1] = ERROR;
												return ret;
											}
											ret[4] = "true";
											if (!authorizedProject.equals(projectName)) {
												setError("许可证不合法：" + " 项目英文名称不匹配。"
																+ "配置项[" + projectName
																+ "] vs 许可证["
																+ authorizedProject + "]");
												ret[1] = ERROR;
												return ret;
											}
									ret[5] = "true";
									ret[0] = "true";
									// Only a full pass refreshes the timestamp and flag; failures
									// leave them as they were, so the next call checks again.
									lastCheckTime = System.currentTimeMillis();
									flag = true;
									return ret;
								}
								setError("许可证不合法：" + " 项目中配置项[projectName]为空");
								ret[1] = ERROR;
								return ret;
							}
							setError("许可证不合法：" + " 项目中配置项[customerName]为空");
							ret[1] = ERROR;
							return ret;
						}
						setError("许可证不合法：" + " 项目中配置项[enterpriseName]为空");
						ret[1] = ERROR;
						return ret;
					}
					setError("许可证不合法：" + " 许可证中项目名称[AuthorizedProject]不存在");
					ret[1] = ERROR;
					return ret;
				}
				setError("许可证不合法：" + " 许可证中客户名称[AuthorizedClient]不存在");
				ret[1] = ERROR;
				return ret;
			}
			setError("许可证不合法：" + " 许可证中授权企业名称[AuthorizedEnterprise]不存在");
			ret[1] = ERROR;
			return ret;
		} else {
			// Cached path: reports success and refreshes the expiry days from the license already
			// loaded, without reading the file again.
			ret[0] = "true";
			if (LICENSE != null) {
				ret[2] = (LICENSE.getExpiredDays(new Date()) + "");
				String ae = LICENSE.getInfo("AuthorizedEnterprise");
				if (ae != null && (ae.trim().length() != 0)) {
					ret[3] = "true";
				}
			} else {
				ret[2] = "0";
			}
			return ret;
		}
	}

	public static boolean checkLicense() {
		String[] ret = checkLicense2();
		return "true".equals(ret[0]);
	}
	
	public static void setLicenseDir(String dir) {
		
		// The first path set is kept; later calls have no effect.
		if (LICENSE_FILE_PATH != null) return;
		
		LOG.info("[LICENSE] check environment <PLAT_LICENSE>...");
		String platLicense = System.getenv("PLAT_LICENSE");
		if (platLicense != null) {
			LOG.info("[LICENSE] environment <PLAT_LICENSE> defined as <"+platLicense+">.");
			File f = new File(platLicense);
			// PLAT_LICENSE is used only if it names an existing regular file; a directory or a
			// missing path falls back to the default.
			if (f.isFile()) {
				LICENSE_FILE_PATH = platLicense;
				LOG.info("[LICENSE] use <"+LICENSE_FILE_PATH+">.");
				return;
			}
			LOG.info("[LICENSE] file <"+platLicense+"> not exist.");
		} else {
			LOG.info("[LICENSE] environment <PLAT_LICENSE> not defined.");
		}		
		
		// For example, dir "/app" gives "/app/license/license.xml" where the separator is "/".
		LICENSE_FILE_PATH = dir + File.separator + "license" + File.separator + LICENSE_FILE;
		LOG.info("[LICENSE] use <"+LICENSE_FILE_PATH+"> instead.");
	}

	private static void setError(String msg) {
		// Every failure clears OK, so OK is false after any failed check.
		OK = false;
		ERROR = msg;
		LOG.error("[LICENSE] " + msg);
		LOG.error(msg);
	}

	/**
	 * @param macInLicense
	 * @return if success return null, else return message
	 */
	@SuppressWarnings("unchecked")
	static String checkMac(String macInLicense) {
		// An empty or blank MAC list in the license means no MAC restriction, which returns null
		// as success.
		if (macInLicense == null || macInLicense.trim().length() == 0) {
			return null;
		}

		// Entries may be separated by comma, semicolon or whitespace; consecutive separators give
		// empty entries, which never match.
		String[] macs = macInLicense.trim().split("(,|;|\\s)");
		Set<String> hostMacs = getHostMac();
		// Null means the reflective lookup failed; an empty set, from a SocketException, instead
		// falls through to the mismatch message.
		if( hostMacs == null){
			return "许可证验证失败，请在Java6或者以上环境运行！";
		}
		for(String mac : macs){
			//统一MAC分隔符为:
			String nmac = mac.replaceAll("(:|-)", ":").toUpperCase();
			if( hostMacs.contains(nmac)){
				return null;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("许可的MAC地址不符：");
		sb.append(Arrays.toString(macs));
		sb.append("; ");
		sb.append("本机MAC地址：");
		sb.append(hostMacs);
		
		return sb.toString();
		
	}
	
	private static Set<String> getHostMac(){
		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			LOG.error(e1.getMessage(), e1);
			// Returning an empty set makes checkMac report a mismatch rather than the Java version
			// message.
			return Collections.emptySet();
		}
	    Set<String> macs = new HashSet<String>();
	    while (interfaces.hasMoreElements())
	    {
	        
	        NetworkInterface ni = interfaces.nextElement();
	        byte[] address = null;
	        try {
	        	//只支持Java 6或以上
	        	Method getHardwareAddress = ni.getClass().getDeclaredMethod("getHardwareAddress", new Class[0]);
	        	address = (byte[])getHardwareAddress.invoke(ni, new Object[0]);
			} catch (NoSuchMethodException e) {
				LOG.error(e.getMessage(), e);
				return null;
			} catch (SecurityException e) {
				LOG.error(e.getMessage(), e);
				return null;
			} catch (IllegalAccessException e) {
				LOG.error(e.getMessage(), e);
				return null;
			} catch (IllegalArgumentException e) {
				LOG.error(e.getMessage(), e);
				return null;
			} catch (InvocationTargetException e) {
				LOG.error(e.getMessage(), e);
				return null;
			}
	        // Interfaces without a hardware address, such as loopback, are skipped.
	        if( address == null || address.length == 0){
	        	continue;
	        }
	        StringBuilder sb = new StringBuilder(18);
            for (byte b : address)
            {
                if (sb.length() > 0)
                {
                    sb.append(':');
                }
                // %02x on a negative byte prints its unsigned value, so byte -1 becomes "FF" and
                // every octet is two hex digits.
                sb.append(String.format("%02x", b).toUpperCase());
            }
            String mac = sb.toString().trim();
            if( mac.length() > 0){
            	LOG.info("[LICENSE] local MAC: " + mac);
            	macs.add(mac);
            }
	    }
	    return macs;
	}

}
