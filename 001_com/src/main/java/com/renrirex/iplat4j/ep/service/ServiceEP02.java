/*
 * Queries with the named statement "ted12.query". When nothing matches, it still returns a row
 * holding the requested fkey.
 */
package com.renrirex.iplat4j.ep.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

public class ServiceEP02 extends ServiceEPBase {

    public EiInfo get(EiInfo inParam) {
        EiInfo ret = super.query(inParam, "ted12.query");
        EiBlock block = ret.getBlock(EiConstant.resultBlock);
        if(block.getRowCount()<=0){
            // With no rows, row 0 is created with only fkey, copied from the first row of the
            // query block of the input.
            block.setCell(0,"fkey", inParam.get(EiConstant.queryBlock+EiConstant.separator+"0"+EiConstant.separator+"fkey"));
        }
        return ret;
    }

}
