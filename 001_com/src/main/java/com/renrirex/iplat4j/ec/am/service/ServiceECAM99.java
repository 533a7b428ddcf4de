/*
 * Supplies path settings and small helpers to the content management front end. queryLocal reads
 * servicelocal.dir and upload.dir from FrameworkInfo. If no usable base path is configured, it
 * builds an http URL from the session context path or from serviceUrl. When a nodeId is passed,
 * queryLocal also adds the owning site's alias and id, which querySiteById finds by walking a
 * site, column or article node up to its site. getPlayerPath returns the player .swf path under
 * the template context path. copy copies a player .swf from the web content directory into the
 * upload directory unless a copy is already there.
 */
package com.renrirex.iplat4j.ec.am.service;

import com.renrirex.iplat4j.common.ec.domain.Tecsm01;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ec.tm.utils.TemplateInitInfo;
import com.renrirex.iplat4j.ec.tm.utils.TemplateUtils;
import com.renrirex.iplat4j.ec.util.ECUtil;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class ServiceECAM99 extends ServiceEPBase {
	public EiInfo queryLocal(EiInfo inInfo) {
		// outInfo is the same object as inInfo, so every value set below is written into the
		// caller's EiInfo.
		EiInfo outInfo = inInfo;
		String bashPath = FrameworkInfo.getText("servicelocal.dir");
		String uploadPath = FrameworkInfo.getText("upload.dir");
		String url="";
		// The session context path takes priority; serviceUrl is read only when no context path is
		// set.
		if (UserSession.getContextPath() == null) {
			url = FrameworkInfo.getText("serviceUrl");
		}else{
			url = UserSession.getContextPath();
		}
		if(bashPath == null || "iplat.servicelocal.dir".equals(bashPath)){
			bashPath = "http://"+url;
		}
		//若传递节点ID,则根据节点ID查询所属站点号和站点ALIAS
		if(inInfo.getString("nodeId") != null){
			Tecsm01 site = this.querySiteById(inInfo);
			// If no site is resolved, siteAlias and siteId are simply not set.
			if(site != null){
				outInfo.set("siteAlias", site.getSiteAlias());
				outInfo.set("siteId", site.getSiteId());
			}
		}
		
		outInfo.set("bashPath", bashPath);
		outInfo.set("uploadPath", uploadPath);
		outInfo.setMsg(" ");
		return outInfo;
	}
	
	
	public Tecsm01 querySiteById(EiInfo inInfo) {
		String nodeId = inInfo.getString("nodeId"); //被操作节点ID
		String nodeType = inInfo.getString("nodeType");
		// Both nodeId and nodeType must be non-blank; otherwise no lookup runs and null is
		// returned.
		if(StringUtils.isBlank(nodeId) || StringUtils.isBlank(nodeType))
			return null;
		Tecsm01 ecsm01 = null;
		// Type "s" treats nodeId as a site id. Type "c" resolves a column to its site. Type "a"
		// resolves an article to its column and then to that column's site. Any other type leaves
		// the result null.
		if("s".equals(nodeType)){
			ecsm01 = ECUtil.getSiteById(nodeId);
		}else if("c".equals(nodeType)){
			//获取栏目所属站点ID
			String siteId = TemplateUtils.getSiteIdByColumnId(nodeId);
			ecsm01 = ECUtil.getSiteById(siteId);
		}else if("a".equals(nodeType)){
			//获取文章所属栏目ID，再获取栏目所属站点ID
			String columnId = TemplateUtils.getColumnIdbyArticleId(nodeId);
			String siteId = TemplateUtils.getSiteIdByColumnId(columnId);
			ecsm01 = ECUtil.getSiteById(siteId);
		}
		if(ecsm01 != null){
			return ecsm01;
		}else{
			return null;
		}

	}
	
	public EiInfo getPlayerPath(EiInfo inInfo) {
		EiInfo outInfo = inInfo;
		String path = TemplateInitInfo.getContextPath() + "/EC/player.swf";
		outInfo.set("path", path);
		return outInfo;
	}
	
	
	public EiInfo copy(EiInfo inInfo) {
		String webpath = TemplateUtils.getWebContentPath();
		String fileurl = webpath+"EC/vcastr22.swf";
		String realurl = FrameworkInfo.getText("upload.dir")+"EC/File/video/vcastr22.swf";		
		File file = new File(fileurl);
		File file2 = new File(realurl);
		
		FileInputStream fin = null;
		FileOutputStream fout = null;
		byte[] b = new byte[5*1024];
		int c;
		
		// If the target already exists, inInfo is returned with no message or status set.
		if(file2.exists())		//如果文件存在，复制结束。
			return inInfo;
		if(file.exists()){		//如果fileurl存在 ，复制fileurl到realurl。
			try {
				fin = new FileInputStream(file);
				fout = new FileOutputStream(new File(realurl));
				// The loop reads into a 5 KB buffer and writes only the c bytes actually read, so
				// the final partial chunk is not padded. A progress line is printed for each
				// chunk.
				while((c=fin.read(b)) != -1){
					fout.write(b,0,c);
					System.out.println("复制文件中！");
				}
				fout.flush();
			} catch (IOException e) {
				e.printStackTrace();
				inInfo.setMsg("视频添加失败!");
				inInfo.setStatus(-1);
				return inInfo;
			} finally{
				if(fin != null){
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(fout != null){
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Status 0 and the success message are set only after both streams have been closed.
			inInfo.setMsg("视频添加成功!");
			inInfo.setStatus(0);
		}else{		//fileurl 不存在，则提示
			// When the source file is missing, nothing is created and the status is set to -1.
			inInfo.setMsg("项目下缺少播放控件,无法复制到本地!");
			inInfo.setStatus(-1);
		}		
		return inInfo;
	}
}
