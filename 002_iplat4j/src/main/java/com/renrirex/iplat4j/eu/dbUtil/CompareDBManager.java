/*
 * Compares two databases and writes a plain-text report followed by a migration script that treats
 * the left database as the standard. The constructor stores both sets of connection settings and
 * then builds both metadata views and the SQL generator, so compareDB can be called right after
 * construction. compareDB runs the comparison rules over the two views and hands the resulting
 * RuleResultSet to export, which lists matching, one-sided and differing tables and then appends
 * the create-table script and each differing table's right-to-left SQL. isConnectDB is a separate
 * static connection check.
 */
package com.renrirex.iplat4j.eu.dbUtil;

import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;

import java.util.List;

public class CompareDBManager {


    /**
     * Connection settings fixed at construction; init turns them into the views, and export prints
     * the two URLs in the report header.
     */
    private String leftJdbcDriver = "";
    private String leftJdbcUrl = "";
    private String leftUsername = "";
    private String leftPSWord = "";
    private String rightJdbcDriver = "";
    private String rightJdbcUrl = "";
    private String rightUsername = "";
    private String rightPSWord = "";

    private static final Logger logger = LoggerFactory
            .getLogger(CompareDBManager.class);

    /**
     * Created once by init and reused by every compareDB call.
     */
    private DBMetadataView leftView;
    private DBMetadataView rightView;
    private TransferSQL transferSQL;

    public CompareDBManager(String leftJdbcDriver, String leftJdbcUrl,
                            String leftUsername, String leftPSWord, String rightJdbcDriver,
                            String rightJdbcUrl, String rightUsername, String rightPSWord) {
        this.leftJdbcDriver = leftJdbcDriver;
        this.leftJdbcUrl = leftJdbcUrl;
        this.leftUsername = leftUsername;
        this.leftPSWord = leftPSWord;

        this.rightJdbcDriver = rightJdbcDriver;
        this.rightJdbcUrl = rightJdbcUrl;
        this.rightUsername = rightUsername;
        this.rightPSWord = rightPSWord;


        // Must run last in the constructor, after every connection field has been assigned.
        this.init();
    }

    private void init() {
        leftView = DBMetadataViewFactory.getDbMetadataView(this.leftJdbcDriver, this.leftJdbcUrl,
                this.leftUsername, this.leftPSWord);

        rightView = DBMetadataViewFactory.getDbMetadataView(this.rightJdbcDriver, this.rightJdbcUrl,
                this.rightUsername, this.rightPSWord);
        // The generator is always the Oracle dialect, whatever driver strings were given.
        transferSQL=new OracleTransferSQL();
    }


    /**
     * 比较所有库
     */
    public StringBuffer compareDB(String leftUsername, String rightUsername) {
        long startFreeMemory = Runtime.getRuntime().freeMemory() / 1024;

        RuleFormat ruleF = new Iplat4jRuleFormat();

        RuleResultSet rrs = ruleF.runRule(leftView, rightView, transferSQL,leftUsername,rightUsername);

        long endFreeMemory = Runtime.getRuntime().freeMemory() / 1024;
        logger.log("CompareDBManager.compareDB()动作内存变化情况，"
                + "  freeMemory增加了:" + (endFreeMemory - startFreeMemory) + "k");

        return export(rrs);
    }



