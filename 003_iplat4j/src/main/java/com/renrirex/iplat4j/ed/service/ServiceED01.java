/*
 * Keeps a product list in memory and serves it to a list page. The list is a static field, so
 * every instance and call shares it. It starts empty, and initLoad refills it with five sample
 * rows. query copies the current rows into a "result" block. insertOrUpdate overwrites rows whose
 * first element matches productId, or appends a new row when none match. delete removes matching
 * rows.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.ArrayList;

/*
 * 用于测试List的增删改查功能
 */
public class ServiceED01 extends ServiceEPBase {
    /**
     * Column names by position: element j of every stored row becomes the cell named ename[j], so
     * row arrays must keep this order and hold at most six entries.
     */
    private final static String[] ename = {
        "productId",// 产品编号
        "companyName",// 公司名称
        "productName",// 产品名称
        "address",// 地址
        "price",// 价格
        "date" // 入库日期
    };
    private static ArrayList<Object[]> list = new ArrayList<Object[]>();

    /**
     * 初始化数据集，用于加载展示List数据
     */
    public EiInfo initLoad(EiInfo info) {
        EiInfo eiInfo = new EiInfo();
        EiBlock result = new EiBlock("result");
        // A new list replaces the old one, so each initLoad throws away earlier inserts and starts
        // again at five rows.
        list = new ArrayList<Object[]>();
        list.add(new Object[] { "201606111040", "renrirex", "产品1", "上海", "1200", "2019-06-11" });
        list.add(new Object[] { "201606111041", "renrirex", "产品2", "北京", "1200", "2019-06-11" });
        list.add(new Object[] { "201606111042", "renrirex", "产品3", "南京", "1200", "2019-06-11" });
        list.add(new Object[] { "201606111043", "renrirex", "产品4", "武汉", "1200", "2019-06-11" });
        list.add(new Object[] { "201606111044", "renrirex", "产品5", "徐州", "1200", "2019-06-11" });

        // The list index becomes the block row number; for example, the third sample row lands in
        // row 2 with productId "201606111042".
        for (int i = 0; i < list.size(); i++) {
            Object[] row = list.get(i);
            for (int j = 0; j < row.length; j++) {
                result.setCell(i, ename[j], row[j]);
            }
        }
        eiInfo.addBlock(result);
        return eiInfo;
    }

    /**
     * 查询
     */
    public EiInfo query(EiInfo info) {
        EiInfo eiInfo = new EiInfo();
        EiBlock result = new EiBlock("result");

        for (int i = 0; i < list.size(); i++) {
            Object[] row = list.get(i);
            for (int j = 0; j < row.length; j++) {
                result.setCell(i, ename[j], row[j]);
            }
        }
        eiInfo.addBlock(result);
        return eiInfo;
    }

    /**
     * 插入或者更新
     */
    public EiInfo insertOrUpdate(EiInfo info) {

        String productId = (String) info.get("productId");
        String companyName = (String) info.get("companyName");
        String productName = (String) info.get("productName");
        String address = (String) info.get("address");
        String price = (String) info.get("price");
        String date = (String) info.get("date");
        Boolean insert = true;

        // The fields are in the same order as ename, so the row shows under the right column
        // names.
        Object[] obj = new Object[] { productId, companyName, productName, address, price, date };
        EiInfo eiInfo = new EiInfo();

        // Every row whose first element equals productId is overwritten, not just the first one;
        // the new row is appended only when nothing matched.
        for (int i = 0; i < list.size(); i++) {
            Object[] tmp = list.get(i);
            if (tmp[0].equals(productId)) {
                list.set(i, obj);
                insert = false;
            }
        }
        if (insert) {
            list.add(obj);
        }

        return eiInfo;
    }

    /**
     * 删除
     */
    public EiInfo delete(EiInfo info) {
        String productId = (String) info.get("productId");
        EiInfo eiInfo = new EiInfo();
        Boolean hasDeleteItem = false;
        for (int i = 0; i < list.size(); i++) {
            Object[] tmp = list.get(i);
            if (tmp[0].equals(productId)) {
                list.remove(list.get(i));
                hasDeleteItem = true;
            }
        }

        // Status -1 means no row had the given productId; on success the returned EiInfo carries
        // no data.
        if (!hasDeleteItem) {
            eiInfo.setStatus(-1);
        }
        return eiInfo;
    }

}
