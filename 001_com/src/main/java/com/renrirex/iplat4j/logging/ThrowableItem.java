/*
 * Records one throwable for logging: time, exception class name, message, stack trace text and a
 * service id. The Throwable constructor fills every field from the exception and from the current
 * LoggerContext. The other constructors and setters build an item field by field. toString shows
 * only time, class and message, not the traces.
 */
package com.renrirex.iplat4j.logging;

import com.renrirex.iplat4j.core.soa.SoaManager;

import java.util.Date;

public class ThrowableItem {
    private final static String LINE_SEP = System.getProperty("line.separator");

    private Date time;
    private String servId;
    private String clazz;
    private String msg;
    private String traces;

    /**
     * Leaves servId null, unlike the Throwable constructor.
     */
    public ThrowableItem(Date sTime, String sClazz, String sMsg, String sTraces) {
        this.time = sTime;
        this.clazz = sClazz;
        this.msg = sMsg;
        this.traces = sTraces;
    }

    public ThrowableItem() {

    }

    /**
     * e must be non-null. The trace lines printed into VectorWriter are joined with the platform
     * line separator, and each line, including the last, ends with one.
     */
    public ThrowableItem(Throwable e) {
        time = new Date(System.currentTimeMillis());
        clazz = e.getClass().getName();
        msg = e.getMessage();
        VectorWriter vw = new VectorWriter();
        e.printStackTrace(vw);

        String[] s = vw.toStringArray();
        StringBuffer ex = new StringBuffer();
        int len = s.length;
        for(int i = 0; i < len; i++) {
            ex.append(s[i]).append(LINE_SEP);
        }

        traces = ex.toString();
        // The service id comes from LoggerContext under SoaManager.KEY_SERV_ID; an absent id
        // becomes "", so this constructor never leaves servId null.
        servId = (String) LoggerContext.get(SoaManager.KEY_SERV_ID);
        if(servId == null){
            servId = "";
        }
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date date) {
        time = date;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getTraces() {
        return traces;
    }

    public void setTraces(String traces) {
        this.traces = traces;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public String toString() {
        return new StringBuilder().append("[").append(time).append("]").append(clazz).append(":").append(msg).toString();
    }
}
