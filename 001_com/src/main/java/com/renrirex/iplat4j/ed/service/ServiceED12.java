/*
 * Service for TED12 records: query runs the "ted12.query" statement through the base class, and
 * delete, update and insert each end by calling query so the response carries the refreshed rows.
 * Update and insert walk every row of the "result" block. For each row they stamp the login name
 * and the current time, then write it through dao. Afterwards they set message "ep.1000" with the
 * row count and an action label.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.common.ed.domain.TED12;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServiceED12 extends ServiceEPBase
{
    private final static Logger logger = Logger.getLogger(ServiceED12.class);

    public static String INQUERY_BLOCK_ID = "inqu_status";
    public static String DATA_BLOCK_ID = "result";

    public ServiceED12()
    {

    }

    public EiInfo initLoad(EiInfo inInfo)
    {
        return super.initLoad(inInfo);
    }

    public EiInfo query(EiInfo inInfo)
    {

        TED12 ted12 = new TED12();
        EiInfo outInfo = new EiInfo();
        // The base query gets the incoming EiInfo, the statement id and a fresh TED12.
        outInfo = super.query(inInfo, "ted12.query", ted12);
        return outInfo;
    }

    public EiInfo delete(EiInfo inInfo)
    {
        super.delete(inInfo);

        return query(inInfo);
    }

    public EiInfo update(EiInfo inInfo)
    {

        TED12 ted12 = new TED12();

        // i is declared outside the loop so that afterwards it holds the number of rows written;
        // three rows give the message argument "3".
        int i = 0;

        for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++)
        {

            // A single TED12 instance is refilled from each row's map before its statement runs.
            ted12.fromMap(inInfo.getBlock("result").getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            ted12.rec_revisor = userId;
            // The pattern yields a 14-digit timestamp, year through second.
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");  
            ted12.rec_revise_time = rec_time.format(new Date());  
           
            dao.update("ted12.update", ted12);
        }
        inInfo.setMsgByKey("ep.1000", new String[]
        { String.valueOf(i), "修改" });

        return query(inInfo);
    }

    public EiInfo insert(EiInfo inInfo)
    {

        TED12 ted12 = new TED12();

        int i = 0;

        for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++)
        {

            ted12.fromMap(inInfo.getBlock("result").getRow(i));
            String userId = String.valueOf(UserSession.getLoginName());
            ted12.rec_creator =userId;
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");  
            ted12.rec_create_time = rec_time.format(new Date()); 
            // New records get a single space, not null, for the revisor fields.
            ted12.setRec_revise_time(" " );
            ted12.setRec_revisor(" " );
            // The statement id "ted12.insert" selects the SQL, even though the call is dao.update.
            dao.update("ted12.insert", ted12);
        }
        inInfo.setMsgByKey("ep.1000", new String[]
        { String.valueOf(i), "插入" });

        return query(inInfo);
    }

}
