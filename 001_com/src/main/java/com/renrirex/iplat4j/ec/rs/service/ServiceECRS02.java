/*
 * Writes an RSS 2.0 XML file from the article list and name that ServiceECRS01.query prepares.
 * BuildXMLDoc picks the target directory from the site of the first article and adds one item per
 * article up to a configured limit. It writes the document as UTF-8 to "<name>.xml" in that
 * directory. The outcome is reported only through the returned EiInfo: status 1 on success, and -1
 * when the list is empty or any step inside the try throws.
 */
package com.renrirex.iplat4j.ec.rs.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ec.rs.domain.ECRS01;
import com.renrirex.iplat4j.ec.service.ServiceEC0001;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ServiceECRS02 extends ServiceECRS01 {
	
	private static final Logger logger = LoggerFactory.getLogger(ServiceECRS02.class);

	public EiInfo BuildXMLDoc(EiInfo info) throws IOException, JDOMException {

		EiInfo outInfo = new EiInfo();
		ServiceEC0001 serviceEC0001 = new ServiceEC0001();
		try {
			List list = (List) info.get("articleList");
			String name = info.getString("name");
			if(list != null && list.size() > 0 ){			 
				ECUtil ecUtil = new ECUtil();
				
				ECRS01 rs = (ECRS01)list.get(0);
				// Every item goes under the directory of the site found for the first article, so
				// the list is expected to come from a single site.
				Tecsm01 tecsm01 = ecUtil.getSiteByArtId(rs.getLink());
				
				String url = TemplateUtils.getWebContentPath() + "_rss/" + tecsm01.getSiteAlias()+ "/" ;
				File file = new File(url);
				if (!file.exists()) {
					file.mkdirs();
				}
				
				Element root = new Element("rss");
				root.setAttribute("version", "2.0");
				Element channel = new Element("channel");
				root.addContent(channel);
				
				Document Doc = new Document(root);
				int count = list.size();

				// The limit defaults to 10 items. If "rssNumber" is missing or not an integer, the
				// parse throws, the trace is printed and 10 is kept. For example, 25 articles with
				// rssNumber 20 yield 20 items.
				int rssNumber = 10;
				try {
					rssNumber = Integer.parseInt(FrameworkInfo.getText("rssNumber"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(count > rssNumber){
					count = rssNumber; //生成的RSS总数
				}
				for (int j = 0; j < count; j++) {
					rs =  (ECRS01) list.get(j);
					String t_link = TemplateUtils.getArticleMonthLinkById(rs.getLink());
					String path;
					// A link that begins with the placeholder "$contextPath$" has it replaced by
					// the "servicelocal.dir" setting; any other link is used unchanged.
					if (t_link.startsWith("$contextPath$")) {
		                path = t_link.replace("$contextPath$", FrameworkInfo.getText("servicelocal.dir"));
		            }
		            else {
		                path = t_link;
		            }
					String link = path;
					String date = rs.getPubDate();
					// pubDate needs at least 12 characters, read as year(4), month(2), day(2),
					// hour(2), minute(2), with everything after as seconds. A 14-digit value
					// becomes "yyyy-MM-dd HH:mm:ss". A shorter value throws, and the whole build
					// ends with status -1.
					String date1 = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12) + ":" + date.substring(12);
					Element elements = new Element("item");
					elements.addContent(new Element("title").setText(rs.getTitle()));
					elements.addContent(new Element("link").setText(link));
					elements.addContent(new Element("pubDate").setText(date1));
					elements.addContent(new Element("author").setText(rs.getAuthor()));
					String textStr = ECUtil.Html2Text(rs.getDescription());
					// The HTML-stripped description is cut to its first 100 characters plus "..".
					// A 130-character text becomes 102 characters.
					if(textStr.length() > 100){
						textStr = textStr.substring(0,100) + "..";
					}
					elements.addContent(new Element("description").setText(textStr));
					channel.addContent(elements);
				}
				XMLOutputter XMLOut = new XMLOutputter();
				Format format = Format.getPrettyFormat();
				format.setEncoding("UTF-8");
				XMLOut.setFormat(format);
				// Try-with-resources closes the stream even when output throws, and
				// FileOutputStream replaces any existing file of that name.
				try (FileOutputStream out = new FileOutputStream(file + "/" + name + ".xml")) {
					XMLOut.output(Doc, out);
				}
				outInfo.setStatus(1);
				outInfo.setMsg("创建Rss文件成功!");
			}else{
				outInfo.setStatus(-1);
				outInfo.setMsg("------------------无最新文章可生成RSS!------------------");
			}
		} catch (Exception e) {
			outInfo.setStatus(-1);
			outInfo.setMsg("------------------创建Rss文件失败!------------------");
			e.printStackTrace();
		}
		return outInfo;
	}


}
