/*
 * Checks a license file and caches the result in static fields. setLicenseDir must run first to
 * fix the file path. It uses the PLAT_LICENSE environment variable when that names an existing
 * file, and the given directory otherwise. checkLicense2 reloads the file through init, at most
 * once a day after a success, then compares either the project name and host MAC addresses or the
 * enterprise name against the license. Failures go to ERROR and clear OK via setError;
 * checkLicense and getLicenseInfo wrap that result for callers.
 */
package com.renrirex.license;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.ep.LicenseManager;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 授权控制中心
 * 
 */
public class LicenseStub {

	/**
	 * One day in milliseconds, 86,400,000, which fits in an int.
	 */
	private static final int CHECK_INTERVAL = 1000 * 60 * 60 * 24; // 一天

	private static Logger LOG = Logger.getLogger(LicenseStub.class);

	private static String LICENSE_FILE = "license.xml";

	private static String LICENSE_FILE_PATH = null;

	public static String ERROR;

	public static boolean OK = false;

	public static String AUTHORIZED_ENTERPRISE = null; // 企业授权时的授权企业名称

	private static LicenseManager LICENSE;

	/**
	 * Zero until the first success, so the first call with a path set always reloads the file.
	 */
	private static long lastCheckTime = 0L; // 上一次验证时间


	/**
	 * A missing file is only logged; LicenseManager is still created for the path and reports its
	 * own error code, which checkLicense2 reads. Needs a path from setLicenseDir.
	 */
	public static synchronized void init() {
		File f = new File(LICENSE_FILE_PATH);
		if (!f.exists()) {
			ERROR = "许可证文件[" + LICENSE_FILE_PATH + "]不存在!";
			LOG.error(ERROR);
		}

		LICENSE = LicenseManager.getInstance(LICENSE_FILE_PATH);
	}

	/**
	 * 返回许可证信息
	 * 
	 * @return
	 */
	public static String[] getLicenseInfo() {
		// Element 0 is "0" when valid and "1" otherwise. Element 1 holds the path plus either the
		// license details or the last error. The check it triggers may reload the file.
		String[] info = new String[2];
		if (checkLicense() && LICENSE != null) {
			info[0] = "0";
			info[1] = "许可证文件: " + LICENSE_FILE_PATH + "\n" + LICENSE.getAllInfo();
		} else {
			info[0] = "1";
			info[1] = "许可证文件: " + LICENSE_FILE_PATH + "\n" + (ERROR == null ? "" : ERROR);
		}

		return info;
	}

	/*
	 * 校验许可证
	 * 
	 * @return [checkrlt: true-success; reasons; daysleft; isEnterprise:true;
	 * isMacValid: true]
	 */
	@SuppressWarnings("deprecation")
	public static String[] checkLicense2() {
		// Slots are [0] passed, [1] error message, [2] days left, [3] enterprise license and [4]
		// MAC matched. Slot [4] starts true and is cleared only on a MAC mismatch.
		String[] ret = new String[] { "false", "", "", "false", "true" };
		boolean needCheck = System.currentTimeMillis() - lastCheckTime > CHECK_INTERVAL;
		// Skips reloading while a success is under a day old, or when no path was set. Both cases
		// report success, with days left taken from any loaded license, or 0 when none is loaded.
		if ((OK && !needCheck) || LICENSE_FILE_PATH == null) {
			ret[0] = "true";
			if (LICENSE != null) {
				ret[2] = LICENSE.getExpiredDays(new Date()) + "";
				String ae = LICENSE.getInfo("AuthorizedEnterprise");
				if (ae != null && ae.trim().length() != 0)
					ret[3] = "true";

			} else {
				ret[2] = "0";
			}

			return ret;
		}

		init();

		long errorCode = LICENSE.getErrorCode();
		// Code 0 and 90016 both carry license data, so the project and MAC are checked first. Code
		// 90016 then fails as expired, per its own message, after days left has been filled in.
		if (errorCode == 0 || 90016 == errorCode) {

			String ae = LICENSE.getInfo("AuthorizedEnterprise"); // 授权企业
			if (ae == null || ae.trim().length() == 0) {
				System.out.println("[LICENSE] license type: <project>.");
				// 判断项目是否匹配

				String projectEname = FrameworkInfo.getProjectEname();// 获取当前项目的英文名称

				String lName = LICENSE.getInfo("ProjectName");
				if (lName == null)
					lName = LICENSE.getInfo("AuthorizedProject");

				// A null lName simply fails the match, since equalsIgnoreCase returns false for
				// null.
				if (!projectEname.equalsIgnoreCase(lName)) {
					setError("许可证错误： 项目名称不匹配。当前项目[" + projectEname + "] vs 许可证[" + lName + "]");
					ret[1] = ERROR;
					return ret;
				}

				// 判断MAC
				String hostMac = LICENSE.getInfo("HostMAC");
				String checkMacRet = checkMac(hostMac);
				if (checkMacRet != null) {
					setError(checkMacRet);
					ret[1] = ERROR;
					ret[4] = "false";
					return ret;
				}

				ret[2] = LICENSE.getExpiredDays(new Date()) + "";

				if (90016 == errorCode) {
					setError("许可证不合法：[" + errorCode + "]许可证已过期");
					ret[1] = ERROR;
					return ret;
				}

			} else {

				System.out.println("[LICENSE] license type: <enterprise>.");

				AUTHORIZED_ENTERPRISE = ae;

				// 判断企业名称是否匹配
				String eName = FrameworkInfo.getEnterpriseName();
				ret[3] = "true";
				// Enterprise licenses skip the project and MAC checks. The configured name is
				// trimmed, but it must equal the licensed name exactly, case included.
				if (eName == null || !ae.equals(eName.trim())) {
					setError("许可证错误： 授权企业名称不匹配。当前配置[" + eName + "] vs 许可证[" + ae + "]");
					ret[1] = ERROR;
					return ret;
				}

			}

		} else {
			// 根据错误码生成提示信息
			String msg = "";
			// Codes without a case still fail, with an empty description.
			switch ((int) errorCode) {
			case 90001:
				msg = "许可证不合法";
				break;
			case 90005:
				msg = "平台许可证信息不存在";
				break;
			case 90010:
				msg = "许可证文件不存在"; // 无许可证文件
				break;
			case 90011:
				msg = "许可证文件格式不合法";
				break;
			default:
				break;
			}

			setError("许可证不合法：[" + errorCode + "]" + msg);
			ret[1] = ERROR;
			return ret;
		}
		// Only this path records the time and sets OK, which starts the one-day cache.
		ret[0] = "true";
		lastCheckTime = System.currentTimeMillis();
		OK = true;
		return ret;
	}

