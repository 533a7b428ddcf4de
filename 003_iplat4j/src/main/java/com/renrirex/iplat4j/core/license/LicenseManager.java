/*
 * Wraps a Beagle for one license file path and tries several license codes from newest to oldest.
 * getInstance sets the path and runs load() before returning, so beagle is already set when any
 * getter is called. Validity, error code, info text and entries are all taken from the Beagle that
 * load() kept. getExpiredDays reads the ExpiringDate entry itself and counts days relative to a
 * given date.
 */
package com.renrirex.iplat4j.core.license;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LicenseManager {
    private static final Logger logger = LogManager.getLogger(LicenseManager.class);

    /**
     * Candidate values for the license code attribute; load() tries them from V6 down to the plain
     * iPlatPro code.
     */
    private static final String LICENSE_CODE = "iPlatPro";
    private static final String LICENSE_CODE_NEW = "iPlat";
    private static final String LICENSE_CODE_V3 = "iPlatPro V3";
    private static final String LICENSE_CODE_V5 = "iPlat V5";
    private static final String LICENSE_CODE_V6 = "iPlat4J V6";

    /**
     * 证书文件路径
     */
    private String licensePath;
    /**
     * 许可证书
     */
    private Beagle beagle;

    private LicenseManager() {}

    /**
     * The path must be set before load(), because load() passes licensePath to each Beagle it
     * builds.
     */
    public static LicenseManager getInstance(String filePath) {
        LicenseManager mgr = new LicenseManager();
        mgr.setLicenseFilePath(filePath);
        mgr.load();
        return mgr;
    }

    private void setLicenseFilePath(String filePath) {
        this.licensePath = filePath;
    }

    /**
     * Valid only when the chosen Beagle reported LM_OK; every other code, including expiry, counts
     * as invalid.
     */
    public boolean isValid() {
        return beagle.getErrorCode() == Beagle.LM_OK;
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
     * Positive when d is after the expiry date and negative when it is before or equal. The count
     * is rounded away from zero, so 36 hours past expiry gives 1 + 1 = 2, 12 hours before gives 0
     * - 1 = -1, and exactly equal gives -1.
     */
    public long getExpiredDays(Date d) {
        String expiringDate = beagle.getInfo("ExpiringDate");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date ed = f.parse(expiringDate);
            long interval = d.getTime() - ed.getTime();
            // Integer division truncates toward zero before the sign adjustment.
            long days = interval / 24 / 3600 / 1000;
            return days + ((interval > 0) ? 1 : -1);
        } catch (ParseException e) {
            //返回失败码
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            // An unparseable date gives 0, which is the same as no difference.
            return 0;
        }
    }

    /**
     * A fallback to the next code happens only on LM_CANT_FIND_LICENSE_CODE. Any other result,
     * such as a bad signature or expiry, stops the search and that Beagle is kept.
     */
    private void load() {
        beagle = Beagle.getInstance(this.licensePath, LICENSE_CODE_V6);
        if (beagle.getErrorCode() == Beagle.LM_CANT_FIND_LICENSE_CODE) {
            if (logger.isInfoEnabled()) {
                logger.info("未发现[iPlat V6]许可证，尝试获取[" + LICENSE_CODE_V5 + "]的许可证...");
            }
            beagle = Beagle.getInstance(this.licensePath, LICENSE_CODE_V5);
            if (beagle.getErrorCode() == Beagle.LM_CANT_FIND_LICENSE_CODE) {
                if (logger.isInfoEnabled()) {
                    logger.info("未发现[" + LICENSE_CODE_V5 + "]许可证，尝试获取[" + LICENSE_CODE_V3 + "]的许可证...");
                }
                beagle = Beagle.getInstance(this.licensePath, LICENSE_CODE_V3);
                if (beagle.getErrorCode() == Beagle.LM_CANT_FIND_LICENSE_CODE) {
                    if (logger.isInfoEnabled()) {
                        logger.info("未发现[" + LICENSE_CODE_V3 + "]许可证，尝试获取[" + LICENSE_CODE_NEW + "]的许可证...");
                    }
                    beagle = Beagle.getInstance(this.licensePath, LICENSE_CODE_NEW);
                    if (beagle.getErrorCode() == Beagle.LM_CANT_FIND_LICENSE_CODE) {
                        if (logger.isInfoEnabled()) {
                            logger.info("未发现[" + LICENSE_CODE_NEW + "]许可证，尝试获取[" + LICENSE_CODE + "]的许可证...");
                        }
                        beagle = Beagle.getInstance(this.licensePath, LICENSE_CODE);
                    }
                }
            }
        }
    }
}
