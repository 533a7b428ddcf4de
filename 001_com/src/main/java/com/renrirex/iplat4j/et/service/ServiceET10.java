package com.renrirex.iplat4j.et.service;

import com.renrirex.dexpt.DexptException;
import com.renrirex.dexpt.SendMessage;
import com.renrirex.dexpt.ext.leiimpl.LeiManager;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.cascade.CascadeSelect;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.TeleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * Telegraph Server Maintain Interface
 */
public class ServiceET10 extends CascadeSelect {
    
    /**
     * Log
     */
    private static final Logger logger = Logger.getLogger(ServiceET10.class);
    
    /**
     * Keys used in the EiInfo exchanged with the web layer.
     */
    public static final String BEAN_NAME = "beanName";
    /**
     * The "result" block holds positional rows: row 0 carries the bean's field values, row 1 maps
     * column names to checkbox flags ("1" means the column is selected), and transTeleStr appends
     * row 2 with a debug map.
     */
    public static final String BEAN_META = "beanMeta";
    public static final String BEAN_TELE = "beanTele";
    public static final String BEAN_BLOCK = "result";
    public static final String BEAN_POINT = "beanPoint";
    public static final String INDEX_NUMB = "indexNumb";
    public static final String OUT_INDEX_COL = "outIndexColName";
    
