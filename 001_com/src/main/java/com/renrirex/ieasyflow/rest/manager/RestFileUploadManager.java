/*
 * Stores uploaded files on disk and records them in three tables: a folder row (EUAF01) keyed by
 * code, a document row (EUAF02) that groups attachments, and one attachment row (EUAF03) per file.
 * uploadFiles drives the flow: it checks that the folder code stays under the root directory and
 * creates the folder row on first use. It then builds a date subdirectory, creates a document when
 * no id is given, writes the renamed file and inserts the attachment row. Folder ids come from the
 * sequence facade looked up in Spring; document and attachment ids come from idGenerator, so
 * idGenerator and dao must be set first.
 */
package com.renrirex.ieasyflow.rest.manager;

import com.renrirex.ieasyflow.rest.service.api.attachment.AttachmentResponse;
import com.renrirex.iplat4j.core.resource.Resources;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.api.SeqGeneraterFacade;
import com.renrirex.iplat4j.ed.md.common.SeqBiz;
import com.renrirex.iplat4j.eu.af.config.ConfigManager;
import com.renrirex.iplat4j.eu.af.config.FileUpLoadManager;
import com.renrirex.iplat4j.eu.af.config.FileUtils;
import com.renrirex.iplat4j.eu.af.domain.EUAF01;
import com.renrirex.iplat4j.eu.af.domain.EUAF02;
import com.renrirex.iplat4j.eu.af.domain.EUAF03;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;

/**
 * 文件上传逻辑处理
 *
 */
public class RestFileUploadManager {

  private static Logger logger = LoggerFactory.getLogger(FileUpLoadManager.class);
  private final String dot = ".";

  private Dao dao;

  private SeqBiz idGenerator;

  public void setDao(Dao dao) {
    this.dao = dao;
  }

  public Dao getDao() {
    return dao;
  }

  public void setIdGenerator(SeqBiz idGenerator) {
    this.idGenerator = idGenerator;
  }

  public SeqBiz getIdGenerator() {
    return this.idGenerator;
  }

  protected SeqGeneraterFacade getSeqGeneraterFacade() {
    return (SeqGeneraterFacade) SpringApplicationContext.getBean("edSeqGeneraterFacade");
  }

