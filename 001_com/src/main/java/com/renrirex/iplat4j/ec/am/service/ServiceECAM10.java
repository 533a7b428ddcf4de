/*
 * Imports articles from an uploaded zip of XML files into one column. importArt takes the first
 * uploaded file name and checks that it is a zip. It then checks that the zip and its extraction
 * folder resolve inside the user's upload folder, unzips it, and requires every entry to end in
 * xml. readFiles turns each /TRS/REC record into a Tecam01 article plus a Tecam03 article-column
 * link. insertDataBatch writes the articles first, each with a log entry and a Tecam02 operation
 * row, and then the links. importArt stores the column id in nodeId, which insertListData reads
 * later, so importArt must run first.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecam01;
import com.renrirex.iplat4j.common.ec.domain.Tecam02;
import com.renrirex.iplat4j.common.ec.domain.Tecam03;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.dm.domain.ECDM01;
import com.renrirex.iplat4j.ec.lg.utils.ECLGUtils;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.upload.FileUploadBean;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.PlatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 文章导入
 * @desc 
 * 其主要实现文章的导入的操作 
 */
public class ServiceECAM10 extends UploadUtil {
	
	private static final Logger logger = LoggerFactory.getLogger(ServiceECAM10.class);
	
	/**
	 * Column id of the current import; importArt sets it and insertListData reads it for each
	 * article's log entry, so it is shared state between calls on the same instance.
	 */
	private String nodeId = "";
	
	/**
	 * 文章导入
	 * @param inInfo
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws Exception
	 */
	public EiInfo importArt(EiInfo inInfo) throws FileNotFoundException, IOException, Exception {
		// The upload bean carries the uploaded file names; only the first name is used further
		// down.
		FileUploadBean bean = (FileUploadBean) inInfo.get("bean");
		//栏目Id
		String columnId = inInfo.getString("columnId");
		// Kept for insertListData, which logs each inserted article against this column.
		nodeId = columnId;

		//栏目路径:文章root路径
		String contentUrl = (new StringBuilder(String.valueOf(TemplateUtils.getWebContentPath()))).append("content").toString();
		String columnPath = TemplateUtils.getAliaString(columnId);
		//文章存放路径
		String fileBashPath = (new StringBuilder(String.valueOf(TemplateUtils.getProjectPath()))).append("/content/").append(columnPath).toString();
		(new StringBuilder(String.valueOf(contentUrl))).append("/").append(columnPath).toString();
		try {
			//导入文章保存的文件路径
			String tempUploadPath = (new StringBuilder("uploadFile_")).append(PlatUtils.getUserId()).toString();
			// Per-user upload folder: the upload.dir setting followed by uploadFile_<userId>/; the
			// uploaded zip is looked up there under its own file name.
			String toFilePath = (new StringBuilder(String.valueOf(FrameworkInfo.getText("upload.dir")))).append(tempUploadPath).append("/").toString();
			//zip文件名称
			List fileNameList = bean.getUploadFileNames();
			String fileName = null;
			// With no file names, fileName stays null and is handed to checkFile as it is.
			if (fileNameList != null && fileNameList.size() > 0){
				fileName = (String) fileNameList.get(0);
			}
			//判是否是zip文件
			String zipStr = checkFile(fileName);
			/**只可以上传ZIP文件！***/
			if (!".zip".equalsIgnoreCase(zipStr)) {
				//导入文件不是zip文件
				inInfo.setStatus(-1);
				inInfo.setMsg("上传的文件必须是Zip文件！");
				// Non-zip uploads return status -1 before anything is extracted or written.
				return inInfo;
			}
			//zip文件路径
			String zipPath = (new StringBuilder(String.valueOf(toFilePath))).append(fileName).toString();
			//zip文件夹名称
			int lastPoint = fileName.lastIndexOf(".");
			// Folder name is the file name without its last extension, e.g. news.zip unzips into
			// news/.
			String zipForderName = fileName.substring(0, lastPoint);
			//压缩文件解压到的文件夹路径
			String zipForderPath = (new StringBuilder(String.valueOf(toFilePath))).append(zipForderName).append("/").toString();
			// Both the zip path and the extraction folder must canonicalize inside the upload
			// folder; a name such as ../x.zip resolves above it and gets status -1.
			if (!isInsideFolder(toFilePath, zipPath) || !isInsideFolder(toFilePath, zipForderPath)) {
				inInfo.setStatus(-1);
				inInfo.setMsg("上传的文件名无效！");
				return inInfo;
			}
			//解压zip文件
			unZipFile(zipPath, zipForderPath);
			//验证文件夹中是否都是xml格式的文件
			boolean valiFlag = validateFileFolder(zipForderPath);
			// A single non-xml entry stops the import before any parsing or database write.
			if (!valiFlag) {
				//文件夹中含有非xml格式的文件
				inInfo.setStatus(-1);
				inInfo.setMsg("压缩文件夹中含有非xml格式的文件！");
				return inInfo;
			}
			//读取解压后的xml文件
			Map dataMap = readFiles((new StringBuilder(String.valueOf(toFilePath))).append(zipForderName).toString(), columnId, fileBashPath);
			//批量插入到数据库
			insertDataBatch(dataMap);
			//删除临时文件夹
			deleteTempDir(new File(toFilePath));
			// Also reached when readFiles returned null, since insertDataBatch skips a null map;
			// by now the whole upload folder, zip included, has been passed to deleteTempDir.
			inInfo.setMsg("导入文章成功！");
		} catch (Exception e) {
			// Any exception from unzip, parsing, inserts or the delete ends here and is reported
			// as status -1 with a generic failure message.
			e.printStackTrace();
			inInfo.setMsg("导入文章失败！");
			inInfo.setStatus(-1);
		}
		return inInfo;
	}
	
