/*
 * Runs user-defined query forms by turning each form's stored SQL into iBATIS mapped statements
 * built at runtime. getQueryFormStatements reads a statement id shaped
 * "__QueryForm.<uuid>.<name>", wraps the form's SQL in an outer SELECT and appends one optional
 * filter per configured query field. clearSqlMap drops the statements under a form's namespace.
 * query finds a form by name and hands the ".query" statement id to the inherited query, together
 * with a QueryBean that turns request strings into typed parameters. Result rows come back as
 * ResultMap, which stores dates as formatted text.
 */
package com.renrirex.iplat4j.ed.md.service;

import com.renrirex.iplat4j.common.ed.domain.Tedmdb0;
import com.renrirex.iplat4j.common.ed.domain.Tedmdb1;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.dao.ibatis.SqlMapDao;
import com.renrirex.iplat4j.ed.md.formbuilder.DbColumn;
import com.renrirex.iplat4j.ed.md.formbuilder.DynamicBean;
import com.renrirex.iplat4j.ed.md.formbuilder.FbConstants;
import com.renrirex.iplat4j.ed.md.formbuilder.FbUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.Form;
import com.renrirex.iplat4j.ed.md.formbuilder.NaturalDataType;
import com.renrirex.iplat4j.ed.md.formbuilder.QueryFormUtils;
import com.renrirex.iplat4j.ed.md.formbuilder.handler.EFDataGrid;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 查询表单后台功能实现类
 * 执行sql查询功能，利用SqlMapClient实现sql的存储与动态执行
 */
public class ServiceEDMDC1 extends ServiceEPBase implements FbConstants {

	/**
	 * Namespace prefix shared by every query-form statement; getSqlNamespace and
	 * getQueryFormStatements both rely on it being followed by a dot.
	 */
	public static final String QueryFormPrefix = "__QueryForm";

	/**
	 * 查询表单中存在Date类型时对其进行格式化转换
	 */
	public static class ResultMap extends LinkedHashMap<String, Object>{

		private static final long serialVersionUID = 1L;
		@Override
		public Object put(String arg0, Object arg1) {
			// Date values are replaced by text formatted with fmtDateTime before storing, so
			// result rows carry dates as strings; other values are stored unchanged.
			return super.put(arg0, arg1 instanceof Date ? fmtDateTime.get().format((Date) arg1) : arg1);
		}
	}

	private static final Logger logger = Logger.getLogger(ServiceEDMDC1.class);

	public EiInfo initLoad(EiInfo inInfo){
		return inInfo;
	}

	/**
	 * 获取sqlMap里查询表单执行语句对应的namespace
	 * @param uuid 查询表单uuid
	 * @return
	 */
	public static String getSqlNamespace(String uuid) {
		// For uuid "abc" this gives "__QueryForm.abc"; query passes "abc.query", giving the full
		// statement id "__QueryForm.abc.query".
		return QueryFormPrefix + '.' + uuid;
	}

	/**
	 * 移除sqlMap中过时的查询表单sql执行语句
	 * @param dao
	 * @param uuid
	 */
	@SuppressWarnings("unchecked")
	public static void clearSqlMap(Dao dao, String uuid) {
		// The casts require dao to be a SqlMapDao whose client is a SqlMapClientImpl; any other
		// implementation fails with ClassCastException.
		SqlMapExecutorDelegate executeDelegate = ((SqlMapClientImpl) ((SqlMapDao) dao).getSqlMapClientTemplate().getSqlMapClient()).delegate;
		String ns = getSqlNamespace(uuid);
		for (Iterator it = executeDelegate.getMappedStatementNames(); it.hasNext();) {
			// Matching is by prefix, so every statement name starting with the namespace is
			// removed through the iterator.
			if (((String) it.next()).startsWith(ns)) {
				it.remove();
			}
		}
	}

	/**
	 * QueryBean类 继承DynamicBean
	 *
	 */
	protected static class QueryBean extends DynamicBean{

		private static final long serialVersionUID = 1L;
		/**
		 * Columns of the form's SQL keyed by name; fromMap uses them to pick a conversion for each
		 * request value.
		 */
		private final Map<String, DbColumn> columns;

		/**
		 * 构造函数</br>
		 * param columns Map<String, DbColumn>类型参数
		 * param meta EiBlockMeta 数据块对象
		 * 
		 */
		public QueryBean(Map<String, DbColumn> columns, EiBlockMeta meta) {
			super(meta);
			this.columns = columns;
		}

		/**
		 * 重载fromMap方法，按列的数据类型转换并设置属性值
		 */
		@Override
		@SuppressWarnings("unchecked")
		public void fromMap(Map map) {
			for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				String propName = entry.getKey();
				DbColumn dbCol = columns.get(propName);
				// Range bounds arrive as "<column>_L" and "<column>_H", the property names used in
				// getQueryFormStatements, so "PRICE_L" is converted as column "PRICE". The suffix
				// is only stripped when the exact name is not a column.
				if (dbCol == null && propName.endsWith("_L")) {
					dbCol = columns.get(propName.substring(0, propName.length() - "_L".length()));
				}
				if (dbCol == null && propName.endsWith("_H")) {
					dbCol = columns.get(propName.substring(0, propName.length() - "_H".length()));
				}
				if (dbCol == null) {
					logger.debug("Unknown property: " + entry.getKey());
					// Keys matching no column are kept as given, without trimming.
					data.put(entry.getKey(), entry.getValue());
					continue;
				}

				String value = entry.getValue();
				if (value != null) {
					value = value.trim();
				}
				switch (dbCol.getType()) {
				case DateTime:
					// A null or empty DateTime value is not stored at all, so the matching
					// isNotEmpty condition is skipped; a value that fails to parse aborts with an
					// unchecked exception.
					if (value != null && value.length() != 0)
						try {
							data.put(entry.getKey(), fmtDateTime.get().parse(value));
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					break;
				default:
					data.put(entry.getKey(), value);
				}
			}
		}
	}