  /**
   * 根据文件夹代码获取文件夹对象
   *
   * @param code
   *          文件夹代码
   * @return 文件夹对象
   */
  public EUAF01 getEUAF01(String code) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("fileCode", code);
    // Returns the first matching row, or null when no folder has this code; uploadFiles treats
    // null as a folder not yet created.
    List<EUAF01> list = getDao().query("EUAF01.queryPath", map);
    if (list.size() > 0) {
      return list.get(0);
    }
    return null;
  }

  /**
   * 在数据库插入文件夹
   *
   * @param code
   *          文件夹代码
   * @throws Exception
   */
  public void insertEUAF01(String code) throws Exception {
    EUAF01 teuaf01 = new EUAF01();
    // The sequence value must be numeric, because the tree id below parses it back with
    // Long.valueOf.
    teuaf01.setFileId(getSeqGeneraterFacade().getNextValue("EUAF01") + "");
    teuaf01.setRecCreateTime(DateUtils.toDateTimeStr14(new Date()));
    teuaf01.setRecCreator("admin");
    teuaf01.setFileCode(code);
    teuaf01.setFileName(code);
    // Zero-pads to six digits: id 42 gives tree id 000042, while an id longer than six digits is
    // kept whole.
    teuaf01.setTreeId(String.format("%06d", Long.valueOf(teuaf01.getFileId())));
    teuaf01.setIsLeaf("1");
    // The check runs with an empty id, so any existing folder with this code blocks the insert.
    if (!this.checkFolderCode(teuaf01.getFileCode(), "")) {
      throw new Exception("文件夹代码重复，添加失败！");
    }
    this.dao.insert("EUAF01.insert", teuaf01);
  }

  /**
   * 检测文件夹代码是否可用
   *
   * @param code
   *          文件夹代码
   * @param id
   *          文件夹id
   * @return 代码未被占用时为true
   */
  public boolean checkFolderCode(String code, String id) {
    Map<String, String> map = new HashMap<String, String>();
    map.put("folderCode", code);
    // An empty id leaves attachId out of the parameters, so the query filters by code alone.
    if (!"".equals(id)) {
      map.put("attachId", id);
    }
    List list = this.dao.query("EUAF01.query", map);
    // True only when no row matched, meaning the code is free.
    return list.size() == 0;
  }

  /**
   * 在数据库中创建文档记录
   *
   * @param documentId
   *          文档Id
   * @param fileEntity
   *          文件夹对象
   * @return 文档ID
   */
  public String createDocment(String documentId, EUAF01 fileEntity) {
    EUAF02 docEntity = new EUAF02();
    docEntity.setFileId(fileEntity.getFileId());
    // 生成document的documentid字段，保存document并返回到前端
    long euaf02Id = getIdGenerator().getNextValue("EUAF02", "", "", "");
    docEntity.setId(euaf02Id);
    // The incoming documentId is overwritten, so the method returns the newly generated EUAF02 id.
    documentId = String.valueOf(euaf02Id);
    getDao().insert("EUAF02.insert", docEntity);
    return documentId;
  }

  /**
   * 获取存储路径
   *
   * @param isTemp
   * @return
   */
  private String getDirName(boolean isTemp) {
    ConfigManager configManager = (ConfigManager) SpringApplicationContext.getBean("configManager");
    String path;
    if (isTemp) {
      // 上传Temp的路径
      path = Resources.getValue("iPlatConfig", "iplat.ew.templateRootPath");
    } else {
      // 上传正常的路径
      path = configManager.getTempFilePath();
    }
    return path;
  }

  /**
   * 根据文件夹获取存储的文件路径
   *
   * @param fileEntity
   *          文件夹对象
   * @return 文件路径
   */
  public String getFilePath(EUAF01 fileEntity, boolean isTemp) {
    String path = this.getDirName(isTemp);
    path = path + File.separator;
    if (fileEntity != null) {
      // With a folder, its code adds one directory level: base /data and code img give /data/img/,
      // and a null folder gives /data/.
      path = path + fileEntity.getFileCode() + File.separator;
    }
    return path;
  }

  /**
   * 文件上传处理
   *
   * @param code
   *          (文件夹代码)
   * @param documentId
   *          (文档ID)
   * @param uploadItem
   *          (上传文件对象)
   * @return 附件ID与文档ID
   * @throws Exception
   */
  public AttachmentResponse uploadFiles(String code, String documentId, FileItem uploadItem) throws Exception {
    // 附件周期
    String period = null;
    // The date directory string loses its first and last character to form the text that the
    // year/month/day pattern below parses; dateDir drops only the first character and later
    // prefixes the stored file name.
    String oldStr = FileUtils.getFileDirByDate();
    String dateStr = oldStr.substring(1, oldStr.length() - 1);
    String dateDir = oldStr.substring(1);
    DateFormat format1 = new SimpleDateFormat("yyyy" + File.separator + "M" + File.separator + "dd");
    Date date = format1.parse(dateStr);
    // This is the number of milliseconds since midnight of the parsed day in the default time
    // zone, and it becomes the stored file's base name.
    Long dateLong = System.currentTimeMillis() - date.getTime();
    String rootPath = getFilePath(null, true);
    // Rejects a code that resolves outside the root, such as one containing .., before any folder
    // row is created.
    if (!isInsideDir(rootPath, rootPath + code)) {
      throw new Exception("文件夹代码无效，上传失败！");
    }
    EUAF01 fileEntity = this.getEUAF01(code);
    // A missing folder row is inserted and then read back, so fileEntity carries the stored
    // fields.
    if (fileEntity == null) {
      this.insertEUAF01(code);
      fileEntity = this.getEUAF01(code);
    }
    String filePath = getFilePath(fileEntity, true);
    // 创建文件目录
    File dir = new File(filePath + dateDir);
    // The full date directory is checked against the same root before mkdirs creates it.
    if (!isInsideDir(rootPath, dir.getPath())) {
      throw new Exception("文件夹代码无效，上传失败！");
    }
    if (!dir.exists()) {
      dir.mkdirs();
    }
    String attachmentID = "";
    String loginId = UserSession.getLoginName();
    // A null or empty documentId starts a new document; a supplied one must parse as a long when
    // the attachment row is filled in.
    if (StringUtils.isEmpty(documentId) || documentId.trim() == null) {
      documentId = createDocment(documentId, fileEntity);
    }
    String name = uploadItem.getName();
    String originalFileName = name;
    String fileName = originalFileName;
    String extName = "";
    int index = originalFileName.lastIndexOf(this.dot);
    // Splits on the last dot only when that dot is not the first character: report.final.pdf gives
    // report.final and pdf, while .profile or a name without a dot keeps the whole name with an
    // empty extension.
    if (index > 0) {
      fileName = originalFileName.substring(0, index);
      extName = originalFileName.substring(index + 1, originalFileName.length());
    }
    // 重命名
    String chgName = dateDir + dateLong + this.dot + extName;
    uploadItem.write(new File(filePath + chgName));// 文件写到磁盘
    // 创建attment文档记录
    EUAF03 euaf03 = new EUAF03();
    euaf03.setChgName(chgName);
    euaf03.setFileName(fileName);
    euaf03.setExtName(extName);
    euaf03.setFileSize(uploadItem.getSize());
    // Long.valueOf throws NumberFormatException for a non-numeric documentId, after the file is
    // already on disk.
    euaf03.setDocId(Long.valueOf(documentId));
    euaf03.setRecRevisor(loginId);
    euaf03.setRecReviseTime(DateUtils.toDateTimeStr14(new Date()));
    if (StringUtils.isNotEmpty(period)) {
      euaf03.setPeriod(period);
    }
    // 生成attachment的ID字段，保存记录并返回到前端
    long value = getIdGenerator().getNextValue("EUAF03", "", "", "");
    attachmentID = String.valueOf(value);
    euaf03.setId(value);
    getDao().insert("EUAF03.insert", euaf03);
    AttachmentResponse response = new AttachmentResponse();
    response.setId(attachmentID);
    response.setDocumentId(documentId);
    return response;
  }

  /**
   * Compares canonical forms, so .. segments and links are resolved first; resolving the path can
   * throw IOException.
   */
  private boolean isInsideDir(String baseDir, String path) throws IOException {
    String base = new File(baseDir).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    // The added separator keeps siblings out: with base /data, /data2/x fails the prefix test
    // while /data/x passes.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    return target.equals(base) || target.startsWith(prefix);
  }
}
