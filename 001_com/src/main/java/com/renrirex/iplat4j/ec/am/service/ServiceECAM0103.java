/*
 * Imports a zip of articles into one column. importArt unpacks the upload in a per-user temp
 * folder and checks for the Xml and File folders. It then lets readFiles parse each XML file into
 * article, column-link, access and document beans and passes that map to insertDataBatch. Finally
 * it copies the image, thumbnail and attachment files under the column's content path and deletes
 * the temp folder. insertListData inserts the beans row by row, writing operation logs for
 * articles and documents and giving a document a new fileId when its id is already stored. The
 * nodeId field carries the column id from importArt to the article logs, so importArt must run
 * first.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.common.ec.domain.Tecam04;
import com.renrirex.iplat4j.common.ec.domain.Tecam05;
import com.renrirex.iplat4j.common.ec.domain.Tecdm01;
import com.renrirex.iplat4j.common.ec.domain.Tecdm02;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.ec.dm.domain.ECDM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.NumberUtils;
import com.renrirex.iplat4j.util.PlatUtils;
import com.renrirex.iplat4j.util.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 文章批量导入功能
 */
public class ServiceECAM0103 extends UploadUtil {

	static Logger logger = LoggerFactory.getLogger(ServiceECAM0103.class);

	/**
	 * Holds the column id of the latest importArt call; insertListData reads it as the log node
	 * for each imported article.
	 */
	private String nodeId = "";

	/**
	 * 导入文章
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo importArt(EiInfo inInfo) {
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		String columnId = inInfo.getString("columnId");
		nodeId = columnId;
		// Two roots are built. fileBashPath, under the project path, is written into article
		// content and document paths by readFiles. importBashPath, under the web content path, is
		// where the files are physically copied.
		String contentUrl = TemplateUtils.getWebContentPath() + "content";
		String columnPath = TemplateUtils.getAliaString(columnId);
		String fileBashPath = TemplateUtils.getProjectPath() + "/content/" + columnPath;
		String importBashPath = contentUrl + "/" + columnPath;
		try {
			// The zip is read from, and unpacked into, the folder upload.dir plus
			// "uploadFile_<userId>/".
			String tempUploadPath = "uploadFile_" + PlatUtils.getUserId();
			String toFilePath = FrameworkInfo.getText("upload.dir") + tempUploadPath + "/";
			List fileNameList = bean.getUploadFileNames();
			String fileName = null;
			// With no uploaded name, fileName stays null and is passed to checkFile as it is.
			if (fileNameList != null && fileNameList.size() > 0) {
				fileName = (String) fileNameList.get(0);
			}
			String zipStr = checkFile(fileName);
			// Only a checkFile result equal to ".zip", ignoring case, goes on; anything else
			// returns status -1 before any unpacking.
			if(!".zip".equalsIgnoreCase(zipStr)){
				inInfo.setStatus(-1);
				inInfo.setMsg("上传的文件必须是Zip文件！");
				return inInfo;
			}
			String zipPath = toFilePath + "/" + fileName;
			unZipFile(zipPath, toFilePath);
			// The archive's top folder is expected to carry the file name minus its last
			// extension, e.g. "news.zip" gives "news" and "news.v2.zip" gives "news.v2".
			int lastPoint = fileName.lastIndexOf(".");
			String zipForderName = fileName.substring(0, lastPoint);
			boolean valiFlag = validateFileFolder(toFilePath + zipForderName + "/");
			if (!valiFlag) {
				inInfo.setStatus(-1);
				inInfo.setMsg("压缩文件的一级目录中必须包含一个Xml文件夹和一个File文件夹！");
				return inInfo;
			}
			// readFiles returns null if an article id cannot be generated, and insertDataBatch
			// then inserts nothing.
			Map dataMap = readFiles(toFilePath + zipForderName, columnId, fileBashPath);
			insertDataBatch(dataMap);
			File _image = new File(importBashPath + "uploadimage/");
			File _littleimage = new File(importBashPath + "uploadimage/littleImage/");
			File _attach = new File(importBashPath + "uploadattach/");
			// The target folders are created before copying so fileCopy has existing destinations.
			if (!_image.exists() || !_image.isDirectory()) {
				_image.mkdirs();
			}
			if (!_littleimage.exists() || !_littleimage.isDirectory()) {
				_littleimage.mkdirs();
			}
			if (!_attach.exists() || !_attach.isDirectory()) {
				_attach.mkdirs();
			}
			fileCopy(toFilePath + zipForderName + "/" + "File/image", importBashPath + "uploadimage/");
			fileCopy(toFilePath + zipForderName + "/" + "File/littleImage", importBashPath + "uploadimage/" + "littleImage");
			fileCopy(toFilePath + zipForderName + "/" + "File/attach", importBashPath + "uploadattach/");
			// Removes the whole per-user temp folder, the zip included, once everything is copied.
			deleteTempDir(new File(toFilePath));
			inInfo.setMsg("导入文章成功！");
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setMsg("导入文章失败！");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	
	/**
	 * Maps null or "" to a single space so every field gets a non-empty value; readFiles tests for
	 * " " to tell that an attribute is missing.
	 */
	private String vildateStrNull(String str){
		if(str == null || "".equals(str)){
			return " ";
		}else{
			return str;
		}
	}

