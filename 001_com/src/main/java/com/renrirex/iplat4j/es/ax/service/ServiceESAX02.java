/*
 * Exports the nodes of an import/export type to a text file. export resolves the type named by
 * dataType and chains a String2Array converter ahead of that type's own converter. Every node
 * matching the request's query is written through a TXT stream writer into memory, and then the
 * bytes are written to the path given as fileName. main runs the same pipeline for ROLE_MEMBER
 * with an empty query. Only errors while writing the file are caught; export reports them on the
 * returned EiInfo, while main only prints them.
 */
package com.renrirex.iplat4j.es.ax.service;

import com.renrirex.iplat4j.base.converter.ItemConverter;
import com.renrirex.iplat4j.base.converter.impl.ConverterChain;
import com.renrirex.iplat4j.base.converter.impl.String2Array;
import com.renrirex.iplat4j.base.store.StreamType;
import com.renrirex.iplat4j.base.store.StreamTypeGlobal;
import com.renrirex.iplat4j.base.store.StreamWriter;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.QueryMap;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.security.imex.DataImexGlobal;
import com.renrirex.iplat4j.security.imex.ImexType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceESAX02 extends ServiceEPBase {

    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        // Delegates to the three-argument initLoad with both extra arguments null.
        return initLoad(inInfo, null, null);
    }
    /**
     * 批量导出
     */
    @SuppressWarnings("unchecked")
    public EiInfo export(EiInfo inInfo) {
        // The query map built from the request selects which nodes are exported.
        QueryMap queryMap = QueryMap.getQueryMap(inInfo);
        String exType = inInfo.getString("dataType");
        String fileName = inInfo.getString("fileName");
        StreamType streamType = StreamTypeGlobal.getStreamType("TXT");
        // dataType names the ImexType whose converter and node source drive the rest of the
        // export.
        ImexType imex = DataImexGlobal.getImexType(exType);
        ItemConverter converter = imex.getConverter();
        Object head = null;
        String2Array stringConverter = new String2Array();
        ConverterChain chain = new ConverterChain();
        // String2Array is chained before the type's converter, and the chain then replaces
        // converter, so the writer uses both.
        chain.chainConverter(stringConverter).chainConverter(converter);
        converter = chain;
        // 生成下载文件流
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // The writer encodes as UTF-8 into the in-memory buffer os, not straight to the file.
        StreamWriter sWriter = streamType.newWriter(os, converter, "UTF-8");
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
        Iterator plainNodes = imex.getNodeSource().getSatisfiedNodes(queryMap);
        if (head != null) {
            sWriter.add(head);
        }
        sWriter.add(plainNodes);
        // Flushing first makes the buffered output reach os before its bytes are copied to the
        // file.
        sWriter.flush();

        FileOutputStream fos = null;
        try {
            // Passing false overwrites any existing file instead of appending. fileName is used as
            // a path on the server's file system exactly as given.
            fos = new FileOutputStream(fileName, false);
            fos.write(os.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error marks the returned EiInfo as failed, with the exception message;
            // whatever was not written is lost.
            inInfo.setStatus(EiConstant.STATUS_FAILURE);
            inInfo.setMsg("导出失败：" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The input EiInfo is returned, carrying the failure status if one was set.
        return inInfo;
    }

    @SuppressWarnings({"unchecked", "rawtypes", "resource"})
    public static void main(String[] args) {

        StreamType streamType = StreamTypeGlobal.getStreamType("TXT");
        ImexType imex = DataImexGlobal.getImexType("ROLE_MEMBER");
        ItemConverter converter = imex.getConverter();
        Object head = null;
        String2Array stringConverter = new String2Array();
        ConverterChain chain = new ConverterChain();
        chain.chainConverter(stringConverter).chainConverter(converter);
        converter = chain;
        // 生成下载文件流
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        StreamWriter sWriter = streamType.newWriter(os, converter, "UTF-8");
        Map queryMap = new HashMap();
        Iterator plainNodes = imex.getNodeSource().getSatisfiedNodes(queryMap);
        if (head != null) {
            sWriter.add(head);
        }
        sWriter.add(plainNodes);
        sWriter.flush();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream("D:\\write.txt", false);
            fos.write(os.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
