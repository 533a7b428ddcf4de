/*
 * Exports the rows of one named query to a text file under the configured export root, then copies
 * the file into a backup folder. A caller sets dao, sqlName, fileName and filePath, then calls
 * export, which takes its query conditions from the first row of the default query block. It pages
 * through the query 500 rows at a time and appends each page with FileUtil.listToFile. validate is
 * a hook for subclasses, and its result is ignored. Backup exceptions are logged and do not fail
 * the export.
 */
package com.renrirex.iplat4j.core.util;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.resource.Resources;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonFileExporter {
    public static final Log log = LogFactory.getLog(CommonFileExporter.class);

    protected Dao dao;
    protected String sqlName;
    protected String fileName;
    protected String filePath;

    public Dao getDao() {
        return dao;
    }

    public void setDao(Dao dao) {
        this.dao = dao;
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String sqlName) {
        this.sqlName = sqlName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Both export and backup build their paths through this getter, so they use the same
     * directory.
     */
    public String getFilePath() {
        //导出文件的位置为 [配置的导出根目录/filePath]
        return Resources.getValue(Constants.PROVIDER_CONFIG, Constants.EXPORT_ROOT_PATH)
                + File.separator + filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    protected EiInfo validate(Object obj) {
        // 子类中实现
        return null;
    }

    //文件导出数据
    public void export(EiInfo inInfo) throws Exception {
        
        
        
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        //取到查询条件
        Map queryMap = new HashMap();
        List list;
        int totalSize = 0;
        try {
            log.info("文件导出开始:" + new Date());
            //获取查询条件
            EiBlock eiBlock = inInfo.getBlock(Constants.DEFAULT_QUERY_BLOCK);
            // Without the query block, the conditions stay an empty map; only row 0 is used.
            if (eiBlock != null)
                queryMap = eiBlock.getRow(0);

            list = null;
            //获取文件
            File file = FileUtil.create(getFilePath(), fileName);
            // Opens in append mode, so rows go after any content the file already has instead of
            // replacing it.
            fos = new FileOutputStream(file, true);
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);

            int skip = 0;
            int pageSize = 500;
            int listSize = pageSize;
            //循环写入文件
            while (listSize == pageSize) {
                list = dao.query(sqlName, queryMap, skip, pageSize);
                if (list != null) {
                    listSize = list.size();
                    log.info("list.size=[" + list.size() + "]");
                } else {
                    // A null page counts as zero rows and ends the loop after this pass;
                    // listToFile still receives the null.
                    listSize = 0;
                }
                validate(list);
                skip += pageSize;
                totalSize += listSize;

                String separator = inInfo.getString("SEPARATOR");
                // A blank or missing SEPARATOR in inInfo falls back to the default separator
                // constant.
                if(org.apache.commons.lang.StringUtils.isBlank(separator)) separator = Constants.SEPARATOR;
                FileUtil.listToFile(list, bw, separator);
            }
        } catch (Exception e) {
            log.info("文件倒出出错：",e); 
            throw e;
        } finally {
            // Closing the BufferedWriter first flushes its buffered rows to the file.
            if (bw != null) {
                bw.close();
            }

            if (osw != null) {
                osw.close();
            }

            if (fos != null) {
                fos.close();
            }

            log.info("文件导出结束，共导出数据[ " + totalSize + " ]条:" + new Date());
        }
        
        // Runs only when export did not throw, and only after the writers are closed.
        try {
            backup();
        } catch (Exception e) {
            log.info("Backup error:",e); 
        }
        
    }

    //导出后文件备份
    public void backup()
    {
        try {
            
        
        
        //判断如果存在同名文件，备份到backup目录下;
        //备份的文件名称规则: fileName.yyyyMMddHHmmss
        File srcFile = new File(getFilePath() + File.separator + fileName);
        if(srcFile.exists())
        {
            // The copy keeps the original name and adds a 14-digit timestamp suffix, placed in the
            // backup subfolder of the export path.
            String desFileName = fileName + "." + DateUtils.curDateTimeStr14();
            String desPath = getFilePath() + File.separator + "backup";
            FileUtil.copyTo(srcFile, desPath, desFileName);
        }
        
        }catch(Exception e){
            log.info("备份文件出错:",e);
        }
    }
    
}
