/*
 * Test screen for sequence generation. Query returns an empty result block with five parameter
 * columns and a sequence column. Insert, and update through it, read row 0's type id, account set
 * number and up to five parameters, call SequenceGenerator.getNextSequence, and write the result
 * to result-0-sequence with status 1, or set status -1 on an exception.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.ed.md.domain.EDMDM5;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务逻辑实现
 */
public class ServiceEDMDM5 extends ServiceBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDMDM5 edmdm5 = new EDMDM5();
        return super.initLoad(inInfo, edmdm5);
    }

    public EiInfo query(EiInfo info) {

        // A fresh block with no rows, so the page starts empty each time.
        EiBlock testBlock = new EiBlock("result");
        String[] columnNames = new String[] { "param1", "param2", "param3", "param4", "param5", "sequence"};
        
        initTestBlockMeta(testBlock, columnNames);
        info.addBlock(testBlock);

        return info;
    }

    private void initTestBlockMeta(EiBlock eiBlock, String[] columnNames) {
        // Existing block meta is extended rather than replaced.
        EiBlockMeta eiMetadata = eiBlock.getBlockMeta() == null ? new EiBlockMeta() : eiBlock.getBlockMeta();
        for (String columnName : columnNames) {
            EiColumn eiColumn = new EiColumn(columnName);
            eiMetadata.addMeta(eiColumn);
        }
        eiBlock.addBlockMeta(eiMetadata);
    }

    /*
     * 测试
     */
    public EiInfo insert(EiInfo inInfo) {
        String seqTypeId = (String) inInfo.get("result-0-seqTypeId") ;
        
        String accsetNo = (String) inInfo.get("result-0-accsetNo");
        // A null, empty or single-space account set number becomes 0; a non-numeric value throws
        // here, outside the try below.
        Long accsetNoLong = 0l;
        if (null != accsetNo && !"".equals(accsetNo)&&!" ".equals(accsetNo)) {
            accsetNoLong=Long.parseLong(accsetNo);
        }
        
        // Without a result block the info is returned unchanged.
        EiBlock ei = inInfo.getBlock("result");
        if (ei != null) {
            List list= new ArrayList();
            list.add(inInfo.get("result-0-param1"));
            list.add(inInfo.get("result-0-param2"));
            list.add(inInfo.get("result-0-param3"));
            list.add(inInfo.get("result-0-param4"));
            list.add(inInfo.get("result-0-param5"));
            
            list.iterator();
            try {
                // Always five slots; null or empty parameters stay null, others are trimmed, so "
                // A " becomes "A".
                String[] params = new String[5];
                for(int i =0;i<list.size();i++){
                    if(!"".equals(list.get(i))&&null!=list.get(i)){
                        params[i]=list.get(i).toString().trim();
                    }
                }
                
                String seqence = SequenceGenerator.getNextSequence(seqTypeId, accsetNoLong, null, params);
                inInfo.set("result-0-sequence", seqence);
                inInfo.setStatus(1);
                inInfo.setMsg("测试成功");
            } catch (Exception e) {
                inInfo.setStatus(-1);
                inInfo.setMsg("请检查参数是否匹配");
            }
        }
        return inInfo;
    }

    /*
     * 测试
     */
    public EiInfo update(EiInfo inInfo) {
        // Update reuses the test, so either action produces a sequence.
        return this.insert(inInfo);
    }

}