    /**
     * Ignores the input and returns a new EiInfo whose message is key ep.2001, filled with the
     * current login name.
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
         /* Initial load service*/
        EiInfo outInfo = new EiInfo();
        outInfo.setMsgByKey("ep.2001", new String[]{String.valueOf(UserSession.getLoginName())});
        return outInfo;
    }
    
    /**
     * Load bean for Modification
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo getBean(EiInfo inInfo){
        String beanName = inInfo.getString(BEAN_NAME);
        // Trims the comma-separated column list from the client; an empty value leaves
        // outIndexArray null, so no checkbox gets marked.
        String outIndexColName=inInfo.getString(OUT_INDEX_COL).trim();
        String[] outIndexArray=null;
        if (!outIndexColName.equals("")){
            outIndexArray=outIndexColName.split(",");           
        }
        // Clears the result block first, so each call starts from empty rows.
        inInfo.setRows(BEAN_BLOCK, null);
        if (StringUtils.isEmpty(beanName)){
            inInfo.setMsgByKey("ep.0020", null);
            return inInfo;
        }
       
        try{
            // Loads the class without initializing it; asSubclass throws if the class is not a
            // DaoEPBase subtype, and the catch below then reports ep.0021.
            Class  beanClass = Class.forName(beanName, false, ServiceET10.class.getClassLoader()).asSubclass(DaoEPBase.class);
            DaoEPBase bean = (DaoEPBase)beanClass.newInstance();
            inInfo.set(BEAN_META, bean.eiMetadata);
            // Adds two empty rows, row 0 for field values and row 1 for checkbox flags, so that
            // setCell on row 1 below has a target.
            inInfo.addRow(BEAN_BLOCK, new HashMap());
            inInfo.addRow(BEAN_BLOCK, new HashMap());
            if ((outIndexArray != null)){
               for (int i= 0; i< outIndexArray.length; i++){
                   // Marks every listed column with "1" in row 1, for example "a,b" sets a="1" and
                   // b="1", which getTeleStr and transTeleStr later read back.
                   inInfo.setCell(BEAN_BLOCK, 1, outIndexArray[i], "1");
               }               
                             
            }
        }catch (Exception ex) {
            // Any failure in loading, instantiating or filling the rows returns ep.0021 with the
            // bean name, without setting the success key.
            inInfo.setMsgByKey("ep.0021", new String[]{beanName});
            return inInfo;
        }
        inInfo.setMsgByKey("ep.2002", null);
        return inInfo;
    }
    
    /**
     * Get the tele string from the bean
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo getTeleStr(EiInfo inInfo){
        // Reads rows 0 and 1 in the layout built by getBean; row 1 may be null, and then no
        // columns are selected.
        HashMap map = (HashMap)inInfo.getRow(BEAN_BLOCK, 0);
        HashMap checkBoxMap = (HashMap)inInfo.getRow(BEAN_BLOCK, 1);
        String beanName = inInfo.getString(BEAN_NAME);
        // Resets the telegram first, so an early return leaves an empty string rather than a stale
        // value.
        inInfo.set(BEAN_TELE, "");
        DaoEPBase bean = null;
        try{
            Class  beanClass = Class.forName(beanName, false, ServiceET10.class.getClassLoader()).asSubclass(DaoEPBase.class);
            bean = (DaoEPBase)beanClass.newInstance();
            inInfo.set(BEAN_META, bean.eiMetadata);
        }catch (Exception ex) {
            inInfo.setMsgByKey("ep.0021", new String[]{beanName});
            return inInfo;
        }
        try{
            bean.fromMap(map);
            // Only a beanPoint of 1 selects the EXPAND format; any other number uses DEFAULT.
            int flag= inInfo.getInt(BEAN_POINT);
            String type= "DEFAULT";
            if (flag==1){
                type="EXPAND";
            }
            String outIndexStr="";
            String checkBoxFlag="";
            // Walks columns in metadata order, so the output list follows the metadata and not the
            // map: with metadata "a,b,c" and b="1", c="1", the loop builds "b,c," and the trim
            // below gives "b,c".
            String[] metaArray = bean.eiMetadata.getMetaNames().split(",");
            if (checkBoxMap !=  null){
                for (int i=0; i< metaArray.length; i++){
                    checkBoxFlag=(String)(checkBoxMap.get(metaArray[i]));
                    if ((checkBoxFlag !=  null)&&(checkBoxFlag.equals("1"))){
                        outIndexStr = outIndexStr + metaArray[i]+ ",";
                    }
                }                
            }
            if (!outIndexStr.equals("")){
                outIndexStr = outIndexStr.substring(0,outIndexStr.length() -1);
            }
            // Writes the normalized column list back, so the client sees exactly what was used to
            // build the telegram.
            inInfo.set(OUT_INDEX_COL, outIndexStr);
            String tele = TeleUtils.bean2Str(bean, outIndexStr, type);
            inInfo.set(BEAN_TELE, tele);
        } catch (Exception ex){
            // Reports the root cause of any failure in fromMap or bean2Str under ep.0022.
            inInfo.setMsgByKey("ep.0022", new String[] {ExceptionUtils.getRootCauseMessage(ex)});
            return inInfo;
        }
        inInfo.setMsgByKey("ep.2003", null);
        return inInfo;
    }
    
    /**
     * Transfer tele string to bean
     * @param inInfo
     * @return EiInfo
     */
    public EiInfo transTeleStr(EiInfo inInfo){
        String tele = inInfo.getString(BEAN_TELE);
        String beanName = inInfo.getString(BEAN_NAME);
        // Starts with an empty map, so the failure path can still append a debug row.
        Map debugMap=new HashMap();
        // Reads the checkbox row before the block is cleared on the next line; after the clear it
        // would be gone.
        HashMap checkBoxMap = (HashMap)inInfo.getRow(BEAN_BLOCK, 1);
        inInfo.setRows(BEAN_BLOCK, null);
        DaoEPBase bean = null;
        
        try{
            Class  beanClass = Class.forName(beanName, false, ServiceET10.class.getClassLoader()).asSubclass(DaoEPBase.class);
            bean = (DaoEPBase)beanClass.newInstance();
            inInfo.set(BEAN_META, bean.eiMetadata);
        }catch (Exception ex) {
            inInfo.setMsgByKey("ep.0021", new String[]{beanName});
            return inInfo;
        }
        try{
            int flag= inInfo.getInt(BEAN_POINT);
            String type= "DEFAULT";
            if (flag==1){
                type="EXPAND";
            }
            String outIndexStr="";
            String checkBoxFlag="";
            String[] metaArray = bean.eiMetadata.getMetaNames().split(",");
            if (checkBoxMap !=  null){
                for (int i=0; i< metaArray.length; i++){
                    checkBoxFlag=(String)(checkBoxMap.get(metaArray[i]));
                    if ((checkBoxFlag !=  null)&&(checkBoxFlag.equals("1"))){
                        outIndexStr = outIndexStr + metaArray[i]+ ",";
                    }
                }                
            }
            if (!outIndexStr.equals("")){
                outIndexStr = outIndexStr.substring(0,outIndexStr.length() -1);
            }
            inInfo.set(OUT_INDEX_COL, outIndexStr);
            // Builds the per-field debug map from the raw telegram before str2Bean fills the bean;
            // if either call throws, the catch adds whatever debugMap holds at that point.
            debugMap = TeleUtils.str2DebugMap(tele, bean.eiMetadata, outIndexStr, type);
            // Replaces a missing checkbox row with an empty map, so row 1 always exists in the
            // result.
            if (checkBoxMap == null){
                checkBoxMap= new HashMap();
            }
            
            TeleUtils.str2Bean(tele, bean, outIndexStr, type);
            // Appends rows in a fixed order, 0 for the bean, 1 for the checkboxes and 2 for the
            // debug map, matching the row indexes that getTeleStr reads.
            inInfo.getBlock(BEAN_BLOCK).addRow(bean);
            inInfo.getBlock(BEAN_BLOCK).addRow(checkBoxMap);
            inInfo.getBlock(BEAN_BLOCK).addRow(debugMap);
            
        }catch (Exception ex) {
            inInfo.setMsgByKey("ep.0023", new String[]{ExceptionUtils.getRootCauseMessage(ex)});
            // On failure still appends three rows, with an empty row 0, so the client's positional
            // layout stays the same.
            inInfo.getBlock(BEAN_BLOCK).addRow(new HashMap());
            inInfo.getBlock(BEAN_BLOCK).addRow(checkBoxMap);
            inInfo.getBlock(BEAN_BLOCK).addRow(debugMap);
            return inInfo;
        }
        inInfo.setMsgByKey("ep.2004", null);
        return inInfo;
    }
    
    /**
     * Get beanName, outIndexColName, pointable for message.
     * @param info
     * @return EiInfo
     */
    public EiInfo getBeanMsg(EiInfo info){
        // A missing or empty message number blanks the three fields, sets beanPoint to "0", sets a
        // failure message and skips the query.
        String indexNumb = (String) info.get(INDEX_NUMB);
        if (indexNumb == null || indexNumb.equals("")){
            info.set("beanName", "");
            info.set("outIndexColName","");
            info.set("beanPoint", "0");
            info.setMsg("获取信息失败！");
            return info;
        }
        Map map=new HashMap();
        // Queries ET10.query by message code; only the first returned row is used.
        map.put("fdMessageCode", indexNumb);
        List list = dao.query("ET10.query", map); 
        Map resultMap=null;
        if (list ==null || list.isEmpty()){           
            info.set("beanName", "");
            info.set("outIndexColName","");
            info.set("beanPoint", "0");
            info.setMsg("获取信息失败！");
        } else {
            resultMap = (Map)list.get(0);
            info.set("beanName", resultMap.get("fdBeanName"));
            info.set("outIndexColName",((String)resultMap.get("outIndexColName")).trim());
            String pointAble  = (String)resultMap.get("pointAble");
            // Sets beanPoint to "1" only when pointAble is "false"; otherwise this method does not
            // set it, and any incoming value stays.
            if (pointAble.trim().equals("false")){
                info.set("beanPoint", "1");
            }
            info.setMsg("获取信息成功！");
        }
        
        return info;
    }
    
    /* 
     * Override queryEiInfo by dissipate them at according EiInfo blocks
     * @param transactionNames, map
     * @return EiInfo
     */
    @Override
    public EiInfo queryEiInfo(List list, Map map) {
        // Takes the block name from the last list element; its index picks the columns, and only
        // index 0 (a one-element list) adds the 380-wide fdmessagecode column.
        String blockName = list.get(list.size() - 1).toString();
        int index = list.size() - 1;
        EiInfo info = new EiInfo();
        EiBlockMeta meta = new EiBlockMeta();
        EiColumn eiColumn = null;
        List queryResult = null;
        List querylist = null;
        // Copies the message number under the lowercase key fdmessagecode for the query;
        // getBeanMsg passes fdMessageCode instead.
        if (map.get(INDEX_NUMB) != null) {
            map.put("fdmessagecode", map.get(INDEX_NUMB));
        }
        queryResult = this.dao.query("ET10.query", map);
        switch (index) {
        		case 0:
        			eiColumn = new EiColumn("fdmessagecode");
        			eiColumn.setDescName("消息号");
        			eiColumn.setWidth(380);
        			meta.addMeta(eiColumn);
        			break;
        		default:
        			break;
        }
        info.addBlock(blockName);
        EiBlock block = info.getBlock(blockName);
        block.setBlockMeta(meta);
        // The inherited queryList shapes the raw query rows using the block metadata built above.
        querylist = queryList(queryResult, meta);
        boolean flag=true;
        // If any transaction name is blank after trimming, the rows are cleared and count is 0;
        // for example ["", "blk"] returns no rows.
        for (int i=0; i< list.size(); i++){
        	    if (list.get(i).toString().trim().equals("")){
        	    	   flag=false;
        	    }
        }
        if (!flag){
            querylist.clear();
            block.setRows(querylist);
        } else {
            block.setRows(querylist);
        }
        // The count is the number of rows actually placed in the block, so it is 0 when the rows
        // were cleared.
        info.set("count", new Integer(querylist.size()));
        info.setMsg("获取信息成功！");
        return info;
    }
    
    
    /**
     * Gets the leiManager bean from the Spring context and sends a message with code indexNumb and
     * body beanTele; a result r of 0 or more gives ep.1000 filled with r, and a negative r gives a
     * failure message prefixed by r.
     */
    public EiInfo sendTeleStr(EiInfo info) {
    		System.out.println("doHandleMessage");
		LeiManager lm = null;
		try {
			lm = (LeiManager) SpringApplicationContext.getApplicationContext().getBean("leiManager");
			String id = (String) info.get("indexNumb");
			System.out.println(id);
			SendMessage sm = new SendMessage();
			sm.setCode(id);
			sm.setBody(info.getString("beanTele"));
			int r = lm.doLeiSend(sm);
			if(r>=0){
				info.setMsgByKey("ep.1000", new String[]{r+"", "消息处理成功"});
			}else{
				info.setMsg(r+"消息处理失败！");
			}
		} catch (PlatException e) {
			e.printStackTrace();
			info.setMsg(e.getMessage());
			info.setStatus(-1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			info.setMsg(e.getMessage());
			info.setStatus(-1);
		} catch (DexptException e) {
			e.printStackTrace();
			info.setMsg(e.getMessage());
			info.setStatus(-1);
		}
        return info;
    }
}
