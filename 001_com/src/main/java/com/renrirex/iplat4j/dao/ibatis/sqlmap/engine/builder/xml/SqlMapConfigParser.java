/*
 * Parses an SQL Map configuration like the base iBATIS parser, but seeds the shared parsing
 * variables with this package's executor delegate and client, so the client built while parsing is
 * the extended one. It also replaces the handler for each sqlMap element. That handler loads the
 * map's XML, optionally converts it, and parses it against the same shared variables.
 */
package com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.builder.xml;

import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.renrirex.iplat4j.dao.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.common.resources.Resources;
import com.ibatis.common.xml.Nodelet;
import com.ibatis.common.xml.NodeletUtils;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.builder.xml.XmlConverter;

import java.io.Reader;
import java.util.Properties;

import org.w3c.dom.Node;

public class SqlMapConfigParser extends com.ibatis.sqlmap.engine.builder.xml.SqlMapConfigParser {

	public SqlMapConfigParser() {
		this(null, null);
	}
	
	public SqlMapConfigParser(XmlConverter sqlMapConfigConv, XmlConverter sqlMapConv) {
		super(sqlMapConfigConv, sqlMapConv);
	    // The type handler factory and client below both come from this delegate, so it must be
	    // assigned first.
	    vars.delegate = new SqlMapExecutorDelegate();
	    vars.typeHandlerFactory = vars.delegate.getTypeHandlerFactory();
	    vars.client = new SqlMapClientImpl(vars.delegate);
	}
	
	/**
	 * A sqlMap element needs a resource or url attribute; when both are present, resource wins.
	 */
	protected void addSqlMapNodelets() {
	    parser.addNodelet("/sqlMapConfig/sqlMap", new Nodelet() {
	      public void process(Node node) throws Exception {
	        vars.errorCtx.setActivity("loading the SQL Map resource");

	        Properties attributes = NodeletUtils.parseAttributes(node, vars.properties);
	        String resource = attributes.getProperty("resource");
	        String url = attributes.getProperty("url");

	        Reader reader = null;
	        if (resource != null) {
	          vars.errorCtx.setResource(resource);
	          
      		  // 每次解析都通过新的类加载器读取资源
	          ClassLoader loader = new ResourceReloadClassLoader(Thread.currentThread().getContextClassLoader());
	          reader = Resources.getResourceAsReader(loader, resource);
	        } else if (url != null) {
	          vars.errorCtx.setResource(url);
	          reader = Resources.getUrlAsReader(url);
	        } else {
	          throw new SqlMapException("The <sqlMap> element requires either a resource or a url attribute.");
	        }

	        // Null converter means the map XML is parsed unchanged.
	        if (vars.sqlMapConv != null) {
	          reader = vars.sqlMapConv.convertXml(reader);
	        }

	        // Shares vars with this parser, so each map builds on the constructor's delegate.
	        new SqlMapParser(vars).parse(reader);
	      }
	    });
	}
	
  /**
   * Adds nothing to ClassLoader, so lookups fall through to the parent given at construction.
   */
  static class ResourceReloadClassLoader extends ClassLoader {
      public ResourceReloadClassLoader(ClassLoader parent) {
          super(parent);
      }
  }
	
}
