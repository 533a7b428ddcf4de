/*
 * This flags a password as expired when the bridge reports it correct but its recorded update time
 * is older than lifecycle hours. Every other outcome counts as passing, including a wrong
 * password, no recorded date or any exception, so only a proven expiry fails.
 */
package com.renrirex.iplat4j.security.pwd;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.bridge.SecurityBridge;
import com.renrirex.iplat4j.security.bridge.SecurityBridgeFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IllegalLifecyclePasswordChecker extends PasswordChecker {
    private static Logger myLogger = LoggerFactory.getLogger(IllegalLifecyclePasswordChecker.class);
    /**
     * The lifecycle is measured in hours. The message divides it by 24 with integer division, so
     * the default 60 reads as 2 days.
     */
    private int lifecycle = 60;
    
    public String getDesc(){
        return "您的密码已超过" + (lifecycle / 24) + "天没有修改，需要修改密码!";
    }
    
    public boolean validatePassword(String user,String pwd) {
        try { 
            SecurityBridge bridge =  SecurityBridgeFactory.getBridge();
            // 密码不匹配时不做有效期检查
            boolean ok = bridge.isPasswordOK(user, pwd);
            if(!ok){
                return true;                
            }
            
            String pwdUpdateDate = bridge.getUserPwdUpdateDate(user);
            if (pwdUpdateDate == null || "".equals(pwdUpdateDate)) { // 当记录密码更新时间为空时，认为没有超过有效期
                return true;
            }
            Date forceChangeTime = new Date(); // 当前系统时间
            if(myLogger.isDebugEnabled()){
                myLogger.debug("现在时间：" + forceChangeTime.toString());
            }
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored date must match yyyy-MM-dd HH:mm:ss; a parse failure falls into the catch
            // and passes.
            long updateTime = dateFormat.parse(pwdUpdateDate).getTime();  // 取出记录中密码更新时间
            // With the default of 60 this is 60*3600*1000 = 216,000,000 ms. The long literals keep
            // the product from overflowing int for large lifecycles.
            long expireTime = lifecycle * 60l * 60l * 1000l; // 有效期
            if (forceChangeTime.getTime() - updateTime <= expireTime) { // 判断是否超出有效期
                return true;
            }
            if(myLogger.isDebugEnabled()){
                myLogger.debug("用户已超过" + (lifecycle / 24) + "天没有更改密码，请更改密码!");
            }
            return false;
        } catch (Exception e) {
            if(myLogger.isDebugEnabled()){
                myLogger.debug(e.getMessage());
            }
            // Errors are logged at debug level only and treated as passing.
            return true;
        }
    }

    /**
     * 
     * @return Returns the lifecycle.
     */
    public int getLifecycle() {
        return lifecycle;
    }
    /**
     * 
     * @param lifecycle
     *            The lifecycle to set.
     */
    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }
}
