/*
 * Holds one row of eight columns keyed by seqTypeId and converts it to and from a string-keyed
 * Map. Unlike the other records, its metadata gives each column only a name, a description and,
 * for seqTypeId, the primary-key flag. It sets no type, length or scale. The constructor registers
 * that metadata, and toMap passes each column to StringUtils.toString when it formats values.
 */
package com.renrirex.iplat4j.ed.md.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The same eight strings serve as field names, EiColumn names and map keys. fromMap and toMap
 * depend on them matching.
 */
public class EDMDM5 extends DaoEPBase{

    /**
     * The only primary-key column here; unlike the other key columns in this package, its metadata
     * declares no field length.
     */
    private String      seqTypeId                    = " ";


    /**
     * Declared as Integer, and fromMap parses it with NumberUtils.toInteger. Its EiColumn,
     * however, sets no numeric type.
     */
    private Integer     accsetNo                     = new Integer(0);


    /**
     * param1 through param5 and sequence are plain String columns with single-space defaults and
     * no declared length.
     */
    private String  param1                           = " ";
    

    private String  param2                           = " ";


    private String  param3                           = " ";


    private String  param4                           = " ";


    private String  param5                           = " ";


    private String  sequence                         = " ";


    /**
     * The parent constructor runs before initMetaData, so the inherited eiMetadata exists when
     * columns are added.
     */
    public EDMDM5() {
        super();
        initMetaData();
    }

    /**
     * Every block sets only a description, plus the primary-key flag for seqTypeId. For the other
     * seven columns the description repeats the column name.
     */
    public void initMetaData() {
        EiColumn eiColumn;
        eiColumn = new EiColumn("seqTypeId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setDescName("序列号类型ID");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("accsetNo");
        eiColumn.setDescName("accsetNo");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("param1");
        eiColumn.setDescName("param1");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("param2");
        eiColumn.setDescName("param2");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("param3");
        eiColumn.setDescName("param3");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("param4");
        eiColumn.setDescName("param4");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("param5");
        eiColumn.setDescName("param5");
        eiMetadata.addMeta(eiColumn);
        eiColumn = new EiColumn("sequence");
        eiColumn.setDescName("sequence");
        eiMetadata.addMeta(eiColumn);
    }

    public String getSeqTypeId(){
        return seqTypeId;
    }

    public void setSeqTypeId( String seqTypeId ){
        this.seqTypeId = seqTypeId;
    }

    public Integer getAccsetNo(){
        return accsetNo;
    }

    public void setAccsetNo( Integer accsetNo ){
        this.accsetNo = accsetNo;
    }

    public String getParam1(){
        return param1;
    }

    public void setParam1( String param1 ){
        this.param1 = param1;
    }

    public String getParam2(){
        return param2;
    }

    public void setParam2( String param2 ){
        this.param2 = param2;
    }

    public String getParam3(){
        return param3;
    }

    public void setParam3( String param3 ){
        this.param3 = param3;
    }

    public String getParam4(){
        return param4;
    }

    public void setParam4( String param4 ){
        this.param4 = param4;
    }

    public String getParam5(){
        return param5;
    }

    public void setParam5( String param5 ){
        this.param5 = param5;
    }

    public String getSequence(){
        return sequence;
    }

    public void setSequence( String sequence ){
        this.sequence = sequence;
    }

    /**
     * A null map throws a NullPointerException at the first map.get. Seven text values go through
     * StringUtils.defaultIfEmpty and accsetNo goes through NumberUtils.toInteger, each with the
     * current field value as the second argument.
     */
    public void fromMap( Map map ){
        setSeqTypeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("seqTypeId")),seqTypeId));
        setAccsetNo(NumberUtils.toInteger(StringUtils.toString(map.get("accsetNo")),accsetNo));
        setParam1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("param1")),param1));
        setParam2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("param2")),param2));
        setParam3(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("param3")),param3));
        setParam4(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("param4")),param4));
        setParam5(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("param5")),param5));
        setSequence(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("sequence")),sequence));
    }

    /**
     * Builds a new HashMap of eight entries, formatting each field with the EiColumn of the same
     * name. The keys match those fromMap reads.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("seqTypeId" , StringUtils.toString(seqTypeId,eiMetadata.getMeta("seqTypeId")));
        map.put("accsetNo" , StringUtils.toString(accsetNo,eiMetadata.getMeta("accsetNo")));
        map.put("param1" , StringUtils.toString(param1,eiMetadata.getMeta("param1")));
        map.put("param2" , StringUtils.toString(param2,eiMetadata.getMeta("param2")));
        map.put("param3" , StringUtils.toString(param3,eiMetadata.getMeta("param3")));
        map.put("param4" , StringUtils.toString(param4,eiMetadata.getMeta("param4")));
        map.put("param5" , StringUtils.toString(param5,eiMetadata.getMeta("param5")));
        map.put("sequence" , StringUtils.toString(sequence,eiMetadata.getMeta("sequence")));
        return map;
    }
}
