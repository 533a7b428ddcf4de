/*
 * Writes an Ant build file for a web project and then runs it to package a WAR. build reads the
 * re-0-* fields and the pairs of rows in block build. It writes a pretty-printed project with the
 * targets clean, prepare, compile and build, chained through depends. ant reads the same wardir
 * and buildname fields, parses that file and runs its default target, so build must run first.
 * Both methods return the input EiInfo with a resulting path added.
 */
package com.renrirex.iplat4j.eu.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * WAR包生成XML文件
 */
public class ServiceEU99 extends ServiceEPBase {
	/**
	 * WAR包生成XML文件
	 */
	public EiInfo build(EiInfo inInfo) throws IOException, JDOMException {
		// wardir is both the folder for the generated build file and the build.output folder that
		// the WAR is written to.
		String wardir = inInfo.getString("re-0-wardir");
		String proname = inInfo.getString("re-0-proname");
		String buildname = inInfo.getString("re-0-buildname");
		String srclist = inInfo.getString("re-0-srclist");
		String weblist = inInfo.getString("re-0-weblist");
		String war = inInfo.getString("re-0-war");
		System.out.println("生成 xml 文件...");
		// FileOutputStream needs the parent folder to exist, so wardir and any missing parents are
		// created first.
		createFile(wardir);// Create path
		// The path is joined with a backslash. The returned file path and the path in ant use the
		// same join, so all three must stay in step.
		File xmlfile = new File(wardir + "\\" + buildname);
		FileOutputStream out = new FileOutputStream(xmlfile);
		// 创建根节点
		Element root = new Element("project");
		root.setAttribute("name", proname);
		// Running the default build target runs clean, prepare and compile first through their
		// depends chain.
		root.setAttribute("default", "build");
		root.setAttribute("basedir", ".");
		// 将根节点添加到文档中
		Document Doc = new Document(root);
		// <property environment="env"/>
		tag("property", "environment", "env", root);
		// <property name="src.home" value="${basedir}/com/renrirex/iplat4j"/>
		tag("property", "name", "src.home", "value", srclist, root);
		// <property name="web.home" value="${basedir}/WebContent"/>
		tag("property", "name", "web.home", "value", weblist, root);
		// <property name="lib.home" value="${web.home}/WEB-INF/lib"/>
		tag("property", "name", "lib.home", "value", "${web.home}/WEB-INF/lib", root);
		// <property name="classes.home"
		// value="${basedir}/build/classes"/>
		tag("property", "name", "classes.home", "value", "${basedir}/build/classes", root);
		// <property name="build.output" value="F:/" />
		tag("property", "name", "build.output", "value", wardir, root);
		// <property name="build.debug" value="true"/>
		tag("property", "name", "build.debug", "value", "true", root);
		// <property name="build.deprecation" value="false"/>
		tag("property", "name", "build.deprecation", "value", "false", root);
		// <property name="build.encoding" value="UTF-8"/>
		tag("property", "name", "build.encoding", "value", "UTF-8", root);

		// <path id="library.needed">
		Element path_lib = new Element("path");
		// Referenced by the classpathref of javac below, so javac compiles against every jar under
		// lib.home.
		path_lib.setAttribute("id", "library.needed");
		root.addContent(path_lib);
		// <fileset dir="${lib.home}"/>
		Element path_fileset = new Element("fileset");
		path_fileset.setAttribute("dir", "${lib.home}");
		path_lib.addContent(path_fileset);
		// include name="*.jar"/
		tag("include", "name", "*.jar", path_fileset);

		// target clean
		Element target_clean = new Element("target");
		target_clean.setAttribute("name", "clean");
		target_clean.setAttribute("description", "删除目录，清空编译文件");
		root.addContent(target_clean);
		// delete dir="${classes.home}"
		tag("delete", "dir", "${classes.home}", target_clean);
		// delete dir="${web.home}/WEB-INF/classes"
		tag("delete", "dir", "${web.home}/WEB-INF/classes", target_clean);

		// target prepare
		Element target_prepare = new Element("target");
		target_prepare.setAttribute("name", "prepare");
		target_prepare.setAttribute("depends", "clean");
		target_prepare.setAttribute("description", "创建目录结构");
		root.addContent(target_prepare);
		// mkdir dir="${classes.home}"
		tag("mkdir", "dir", "${classes.home}", target_prepare);
		// mkdir dir="${web.home}/WEB-INF/classes"
		tag("mkdir", "dir", "${web.home}/WEB-INF/classes", target_prepare);

		// target compile
		Element target_compile = new Element("target");
		target_compile.setAttribute("name", "compile");
		target_compile.setAttribute("depends", "prepare");
		target_compile.setAttribute("description", "编译源文件");
		root.addContent(target_compile);
		// <javac srcdir="${src.home}" destdir="${classes.home}"
		// classpathref="library.needed" deprecation="${build.deprecation}"
		// debug="${build.debug}" encoding="${build.encoding}"
		// executable="${env.JAVA_HOME}\bin\javac" fork="true"
		// memoryMaximumSize="1024m"/>
		Element compile_javac = new Element("javac");
		compile_javac.setAttribute("srcdir", "${src.home}");
		compile_javac.setAttribute("destdir", "${classes.home}");
		compile_javac.setAttribute("classpathref", "library.needed");
		compile_javac.setAttribute("deprecation", "${build.deprecation}");
		compile_javac.setAttribute("debug", "${build.debug}");
		compile_javac.setAttribute("encoding", "${build.encoding}");
		// env.JAVA_HOME resolves through the property environment="env" defined above. Ant honors
		// executable only when fork is true.
		compile_javac.setAttribute("executable", "${env.JAVA_HOME}" + "\\bin" + "\\javac");
		compile_javac.setAttribute("fork", "true");
		compile_javac.setAttribute("memoryMaximumSize", "1024m");
		target_compile.addContent(compile_javac);

		// target build
		Element target_build = new Element("target");
		target_build.setAttribute("name", "build");
		target_build.setAttribute("depends", "compile");
		target_build.setAttribute("description", "开始构建工程");
		root.addContent(target_build);
		// copy todir="${web.home}/WEB-INF/classes"
		Element build_copy = new Element("copy");
		build_copy.setAttribute("todir", "${web.home}/WEB-INF/classes");
		target_build.addContent(build_copy);
		// fileset dir="${classes.home}"/
		tag("fileset", "dir", "${classes.home}", build_copy);
		
		
		//<copy todir="${web.home}/con/renrirex/fcm">
		//<fileset dir="${src.home}/com/renrirex/fcm">
		//<include name="fcm.xml"></include>
		//</copy>
		// rows alternate: even rows hold the source file, odd rows the target directory
		String config_dir = null;
		String toconfig_dir = null;
		// Rows come in pairs. Take row 0 as C:\p\src\fcm.xml and row 1 as WebContent/conf/fcm. The
		// pair yields a copy to ${web.home}/conf/fcm, with fileset dir C:\p\src and include
		// fcm.xml.
		int j=inInfo.getBlock("build").getRowCount();
		// With an odd row count, the last even row has no partner and adds no copy. With zero
		// rows, no copy elements are added.
		for(int i=0;i<j;i++)
		{
			Map map = inInfo.getBlock("build").getRow(i);
			String config= null;
			String toconfig=null;
			if(i%2==0)
			{	
				config= map.get("config").toString();
				// The even row is kept in config_dir so the next odd row can use it.
				config_dir=config;
			}
			else
			{
				toconfig=map.get("config").toString();
				toconfig_dir=toconfig;
			Element config_copy = new Element("copy");
			// Everything after the first slash is kept. With no slash, indexOf gives -1, so the
			// whole value is used.
			config_copy.setAttribute("todir", "${web.home}/"+toconfig_dir.substring(toconfig_dir.indexOf("/")+1));
			target_build.addContent(config_copy);
			// fileset dir = directory of the config file
			Element copy_fileset = new Element("fileset");
			// The source path must contain a backslash. Without one, substring(0, -1) throws.
			copy_fileset.setAttribute("dir", config_dir.substring(0,config_dir.lastIndexOf("\\")));
			config_copy.addContent(copy_fileset);
			// include name = config file name
			tag("include", "name", config_dir.substring(config_dir.lastIndexOf("\\")+1), copy_fileset);
		    }
		}
		
		// war compress="true" 
		Element build_war = new Element("war");
		build_war.setAttribute("compress", "true");
		// build.output holds wardir, so the WAR is written beside the build file.
		build_war.setAttribute("destfile", "${build.output}/" + war);
		// web.xml and the manifest are supplied through these attributes. That is why the web.home
		// fileset below excludes them.
		build_war.setAttribute("webxml", "${web.home}/WEB-INF/web.xml");
		build_war.setAttribute("manifest", "${web.home}/META-INF/MANIFEST.MF");
		target_build.addContent(build_war);
		// classes dir="${src.home}"
		Element build_classes = new Element("classes");
		build_classes.setAttribute("dir", "${src.home}");
		build_war.addContent(build_classes);
		// includes name=
		tag("include", "name", "resources/**", build_classes);
		tag("include", "name", "spring/**", build_classes);
		tag("include", "name", "*.properties", build_classes);
		tag("include", "name", "*.xml", build_classes);
		tag("include", "name", "com/renrirex/iplatsupport/**/*.xml", build_classes);
		tag("include", "name", "com/renrirex/iplatsupport/**/*.properties", build_classes);

		// fileset dir="${web.home}"
		Element build_fileset = new Element("fileset");
		build_fileset.setAttribute("dir", "${web.home}");
		build_war.addContent(build_fileset);
		// exclude name=
		tag("exclude", "name", "WEB-INF/web.xml", build_fileset);
		tag("exclude", "name", "META-INF/*.*", build_fileset);
		tag("exclude", "name", "WEB-INF/lib/jsp-api.jar", build_fileset);
		tag("exclude", "name", "WEB-INF/lib/servlet-api-2.4.jar", build_fileset);

		// 将信息写入到文档当中
		Format format = Format.getPrettyFormat();
		XMLOutputter XMLOut = new XMLOutputter(format);
		try {
			XMLOut.output(Doc, out);
		} finally {
			// The stream is closed even if writing the document throws.
			out.close();
		}
		// The returned path is the same file that ant later parses.
		inInfo.set("file", wardir + "\\" + buildname);
		return inInfo;
	}

