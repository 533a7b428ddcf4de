/*
 * Renders Velocity templates loaded from the classpath into source text and, on request, writes
 * the results to disk for download. generateFiles walks a map from template path to output file
 * name and merges each template with one shared context whose references pass through a
 * TrimReference handler. Each result goes into the returned EiInfo as code0, code1 and so on, and
 * output paths ending in xaml are pretty-printed as XML first. When the context's isGenFile is
 * true, each result is written under a folder named from the current time, and a download URL is
 * stored that points at an archive when the map holds more than one entry. The recursive delete
 * helpers empty and remove folders.
 */
package com.renrirex.iplat4j.ed.util;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.transform.TransformUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.EventCartridge;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 根据Velocity模板生成源码文件
 *
 */
public class TemplateGenerateManager {

    /**
     * Empties the folder through delAllFile before removing it, because File.delete does not
     * remove a non-empty directory; any exception is only printed.
     */
    private static void deleteFile(String folderPath) {
        try {
            delAllFile(folderPath); // 删除完里面所有内容
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除指定文件夹下所有文件
    // param path 文件夹完整绝对路径

    private static boolean delAllFile(String path) {
        // Returns false when path is missing or not a directory, and true only if at least one
        // subfolder was found; deleting plain files does not change the flag.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subfolder is emptied first, then removed by deleteFile.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                deleteFile(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 生成文件
     *
     * @param bean
     * @param Fileurl
     * @return
     * @throws IOException
     */
    private static File genFile(String bean, String Fileurl)
            throws IOException {

        // Creates each parent folder one level at a time, then writes bean as UTF-8 and replaces
        // any existing file.
        int start = 0;
        int end = 0;
        int flag = 0;
        String temp = "";

        // Searching from start + 1 skips a leading slash; for "gen/a/B.java" the loop creates
        // "gen", then "gen/a", and stops when no further '/' is found.
        while (end >= 0) {
            end = Fileurl.indexOf("/", start + 1);
            if (end >= 0) {
                temp = Fileurl.substring(flag, end);
                File folder = new File(temp);
                if (folder.exists() == false) {
                    folder.mkdir();
                }
                start = end;
            }

        }
        temp = Fileurl;
        File file = new File(temp);
        FileOutputStream output = null;
        output = new FileOutputStream(file);
        Writer out = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
        out.write(bean);
        out.flush();
        out.close();

        return file;
    }

    /**
     * 根据模板路径获取模板
     *
     * @param temlateUrl
     * @return
     */
    private static Template getTemplate(String temlateUrl) {

        // A new engine is built on each call, with the file loader swapped for the classpath
        // loader, so template names are looked up on the classpath under
        // TemplateConstant.TEMPLATE_BASE_DIR.
        Properties p = new Properties();
        p.put("file.resource.loader.class",
                "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");

        VelocityEngine ve = new VelocityEngine();
        try {
            ve.init(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Template t = null;
        try {

            // Read as UTF-8; a missing or malformed template is only printed and leaves t null.
            t = ve.getTemplate(TemplateConstant.TEMPLATE_BASE_DIR + temlateUrl, "UTF-8");

        } catch (ResourceNotFoundException e) {
            e.printStackTrace();
        }catch (ParseErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 生成文件
     *
     * @param keyFileMap
     *            <模板路径，输出的文件名>
     * @param context
     * @return 生成的源码用map表示 <key,源码> , 可能还有生成文件下载地址，<url,地址字符串>
     */
    public static EiInfo generateFiles(Map keyFileMap, VelocityContext context) {
        // The handler is attached to the caller's context, so it applies to every merge below and
        // stays on that context afterwards.
        EventCartridge ec = new EventCartridge();
        ec.addEventHandler(new TrimReference());

        // 将ec添加到context中
        ec.attachToContext(context);
        Iterator it = keyFileMap.keySet().iterator();
        String[] files = new String[keyFileMap.size()];
        int index = 0;
        // The timestamp names both the output folder and the archive built from it.
        String date = DateUtils.curDateTimeStr14();
        // 用于文件存放的文件夹名 与最终打包文件的名字
        String fileFolder = FrameworkInfo.getInfoGenDir() + date;
        EiInfo outInfo = new EiInfo();
        boolean failed = false;
        while (it.hasNext()) {
            StringWriter writer = new StringWriter();
            // 模板路径
            String templatePath = it.next().toString();
            // gen后产生的文件名路径
            String filePath = keyFileMap.get(templatePath).toString();
            filePath = fileFolder + "/" + filePath;
            files[index] = filePath;
            // 获取模板
            Template t = getTemplate(templatePath);

            try {
                // A null template from getTemplate throws here and is caught below, which marks
                // the run as failed while later templates still render.
                t.merge(context, writer);

                // 将生成的源码放入EiInfo中
                String outputStr = "";
                outputStr = writer.toString();

                //xaml 文件需要格式化处理
                if (filePath.endsWith("xaml")) {
                    outputStr = formatXmlElement(outputStr);
                }

                // index advances only here, so when a template fails earlier in the loop, the next
                // template reuses its slot in files and its code key.
                outInfo.set("code" + index++, outputStr);

                // 生成文件
                if (context.get("isGenFile") != null
                        && Boolean.parseBoolean(context.get("isGenFile")
                        .toString())) {
                    genFile(outputStr, filePath);
                    String geneFilePath = "";
                    // 如果有多个文件，打包成压缩文件
                    if (keyFileMap.size() > 1) {

                        // Runs once for each written file, so the archive is rebuilt each time and
                        // url is overwritten; the value left after the loop comes from the last
                        // template.
                        TransformUtils.toZipFile(
                                fileFolder + ".rar",
                                files, true, 3);
                        geneFilePath = fileFolder + ".rar";
                    } else if (keyFileMap.size() == 1) {
                        geneFilePath = files[0];
                    }
                    String contextPath = UserSession.getContextPath();
                    if (contextPath == null) {
                        contextPath = "";
                    }
                    String theDownLoadUrl = "";

                    try {
                        // Only the inner dispatch URL is encoded, so it travels as a single
                        // theDownLoadUrl query value.
                        theDownLoadUrl = URLEncoder
                                .encode(contextPath
                                                + "/DispatchAction.do?efFormEname=EDIG00&serviceName=ERBase&methodName=initLoad&fileurl="
                                                + geneFilePath, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    String downloadWindowUrl = contextPath + "/download?theDownLoadUrl=" + theDownLoadUrl;
                    System.out.println(downloadWindowUrl);

                    // 放入eiInfo
                    outInfo.set("url", downloadWindowUrl);

                }

            } catch (Exception e) {

                e.printStackTrace();
                failed = true;

            }

        }
        // Status 1 is set only when every template merged, and was written if requested, without
        // an exception; otherwise the status is left as it was.
        if (!failed) {
            outInfo.setStatus(1);
        }
        return outInfo;
    }

    /**
     * xml格式化
     * @param xml
     * @return
     */
    public static String formatXmlElement(String xml) throws JDOMException, IOException {
        // Parses the rendered text and reprints it with JDOM's pretty format; malformed XML throws
        // JDOMException, which generateFiles counts as a failure.
        SAXBuilder builder = new SAXBuilder();
        // 不解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader in = new StringReader(xml);
        Document doc = builder.build(in);
        // Only the detached root element is printed, so any XML declaration, DOCTYPE or comments
        // outside the root are dropped.
        Element element = doc.detachRootElement();
        Format format = Format.getPrettyFormat();
        XMLOutputter output = new XMLOutputter(format);
        String outputStr = output.outputString(element);

        return outputStr;

    }

}