	/**
	 * 判断许可证是否合法
	 * 
	 * @return
	 */
	public static boolean checkLicense() {
		String[] ret = checkLicense2();
		return "true".equals(ret[0]);
	}

	/**
	 * 设置许可证所在路径
	 */

	public static void setLicenseDir(String dir) {
		// The first call wins; later calls keep the path already chosen.
		if (LICENSE_FILE_PATH != null)
			return;
		System.out.println("[LICENSE] check environment <PLAT_LICENSE>...");
		String platLicense = System.getenv("PLAT_LICENSE");
		if (platLicense != null) {
			System.out.println("[LICENSE] environment <PLAT_LICENSE> defined as <" + platLicense + ">.");
			File f = new File(platLicense);
			if (f.isFile()) {
				LICENSE_FILE_PATH = platLicense;
				System.out.println("[LICENSE] use <" + LICENSE_FILE_PATH + ">.");
				return;
			}

			System.out.println("[LICENSE] file <" + platLicense + "> not exist.");
		} else {
			System.out.println("[LICENSE] environment <PLAT_LICENSE> not defined.");
		}

		// Example: dir "/app" gives "/app/license/license.xml" where the separator is '/'.
		LICENSE_FILE_PATH = dir + File.separator + "license" + File.separator + LICENSE_FILE;
		System.out.println("[LICENSE] use <" + LICENSE_FILE_PATH + "> instead.");
	}

	/**
	 * 记录错误信息
	 * 
	 * @param msg
	 *            文字信息
	 */
	private static void setError(String msg) {
		// Clearing OK makes the next checkLicense2 reload instead of using the cache.
		OK = false;
		ERROR = msg;
		System.out.println("[LICENSE] " + msg);
		LOG.error(msg);
	}

	/**
	 * 验证 MAC 地址
	 * 
	 * @param macInLicense
	 *            许可证上的MAC地址
	 * @return null:成功; other:错误信息;
	 */
	static String checkMac(String macInLicense) {

		// A license with no MAC lets any host pass.
		if (macInLicense == null || macInLicense.trim().length() == 0)
			return null;

		// Several MACs may be listed, split by commas, semicolons or whitespace. Adjacent
		// separators yield empty entries, which simply fail to match.
		String[] macs = macInLicense.trim().split("(,|;|\\s)");

		Set<String> hostMacs = getHostMac();
		// Null comes from a failed getHardwareAddress call. An empty set from a SocketException
		// instead falls through to the mismatch message.
		if (hostMacs == null) {
			return "许可证验证失败，请在Java6或者以上环境运行！";
		}
		for (String mac : macs) {
			// Hyphens become colons and letters become upper case, so "aa-bb-cc-dd-ee-ff" matches
			// the host form "AA:BB:CC:DD:EE:FF". One match among the listed MACs is enough.
			String nmac = mac.replaceAll("(:|-)", ":").toUpperCase();
			if (hostMacs.contains(nmac))
				return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append("许可的MAC地址不符：");
		sb.append(Arrays.toString(macs));
		sb.append("; ");
		sb.append("本机MAC地址：");
		sb.append(hostMacs);
		return sb.toString();

	}

	/**
	 * 获取本机MAC地址
	 * 
	 * @return
	 */
	private static Set<String> getHostMac() {

		Enumeration<NetworkInterface> interfaces = null;
		try {
			interfaces = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
			return Collections.emptySet();
		}

		Set<String> macs = new HashSet<String>();
		while (interfaces.hasMoreElements()) {
			NetworkInterface ni = (NetworkInterface) interfaces.nextElement();

			byte[] address = null;
			try {
				// 通过反射调用 getHardwareAddress，以兼容低版本JRE
				Method getHardwareAddress = ni.getClass().getDeclaredMethod("getHardwareAddress", null);
				address = (byte[]) getHardwareAddress.invoke(ni, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// Interfaces with no hardware address are skipped.
			if (address == null || address.length == 0)
				continue;

			StringBuilder sb = new StringBuilder(18);
			for (byte b : address) {
				if (sb.length() > 0)
					sb.append(':');
				// Each byte becomes two upper-case hex digits. A negative byte is formatted
				// unsigned, so -1 gives FF.
				sb.append(String.format("%02x", b).toUpperCase());
			}

			String mac = sb.toString().trim();
			if (mac.length() > 0) {
				System.out.println("[LICENSE] local MAC: " + mac);
				macs.add(mac);
			}
		}

		return macs;
	}

}
