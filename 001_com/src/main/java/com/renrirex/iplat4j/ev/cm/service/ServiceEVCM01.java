/*
 * Manages theme records and the upload of theme files. upload takes exactly two uploaded files (a
 * zip and a preview image) from a per-user temporary folder. It unzips the zip, requires an images
 * folder and ev.css at its top level, and records the theme image path in the database. It then
 * copies the files under EV/skins/<themaEname>/ and writes two thumbnails named by the theme id.
 * isWithin keeps every derived path under its base directory. The CRUD methods adjust the result
 * block, call the base service and then re-query, and initLoad makes sure a "default" theme row
 * exists first.
 */
package com.renrirex.iplat4j.ev.cm.service;

import com.renrirex.iplat4j.common.ev.domain.Tevcm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.am.service.UploadUtil;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.ep.util.MethodParamConstants;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.GenGraphic;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ServiceEVCM01
  extends ServiceEPBase
{
  /**
   * Relative skins directory; it is used both as the copy destination under filePath and as the
   * prefix of the themaImag value stored in the database.
   */
  public static String themaPrePath;
  public static String themaImgName;
  /**
   * Accepted suffixes for the preview image, passed as one string to UploadUtil.checkFilePostfix.
   */
  public static String themaImgFix;
  
  static
  {
    themaPrePath = "EV/skins/";
    themaImgName = "view.jpg";
    themaImgFix = ".jpg,.gif,.png";
  }
  
  /**
   * Reads bean, themaId, themaEname and filePath from inInfo. Any exception thrown inside the try,
   * including the bare ones used for rejected input, ends up as status -1 with the generic failure
   * message.
   */
  public EiInfo upload(EiInfo inInfo)
  {
    FileUploadBean bean = (FileUploadBean)inInfo.get("bean");
    String themaId = inInfo.getString("themaId");
    String themaEname = inInfo.getString("themaEname");
    try
    {
      // For user id "u1" the files are read from upload.dir + "uploadFile_u1/", and this whole
      // folder is deleted after a successful copy.
      String tempUploadPath = "uploadFile_" + PlatUtils.getUserId();
      String toFilePath = FrameworkInfo.getText("upload.dir") + tempUploadPath + "/";
      String objPath = inInfo.getString("filePath");
      String showPath = objPath + "EV" + File.separator + "upload_pic" + File.separator + "topic";
      
      List fileNameList = bean.getUploadFileNames();
      String zipFileName = null;
      String imageFile = null;
      // The built-in theme may only be replaced by a file named exactly default.zip.
      if (("default".equals(themaId)) && (!fileNameList.contains("default.zip")))
      {
        inInfo.setStatus(-1);
        inInfo.setMsg("默认主题文件必须是:default.zip！");
        return inInfo;
      }
      // The two files may come in either order; ["blue.zip", "pic.png"] takes the first branch,
      // and ["pic.png", "blue.zip"] takes the second. Any other count returns inInfo without
      // changing its status or message.
      if ((fileNameList != null) && (fileNameList.size() == 2))
      {
        String fileName1 = fileNameList.get(0).toString();
        String fileName2 = fileNameList.get(1).toString();
        if ((UploadUtil.checkFilePostfix(fileName1, ".zip")) && (UploadUtil.checkFilePostfix(fileName2, themaImgFix)))
        {
          zipFileName = fileName1;
          imageFile = fileName2;
        }
        else if ((UploadUtil.checkFilePostfix(fileName2, ".zip")) && (UploadUtil.checkFilePostfix(fileName1, themaImgFix)))
        {
          zipFileName = fileName2;
          imageFile = fileName1;
        }
        else
        {
          throw new Exception();
        }
      }
      else
      {
        return inInfo;
      }
      String zipPath = toFilePath + "/" + zipFileName;
      
      UploadUtil.unZipFile(zipPath, toFilePath);
      // The zip is expected to unpack into a folder named after the zip without its extension, so
      // "blue.zip" is checked at toFilePath + "blue/".
      int lastPoint = zipFileName.lastIndexOf(".");
      String zipForderName = zipFileName.substring(0, lastPoint);
      // Rejects a zip name whose folder resolves outside the temporary directory, such as one
      // containing "../".
      if (!isWithin(toFilePath, toFilePath + zipForderName)) {
        throw new Exception();
      }
      boolean valiFlag = validateFileFolder(toFilePath + zipForderName + "/");
      if (!valiFlag)
      {
        inInfo.setStatus(-1);
        inInfo.setMsg("压缩文件的一级目录中必须包含一个images文件夹和ev.css文件！");
        return inInfo;
      }
      String objFolderName = themaEname;
      // All three destination paths are checked before the database update or any copy, so a
      // themaEname or themaId that climbs out of its base leaves nothing changed.
      if ((!isWithin(objPath + "/" + themaPrePath, objPath + "/" + themaPrePath + objFolderName)) || 
        (!isWithin(showPath, showPath + "/" + "396x171" + "/" + themaId + ".jpg")) || 
        (!isWithin(showPath, showPath + "/" + "35x35" + "/" + themaId + ".jpg"))) {
        throw new Exception();
      }
      // The database row is updated before any file is copied; a -1 status on the returned inInfo
      // skips the copy and the thumbnails.
      inInfo = insertData(themaId, objFolderName, inInfo);
      if (inInfo.getStatus() != -1)
      {
        UploadUtil.fileCopy(toFilePath + zipForderName + "/", objPath + "/" + themaPrePath + objFolderName + "/");
        String imagePath = toFilePath + "/" + imageFile;
        // The preview is always stored as view.jpg, whatever its uploaded suffix, which matches
        // the themaImag path written by insertData.
        UploadUtil.fileCopy(imagePath, objPath + "/" + themaPrePath + objFolderName + "/" + "view.jpg");
        
        // The temporary folder can be removed here because the thumbnails below are generated from
        // the copied view.jpg, not from the upload.
        UploadUtil.deleteTempDir(new File(toFilePath));
        inInfo.setMsg("上传主题成功！");
        
        String srcFile = objPath + "/" + themaPrePath + objFolderName + "/" + "view.jpg";
        String bigImagePath = showPath + "/" + "396x171";
        String littleImagePath = showPath + "/" + "35x35";
        File big = new File(bigImagePath);
        File little = new File(littleImagePath);
        // Creates the thumbnail folders the first time a theme is uploaded.
        if (!big.exists()) {
          big.mkdirs();
        }
        if (!little.exists()) {
          little.mkdirs();
        }
        // Thumbnails are keyed by themaId, so a new upload for the same theme overwrites its
        // earlier images.
        GenGraphic.transferGraphic(srcFile, bigImagePath + "/" + themaId + ".jpg", 396, 171);
        GenGraphic.transferGraphic(srcFile, littleImagePath + "/" + themaId + ".jpg", 35, 35);
        
        return inInfo;
      }
      return inInfo;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      inInfo.setMsg("上传主题失败！");
      inInfo.setStatus(-1);
    }
    return inInfo;
  }
  
  /**
   * Both paths are canonicalised first, so ".." segments are resolved before comparing. The base
   * always gets a trailing separator: base "/up/u1" accepts "/up/u1/x" but rejects "/up/u10" and
   * "/up/u1" itself. Path "/up/u1/../x" becomes "/up/x" and is rejected.
   */
  private static boolean isWithin(String base, String path)
    throws IOException
  {
    String basePath = new File(base).getCanonicalPath();
    String targetPath = new File(path).getCanonicalPath();
    return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
  }
  
  /**
   * Only runs the EVCM01.updateFile statement on the existing row for themaId, setting themaImag
   * to, for example, "EV/skins/blue/view.jpg". inInfo is returned untouched.
   */
  private EiInfo insertData(String themaId, String fileName, EiInfo inInfo)
  {
    Map map = new HashMap();
    map.put("themaId", themaId);
    map.put("themaImag", themaPrePath + fileName + "/" + themaImgName);
    this.dao.update("EVCM01.updateFile", map);
    return inInfo;
  }
  
  /**
   * Returns true only when the directory's direct entries include names "images" and "ev.css"; it
   * does not check whether each entry is a file or a folder. A null, empty or non-existent path
   * gives false.
   */
  private boolean validateFileFolder(String path)
  {
    boolean flag = false;
    List tempList = null;
    if ((path == null) || ("".equals(path))) {
      return flag;
    }
    File file = new File(path);
    if (file.exists())
    {
      tempList = new ArrayList();
      String[] files = file.list();
      for (String fileName : files) {
        tempList.add(fileName);
      }
      if ((tempList.contains("images")) && (tempList.contains("ev.css"))) {
        flag = true;
      }
      return flag;
    }
    return flag;
  }
  
  /**
   * Inserts the "default" theme row if the query finds none, so a default theme is always there to
   * list. It also adds an empty result block carrying Tevcm01 metadata before delegating to query.
   */
  public EiInfo initLoad(EiInfo inInfo)
  {
    Map map = new HashMap();
    map.put("themaId", "default");
    List list = this.dao.query("tevcm01.query", map);
    if ((list == null) || (list.size() == 0))
    {
      Tevcm01 evcm01 = new Tevcm01();
      evcm01.setThemaId("default");
      evcm01.setThemaName("默认");
      evcm01.setThemaEname("default");
      evcm01.setThemaImag(themaPrePath + "default" + "/" + themaImgName);
      this.dao.insert("tevcm01.insert", evcm01);
    }
    Tevcm01 evcm01 = new Tevcm01();
    EiBlock block = new EiBlock(EiConstant.resultBlock);
    block.addBlockMeta(evcm01.eiMetadata);
    inInfo.addBlock(block);
    return query(inInfo);
  }
  
  public EiInfo query(EiInfo inInfo)
  {
    Tevcm01 evcm01 = new Tevcm01();
    inInfo.setMethodParam(MethodParamConstants.sqlName, "EVCM01.query");
    inInfo.setMethodParam(MethodParamConstants.daoEPBaseBean, evcm01);
    // The result block is limited to 1000 rows.
    inInfo.setBlockInfoValue(EiConstant.resultBlock, EiConstant.limitStr, "1000");
    EiInfo outInfo = super.query(inInfo, true);
    
    return outInfo;
  }
  
  /**
   * Every row is validated and filled in before super.insert runs. The first row that fails ID
   * generation or the name check returns early, and no row is inserted.
   */
  public EiInfo insert(EiInfo inInfo)
  {
    Tevcm01 evcm01 = new Tevcm01();
    
    EiBlock block = inInfo.getBlock("result");
    int rowCount = block.getRowCount();
    for (int i = 0; i < rowCount; i++)
    {
      String themaId = ECUtil.generateId("TEVCM01");
      if (themaId == null)
      {
        inInfo.setMsg("生成id时出错，不能正常增加主题！");
        inInfo.setStatus(-1);
        return inInfo;
      }
      // Pads the generated id to 20 characters; "123" becomes "00000000000000000123".
      themaId = StringUtils.leftPad(themaId, 20, "0");
      
      // themaEname is lowercased both for the uniqueness check and for storage, so "Blue" and
      // "blue" count as the same name and the skin folder name is lowercase.
      String themaEname = inInfo.getCellStr("result", i, "themaEname").toLowerCase();
      
      Map map = new HashMap();
      map.put("themaEname", themaEname);
      List list = this.dao.query("EVCM01.hasPathExist", map);
      if ((list != null) && (list.size() > 0))
      {
        inInfo.setMsg("主题英文名冲突，注意：在大小写不敏感的情况下不能重名！");
        inInfo.setStatus(-1);
        
        return inInfo;
      }
      inInfo.setCell("result", i, "themaEname", themaEname);
      inInfo.setCell("result", i, "themaId", themaId);
      // themaImag stays empty until a theme file is uploaded through upload.
      inInfo.setCell("result", i, "themaImag", "");
    }
    inInfo.getBlock("result").setBlockMeta(evcm01.eiMetadata);
    super.insert(inInfo);
    return query(inInfo);
  }
  
  public EiInfo update(EiInfo inInfo)
  {
    Tevcm01 evcm01 = new Tevcm01();
    // Sets Tevcm01 metadata on the incoming rows so the base update maps them to that table.
    inInfo.getBlock("result").setBlockMeta(evcm01.eiMetadata);
    super.update(inInfo);
    return query(inInfo);
  }
  
  /**
   * All rows are checked before super.delete. A single "default" row, or a row for which
   * EVCM01.queryThema returns any result (a theme in use), aborts the whole delete.
   */
  public EiInfo delete(EiInfo inInfo)
  {
    EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
    int rowCount = block.getRowCount();
    for (int i = 0; i < rowCount; i++)
    {
      String themaId = (String)block.getRow(i).get("themaId");
      if ("default".equals(themaId))
      {
        inInfo.setStatus(-1);
        inInfo.setMsg("不能删除默认主题！");
        return inInfo;
      }
      Map map = new HashMap();
      map.put("themaId", themaId);
      List list = this.dao.query("EVCM01.queryThema", map);
      if ((list != null) && (list.size() > 0))
      {
        inInfo.setStatus(-1);
        inInfo.setMsg("已经使用的主题不能删除！");
        return inInfo;
      }
    }
    Tevcm01 evcm01 = new Tevcm01();
    inInfo.getBlock("result").setBlockMeta(evcm01.eiMetadata);
    super.delete(inInfo);
    return query(inInfo);
  }
}
