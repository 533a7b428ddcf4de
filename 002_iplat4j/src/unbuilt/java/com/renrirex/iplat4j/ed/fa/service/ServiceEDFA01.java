/*
 * Backs the maintenance page for screen buttons stored in table TEDFA01, covering load, search,
 * insert, update and delete. Loading and searching both add a project list read through
 * EDPI01.query. Each write method first sets the result block's metadata to TEDFA01 and adds the
 * framework project block. It then reuses one TEDFA01 bean, refilled from every result row, and
 * appends a log text built by AdminUtil.translate to the message. Rows that need syncing are
 * passed to AdminUtil.resourceSynchronize with a service code. Insert upper-cases the names and
 * rejects a duplicate before anything is written; update stamps the reviser and revise time and
 * upper-cases region_id.
 */
package com.renrirex.iplat4j.ed.fa.service;

import com.renrirex.iplat4j.common.ed.domain.TEDFA01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.GeneralUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pi.domain.EDPI01;
import com.renrirex.iplat4j.ed.util.AdminUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ServiceEDFA01 extends ServiceBase {

    private static final Logger logger = Logger.getLogger(ServiceEDFA01.class);

    /**
     * Name of the project-list block that initLoad and query both fill from EDPI01.query, so the
     * list is rebuilt on every load and every search.
     */
    private final String BLOCK_PROJECT = "projectBlock";

    /**
     * 初始化
     *
     * @param inInfo 界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        TEDFA01 tedfa01 = new TEDFA01();
        // The base class builds the standard output from the TEDFA01 bean, and the project block
        // is added to that output afterwards.
        EiInfo outInfo = super.initLoad(inInfo, tedfa01);
        outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
        return outInfo;
    }

    /**
     * 查询
     *
     * @param inInfo 界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     */
    public EiInfo query(EiInfo inInfo) {
        TEDFA01 tedfa01 = new TEDFA01();
        EiBlock inqu_status_block = inInfo.getBlock(EiConstant.queryBlock);
        String form_ename = (String) inInfo.getCell("inqu_status", 0, "form_ename");
        String button_ename = (String) inInfo.getCell("inqu_status", 0, "button_ename");
        // Both names are upper-cased only when both cells are present; a search with form_ename
        // "abc" and no button_ename keeps "abc" unchanged.
        if (form_ename != null && button_ename != null) {
            inInfo.setCell("inqu_status", 0, "form_ename", form_ename.toUpperCase());
            inInfo.setCell("inqu_status", 0, "button_ename", button_ename.toUpperCase());
        }
        EiInfo outInfo = super.query(inInfo, "EDFA01.query", tedfa01);
        outInfo.addBlock(GeneralUtils.generateBlock(BLOCK_PROJECT, new EDPI01(), "EDPI01.query"));
        return outInfo;
    }

    /**
     * @param inInfo 界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     * 删除按钮对应的操作
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {
        TEDFA01 tedfa01 = new TEDFA01();
        // Gives the result rows the TEDFA01 metadata so that fromMap and the log translation read
        // the same column set.
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);
        // 以项目列表 命名的block.
        inInfo.addBlock(FrameworkInfo.getProjectBlock());
        // Collects every processed row in TEDFA01 shape; its metadata is passed to
        // AdminUtil.translate to label the logged columns.
        EiBlock funcBlock = new EiBlock(EiConstant.iPlatFuncData);
        funcBlock.addBlockMeta(tedfa01.eiMetadata);

        List<Map> synchronizeList = new ArrayList<Map>();
        int count = 0;
        // Holds each row's form_ename at that row's index.
        String[] pagesName = new String[inInfo.getBlock(EiConstant.resultBlock).getRowCount()];         // 各行的画面英文名.
        // 删除所有选中的行
        for (int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
            // A single bean is refilled from each row, so the delete and the log for row i see
            // only row i's values.
            tedfa01.fromMap(inInfo.getBlock(EiConstant.resultBlock).getRow(i));
            List<Map> list = new ArrayList<Map>();
            // A one-row list, so each log message describes just the row being deleted.
            list.add(inInfo.getBlock(EiConstant.resultBlock).getRow(i));

            funcBlock.addRow(tedfa01);

            pagesName[i] = tedfa01.getForm_ename();

            // The log text is appended only when the delete removes exactly one record; a result
            // of 0 adds nothing to the message.
            if (1 == dao.delete("tedfa01.delete", tedfa01)) {
                // 记录日志
                String msg = AdminUtil.translate("TEDFA01", list, funcBlock.getBlockMeta(), "delete");
                inInfo.setMsg(inInfo.getMsg() + " " + msg);
            }
            // The counter goes up for every selected row, whatever the delete returned, so three
            // selected rows report 3.
            count++;
            // Every deleted row is queued for syncing, with no is_auth filter, unlike update and
            // insert.
            AdminUtil.transformList(inInfo, i, synchronizeList);
        }
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(count), I18nMessages.getText("label.delete", "删除")});
        // Syncing runs once after the loop, over all queued rows, with code S_XS_24.
        AdminUtil.resourceSynchronize(inInfo, synchronizeList, "S_XS_24");      // 数据的同步.

        return inInfo;
    }

    /**
     * @param inInfo 界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     * 修改按钮对应的操作
     */
    public EiInfo update(EiInfo inInfo) {
        TEDFA01 tedfa01 = new TEDFA01();
        inInfo.getBlock("result").setBlockMeta(tedfa01.eiMetadata);

        // 以项目列表为参数，命名的block.
        inInfo.addBlock(FrameworkInfo.getProjectBlock());
        EiBlock funcBlock = new EiBlock(EiConstant.iPlatFuncData);
        funcBlock.addBlockMeta(tedfa01.eiMetadata);


        List<Map> list = new ArrayList<Map>();
        // Declared outside the loop, so after the loop i equals the row count reported in the
        // message.
        int i = 0;
        String[] pagesName = new String[inInfo.getBlock("result").getRowCount()];         // 各行的画面英文名.
        for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
            tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
            pagesName[i] = tedfa01.getForm_ename();
            //设置修改人、修改时间
            String userId = String.valueOf(UserSession.getLoginName());
            tedfa01.rec_revisor = userId;
            // A 14-digit yyyyMMddHHmmss timestamp, taken separately for each row.
            SimpleDateFormat rec_time = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateTime = rec_time.format(new Date());
            tedfa01.rec_revise_time = dateTime;
            //region_id 存大写
            tedfa01.region_id = tedfa01.region_id.toUpperCase();

            funcBlock.addRow(tedfa01);


            //记录操作人员，修改时间
            inInfo.getBlock("result").setCell(i, "rec_revisor", userId);
            inInfo.getBlock("result").setCell(i, "rec_revise_time", dateTime);
            inInfo.getBlock("result").setCell(i, "region_id", tedfa01.region_id);

            // Only rows whose is_auth cell is the string "1" are queued for syncing; null, "0" or
            // any other value is skipped.
            String auth_new = (String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth");
            if ("1".equals(auth_new)) {
                // 待后续的计算, 同步列表.
                AdminUtil.transformList(inInfo, i, list);
            }
        }

        // A single batch update after all rows are stamped.
        super.update(inInfo, "tedfa01.update");
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.update", "修改")});

        // 记录日志
        String msg = AdminUtil.translate("TEDFA01", funcBlock.getRows(), funcBlock.getBlockMeta(), "update");
        inInfo.setMsg(inInfo.getMsg() + " " + msg);

        //判断同步
        AdminUtil.resourceSynchronize(inInfo, list, "S_XS_25");

        return inInfo;
    }

    /**
     * @param inInfo 界面传入的EiInfo对象
     * @return EiInfo 返回界面的EiInfo对象
     * 新建按钮对应的操作
     */
    public EiInfo insert(EiInfo inInfo) {

        TEDFA01 tedfa01 = new TEDFA01();
        inInfo.getBlock(EiConstant.resultBlock).setBlockMeta(tedfa01.eiMetadata);

        // 以项目列表为参数，命名的block.
        inInfo.addBlock(FrameworkInfo.getProjectBlock());

        List<Map> list = new ArrayList<Map>();

        int i = 0;
        for (i = 0; i < inInfo.getBlock("result").getRowCount(); i++) {
            tedfa01.fromMap(inInfo.getBlock("result").getRow(i));
            // 转大写
            if (null != tedfa01.getForm_ename() && !"".equals(tedfa01.getForm_ename())) {
                tedfa01.setForm_ename(tedfa01.getForm_ename().toUpperCase());
            }
            if (null != tedfa01.getButton_ename() && !"".equals(tedfa01.getButton_ename())) {
                tedfa01.setButton_ename(tedfa01.getButton_ename().toUpperCase());
            }
            // The first duplicate ends the call before super.insert, so no row is inserted. The
            // message gives a 1-based row number, so index 0 is reported as row 1.
            if (!check(tedfa01)) {
                inInfo.setMsgByKey("ep.0002", new String[]{String.valueOf(i + 1), "新增", "无法添加记录，该画面按钮名已经存在!"});
                return inInfo;
            } else {
                // 新增时，是否同步.
                Boolean is_auth = "1".equals((String) inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("is_auth"));
                if (is_auth) {
                    // 待后续的计算, 同步列表.
                    AdminUtil.transformList(inInfo, i, list);
                }

                //设置创建人、创建时间
                String userId = String.valueOf(UserSession.getLoginName());
                // The upper-cased names are written back so that the insert stores them and not
                // the typed values.
                inInfo.getBlock("result").setCell(i, "form_ename", tedfa01.getForm_ename());  // 转大写.
                inInfo.getBlock("result").setCell(i, "button_ename", tedfa01.getButton_ename());
                inInfo.getBlock("result").setCell(i, "rec_creator", userId);
                inInfo.getBlock("result").setCell(i, "rec_create_time", DateUtils.curDateTimeStr14());

                //设置修改人修改时间
                inInfo.getBlock("result").setCell(i, "rec_revisor", " ");
                inInfo.getBlock("result").setCell(i, "rec_revise_time", " ");
                inInfo.getBlock("result").setCell(i, "archive_flag", " ");
            }
        }

        // All rows are inserted together, only after every row has passed check.
        super.insert(inInfo, "tedfa01.insert");

        // i equals the row count here, because the loop ran to the end.
        inInfo.setMsgByKey("ep.1000", new String[]{String.valueOf(i), I18nMessages.getText("label.insert", "新增")});
        //record the operation
        String msg = AdminUtil.translate("TEDFA01", inInfo.getBlock(EiConstant.resultBlock).getRows(), inInfo.getBlock(EiConstant.resultBlock).getBlockMeta(), "insert");
        inInfo.setMsg(inInfo.getMsg() + " " + msg);

        // Insert syncs with the same code as update, S_XS_25.
        AdminUtil.resourceSynchronize(inInfo, list, "S_XS_25");

        return inInfo;
    }

    /**
     * 检查数据库中是否已经存在要插入的数据
     *
     * @param tedfa01 需要检查的画面按钮TEDFA01表实体类
     * @return 返回true或者false分别代表数据可以插入或者不能插入
     */
    private boolean check(TEDFA01 tedfa01) {

        int count;

        // EDFA01.checkCount counts the stored records that match the bean, which carries the
        // upper-cased form and button names.
        count = super.count("EDFA01.checkCount", tedfa01);

        if (count == 0) {
            //数据库中没有该画面按钮，可以插入
            return true;
        } else {
            return false;
        }
    }

    /**
     * 用来生成插入画面按钮的sql语句。
     *
     * @param bean 需要插入的表实体类
     * @return 生成的sql语句，bean为null时返回空串
     */
    private String buttonBean2sql(TEDFA01 bean) {
        if (bean == null) {
            return "";
        }
        // Builds one INSERT statement with each value wrapped in single quotes, in the column
        // order listed; form_ename EDFA01 becomes 'EDFA01', and a null getter value is written as
        // 'null'.
        StringBuffer sbf = new StringBuffer(1000);
        sbf.append("\n");
        sbf.append("INSERT INTO TEDFA01 ");
        sbf.append("( REC_CREATOR, REC_CREATE_TIME, REC_REVISOR, REC_REVISE_TIME, "
                + "ARCHIVE_FLAG, FORM_ENAME, REGION_ID, BUTTON_ENAME, BUTTON_CNAME, "
                + "BUTTON_DESC, NODE_SORT_ID ,IS_AUTH) VALUES (");
        sbf.append("'");
        sbf.append(bean.getRec_creator());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getRec_create_time());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getRec_revisor());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getRec_revise_time());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getArchive_flag());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getForm_ename());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getRegion_id());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getButton_ename());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getButton_cname());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getButton_desc());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getNode_sort_id());
        sbf.append("'");
        sbf.append(",");
        sbf.append("'");
        sbf.append(bean.getIs_auth());
        sbf.append("'");
        sbf.append(");");
        return sbf.toString();

    }

    /**
     * Returns a comma-separated, quoted list of form_ename values for the project's modules; rows
     * A and B give "'A','B'". It returns an empty string when there are no modules or no rows.
     */
    private String initFormEnames(String projectEname) {
        String form_enames = "";
        String moduleEname1s = AdminUtil.initModuleEname1s(projectEname);
        if (StringUtils.isNotEmpty(moduleEname1s)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("module_ename_1", moduleEname1s);
            List<HashMap> list = this.dao.query("EDFA00.query", map);
            StringBuilder formEnameBuilder = new StringBuilder();
            for (HashMap m : list) {
                formEnameBuilder.append("'" + m.get("form_ename") + "',");
            }
            // Drops the trailing comma that the loop leaves after the last name.
            if (StringUtils.isNotEmpty(formEnameBuilder.toString())) {
                form_enames = formEnameBuilder.substring(0, formEnameBuilder.length() - 1);
            }
        }
        return form_enames;

    }
}
