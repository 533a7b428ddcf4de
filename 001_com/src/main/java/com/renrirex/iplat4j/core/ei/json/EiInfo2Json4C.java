/*
 * Converts an EiInfo into JSON shaped as {SysInfo: {...}, Tables: [...]}, with every key and type
 * code taken from EiInfoConstants4C. toJsonObject(EiInfo) fills SysInfo from the info's sender,
 * UUID, function id, message and status. It then calls toJsonObject(EiBlock, String) for each
 * non-null block. That method uses toJsonArray to build the Columns list, which in turn calls
 * toJsonObject(EiColumn, int) for each visible column. Columns and row cells are both built from
 * the block meta's key order with hidden columns dropped, so the n-th cell of a row belongs to the
 * n-th column.
 */
package com.renrirex.iplat4j.core.ei.json;

import static com.renrirex.iplat4j.core.ei.json.EiInfoConstants4C.*;

import com.renrirex.iplat4j.core.ProjectInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class EiInfo2Json4C {
    /**
     * Shared by all the static methods; each caught JSONException is logged here with its stack
     * trace, while the rethrown IllegalStateException carries only the message.
     */
    private static final org.apache.log4j.Logger ourLogger = Logger.getLogger(EiInfo2Json4C.class);

    /**
     * Builds the full object through toJsonObject(EiInfo) and serializes it with
     * JSONObject.toString, so an IllegalStateException from the builder reaches the caller
     * unchanged.
     */
    public static String toJsonString(EiInfo info) {
        JSONObject jsonObj = toJsonObject(info);
        return jsonObj.toString();
    }

    public static JSONObject toJsonObject(EiInfo info) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject jsonSysInfo = new JSONObject();
            JSONArray jsonTables = new JSONArray();
            //填写sysinfo
            jsonSysInfo.put(EIINFO_SENDER_4C,info.getString("sender"));
            jsonSysInfo.put(EIINFO_UUID_4C,info.getString("UUID"));
            jsonSysInfo.put(EIINFO_SVCNAME_4C,info.getString(EiConstant.funcId));
            jsonSysInfo.put(EIINFO_MSG_4C,info.getMsg());
            // Boxing the status as an Integer makes Flag a JSON number rather than a string.
            jsonSysInfo.put(EIINFO_FLAG_4C,new Integer(info.getStatus()));
            jsonObj.put(EIINFO_SYSINFO_4C,jsonSysInfo);

            Map blockMap = new HashMap();
            Map tmpMap = info.getBlocks();
            Set fKeySet = tmpMap.keySet();
            Iterator keyIt = fKeySet.iterator();
            String blockId = "";

            // Each key of getBlocks() serves both to fetch the block and as its table Name. Tables
            // follow that map's iteration order, and a key whose getBlock returns null adds no
            // table.
            while (keyIt.hasNext()) {
                blockId = (String)keyIt.next();

                EiBlock block = info.getBlock(blockId);
                if(block != null) {
                    jsonTables.add(toJsonObject(block,blockId));
                }
            }
            jsonObj.put(EIINFO_TABLES_4C,jsonTables);
            return jsonObj;
        } catch (JSONException ex) {
            ourLogger.error(ex.getMessage(),ex);
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Produces {Name, Columns, Rows}, where Rows is an array of arrays holding one inner array per
     * row index from 0 to getRowCount() - 1.
     */
    public static JSONObject toJsonObject(EiBlock eiBlock,String blockName) {
        try {
            String temp = eiBlock.toString();
            JSONObject block = new JSONObject();
            block.put(EIINFO_TABLES_NAME_4C,blockName);
            temp = String.valueOf(eiBlock.getAttr());
            EiBlockMeta eiBlockMeta = eiBlock.getBlockMeta();
            block.put(EIINFO_COLUMNS_4C,toJsonArray(eiBlockMeta));
            JSONArray records = new JSONArray();
            List list = new ArrayList();
            Map blockMetaMap = eiBlockMeta.getMetas();
            Set fKeySet = blockMetaMap.keySet();
            Iterator keyIt = fKeySet.iterator();
            while (keyIt.hasNext()) {
                String metaN = (String) keyIt.next();
                EiColumn eiColumn = eiBlockMeta.getMeta(metaN);
                // This filter must match the one in toJsonArray (null column or type "hidden"); if
                // they differ, cell positions shift against the Columns entries.
                if (eiColumn != null && !TYPE_HIDDEN_4J.equals(eiColumn.getType())) {
                    list.add(metaN);
                }
            }
            // Row cells follow the key order of getMetas() and skip hidden columns, as the Columns
            // array does, so cell position j lines up with column index.
            for (int i = 0; i < eiBlock.getRowCount(); i++) {
                JSONArray record = new JSONArray();
                for (int j = 0; j < list.size(); j++) {
                    String column = (String) list.get(j);
                    EiColumn eiColumn = eiBlockMeta.getMeta(column);
                    if (eiColumn != null) {
                        Object property = eiBlock.getCell(i, column);
                        if (ourLogger.isDebugEnabled()) {
                            ourLogger.debug("Set " + i + "th row " + column + " property to " + property);
                            if (property != null) {
                                ourLogger.debug("whose class is" + property.getClass());
                            }
                        }

                        // empty cells become 0 for numeric columns and a blank otherwise
                        if (property != null) {
                            // Non-null values are written through toString, so a stored 12.5 comes
                            // out as the string "12.5". Only empty numeric cells become real JSON
                            // numbers.
                            record.add(j,property.toString());
                        } else {
                            // For example, a null cell in a column typed "N" yields 0, while a
                            // null cell in a column typed "C", or one with no type, yields " ".
                            if (COLUMN_TYPE_NUMERIC_4J.equals(eiColumn.getType()))
                                record.add(j,new Integer(0));
                            else
                                record.add(j," ");
                        }
                    }
                }
                // Since i always equals the current size of records, this add appends.
                records.add(i,record);
            }
            block.put(EIINFO_ROWS_4C,records);
            return block;

        } catch (JSONException ex) {
            ourLogger.error(ex.getMessage(),ex);
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * The index counts only the columns actually emitted, so meta keys a, b (hidden), c give a
     * index 0 and c index 1, with no gap.
     */
    public static JSONArray toJsonArray(EiBlockMeta eiBlockMeta) {
        try {
            JSONArray columnArray = new JSONArray();

            Map blockMetaMap = eiBlockMeta.getMetas();
            Set fKeySet = blockMetaMap.keySet();
            Iterator keyIt = fKeySet.iterator();

            int index = 0;

            while (keyIt.hasNext()) {
                String metaN = (String) keyIt.next();
                EiColumn eiColumn = eiBlockMeta.getMeta(metaN);
                if(eiColumn == null || TYPE_HIDDEN_4J.equals(eiColumn.getType())){
                    continue;
                }
                columnArray.add(index,toJsonObject(eiColumn,index));
                index++;
            }
            return columnArray;
        } catch (JSONException ex) {
            ourLogger.error(ex.getMessage(),ex);
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Builds one column entry. Name, blockName and sourceName are added only when non-null.
     * Caption falls back to the column name, and DataType is "F" when the type is "N" and "S" for
     * any other type, including none.
     */
    public static JSONObject toJsonObject(EiColumn eiColumn,int index) {
        try {
            JSONObject jsonColumn = new JSONObject();
            String tempString = "";
            String colName = eiColumn.getName();
            if (colName != null) {
                jsonColumn.put(COLUMN_NAME_4C, colName);
            }
            if ((tempString = eiColumn.getDescName()) != null) {
                jsonColumn.put(COLUMN_DESC_NAME_4C, tempString);
            }else{
                jsonColumn.put(COLUMN_DESC_NAME_4C, colName);
            }
            if ((tempString = eiColumn.getBlockName()) != null) {
                jsonColumn.put(COLUMN_BLOCKNAME_4C, tempString);
            }

            if ((tempString = eiColumn.getSourceName()) != null) {
                jsonColumn.put(COLUMN_SOURCENAME_4C, tempString);
            }
            if ((tempString = eiColumn.getType()) != null) {
                if(COLUMN_TYPE_NUMERIC_4J.equals(tempString)){
                    jsonColumn.put(COLUMN_TYPE_4C, COLUMN_TYPE_FLOAT_4C);
                }else{
                    jsonColumn.put(COLUMN_TYPE_4C, COLUMN_TYPE_STRING_4C);
                }
            }else{
                jsonColumn.put(COLUMN_TYPE_4C, COLUMN_TYPE_STRING_4C);
            }
            return jsonColumn;
        } catch (JSONException ex) {
            ourLogger.error(ex.getMessage(),ex);
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Builds a minimal info with a function id and status 0, adds a sender from
     * ProjectInfo.projectName only when none is set, and prints the resulting JSON string.
     */
    public static void main(String[] argc) {
        String temp = " ";
        EiInfo info = new EiInfo();
        info.set(EiConstant.funcId,"rest_json_test_123");
        info.setStatus(0);
        String _sender = info.getString("sender");
        if(_sender == null){
            info.set("sender", ProjectInfo.projectName);
        }

        temp = EiInfo2Json4C.toJsonString(info);

        System.out.println(temp);
    }
}