	/* create path */
	private void createFile(String basedir) {
		// The result of mkdirs is not checked. An existing folder is left as it is.
		File dir_file = new File(basedir);
		if (!dir_file.exists()) {
			dir_file.mkdirs();
		}
	}

	/* set one attribute */
	private void tag(String name, String key1, String value1, Element root) {
		// Children are appended in call order, so the XML order follows the order of the calls in
		// build.
		Element tag = new Element(name);
		tag.setAttribute(key1, value1);
		root.addContent(tag);
	}

	/* set two attribute */
	private void tag(String name, String key1, String value1, String key2, String value2, Element root) {
		// Attributes are set in the order the pairs are given.
		Element tag = new Element(name);
		tag.setAttribute(key1, value1);
		tag.setAttribute(key2, value2);
		root.addContent(tag);
	}

	public EiInfo ant(EiInfo inInfo) {
		String buildname = inInfo.getString("re-0-buildname");
		String wardir = inInfo.getString("re-0-wardir");
		String war = inInfo.getString("re-0-war");
		// war is used only to form the returned path; the WAR name itself comes from the parsed
		// file.
		File buildFile = new File(wardir + "\\" + buildname);
		Project p = new Project();
		DefaultLogger consoleLogger = new DefaultLogger();
		consoleLogger.setErrorPrintStream(System.err);
		consoleLogger.setOutputPrintStream(System.out);
		// Only warnings and errors reach the console.
		consoleLogger.setMessageOutputLevel(Project.MSG_WARN);
		p.addBuildListener(consoleLogger);
		try {
			// Init loads the built-in tasks and must come before parse. The default target comes
			// from the file's default attribute.
			p.fireBuildStarted();
			p.init();
			ProjectHelper helper = ProjectHelper.getProjectHelper();
			helper.parse(p, buildFile);
			p.executeTarget(p.getDefaultTarget());
			p.fireBuildFinished(null);
		} catch (BuildException e) {
			// The logger is told about the build failure. The method still sets warfile and
			// returns normally. Exceptions other than BuildException are not caught here.
			p.fireBuildFinished(e);
		}
		// This matches the destfile written by build, ${build.output}/war, where build.output is
		// wardir.
		inInfo.set("warfile", wardir + "\\" + war);
		return inInfo;
	}
}
