/*
 * Describes the initial-user import type: seven columns of basic employee data, handled by
 * InitUserHandler, with no export source and no header labels.
 */
package com.renrirex.iplat4j.security.imex.type;

import com.renrirex.iplat4j.base.handler.ObjectHandler;
import com.renrirex.iplat4j.security.imex.ExportNodeSource;
import com.renrirex.iplat4j.security.imex.handler.InitUserHandler;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

/**
 * 初始用户信息输入类型。
 */
public class Imex4InitUser  extends ImexTypeBase {

    public String getDesc() {
        return "初始用户数据";
    }

    public BidiMap getRowMeta() {
        BidiMap mapping = new DualHashBidiMap();
        mapping.put("empCode", new Integer(0));
        mapping.put("empName", new Integer(1));
        mapping.put("idcardNo", new Integer(2));
        mapping.put("orgCode", new Integer(3));
        // Column 4 uses the upper-case key ORG_NAME among camel-case keys, so it must be read by
        // that exact spelling.
        mapping.put("ORG_NAME", new Integer(4));
        mapping.put("companyTel", new Integer(5));
        mapping.put("email", new Integer(6));

        return mapping;
    }

    public ExportNodeSource getNodeSource() {
        return null;
    }

    public ObjectHandler getImportHandler() {
        return new InitUserHandler();
    }

    public String[] getHeader() {
        return null;
    }
}
