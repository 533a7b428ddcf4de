/*
 * Builds the initial page state for a participant-extension screen. initLoad fetches every
 * extension definition through getParticipantExtends, which calls service EW00 and parses the
 * returned XML. It then adds one block per extension, named by the extension's label. When the
 * extension's foreground service declares columns, those columns become the block's metadata, and
 * the key and name columns are recorded in a map under keyList. The full extension list is also
 * stored under participantExtends.
 */
package com.renrirex.iplat4j.ew.fr.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ew.fr.bean.Column;
import com.renrirex.iplat4j.ew.fr.bean.Columns;
import com.renrirex.iplat4j.ew.fr.bean.ParticipantExtend;
import com.renrirex.iplat4j.ew.fr.bean.ParticipantExtends;
import com.renrirex.iplat4j.ew.fr.util.ParticipantExtendUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为每个参与者扩展创建一个eiBlock，并按其列定义设置块的元数据
 */
public class ServiceEWFR02 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Runs a service call in a separate transaction; an exception from it propagates before
        // the base initLoad runs.
        ParticipantExtends participantExtends = getParticipantExtends();
        EiInfo eiInfo = super.initLoad(inInfo);
        eiInfo.set("participantExtends", participantExtends.getParticipantExtends());
        // Holds one map per extension that has a column list: id is the label, plus key and/or
        // name column names.
        List<HashMap> keyList = new ArrayList<>();
        List<ParticipantExtend> participantExtendsList = participantExtends.getParticipantExtends();
        for (ParticipantExtend participantExtend : participantExtendsList) {
            EiBlock eiBlock = new EiBlock(participantExtend.getLabel());
            if (participantExtend.getForegroundService() != null) {
                // Each level may be null; such an extension still gets a block, only without
                // metadata.
                if ((participantExtend.getForegroundService().getConstructParamerer() != null)
                        && (participantExtend.getForegroundService().getConstructParamerer().getColumns() != null)) {
                    Columns columns = participantExtend.getForegroundService().getConstructParamerer().getColumns();
                    List<Column> columnList = columns.getColumns();
                    if (columnList != null) {
                        EiBlockMeta eiBlockMeta = new EiBlockMeta();
                        HashMap<String,String> map = new HashMap<>();
                        for (Column column : columnList) {
                            EiColumn eiColumn = new EiColumn(column.getName());
                            eiColumn.setCname(column.getDisplayName());
                            eiColumn.setEname(column.getName());
                            eiColumn.setWidth(column.getWidth());
                            // A column flagged as both key and name is recorded only as key. With
                            // several key columns the last wins, because put overwrites.
                            if(column.getIsKey()){
                                map.put("key",column.getName());
                            }else if(column.getIsName()){
                                map.put("name",column.getName());
                            }
                            // An empty column list leaves the map empty, yet it is still added to
                            // keyList.
                            map.put("id",participantExtend.getLabel());
                            eiBlockMeta.addMeta(eiColumn);
                        }
                        keyList.add(map);
                        eiBlock.setBlockMeta(eiBlockMeta);
                    }
                }
            }
            // The same list object is stored on each pass, so the final value holds every map
            // added.
            eiInfo.set("keyList", keyList);
            eiInfo.addBlock(eiBlock);
        }
        return eiInfo;
    }

    public ParticipantExtends getParticipantExtends() {
        EiInfo eiInfo = new EiInfo();
        eiInfo.set(EiConstant.serviceName, "EW00");
        eiInfo.set(EiConstant.methodName, "getParticipantExtend");
        eiInfo = SoaManager.callNewTx(eiInfo);
        String xml = eiInfo.get("ParticipantExtend").toString();
        return ParticipantExtendUtil.parseXml(xml);
    }
}