	/**
	 *
	 * SQL接口</br>
	 * 自定义dynamic SQL
	 */
	@SuppressWarnings("unchecked")
	public static List getQueryFormStatements(String queryId) {
		// For "__QueryForm.abc.query" the start index is 12 (prefix length 11 plus the dot) and
		// the end is the last dot, giving "abc".
		String formId= queryId.substring(QueryFormPrefix.length() + 1, queryId.lastIndexOf('.'));
		Tedmdb0 form = QueryFormUtils.getQueryForm(formId);
		Map<String, DbColumn> dbColumns = QueryFormUtils.getDbColumns(form.getSql(), null);
		List<Tedmdb1> qfConfigs = QueryFormUtils.getQueryFormConfigList(formId);

		// Ids ending in "query" return rows as ResultMap; any other id returns a single Integer
		// from count(*) over the same filters.
		boolean isQuery = queryId.endsWith("query");
		try {
			//创建sqlMap操作相关对象
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.getImplementation().createDocumentType("sqlMap", "-//iBATIS.com//DTD SQL Map 2.0//EN", "http://ibatis.apache.org/dtd/sql-map-2.dtd"));
			Element e, sqlMap = (Element) doc.appendChild(doc.createElement("sqlMap"));
			sqlMap.setAttribute("namespace", queryId.substring(0, queryId.lastIndexOf('.')));
			Element select = (Element) sqlMap.appendChild(doc.createElement("select"));
			select.setAttribute("id", queryId.substring(queryId.lastIndexOf('.') + 1));
			select.setAttribute("parameterClass", "java.util.Map");
			select.setAttribute("resultClass", isQuery ? ResultMap.class.getName(): "java.lang.Integer");
			// Wrapping the form SQL as derived table T lets conditions use its output column
			// names, and "WHERE 1=1" lets every appended condition start with " AND ".
			select.appendChild(doc.createTextNode("SELECT " + (isQuery ? "*" : "count(*)") + " FROM (" + form.getSql() + ") T WHERE 1=1"));

			//在sql后增加动态条件
			for (Tedmdb1 config : qfConfigs) {
				// Fields whose flag is "0" get no filter; a field is also skipped when its name is
				// not a column of the SQL.
				if ("0".equals(config.getIsQueryField())) { //非查询字段
					continue;
				}

				//sql中查询字段获取及验证
				DbColumn dbCol = dbColumns.get(config.getFieldName());
				if (dbCol == null) {
					logger.warn("Column not found: " + config.getFieldName());
					continue;
				}
				String propName = dbCol.getName();
				// isNotEmpty makes each condition apply only when the parameter map holds a
				// non-empty value for its property.
				e = (Element) select.appendChild(doc.createElement("isNotEmpty"));
				e.setAttribute("prepend", " AND ");
				// Query type "1" on a string column matches the value anywhere in the column by
				// concatenating wildcards around it.
				if ("1".equals(config.getQueryType()) && dbCol.getType() == NaturalDataType.String) {
					e.setAttribute("property", propName);
					e.appendChild(doc.createTextNode(propName + " like '%'||#" + propName + "#||'%'"));
				} else if ("2".equals(config.getQueryType()) && config.getFieldType().equals("0")) {
					e.setAttribute("property", propName + "_L");
					e.appendChild(doc.createTextNode(propName + ">=#" + propName + "_L" + "#"));
					e = (Element) select.appendChild(doc.createElement("isNotEmpty"));
					e.setAttribute("prepend", " AND ");
					e.setAttribute("property", propName + "_H");
					e.appendChild(doc.createTextNode(propName + "<=#" + propName + "_H" + "#"));
				} else {
					e.setAttribute("property", propName);
					e.appendChild(doc.createTextNode(propName + "=#" + propName + "#"));
				}
			}
			// Checked exceptions from building the XML or loading it are rethrown unchecked.
			return FbUtils.loadDynSqlMap(doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 查询表单后台查询执行函数
	 */
	public EiInfo query(EiInfo inInfo) {
		logger.debug("query invoked");

		//根据formId 加载表单对象
		String formId = inInfo.getCellStr("inqu_status", 0, "__formName");
		// The form is looked up by the "__formName" cell in the first row of the inqu_status
		// block, not by uuid.
		Tedmdb0 form = QueryFormUtils.getQueryFormByName(formId);
		Map<String, DbColumn> dbColumns = QueryFormUtils.getDbColumns(form.getSql(), null);
		// The result block's metadata comes from the columns of the first data grid in the form's
		// listdata JSON.
		return super.query(inInfo, getSqlNamespace(form.getUuid() + ".query"), new QueryBean(dbColumns, 
				FbUtils.genEiMeta(new Form(JSONObject.fromObject(form.getListdata())).getDataGrids().get(0).getColumns(), EiConstant.resultBlock)), true);
	}
}