	/**
	 * 判断路径是否位于指定文件夹内
	 * @param basePath
	 * @param path
	 * @return
	 * @throws IOException
	 */
	private boolean isInsideFolder(String basePath, String path) throws IOException {
		// Canonical paths resolve ".", ".." and symbolic links, so the check compares where both
		// paths really point.
		String base = new File(basePath).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Appending the separator keeps a sibling such as /up/data2 from counting as inside
		// /up/data.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * 验证文件夹中是否都是xml格式
	 * @param path
	 * @return
	 */
	private boolean validateFileFolder(String path) {
		boolean flag = false;
		String tempStr[];
		List tempList = null;
		// A null or empty path, or a folder that does not exist, yields false.
		if (path == null || "".equals(path)) {
			return flag;
		}
		File file = new File(path);
		if (!file.exists()) {
			return flag;
		}else{
			tempList = new ArrayList();
			// list() names only direct children, so subfolders count as entries too and must also
			// end in xml to pass.
			String files[] = file.list();
			int length = (tempStr = files).length;
			for (int i = 0; i < length; i++) {
				String str = tempStr[i];
				int index = str.lastIndexOf(".");
				// With no dot, index is -1 and the whole name becomes the suffix; "a.xml" gives
				// "xml" and passes, "a.txt" gives "txt" and fails.
				String suffix = str.substring(index+1);
				if (suffix.endsWith("xml")) {
					tempList.add(str);
				}
			}
			// True only when every entry matched; an empty folder gives 0 == 0 and passes.
			if (tempList.size() == files.length)
				flag = true;
			return flag;
		}
	}

	/**
	 * 将文件夹下面的xml文件数据都读到列表内！
	 * @param toFilePath
	 * @param columnId
	 * @param importBashPath
	 * @return
	 */
	private Map readFiles(String toFilePath, String columnId, String importBashPath) {
		//Tecam01列表
		List articleList = new ArrayList();
		//Tecam03列表
		List ecam03List = new ArrayList();
		// listFiles returns null for a missing path or a non-directory, and the loop guard treats
		// that as no files.
		File folder = new File(toFilePath);
		File files[] = folder.listFiles();
		SAXReader saxReader = new SAXReader();
		//禁止解析外部实体
		try {
			// These three features turn off external general entities, external parameter entities
			// and loading of external DTDs; if the parser rejects one, the error is logged and
			// reading continues.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			logger.error("文章导入时，设置xml解析器出错！");
		}
		int i = 0;
		do {
			// The loop ends after the last file, or at once when listFiles returned null.
			if (files == null || i >= files.length)
				break;
			File file = files[i];
			try {
				Document doc = saxReader.read(new File(file.getPath()));
				// Each REC element under the TRS root becomes one article; a file with none adds
				// nothing.
				List projects = doc.selectNodes("/TRS/REC");
				System.out.println((new StringBuilder("==================REC count===============")).append(projects.size()).toString());
				for (Iterator it = projects.iterator(); it.hasNext();) {
					Element attributes = (Element) it.next();
					// element() returns null for a missing child, so a record lacking one of these
					// tags throws on getText; that is not a DocumentException, so it ends the
					// whole import through importArt's catch.
					Element titleElement = attributes.element("doctitle");
					Element authorElement = attributes.element("userid");
					Element keyWordElement = attributes.element("dockeywords");
					Element contentElement = attributes.element("doccontent");
					Element recCreatorElement = attributes.element("userid");
					Element signdateElement = attributes.element("signdate");

					Tecam01 ecam01 = new Tecam01();
					ecam01.setArticleTitle(vildateStrNull(titleElement.getText()));//文章标题
					ecam01.setAuthor(vildateStrNull(authorElement.getText()));//文章作者
					ecam01.setKeyWords(vildateStrNull(keyWordElement.getText()));//文章关键字
					String content = contentElement.getText();
					//对content进行处理
					String cutContent = (new StringBuilder("<p>")).append(content.replace("<br><br>", "</p><br/><p>")).append("</p>").toString();
					String contentEdit = cutContent.replace("&nbsp;&nbsp;&nbsp;&nbsp;", "");
					ecam01.setArticleContent(vildateStrNull(contentEdit));//文章内容
					ecam01.setPublisher(PlatUtils.getUserId());//发布者
					ecam01.setPublishTime(DateUtils.curDateTimeStr14());//发布时间
					ecam01.setArticleState(vildateStrNull("10"));//文章状态
					ecam01.setRecCreator(vildateStrNull(recCreatorElement.getText()));//文章的创建者
					String date = signdateElement.getText();
					// signdate must look like "YYYY-MM-DD hh:mm:ss": splitting on the space gives
					// date and time, and dashes and colons then split the parts; other shapes
					// throw ArrayIndexOutOfBoundsException.
					String time0[] = date.split(" ");
					String time1[] = time0[0].split("-");
					String time2[] = time0[1].split(":");
					// The parts are joined without separators, giving the 14-character
					// YYYYMMDDhhmmss for the creation time and YYYYMMDD for the display and
					// effect-start times.
					String createTime = (new StringBuilder(String.valueOf(time1[0]))).append(time1[1]).append(time1[2]).append(time2[0]).append(time2[1]).append(time2[2]).toString();
					ecam01.setRecCreateTime(vildateStrNull(createTime));//记录创建时间
					String displayTime = (new StringBuilder(String.valueOf(time1[0]))).append(time1[1]).append(time1[2]).toString();
					ecam01.setDisplayTime(vildateStrNull(displayTime));//显示时间
					String effectStartTime = displayTime;
					ecam01.setEffectStartTime(vildateStrNull(effectStartTime));//有效开始时间
					// Effect end is the same month and day with the year raised by 100; a
					// non-numeric year throws NumberFormatException.
					int year = Integer.parseInt(time1[0]) + 100;
					String effectEndTime = (new StringBuilder(String.valueOf(year))).append(time1[1]).append(time1[2]).toString();
					ecam01.setEffectEndTime(effectEndTime);//有效结束时间
					ecam01.setIsHeadlineNews("0");//置顶新闻标志设为0
					ecam01.setIsImgNews("0");//暂时设置为非图片新闻
					//生成文章id
					String articleId = ECUtil.generateId("TECAM01");
					// A null id stops reading at once and discards the records gathered so far;
					// insertDataBatch then writes nothing.
					if (articleId == null)
						return null;
					// Ids are zero-padded on the left to 16 characters, e.g. "123" becomes
					// "0000000000000123"; longer ids stay as they are.
					articleId = StringUtils.leftPad(articleId, 16, "0");
					ecam01.setArticleId(articleId);
					articleList.add(ecam01);
					// Each article gets one Tecam03 row linking it to the import column with
					// sequence "1", so both lists grow in step.
					Tecam03 ecam03 = new Tecam03();
					ecam03.setArticleId(articleId);
					ecam03.setColumnId(columnId);
					ecam03.setArticleSeq(vildateStrNull("1"));
					ecam03List.add(ecam03);
				}

			} catch (DocumentException e) {
				// A file that fails to parse is only logged, and the loop moves on to the next
				// file.
				logger.error("文章导入时，解析xml文件出错！");
			}
			i++;
		} while (true);
		// insertDataBatch reads the lists back under these two keys.
		Map dataMap = new HashMap();
		dataMap.put("articleList", articleList);
		dataMap.put("ecam03List", ecam03List);
		return dataMap;
	}
	
	/**
	 * 批量插入操作
	 * @param dataMap
	 */
	private void insertDataBatch(Map dataMap) {
		// Articles are inserted before their column links.
		if (dataMap != null) {
			List articleList = (List) dataMap.get("articleList");
			Tecam01 t01Bean = new Tecam01();
			// The new Tecam01 only fills the obj parameter; the rows themselves come from the
			// list.
			insertListData("tecam01.insert", t01Bean, articleList, "AA17", "AA");
			List artColmList = (List) dataMap.get("ecam03List");
			Tecam03 tecam03Bean = new Tecam03();
			insertListData("tecam03.insert", tecam03Bean, artColmList, "", "");
			
		}
	}
	
	private void insertListData(String sqlStr, Object obj, List dataList,String operateType,String nodeType){
		// A null or empty list inserts nothing; otherwise elements are inserted in list order with
		// the given SQL id.
		if (dataList == null || dataList.size() <= 0)
			return;
		for (int i = 0; i < dataList.size(); i++) {
			Object dataBean = dataList.get(i);
			// Article beans get a log entry against nodeId and a Tecam02 operation row, both
			// written before the article itself.
			if (dataBean instanceof Tecam01){
				//相关操作日志记录
				ECLGUtils.log(this.nodeId,nodeType, operateType);
				this.insertImportArticleOperateLog((Tecam01) dataBean);
			}
			else if (obj instanceof ECDM01){
				ECDM01 ecdm01 = (ECDM01) dataBean;
				//相关操作日志记录
				ECLGUtils.log(ecdm01.getFileId(),nodeType, operateType);
				//验证文档文件
				validateDocFiles(ecdm01);
			}
			// Every element is inserted, including those matching neither branch, such as the
			// Tecam03 links.
			dao.insert(sqlStr, dataBean);
		}

	}
	
	/**
	 * 验证文档文件是否重复！
	 */
	private void validateDocFiles(ECDM01 ecdm01){
		String fileId = ecdm01.getFileId();
		Map map = new HashMap();
		map.put("fileId", fileId);
		List result = dao.query("tecdm01.query", map);
		// When tecdm01 already holds this fileId, it is replaced by project name + project type +
		// current milliseconds, so the insert that follows uses the new id.
		if (result.size() > 0) {
			// 系统名称
			String projectEname = FrameworkInfo.getPlatProjectEname();
			// 模块名称
			String projectType = FrameworkInfo.getProjectType();
			fileId = (new StringBuilder(String.valueOf(projectEname))).append(projectType).append((new Date()).getTime()).toString();
			ecdm01.setFileId(fileId);
		}
	}

	/**
	 * 对字符串是否为空进行处理
	 * @param str
	 * @return
	 */
	private String vildateStrNull(String str) {
		// Null or empty becomes a single space, so none of these fields is stored empty.
		if (str == null || "".equals(str))
			return " ";
		else
			return str;
	}
	
	/**
	 * 导入 文章操作日志
	 * @param articleBean
	 */
	private void insertImportArticleOperateLog(Tecam01 articleBean) {
		Tecam02 articleOperateBean = null;
		String operateId = null;
		// A null article writes nothing; otherwise one Tecam02 row of operate type "0" copies the
		// article id and state and records the current user and the 14-character current time.
		if (articleBean != null) {
			articleOperateBean = new Tecam02();
			articleOperateBean.setArticleId(articleBean.getArticleId());
			/**生成 操作标识码 **/
			operateId = ECUtil.generateId("TECAM02");
			// Same 16-character zero padding as the article ids.
			operateId = StringUtils.leftPad(operateId, 16, "0");
			articleOperateBean.setOperateId(operateId);
			articleOperateBean.setOperateType("0");//操作类型
			articleOperateBean.setOperateState(articleBean.getArticleState());//文章状态
			articleOperateBean.setRecCreator(vildateStrNull(PlatUtils.getUserId()));//创建者
			articleOperateBean.setRecCreateTime(DateUtils.curDateTimeStr14());//操作时间
			dao.insert("tecam02.insert", articleOperateBean);
		}
	}
	

}
