/*
 * Supplies a two-level tree of diagnostic log types. Top nodes are the fixed categories in cate,
 * and a category's children are the DiagnosticJobType values whose log id starts with the category
 * code. Every node map carries label, text and leaf, matching the columns built by initMetaData.
 */
package com.renrirex.iplat4j.el.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceEL0001 extends TreeService {

	private EiBlockMeta eiMetadata = null;
	
	/**
	 * Each entry pairs a two-digit category code with its display name; getChildNodes matches log
	 * ids against these codes with startsWith.
	 */
	private static ArrayList<String[]> cate = new ArrayList<String[]>();
	static{
		cate.add(new String[]{"00", "系统请求"});
		cate.add(new String[]{"01", "页面请求"});
		cate.add(new String[]{"02", "服务请求"});
		cate.add(new String[]{"03", "登入请求"});
		cate.add(new String[]{"04", "权限认证"});
		cate.add(new String[]{"05", "数据访问"});
		cate.add(new String[]{"06", "JSP相关"});
		cate.add(new String[]{"07", "事务相关"});
		cate.add(new String[]{"10", "用户管理"});
		cate.add(new String[]{"11", "权限操作"});
		cate.add(new String[]{"12", "机构管理"});
	}

	/*
	 * (non-Javadoc)
	 * @see com.renrirex.iplat4j.ef.ui.tree.TreeService#initMetaData()
	 */
	@Override
	public EiBlockMeta initMetaData() {
		// The metadata is built on the first call and reused by later calls on this instance.
		if (eiMetadata == null) {
			eiMetadata = new EiBlockMeta();

			EiColumn eiColumn = new EiColumn("label");
			eiColumn.setDescName("label");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("text");
			eiColumn.setDescName("text");
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

			eiColumn = new EiColumn("leaf");
			eiColumn.setDescName("leaf");
			eiColumn.setType(EiConstant.COLUMN_TYPE_NUMBER);
			eiColumn.setNullable(false);
			eiColumn.setPrimaryKey(false);
			eiMetadata.addMeta(eiColumn);

		}
		return eiMetadata;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getTopNodes() {
		// An empty label stands for the root, so the top nodes are the categories.
		return this.getChildNodes("");
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getChildNodes(String parentLabel) {
		List treeType = new ArrayList();
		String prefix = parentLabel;
		// A null label yields an empty list. An empty label yields the categories with leaf 0. Any
		// other label returns the matching types with leaf 1; for example "05" returns every type
		// whose log id begins with "05".
		if( parentLabel == null ) return treeType; 
		if( "".equals( parentLabel )){  //为空则返回日志大类
			for (String[] iter : cate) {
				HashMap node = new HashMap();
				node.put("label", iter[0]);
				node.put("text", iter[1]);
				node.put("leaf", 0);
				treeType.add(node);
			}
			return treeType;
		}
		for (DiagnosticJobType type : DiagnosticJobType.values()){
			if (type.getLogId().startsWith(prefix)){
				HashMap node = new HashMap();
				node.put("label", type.getLogId());
				node.put("text", type.getLogLabel());
				node.put("leaf", 1);
				treeType.add(node);
			}
		}
		return treeType;
	}

	@Override
	public Object getParentNode(String nodeLabel) {
		// Always returns null, so no parent can be looked up from a node.
		return null;
	}

}