    /**
     * 生成比较报告和迁移脚本
     */
    private StringBuffer export(RuleResultSet rss) {
        StringBuffer strB = new StringBuffer();

        List leftTableMappingList = rss.getLeftTableMappingList();
        List rightTableMappingList = rss.getRightTableMappingList();
        List consistentTableList = rss.getConsistentTableList();
        List onlyLeftTableList = rss.getOnlyLeftTableList();
        List onlyRightTableList = rss.getOnlyRightTableList();
        List differentTableList = rss.getDifferentTableList();

        strB.append("比较了数据库：" + this.leftJdbcUrl + "  和"
                + this.rightJdbcUrl + "\n");

        // Left and right list sizes are added, so a table present on both sides counts twice.
        // Example: 3 left and 2 right tables report 5.
        int allTableSize = leftTableMappingList.size()
                + rightTableMappingList.size();
        String curDateTime = DateUtils.curDateTimeStr19();

        strB.append("日期时间：" + curDateTime);
        strB.append("\n");
        strB.append("共比较了" + allTableSize + "张表" + "\n");

        // The underline width grows with the number of digits in the count. Example: a count of 12
        // adds "--" between the fixed dashes.
        strB.append("------" + countStep(String.valueOf(allTableSize), "-")
                + "----" + "\n");
        strB.append("\n");
        strB.append(consistentTableList.size() + "张表完全相符" + "\n");
        strB.append(countStep(String.valueOf(consistentTableList.size()), "-")
                + "---------" + "\n");
        for (int i = 0; i < consistentTableList.size(); i++) {
            TableMapping tableMapping = (TableMapping) consistentTableList
                    .get(i);
            String tableName = tableMapping.getTableName();
            strB.append("    " + tableName + "\n");
        }
        strB.append("\n");

        strB.append("\n");
        strB.append(onlyLeftTableList.size() + "张表只存在左边数据库" + "\n");
        strB.append(countStep(String.valueOf(onlyLeftTableList.size()), "-")
                + "----------------" + "\n");
        for (int i = 0; i < onlyLeftTableList.size(); i++) {
            TableMapping tableMapping = (TableMapping) onlyLeftTableList
                    .get(i);
            String tableName = tableMapping.getTableName();
            strB.append("    " + tableName + "\n");
        }
        strB.append("\n");

        strB.append("\n");
        strB.append(onlyRightTableList.size() + "张表只存在右边数据库" + "\n");
        strB.append(countStep(String.valueOf(onlyRightTableList.size()), "-")
                + "----------------" + "\n");
        for (int i = 0; i < onlyRightTableList.size(); i++) {
            TableMapping tableMapping = (TableMapping) onlyRightTableList
                    .get(i);
            String tableName = tableMapping.getTableName();
            strB.append("    " + tableName + "\n");
        }
        strB.append("\n");

        strB.append("\n");
        strB.append(differentTableList.size() + "张表存在差异" + "\n");
        strB.append(countStep(String.valueOf(differentTableList.size()), "-")
                + "-----------" + "\n");

        for (int i = 0; i < differentTableList.size(); i++) {
            TableMappingDifferences dif = (TableMappingDifferences) differentTableList
                    .get(i);
            strB.append(dif.toString());
        }
        strB.append("\n");

        strB.append("\n");
        strB.append("\n");
        strB.append("\n");
        strB.append("数据库迁移脚本。以左侧数据库为标准，右边数据库向左边迁移" + "\n");
        strB.append("---------------------------------------------" + "\n");
        strB.append("\n");
        strB.append(rss.getCreatTable());

        for (int i = 0; i < differentTableList.size(); i++) {
            TableMappingDifferences dif = (TableMappingDifferences) differentTableList
                    .get(i);
            String tableName = dif.getTableName();
            String patternStr = "/*===================================*/\n";
            strB.append(patternStr);
            int strLength = patternStr.length();
            int stepSize = strLength
                    - "/*=========修改表:".length() - tableName.length()
                    - "*/\n".length() - 1;
            String fillStr = "";
            for (int m = 0; m < stepSize - 1; m++) {
                fillStr += "=";
            }
            strB.append("/*=========修改表:" + tableName + fillStr + "*/\n");
            strB.append(patternStr);
            strB.append(dif.getRight2LeftSql());
            strB.append("\n");
        }
        return strB;
    }

    /**
     * 以字符串的长度为步进，产生以当个字符为元素构成的字符串
     */
    private String countStep(String countStr, String fillElement) {
        if (countStr == null) {
            return "";
        }
        int stepSize = countStr.length();

        String fillStr = "";
        for (int i = 0; i < stepSize; i++) {
            fillStr += fillElement;
        }

        return fillStr;
    }

    /**
     * Builds a fresh view from the given settings, with dbType passed as the factory's first
     * argument, and returns that view's connection check; any exception from the check reaches the
     * caller unchanged.
     */
    public static boolean isConnectDB(String dbType, String jdbcUrl,
                                      String username, String psword) throws Exception {
        DBMetadataView dbView = DBMetadataViewFactory.getDbMetadataView(
                dbType, jdbcUrl, username, psword);

        boolean is = false;
        try {
            is = dbView.isConnectDB();
        } catch (Exception e) {
            throw e;
        }
        return is;
    }
}
