/*
 * Builds a lazily expanded tree of workflow categories and process designs for the logged-in user.
 * getChildNodes routes each parent id. A null or "$" id means the root and becomes " ". An id
 * containing "*" is split into a category and a definition id, and that process's versions are
 * listed. Any other id yields the child categories followed by the grouped process nodes. Each
 * node is a map with label, text, leaf, icons and permission flags stored as the strings
 * "true"/"false" from SecurityManager. The node's source record is also carried as a JSON string
 * under "data".
 */
package com.renrirex.iplat4j.ew.service;

import com.renrirex.ieasyflow.common.spring.SpringContextAccess;
import com.renrirex.ieasyflow.dao.ProcessDefinitionDAO;
import com.renrirex.ieasyflow.engine.AuthorizationQuery;
import com.renrirex.ieasyflow.pvm.repository.SecurityManager;
import com.renrirex.iplat4j.common.ew.domain.Tewwd00;
import com.renrirex.iplat4j.common.ew.domain.Tewwd04;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.ef.ui.tree.TreeService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ServiceEW0000 extends TreeService {
	private static final String DATA = "data";
	private static final String OPEN_ICON = "oIcon";
	private static final String CLOSED_ICON = "cIcon";
	private static final String HIDE_ICON = "hideIcon";
	private static final String DELIM = "*";

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * Asks AuthorizationQuery for the login user's categories under Id, passing 0 and 1000, and
	 * turns each into a non-leaf node labelled by its dbid. The flags are: cpAuth (create a design
	 * in it), ccAuth (create a subcategory), dcAuth (delete it) and ucAuth (update it).
	 */
	protected List getCategoryById(String Id) {
		AuthorizationQuery authorizationQuery = (AuthorizationQuery) SpringContextAccess.getApplicationContext().getBean("AuthorizationQuery");
		List categoryList = authorizationQuery.getUserCategoriesById(UserSession.getLoginName(), Id,0,1000);
		List returnList = new ArrayList();
		for (int i = 0; i < categoryList.size(); i++) {
			Map json = new HashMap();
			Tewwd04 map = (Tewwd04) categoryList.get(i);
			json.put("dbid", map.getDbid());
			json.put("displayname", map.getDisplayname());
			json.put("name", map.getName());
			json.put("parentid", map.getParentid());
			json.put("state", map.getState());
			json.put("desc", map.getDesc());
			// A fresh mapper per category. Serializing the category fields into "data" lets the
			// client read them without another call. A serialization failure is rethrown
			// unchecked, so the whole tree request fails rather than returning a node without
			// data.
			ObjectMapper mapper = new ObjectMapper();
			Map tnode = new HashMap();
			tnode.put("label", map.getDbid());
			tnode.put("text", map.getDisplayname());
			tnode.put("leaf", "0");
			//配置各种权限
			SecurityManager sm = SecurityManager.getInstance();
			boolean cpAuth = sm.isAllowed(SecurityManager.Action.CREATE, SecurityManager.Target.DESIGN, map.getDbid());
			tnode.put("cpAuth", cpAuth+"");
			boolean ccAuth = sm.isAllowed(SecurityManager.Action.CREATE, SecurityManager.Target.CATEGORY, map.getDbid());
			tnode.put("ccAuth", ccAuth+"");
			boolean dcAuth = sm.isAllowed(SecurityManager.Action.DELETE, SecurityManager.Target.CATEGORY, map.getDbid());
			tnode.put("dcAuth", dcAuth+"");
			boolean ucAuth = sm.isAllowed(SecurityManager.Action.UPDATE, SecurityManager.Target.CATEGORY, map.getDbid());
			tnode.put("ucAuth", ucAuth+"");
			
			try {
				tnode.put("data", mapper.writeValueAsString(json));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

			returnList.add(tnode);
		}
		return returnList;
	}

	/**
	 * The root arrives as null, "$" or " ". All three are normalized to " " before the DAO lookup,
	 * so " " is the value used to look up root-level designs.
	 */
	protected List<Map<String, Object>> getProcessJSONListById(String Id) {
		if ((Id == null) || (Id.equals("$"))) {
			Id = " ";
		}

		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
		List processList = new ArrayList();
		//获取权限控制查看某一目录下的流程设计
		SecurityManager sm = SecurityManager.getInstance();
		// READ permission is checked on the designs of the whole category. If it is denied, an
		// empty list is returned, so the caller shows no processes for that category at all.
		if(!sm.isAllowed(SecurityManager.Action.READ, SecurityManager.Target.DESIGN, Id, SecurityManager.Target.CATEGORY)){
			//如果对该目录下的设计没有权限 提出该目录下的所有设计
			return processList;
		}
		for (Tewwd00 process : (List<Tewwd00>) dao.getProcessDefByCategoryId(Id)) {
			
			processList.add(process);
		}

		List jsonProcessList = new ArrayList();
		// Sorts by name, then by numeric version ascending. For example, ("Order",2) precedes
		// ("Order",10), although the strings "10" and "2" would sort the other way. A version that
		// is not an integer makes parseInt throw, and this sort runs outside the try, so the
		// exception reaches the caller.
		Collections.sort(processList, new Comparator() {
			@Override
			public int compare(Object first, Object second) {
				Tewwd00 a = (Tewwd00) first;
				Tewwd00 b = (Tewwd00) second;
				int res = a.getName().compareTo(b.getName());
				Integer i = Integer.parseInt(a.getVersion().toString());
				Integer j = Integer.parseInt(b.getVersion().toString());
                return res == 0 ? i.compareTo(j) : res;
			}
		});
		try {
			for (int i = 0; i < processList.size(); i++) {
				Tewwd00 item = (Tewwd00) processList.get(i);
				// Definitions with a blank display name are dropped. Any exception in this loop,
				// including XML parse errors, ends the loop and returns only the rows built before
				// it.
				if (item.getDisplayname().trim().length() == 0) {
					continue;
				}
				String pos = item.getPositiontinfo();
				SAXReader saxReader = new SAXReader();
				// External general and parameter entities are switched off before parsing the
				// stored position XML. Only the root element's Width and Height attributes are
				// read from it.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sreader = new StringReader(pos);
				Document document = saxReader.read(sreader);
				Element posinfo = document.getRootElement();
				Map json = new HashMap();
				json.put("ProcessDefinitionId", item.getProcessDefId());
				json.put("ProcessDefinitionName", item.getName());
				json.put("ProcessDefinitionDisplayName", item.getDisplayname());
				json.put("ProcessDefinitionAuthor", item.getAuthor());
				json.put("ProcessDefinitionVersion", item.getVersion());
				json.put("ProcessDefinitionCreateTime", item.getDeploytime());
				json.put("ProcessDefinitionDescription", item.getDesc());
				json.put("ProcessDefinitionCategory", item.getCategory());
				json.put("ProcessDefinitionCreateStatus", item.getState());
				json.put("Width", posinfo.attributeValue("Width"));
				json.put("Height", posinfo.attributeValue("Height"));

				jsonProcessList.add(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonProcessList;
	}

	/**
	 * dpAuth is computed once for the category and copied onto every process node. The
	 * LinkedHashMap keeps names in first-seen order, which is the name order from the sort, so
	 * each entry groups all versions of one name.
	 */
	protected List getProcessNodesById(String Id) {
		//获取权限控制删除某一目录下的流程设计
		SecurityManager sm = SecurityManager.getInstance();
		boolean dpAuth = sm.isAllowed(SecurityManager.Action.DELETE, SecurityManager.Target.DESIGN, Id, SecurityManager.Target.CATEGORY);
		List<Map<String, Object>> jsonProcessList = getProcessJSONListById(Id);
		Map<String, List<Map<String, Object>>> map = new LinkedHashMap();
		for (Map<String, Object> process : jsonProcessList) {
			String key = (String) process.get("ProcessDefinitionName");
			if (map.get(key) == null) {
				map.put(key, new ArrayList());
			}
			((List) map.get(key)).add(process);
		}

		List returnList = new ArrayList();
		Iterator<String> itor = map.keySet().iterator();
		while (itor.hasNext()) {
			String processName = itor.next();
			List<Map<String, Object>> processGroup = (List) map.get(processName);

			String label = "";
			String text = "";
			String state = "";
			// A name with one definition becomes a leaf labelled by its definition id. Its icon
			// depends on state: "draft" gets the draft image, and every other state gets the
			// published image.
			if (processGroup.size() == 1) {
				Map json = processGroup.get(0);
				label = (String) json.get("ProcessDefinitionId");
				text = (String) json.get("ProcessDefinitionDisplayName");
				state = (String) json.get("ProcessDefinitionCreateStatus");
				Map tnode = new HashMap();
				tnode.put("label", label);
				tnode.put("text", text);
				tnode.put("processname", (String) json.get("ProcessDefinitionName"));
				tnode.put("leaf", "1");
				tnode.put("state", state);
				//配置流程删除按钮的权限
				tnode.put("dpAuth", dpAuth+"");
				ObjectMapper mapper = new ObjectMapper();
				try {
					tnode.put("data", mapper.writeValueAsString(json));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}

				if (state.equals("draft")) {
					tnode.put("oIcon", "./EW/WorkflowDesigner/images/Draft.png");
					tnode.put("cIcon", "./EW/WorkflowDesigner/images/Draft.png");
				} else {
					tnode.put("oIcon", "./EW/WorkflowDesigner/images/Publish.png");
					tnode.put("cIcon", "./EW/WorkflowDesigner/images/Publish.png");
				}
				returnList.add(tnode);
			}
			// A name with several definitions becomes an expandable branch labelled
			// "category*firstId". The first id is the lowest version after the sort. For example,
			// root plus id "P1" gives "$*P1", and expanding that node sends getChildNodes down the
			// "*" branch.
			if (processGroup.size() > 1) {
				Map json = processGroup.get(0);
				label = (String) json.get("ProcessDefinitionId");
				text = (String) json.get("ProcessDefinitionName");
				// The root " " is written back as "$" so the label does not start with a space.
				// The reassignment lasts for the remaining groups in this call, while dpAuth was
				// already evaluated with the original value.
				if(Id.equals(" ")){
					Id = "$";
				}
				Map tnode = new HashMap();
				tnode.put("leaf", "0");
				tnode.put("label", Id + "*" + label);
				tnode.put("text", text);
				tnode.put("oIcon", "./EW/WorkflowDesigner/images/process.png");
				tnode.put("cIcon", "./EW/WorkflowDesigner/images/process.png");
				//配置流程删除按钮的权限
				tnode.put("dpAuth", dpAuth+"");
				returnList.add(tnode);
			}
		}

		return returnList;
	}

	/**
	 * Name holds a definition id taken from a branch label. It is resolved to the process name,
	 * and every definition in the category with that name becomes a leaf. Each leaf's text adds
	 * the version, as in "Order V3".
	 */
	protected List getMoreVersionProcessById(String Id, String Name) {
		//获取权限控制删除某一目录下的流程设计
		SecurityManager sm = SecurityManager.getInstance();
		boolean dpAuth = sm.isAllowed(SecurityManager.Action.DELETE, SecurityManager.Target.DESIGN, Id, SecurityManager.Target.CATEGORY);
		ProcessDefinitionDAO dao = new ProcessDefinitionDAO();
		Name = dao.getProcessDefinitionByDefID(Name).getName();

		List returnList = new ArrayList();
		List<Map<String, Object>> jsonProcessList = getProcessJSONListById(Id);
		for (int i = 0; i < jsonProcessList.size(); i++) {
			Map<String, Object> json = (Map) jsonProcessList.get(i);
			if (((String) json.get("ProcessDefinitionName")).equals(Name)) {
				String label = (String) json.get("ProcessDefinitionId");
				String text = (String) json.get("ProcessDefinitionDisplayName") + " V" + (String) json.get("ProcessDefinitionVersion");

				String state = (String) json.get("ProcessDefinitionCreateStatus");
				Map tnode = new HashMap();
				tnode.put("label", label);
				tnode.put("text", text);
				tnode.put("processname", (String) json.get("ProcessDefinitionName"));
				tnode.put("leaf", "1");
				tnode.put("state", state);
				tnode.put("dpAuth", dpAuth+"");
				ObjectMapper mapper = new ObjectMapper();
				try {
					tnode.put("data", mapper.writeValueAsString(json));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if (state.equals("draft")) {
					tnode.put("oIcon", "./EW/WorkflowDesigner/images/Draft.png");
					tnode.put("cIcon", "./EW/WorkflowDesigner/images/Draft.png");
				} else {
					tnode.put("oIcon", "./EW/WorkflowDesigner/images/Publish.png");
					tnode.put("cIcon", "./EW/WorkflowDesigner/images/Publish.png");
				}
				returnList.add(tnode);
			}
		}

		return returnList;
	}

	/**
	 * Checks for "*" only for a non-root parent. A root parent skips the split and is passed on as
	 * " ".
	 */
	@Override
	public List getChildNodes(String parent) {
		if ((parent != null) && (!parent.equals("$"))) {
			if (parent.indexOf("*") >= 0) {
				int pos = parent.indexOf("*");
				String category = parent.substring(0, pos);
				String processName = parent.substring(pos + 1);
				return getMoreVersionProcessById(category, processName);
			}
		} else {
			parent = " ";
		}
		List returnList = new ArrayList();
		returnList.addAll(getCategoryById(parent));
		returnList.addAll(getProcessNodesById(parent));

		return returnList;
	}

	@Override
	public List getTopNodes() {
		// Passes " " instead of "$". It is not null, not "$" and has no "*", so it goes straight
		// to the category and process listing at the root.
		return getChildNodes(" ");
	}

	@Override
	public EiBlockMeta initMetaData() {
		EiBlockMeta eiMetadata = new EiBlockMeta();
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

		eiColumn = new EiColumn("ref");
		eiColumn.setDescName("ref");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("project");
		eiColumn.setDescName("project");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("key");
		eiColumn.setDescName("key");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processname");
		eiColumn.setDescName("processname");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setDescName("state");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("oIcon");
		eiColumn.setDescName("oIcon");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("cIcon");
		eiColumn.setDescName("cIcon");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("cpAuth");
		eiColumn.setDescName("cpAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("dpAuth");
		eiColumn.setDescName("dpAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("upAuth");
		eiColumn.setDescName("upAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("ccAuth");
		eiColumn.setDescName("ccAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("dcAuth");
		eiColumn.setDescName("dcAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("ucAuth");
		eiColumn.setDescName("ucAuth");
		eiColumn.setNullable(false);
		eiColumn.setPrimaryKey(false);
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