	/**
	 * 读取文件，封装导入的数据
	 * 
	 * @param toFilePath
	 * @param columnId
	 */
	@SuppressWarnings("unchecked")
	private Map readFiles(String toFilePath, String columnId, String importBashPath) {
		List articleList = new ArrayList();
		List fileList = new ArrayList();
		List authList = new ArrayList();
		List ecam05List = new ArrayList();
		List ecam03List = new ArrayList();
		// Every entry in the Xml folder is parsed; a missing folder gives a null array, and the
		// loop then does nothing.
		File folder = new File(toFilePath + "/Xml/");
		File files[] = folder.listFiles();
		SAXReader saxReader = new SAXReader();
		//禁止解析外部实体
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.error("文章导入时，设置xml解析器出错！");
		}
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			try {
				// Each file must have a root holding attribute, content and abstract elements. A
				// parse error skips only that file, but a missing element throws out of readFiles
				// to importArt's catch.
				Document document = saxReader.read(new File(file.getPath()));
				Element attributes = document.getRootElement();
				Tecam01 ecam01 = new Tecam01();
				Element attributeElement = attributes.element("attribute");
				ecam01.setArticleTitle(vildateStrNull(attributeElement.attributeValue("articleTitle")));
				ecam01.setAuthor(vildateStrNull(attributeElement.attributeValue("author")));
				ecam01.setSource(vildateStrNull(attributeElement.attributeValue("source")));
				ecam01.setSubhead(vildateStrNull(attributeElement.attributeValue("subhead")));
				ecam01.setReferLink(vildateStrNull(attributeElement.attributeValue("referLink")));
				ecam01.setEffectStartTime(vildateStrNull(attributeElement.attributeValue("effectStartTime")));
				ecam01.setEffectEndTime(vildateStrNull(attributeElement.attributeValue("effectEndTime")));
				ecam01.setDisplayTime(vildateStrNull(attributeElement.attributeValue("displayTime")));
				ecam01.setArticleState(vildateStrNull(attributeElement.attributeValue("articleState")));
				ecam01.setArticleType(vildateStrNull(attributeElement.attributeValue("articleType")));
				ecam01.setAttachSecurityLevel(vildateStrNull(attributeElement.attributeValue("attachSecurityLevel")));
				ecam01.setContentSecurityLevel(vildateStrNull(attributeElement.attributeValue("contentSecurityLevel")));
				ecam01.setArticleImg(vildateStrNull(attributeElement.attributeValue("articleImg")));
				ecam01.setIsAuthorize(vildateStrNull(attributeElement.attributeValue("isAuthorize")));
				ecam01.setParameterString(vildateStrNull(attributeElement.attributeValue("parameterString")));
				ecam01.setKeyWords(vildateStrNull(attributeElement.attributeValue("keyWords")));
				ecam01.setOutReferId(vildateStrNull(attributeElement.attributeValue("outReferId")));
				ecam01.setTitleStyle(vildateStrNull(attributeElement.attributeValue("titleStyle")));
				ecam01.setRecCreateTime(DateUtil.curDateTimeStr14());
				ecam01.setRecCreator(PlatUtils.getUserId());
				// A null id stops the whole read and discards all articles parsed so far. Ids are
				// zero-padded to 16 characters, e.g. "123" becomes "0000000000000123".
				String articleId = ECUtil.generateId("TECAM01");
				if (articleId == null)
					return null;
				articleId = StringUtils.leftPad(articleId, 16, "0");
				ecam01.setArticleId(articleId);
				Element contentElement = attributes.element("content");
				String articleContent = vildateStrNull(contentElement.getText());
				// Placeholders become paths under the column, e.g. "#image#/a.png" with a base of
				// "/p/content/news/" gives "/p/content/news/uploadimage/a.png". replaceAll reads
				// its second argument as a regex replacement, so a '$' or '\' in the path has
				// special meaning.
				articleContent = articleContent.replaceAll("#image#", importBashPath+"uploadimage");
				articleContent = articleContent.replaceAll("#littleImage#", importBashPath + "uploadimage/littleImage");
				articleContent = articleContent.replaceAll("#attach#", importBashPath + "uploadattach");
				ecam01.setArticleContent(articleContent);
				Element abstractElement = attributes.element("abstract");
				ecam01.setArticleAbstract(vildateStrNull(abstractElement.getText()));
				articleList.add(ecam01);
				//封装文章栏目关联数据（首栏目）
				Tecam03 ecam03 = new Tecam03();
				ecam03.setArticleId(articleId);
				ecam03.setColumnId(columnId);
				ecam03.setArticleSeq(vildateStrNull(attributeElement.attributeValue("articleSeq")));
				ecam03List.add(ecam03);
				Element authsElement = attributes.element("auths");
				if (authsElement != null) {
					// Every child of auths becomes one access row, whatever its element name.
					for (Iterator iter = authsElement.elementIterator(); iter.hasNext();) {
						Element element = (Element) iter.next();
						Tecam04 ecam04 = new Tecam04();
						ecam04.setArticleId(articleId);
						ecam04.setUserSetId(vildateStrNull(element.attributeValue("userSetId")));
						ecam04.setUserSetType(vildateStrNull(element.attributeValue("userSetType")));
						ecam04.setUserSetDesc(vildateStrNull(element.attributeValue("userSetDesc")));
						ecam04.setRoleOrgLabel(vildateStrNull(element.attributeValue("roleOrgLabel")));
						ecam04.setRoleOrgName(vildateStrNull(element.attributeValue("roleOrgName")));
						authList.add(ecam04);
					}

				}
				Element filesElement = attributes.element("files");
				if (filesElement != null) {
					for (Iterator iter = filesElement.elementIterator(); iter.hasNext();) {
						Element element = (Element) iter.next();
						Tecdm02 ecdm02 = new Tecdm02();
						ecdm02.setTypeName(vildateStrNull(element.attributeValue("typeName")));
						// A missing parentType defaults to type "1"; the type is then looked up by
						// the bean's fields.
						String parentTypeStr = vildateStrNull(element.attributeValue("parentType"));
						if(" ".equals(parentTypeStr)){
							parentTypeStr = "1";//默认放在常用文档类型里
						}
						ecdm02.setParentType(parentTypeStr);
						List ecdm02List = dao.query("ECDM02.query", ecdm02.toMap());
						if (ecdm02List != null && ecdm02List.size() > 0) {
							ecdm02 = (Tecdm02) ecdm02List.get(0);
						} else {
							ecdm02.setTypeDes(vildateStrNull(element.attributeValue("typeDes")));
							EiInfo inInfo = new EiInfo();
							inInfo.set(EiConstant.serviceName, "ECDM01");
							inInfo.set(EiConstant.methodName, "insertType");
							inInfo.set("tecdm02",ecdm02);
							SoaManager.call(inInfo);
							ecdm02List = dao.query("ECDM02.query", ecdm02.toMap());
							if (ecdm02List != null && ecdm02List.size() > 0) {
								ecdm02 = (Tecdm02) ecdm02List.get(0);
							}
						}
						ECDM01 ecdm01 = new ECDM01();
						ecdm01.setFileId(vildateStrNull(element.attributeValue("fileId")));
						ecdm01.setFileName(vildateStrNull(element.attributeValue("fileName")));
						ecdm01.setFileDes(vildateStrNull(element.attributeValue("fileDes")));
						String filePath = vildateStrNull(element.attributeValue("filePath"));
						// Document paths substitute only #image# and #attach#, not #littleImage#.
						filePath = filePath.replaceAll("#image#", importBashPath+"uploadimage");
						filePath = filePath.replaceAll("#attach#", importBashPath + "uploadattach");
						ecdm01.setFilePath(filePath);
						ecdm01.setFileSize(NumberUtils.toLong(vildateStrNull(element.attributeValue("fileSize")) == " " ? 0L : vildateStrNull(element.attributeValue("fileSize"))));
						ecdm01.setTypeId(ecdm02.getTypeId());
						ecdm01.setRecCreator(vildateStrNull(PlatUtils.getUserId()));
						ecdm01.setRecCreateTime(DateUtils.curDateTimeStr14());
						ecdm01.setArticleId(articleId);
						fileList.add(ecdm01);
					}

				}
			} catch (DocumentException e) {
				logger.error("文章导入时，解析xml文件出错！");
			}

		}
		// The keys must match the ones insertDataBatch reads.
		Map dataMap = new HashMap();
		dataMap.put("articleList", articleList);
		dataMap.put("ecam03List", ecam03List);
		dataMap.put("authList", authList);
		dataMap.put("fileList", fileList);
		dataMap.put("ecam05List", ecam05List);
		return dataMap;
	}

	/**
	 * 批量插入文章数据
	 * @param dataMap
	 */
	private void insertDataBatch(Map dataMap) {
		// Articles go in before their column links, access rows and documents. "AA" and "DD" are
		// the log node types for articles and documents; the empty codes for the other tables are
		// never read, because insertListData's logging branches do not apply to them.
		if (dataMap != null) {
			
			//文章表处理
			List articleList = (List) dataMap.get("articleList");
			Tecam01 t01Bean = new Tecam01();
			insertListData("tecam01.insert", t01Bean, articleList, "AA17", "AA");
			//文章栏目关联表处理
			List artColmList = (List) dataMap.get("ecam03List");
			Tecam03 tecam03Bean = new Tecam03();
			insertListData("tecam03.insert", tecam03Bean, artColmList, "", "");
			//文章域权限表处理
			List authList = (List) dataMap.get("authList");
			Tecam04 ecam04Bean = new Tecam04();
			insertListData("tecam04.insert", ecam04Bean, authList, "", "");
			//文档表处理
			List fileList = (List) dataMap.get("fileList");
			ECDM01 tecdm01Bean = new ECDM01();
			insertListData("tecdm01.insert", tecdm01Bean, fileList, "DD04", "DD");		
           
			//文章关联信息处理
			Tecam05 tecam05Bean = new Tecam05();
			insertListData("tecam05.insert", tecam05Bean, fileList, "", "");
		}
	}

	/**
	 * 校验文档表数据，从列表中移除数据库中已存在相同fileId的文档
	 * @param validateFiles
	 * @return
	 */
	@SuppressWarnings("unused")
	private List validateDocFiles(List validateFiles){
		// Queries every stored document and removes from the given list each bean whose fileId
		// matches one of them; a null or empty list is returned as it is.
		List dbFiles = null;
		List resultList = null;
		if(validateFiles != null && validateFiles.size() > 0){
			dbFiles = dao.query("tecdm01.query", new HashMap());
			resultList = new ArrayList();
			for (int i = 0; i < validateFiles.size(); i++) {
				Tecdm01 fileBean = (Tecdm01)validateFiles.get(i);
				String validFileId = fileBean.getFileId();
				for (int j = 0; j < dbFiles.size(); j++) {
					Tecdm01 dbFile = (Tecdm01)dbFiles.get(j);
					String dbFileId = dbFile.getFileId();
					if(validFileId.equals(dbFileId)){
						resultList.add(fileBean);
					}
				}
			}
			validateFiles.removeAll(resultList);
		}else{
			return validateFiles;
		}
		return (validateFiles);
	}

	/**
	 * 记录文章导入时的日志信息
	 * @param articleBean
	 */
	private void insertImportArticleOperateLog(Tecam01 articleBean) {
		// Writes one TECAM02 row per imported article, with operate type "0" and the article's
		// state; a null article writes nothing.
		Tecam02 articleOperateBean = null;
		String operateId = null;
		if (articleBean != null) {
			articleOperateBean = new Tecam02();
			articleOperateBean.setArticleId(articleBean.getArticleId());
			operateId = ECUtil.generateId("TECAM02");//模块操作日志id
			operateId = StringUtils.leftPad(operateId, 16, "0");
			articleOperateBean.setOperateId(operateId);
			articleOperateBean.setOperateType("0");// 操作类型：导入
			articleOperateBean.setOperateState(articleBean.getArticleState());
			articleOperateBean.setRecCreator(vildateStrNull(PlatUtils.getUserId()));
			articleOperateBean.setRecCreateTime(DateUtils.curDateTimeStr14());
			dao.insert("tecam02.insert", articleOperateBean);
		}

	}
	
	/**
	 * Inserts each bean with sqlStr. The article branch is chosen by each bean's own class and
	 * logs under nodeId plus an operate row. The document branch is chosen by the template obj, so
	 * it runs only for the call that passes an ECDM01 template. A null or empty list does nothing.
	 */
	private void insertListData(String sqlStr, Object obj, List dataList, String operateType, String nodeType) {
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				Object dataBean = dataList.get(i);
				if (dataBean instanceof Tecam01) {
					//添加日志信息start
					ECLGUtils.log(nodeId, nodeType, operateType);
					insertImportArticleOperateLog((Tecam01) dataBean);
					//添加日志信息end
				} else if (obj instanceof ECDM01) {
					//添加日志信息start
					ECDM01 ecdm01 = (ECDM01)dataBean;
					ECLGUtils.log(ecdm01.getFileId(), nodeType, operateType);
					//添加日志信息end
					validateDocFiles(ecdm01);
				}
				// Runs after the checks above, so a fileId replaced by validateDocFiles is the one
				// stored.
				dao.insert(sqlStr, dataBean);
			}
		}
	}

	/**
	 * 校验文档表数据，如果存在相同的fileId则重新生成fileid
	 * @param ecdm01
	 */
	private void validateDocFiles(ECDM01 ecdm01){
		// Looks up fileId; if any stored row matches, the id becomes project ename + project type
		// + current milliseconds + a random 0 to 98, and the new id is not checked again.
		String fileId = ecdm01.getFileId();
		Map map = new HashMap();
		map.put("fileId", fileId);
		List result = dao.query("tecdm01.query", map);
		if(result.size() > 0){
			String projectEname = FrameworkInfo.getPlatProjectEname();
			String projectType = FrameworkInfo.getProjectType();
			Random randomVal = new Random();
			fileId = projectEname + projectType + new Date().getTime() + String.valueOf(randomVal.nextInt(99));
			ecdm01.setFileId(fileId);
		}
	}

	/**
	 * 校验在压缩包中是否包含读取数据所需要的XML和File文件夹
	 * @param path
	 * @return
	 */
	private boolean validateFileFolder(String path) {
		// Returns true only when the path exists and its direct entries include names exactly
		// "File" and "Xml", case sensitive; a null or empty path returns false.
		boolean flag = false;
		List tempList = null;
		if (path != null && !"".equals(path)) {
			File file = new File(path);
			if (file.exists()) {
				tempList = new ArrayList();
				String[] files = file.list();
				for (String str : files) {
					tempList.add(str);
				}

				if (tempList.contains("File") && tempList.contains("Xml")) {
					flag = true;
				}
				return flag;
			}
		}
		return flag;
	}

}
