/*
 * Collects form, model or query-condition metadata from DAO queries into an EiInfo, then hands it
 * to the CodeGenerator registered under each requested code type. Either the generated Code
 * objects are returned as they are, or their contents are written below the framework's
 * generated-files directory and the written paths are returned. For one request, the same meta
 * object goes to every generator in turn, with only its "codeType" value changed between calls.
 * setCodeGenerators must be called before any generating method, since the map is read without a
 * null check.
 */
package com.renrirex.iplat4j.ed.md.codegen.impl;

import com.renrirex.iplat4j.common.ed.domain.Tedmd01;
import com.renrirex.iplat4j.common.ed.domain.Tedmd04;
import com.renrirex.iplat4j.common.ed.domain.Tedmd06;
import com.renrirex.iplat4j.common.ed.domain.Tedmd08;
import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ed.md.codegen.CodeGenerator;
import com.renrirex.iplat4j.ed.md.codegen.CodeManager;
import com.renrirex.iplat4j.ed.md.domain.Tedmd17;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.util.StringUtils;

/**
 * 代码管理
 */
public class CodeManagerImpl implements CodeManager {
	
	private static final Log logger = LogFactory.getLog(CodeManagerImpl.class);

	/**
	 * Maps a code-type string to its CodeGenerator; the loop methods fall back to
	 * UnsupportedCodeGenerator for unknown keys, while genSqlCode reads the "sql" key directly.
	 */
	private Map codeGenerators;


	/**
	 * 设置代码生成映射
	 * @param codeGenerators
	 */
	public void setCodeGenerators(Map codeGenerators) {
		this.codeGenerators = codeGenerators;
	}

	/**
	 * 生成界面代码
	 * @param formId 界面id
	 * @param codeTypes 代码类型
	 * @return List<String> 代码文件路径列表
	 */
	public List genFormCode(long formId, String[] codeTypes) {
		if (logger.isInfoEnabled()) 
			logger.info("gen form code: <" + formId + "> " + ArrayUtils.toString(codeTypes));

		// An empty selection returns the shared immutable empty list before any database query is
		// made.
		if (codeTypes.length == 0) {
			if (logger.isInfoEnabled()) logger.info("code type not select");
			return Collections.EMPTY_LIST;
		}


		// 获取元数据
		EiInfo meta = getFormMeta(formId);

		// 生成代码文件
		return genCodeAndFile(codeTypes, meta);
	}
	
	/**
	 * 生成界面代码，不写文件
	 * @param formId 界面id
	 * @param codeTypes 代码类型
	 * @return List<Code> 生成的代码列表
	 */
	public List genFormCode2(long formId, String[] codeTypes) {
		if (logger.isInfoEnabled()) 
			logger.info("gen form code: <" + formId + "> " + ArrayUtils.toString(codeTypes));

		// Same early exit as genFormCode: no types means no metadata query.
		if (codeTypes.length == 0) {
			if (logger.isInfoEnabled()) logger.info("code type not select");
			return Collections.EMPTY_LIST;
		}

		// 获取元数据
		EiInfo meta = getFormMeta(formId);

		// 生成代码不保存文件，直接返回code数据
		return genCodeAndFile2(codeTypes, meta);
	}

	/**
	 * 生成代码，不写文件
	 * @param codeTypes
	 * @param meta
	 * @return
	 */
	protected List genCodeAndFile2(String[] codeTypes, EiInfo meta) {
		List ret = new ArrayList();

		// One Code per requested type, in request order; an unmapped type still yields an entry,
		// produced by UnsupportedCodeGenerator.
		for (int i=0; i<codeTypes.length; i++) {
			CodeGenerator generator = (CodeGenerator) codeGenerators.get(codeTypes[i]);

			if (generator == null) generator = UnsupportedCodeGenerator.INSTANCE;

			// meta is shared by every iteration, so codeType is overwritten before each generate
			// call, and anything a generator adds to meta is visible to the generators that
			// follow.
			meta.set("codeType", codeTypes[i]);
			CodeGenerator.Code code = generator.generate(meta);
			ret.add(code);
		}

		return ret;
	}
	
	/**
	 * 生成代码文件
	 * @param codeTypes
	 * @param meta
	 * @return
	 */
	protected List genCodeAndFile(String[] codeTypes, EiInfo meta) {
		List ret = new ArrayList();

		for (int i=0; i<codeTypes.length; i++) {
			CodeGenerator generator = (CodeGenerator) codeGenerators.get(codeTypes[i]);
			
			if (generator == null) generator = UnsupportedCodeGenerator.INSTANCE;

			meta.set("codeType", codeTypes[i]);
			CodeGenerator.Code code = generator.generate(meta);
			
			// Only files actually written are reported, so the result can be shorter than
			// codeTypes when content is null or the write fails.
			String filePath = writeCodeFile(code);
			if (filePath != null) {
				ret.add(filePath);
			}
		}

		return ret;
	}

	/**
	 * 将代码写入文件
	 * @param code
	 * @return
	 */
	private String writeCodeFile(CodeGenerator.Code code) {
		// Null content means the generator chose to produce nothing, for example JavaBeanGenerator
		// when there is no .crud$data block.
		if (code.getContent() == null) {
			logger.warn("code file<" + code.getPath() + "> not generated");
			return null;
		}

		// Example: code path "ed/domain/A.java" becomes <genDir>/designer/ed/domain/A.java.
		String path = FrameworkInfo.getInfoGenDir()+"/designer/" + code.getPath();
		if (logger.isDebugEnabled()) {
			logger.debug("========== File: " + code.getPath() + " ==========");
			logger.debug(code.getContent());
		}

		try {
			// A failure to create the parent directory is only logged; the write below then
			// decides whether a path is returned.
			FileUtils.forceMkdir(new File(path.substring(0, path.lastIndexOf("/"))));
		} catch (Exception e) {
			logger.error(e);
		}
  
		File file = new File(path);
		try {
			// Overwrites any existing file, encoding the text as UTF-8.
			FileUtils.writeStringToFile(file, code.getContent(), "UTF-8");
		} catch (Exception e) {
			logger.error(e);
			return null;
		}

		return path;
	}
	
	/**
	 * 获取界面元数据
	 * @param formId 界面id
	 * @return EiInfo 界面元数据
	 */
	protected EiInfo getFormMeta(long formId) {
		EiInfo meta = new EiInfo();

		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		Map param = new HashMap();
		param.put("formId", formId);
		// EDMD55.query returns one row per region of the form; each row also carries the
		// form-level columns.
		List regions = dao.query("EDMD55.query", param); // 界面配置

		// 查询code，用于代码代码码表任务
		List codes = new ArrayList();
		EiBlock codeBlock = meta.addBlock("codes");

		for (int i=0, I=regions.size(); i<I; i++) {
			Map region = (Map) regions.get(i);
			// Form- and module-level attributes are taken from the first region row only.
			if (i == 0) {
				meta.set("formEname", region.get("formEname"));
				meta.set("formCname", region.get("formCname"));
				meta.set("formDesc", region.get("formDesc"));
				meta.set("formTemplate", region.get("formTemplate"));

				String moduleEname1 = (String)region.get("moduleEname1");
				String moduleEname2 = (String)region.get("moduleEname2");
				// When no module is set, it is derived from formEname, which must then have at
				// least 4 characters. Example: "EDMD55" gives moduleEname1 "ED", and since "MD" is
				// all uppercase, moduleEname2 "MD"; for "EDmd55" moduleEname2 keeps the row's
				// value.
				if (moduleEname1 == null || "".equals(moduleEname1.trim())) {
					String formEname = (String)region.get("formEname");
					moduleEname1 = formEname.substring(0, 2);
					String sub = formEname.substring(2, 4);
					if (Character.isUpperCase(sub.charAt(0)) && Character.isUpperCase(sub.charAt(1))) {
						moduleEname2 = sub;
					}
				} 
				meta.set("moduleEname1", moduleEname1);
				meta.set("moduleEname2", moduleEname2);
			}
			
			String regionEname = (String)region.get("regionEname");
			String regionType = (String)region.get("regionType");

			// Each region gets a ".func$" block for its fields and an ".opt$" block for its
			// buttons, both keyed by the lowercased name, e.g. "Result" gives
			// ".func$ef_region_result".
			EiBlock block = meta.addBlock(".func$ef_region_" + regionEname.toLowerCase());
			block.set("regionEname", "ef_region_" + regionEname.toLowerCase());
			block.set("regionCname", region.get("regionDesc"));
			block.set("regionType", regionType);
			
			EiBlock btnBlock = meta.addBlock(".opt$ef_region_" + regionEname.toLowerCase());
			btnBlock.set("regionEname", "ef_region_" + regionEname.toLowerCase());
			btnBlock.set("regionCname", region.get("regionDesc"));
			btnBlock.set("regionType", regionType);
			
			// 设置模型信息
			Map regionParam = new HashMap();
			regionParam.put("formId", formId);
			regionParam.put("regionId", region.get("regionId"));
			List tedmd04s = dao.query("EDMD04.queryByFormRegion", regionParam);
			// Only the first model row for the region is used. Type "1" names the data model
			// directly; type "2" looks up the data model and the condition model by their ids; any
			// other type leaves the names blank.
			if (tedmd04s.size() > 0) {
				Tedmd04 tedmd04 = (Tedmd04)tedmd04s.get(0);
				
				// 1=数据模型   2=数据模型+查询模型
				if (tedmd04.getModelType().equals("1")) {
					block.set("dataModelEname", tedmd04.getModelEname());
					block.set("dataModelModuleEname1", tedmd04.getModuleEname1());
					block.set("dataModelModuleEname2", tedmd04.getModuleEname2());
				} else if (tedmd04.getModelType().equals("2")) {
					//数据模型
					Map dataModelParam = new HashMap();
					dataModelParam.put("id", tedmd04.getDataModelId());
					Tedmd04 dataModel = (Tedmd04)dao.query("EDMD04.query", dataModelParam).get(0);
					block.set("dataModelEname", dataModel.getModelEname());
					block.set("dataModelModuleEname1", dataModel.getModuleEname1());
					block.set("dataModelModuleEname2", dataModel.getModuleEname2());

					//查询模型
					Map condModelParam = new HashMap();
					condModelParam.put("id", tedmd04.getCondModelId());
					Tedmd04 condModel = (Tedmd04)dao.query("EDMD04.query", condModelParam).get(0);
					
					block.set("condModelEname", condModel.getModelEname());
					
					// Keeps the second dot-separated token when there is one: "pkg.QueryCond"
					// gives "QueryCond", and "QueryCond" stays as it is.
					String[] tokens = condModel.getModelEname().split("\\.");
					String condEname = tokens[0];
					if (tokens.length > 1) {
						condEname = tokens[1];
					}

					// 查询条件对象名称(去包名)
					block.set("condEname", condEname);
				} else {
					block.set("dataModelEname", "");
					block.set("condModelEname", "");
				}

			} else {
				block.set("dataModelEname", "");
				block.set("condModelEname", "");
			}
		
			// 设置其他信息
			List params = dao.query("EDMD17.query", regionParam);
			for (Iterator it=params.iterator(); it.hasNext();) {
				Tedmd17 param2 = (Tedmd17) it.next();
				
				String paramKey = param2.getKeyName();
				String paramValue = param2.getKeyValue();
				block.set(paramKey, paramValue);
			}

			// 构造字段数据
			List fields = dao.query("0".equals(regionType) ? "EDMD55.queryCond" : "EDMD55.queryData", regionParam);
			for (Iterator it2=fields.iterator(); it2.hasNext();) {
				Map field = (Map) it2.next();

				String fieldEname = genFieldEname((String)field.get("fieldEname"));
				EiColumn col = new EiColumn(fieldEname);
				col.setCname((String)field.get("fieldCname"));
				String editor = (String)field.get("editor");
				col.setEditor(editor);

				col.setAttr(new HashMap());

				// 合并属性值
				for (int j=1; j<=20; j++) {
					String propName = (String)field.get("PROP_NAME"+j);
					String propValue = (String)field.get("PROP_VALUE"+j);
					col.set(propName, propValue);

					field.remove("PROP_NAME"+j);
					field.remove("PROP_ENUM"+j);
					field.remove("PROP_VALUE"+j);
				}

				// Removed so the putAll below does not repeat values already held by the column's
				// name, cname and editor.
				field.remove("fieldEname");
				field.remove("fieldCname");
				field.remove("editor");

				// 处理页面校验规则
				Object objEtc = col.get("etc");
				String etc = "";
				if (objEtc != null) {
					etc = objEtc.toString();
				}
				
				// 拼接校验分组字符串
				String groupNo = field.get("groupNo").toString();
				etc += " validateGroupName='"+groupNo+"'";
				
				// 使用验证规则对象拼接校验规则和提示信息字符串				
				StringBuilder checkRule = new StringBuilder();
				StringBuilder checkRuleMsg = new StringBuilder();
				// validateRules is a comma-separated list of tedmd01 ids. For "3,7" with
				// expressions a and b and messages m and n, etc gains " regex0='/a/' regex1='/b/'
				// errorPrompt='m|n'", and the column gets validateRegex0/1 and
				// validateErrorPrompt0/1.
				String validateRules = field.get("validateRules").toString().trim();
				if(!validateRules.equals("")){
					String[] ruleIds = validateRules.split(",");
					
					// 将data-bind拼接成这样的一串字符串 regex0='/^a.*/' regex1='/^a.*/'
					for(int ruleIndex =0; ruleIndex < ruleIds.length; ruleIndex++){
						String ruleId = ruleIds[ruleIndex];
						Map ruleParam = new HashMap();
						ruleParam.put("id", ruleId);
						List ruleList = dao.query("tedmd01.query", ruleParam);
						// The regex index is the id's position in the list, so an id with no
						// matching rule leaves a gap in the numbering.
						if(ruleList.size() > 0){
							Tedmd01 tedmd01 = (Tedmd01)ruleList.get(0);							
							String expr = tedmd01.getValidateExpr();
							checkRule.append(" regex");
							checkRule.append(ruleIndex);
							checkRule.append("='/");
							checkRule.append(expr);
							checkRule.append("/'");
							String msg = tedmd01.getMessageId();
							// 转掉字符里面的双引号和单引号
							msg = msg.replace("\"", "\\\"").replace("'", "\\'");
							if(ruleIndex > 0){
								checkRuleMsg.append("|");
							}
							// errorPrompt='msg|msg1'
							checkRuleMsg.append(msg);
							
							col.set("validateRegex"+ruleIndex, expr);
							col.set("validateErrorPrompt"+ruleIndex, msg);
						}
					}
					etc += checkRule;
					// 如果errorPrompt不为空拼接
					if(!checkRuleMsg.toString().equals(""))
						etc += " errorPrompt='"+ checkRuleMsg +"'";
					// etc is only written back when rules exist, so a field without rules keeps
					// its original etc and no validateGroupName is added.
					col.set("etc", etc);
				}
				
				// Read before the putAll below, because the row's own codeName column would
				// overwrite the property value; it is restored afterwards.
				Object codeName = col.get("codeName");

				// 收集代码吗
				// 导入数据查询条件中下拉列表没有维护key
				if (editor != null && editor.equals("codeselect") && ! "0".equals(regionType)) {
					Map codeEntry = new HashMap();
					// Example: "userType" is stored as "UserType".
					codeEntry.put("fieldEname", StringUtils.capitalizeFirstLetter(fieldEname));
					if (codeName == null || codeName.toString().trim().equals("")) {
						codeEntry.put("codeName", field.get("codeName"));
					} else {
						codeEntry.put("codeName", codeName);
					}

					codeEntry.put("condition", col.get("condition"));
					codeEntry.put("conj", col.get("conj"));

					codes.add(codeEntry);
				}

				// Saved before the putAll, because the row's dateFormat would replace it. The
				// property value takes precedence, and the row's value is only used when the
				// property is blank.
				String dateFormat = (String)col.get("dateFormat");
				col.getAttr().putAll(field);

				if (codeName == null || codeName.toString().trim().equals("")) {
					// do nothing
				} else {
					col.set("codeName", codeName);
				}
				
				if (dateFormat != null && dateFormat.trim().length() > 0) {
					col.setDateFormat(dateFormat);
				} else {
					dateFormat = (String)field.get("dateFormat");
					if (dateFormat != null && dateFormat.trim().length() > 0) {
						col.setDateFormat(dateFormat);
					}
				}

				block.addMeta(col);
			}
			
			// 构造按钮数据
			List btns = dao.query("EDMD55.queryBtn", regionParam);
			for (Iterator it3=btns.iterator(); it3.hasNext();) {
				Map button = (Map) it3.next();

				// Buttons take a lowercased name; every other column of the button row becomes an
				// attribute of the column in the region's .opt$ block.
				EiColumn col = new EiColumn(genButtonEname((String)button.get("buttonEname")));
				col.setCname((String)button.get("buttonCname"));

				col.setAttr(new HashMap());

				button.remove("buttonEname");
				button.remove("buttonCname");

				col.getAttr().putAll(button);
				btnBlock.addMeta(col);
			}
		}
		
		// Code-select entries from all regions are added as rows only after every region has been
		// processed.
		codeBlock.addRows(codes);

		return meta;
	}
	
	/**
	 * 生成字段英文名称
	 * @param fieldEname 字段真实英文名称
	 * @return 字段英文名称
	 */
	protected String genFieldEname(String fieldEname) {
		// **为方便使用star，**ename均首字母小写
		// TODO 过滤掉$#"{}()等
		fieldEname = WordUtils.capitalizeFully(fieldEname, new char[]{'_'}).replaceAll("_", ""); 
		// Converts underscore-separated names to camel case. Example: "USER_NAME" becomes
		// "User_Name" after capitalizeFully, "UserName" once the underscores are removed, and
		// "userName" after uncapitalize, which now lowers only the first character.
		return WordUtils.uncapitalize(fieldEname, new char[]{'_'}); 
	}
	
	/**
	 * 生成按钮英文名称
	 * @param buttonEname 按钮英文名称
	 * @return 转换为小写的按钮英文名称
	 */
	protected String genButtonEname(String buttonEname) {
		return buttonEname.toLowerCase();
	}

	/**
	 * 生成模型代码
	 * @param modelId 模型id
	 * @param codeTypes 代码类型
	 * @return List<String> 代码文件路径列表
	 */
	public List genModelCode(long modelId, String[] codeTypes) {
		if (logger.isInfoEnabled()) 
			logger.info("gen model code: <" + modelId + "> " + ArrayUtils.toString(codeTypes));

		if (codeTypes.length == 0) {
			if (logger.isInfoEnabled()) logger.info("code type not select");
			return Collections.EMPTY_LIST;
		}


		// 获取元数据
		EiInfo meta = getModelMeta(modelId);

		// 生成代码文件
		return genCodeAndFile(codeTypes, meta);
	}
	
	/**
	 * 获取模型元数据
	 * @param modelId 模型id
	 * @return EiInfo 模型元数据
	 */
	protected EiInfo getModelMeta(long modelId) {
		EiInfo meta = new EiInfo();

		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		
		// 主模型
		Map param = new HashMap();
		param.put("id", modelId);
		List models = dao.query("tedmd04.query", param);

		// An unknown model id yields an empty meta with no attributes or blocks.
		if (models.isEmpty()) return meta;

		Tedmd04 model = (Tedmd04) models.get(0);

		// The model's own fields become top-level meta attributes for the generators.
		meta.setAttr(model.toMap());

		String modelType = model.getModelType();

		EiBlock dataBlock; // 主表对应数据块
		// Only data models (type "1") get the data and condition blocks; any other type returns
		// the attributes alone.
		if (! "1".equals(modelType)) return meta;

		
		dataBlock = meta.addBlock(".crud$data");
		dataBlock.addBlockMeta(new Tedmd06().eiMetadata);
		// Adds a tableSchema column alongside the Tedmd06 columns so the rows from queryWithSchema
		// can carry it.
		dataBlock.addMeta(new EiColumn("tableSchema")); // 业务表Schema，为空时默认处理为${projectSchema}
		
		//主表对应字段
		param = new HashMap();
		param.put("modelId", modelId);



		// Rows must be added before processBlock, which derives fieldName, dataType,
		// fieldMethodName and fieldFlag from each row.
		dataBlock.addRows(dao.query("EDMD06.queryWithSchema", param));
		
		// 为字段增加fieldName属性
		processBlock(dataBlock);

		// 查询模型
		param = new HashMap();
		param.put("dataModelId", modelId);
		// Each condition model linked to this data model gets its own block, named after the last
		// dot-separated part of its ename when it has one.
		List condModels = dao.query("EDMD04.queryCondModelByDataModel", param);
		for (Iterator it=condModels.iterator(); it.hasNext();) {
			Tedmd04 condModel = (Tedmd04)it.next();
			String modelEname = condModel.getModelEname();
			String[] tokens = modelEname.split("\\.");
			modelEname = tokens[0];
			if (tokens.length > 1) {
				modelEname = tokens[1];
			}
			EiBlock condBlock = meta.addBlock(modelEname);
			condBlock.addBlockMeta(new Tedmd08().eiMetadata);
		
			// 查询条件对象
			param = new HashMap();
			param.put("modelId", condModel.getId());
			condBlock.addRows(dao.query("EDMD08.queryCond", param));
			
			// 为字段增加fieldName、condTypeFlag属性
			processCondBlock(condBlock);
		}

		return meta;
	}

	/**
	 * 生成SQL代码
	 * @param condId 查询模型id
	 * @return SQL代码内容
	 */
	public String genSqlCode(long condId) {
		if (logger.isInfoEnabled()) 
			logger.info("gen model code: <" + condId + "> ");


		// 获取元数据
		EiInfo meta = getCondMeta(condId);
		
		// Uses the "sql" generator directly, with no unsupported-type fallback.
		CodeGenerator generator = (CodeGenerator) codeGenerators.get("sql");
		CodeGenerator.Code code = generator.generate(meta);
		
		return code.getContent();
	}
	
	/**
	 * 获取查询模型元数据
	 * @param condId 查询模型id
	 * @return EiInfo 查询模型元数据
	 */
	protected EiInfo getCondMeta(long condId) {
		EiInfo meta = new EiInfo();

		Dao dao = (Dao) SpringApplicationContext.getBean("dao");
		
		EiBlock dataBlock = meta.addBlock(".crud$data");
		dataBlock.addBlockMeta(new Tedmd06().eiMetadata);
		
		// 为字段增加fieldName、dataType属性
		processBlock(dataBlock);
		
		// 主模型
		Map condParam = new HashMap();
		condParam.put("id", condId);
		List condModels = dao.query("EDMD04.query", condParam);
		// A method name is taken from the model only when exactly one model matches; otherwise the
		// default "querySql" is used.
		if (condModels.size() == 1) {
			Tedmd04 condModel = (Tedmd04)condModels.get(0);
			String modelEname = condModel.getModelEname();
			String[] tokens = modelEname.split("\\.");
			modelEname = tokens[0];
			if (tokens.length > 1) {
				modelEname = tokens[1];
			}
			
			meta.set("methodName", modelEname);
		} else {
			meta.set("methodName", "querySql");
		}

		EiBlock condBlock = meta.addBlock("sql");
		condBlock.addBlockMeta(new Tedmd08().eiMetadata);
		
		// 查询条件对象
		Map param = new HashMap();
		param.put("modelId", condId);
		condBlock.addRows(dao.query("EDMD08.queryCond", param));
		
		// 为字段增加fieldName、condTypeFlag属性
		processCondBlock(condBlock);
		
		meta.set("package", "{beanPackage");
		meta.set("modelEname", "beanName}");

		
		return meta;
	}

	/**
	 * 处理Block，为字段增加fieldName、condTypeFlag属性
	 * @param block
	 */
	private void processCondBlock(EiBlock block) {
		block.addMeta(new EiColumn("fieldName"));
		block.addMeta(new EiColumn("condTypeFlag"));
		
		for (Iterator it=block.getRows().iterator(); it.hasNext();) {
			Map row = (Map)it.next();
			
			// The block's tableName comes from the first row.
			if (block.get("tableName") == null) {
				block.set("tableName", row.get("tableName"));
			}
			
			// condTypeFlag must be a numeric string. A table condition (0) marked special with
			// specialCond "#abc#" gets fieldName "abc" and specialFlag " ", and skips the
			// camel-case mapping; "##" is too short and falls through.
			int condTypeFlag = Integer.valueOf(row.get("condTypeFlag").toString());
			// 如果为0(表条件)继续判断是否为特殊
			if (condTypeFlag == 0) { 
				String specialFlag = (String)row.get("specialFlag"); // 1=特殊
				if ("1".equals(specialFlag)) {
					// 在从第一位到最后一位，从其中去除第一位和最后一位字符 如：#abc#->abc
					String specialCond = (String)row.get("specialCond");
					if (specialCond.startsWith("#") && specialCond.endsWith("#") && specialCond.length() > 2) {
						row.put("fieldName", specialCond.subSequence(1, specialCond.length()-1));
						// Removing the key and putting it back leaves specialFlag as a single
						// space.
						row.remove("specialFlag");	// 不需要判断是否是特殊标志，以fieldName的值作为真实的fieldName
						row.put("specialFlag", " ");
						continue;
					}
				}
			} 
			// 否则直接提取fieldEname使用
			String fieldEname = (String)row.get("fieldEname");
			// All other rows get a camel-case fieldName, e.g. "USER_ID" becomes "userId".
			String fName = genFieldEname(fieldEname);
			row.put("fieldName", fName); 
		}
	}

	/**
	 * 处理Block，为字段增加fieldName、dataType属性
	 * @param block
	 */
	private void processBlock(EiBlock block) {
		block.addMeta(new EiColumn("fieldName"));
		block.addMeta(new EiColumn("dataType"));		
		block.addMeta(new EiColumn("fieldMethodName"));
		block.addMeta(new EiColumn("fieldFlag")); // 1=主表字段 0=多表字段
		
		Map queryTableMap = new LinkedHashMap();
		String mainTable = null;
		int mainTableFieldCount = 0;
		for (Iterator it=block.getRows().iterator(); it.hasNext();) {
			Map row = (Map)it.next();
			
			// fieldName
			String tableName = (String)row.get("tableName");
			String tableNickName = (String)row.get("tableNickName");
			String tableSchema = (String)row.get("tableSchema"); //如果自定义了Schema，则使用
			tableSchema = com.renrirex.iplat4j.util.StringUtils.hasContent(tableSchema) ? tableSchema : "${projectSchema}";
			// tableNickName must be non-null. Example: without a schema, "T_USER" with nickname
			// "u" gives "${projectSchema}.T_USER u", and a blank nickname gives
			// "${projectSchema}.T_USER".
			String key = "".equals(tableNickName.trim()) ? tableSchema + "." + tableName : tableSchema + "." + tableName + " " + tableNickName;
			// The first row's table becomes the main table, and its key is kept for the fieldFlag
			// comparison.
			if (block.get("tableName") == null) {
				block.set("tableName", tableName);
				mainTable = key; // 为最先发现的一个设置
			}
			// LinkedHashMap keeps the distinct table keys in first-seen order for the
			// queryTableName list.
			if (! queryTableMap.containsKey(key)) {
				queryTableMap.put(key, "");
			}
			
			row.put("fieldFlag", "0");
			if (key.equals(mainTable)) {
				row.put("fieldFlag", "1");
				
				mainTableFieldCount++;
			}
			
			String fieldEname = (String)row.get("fieldEname");
			String fName = genFieldEname(fieldEname);
			row.put("fieldName", fName); 

			// methodName
			row.put("fieldMethodName", WordUtils.capitalize(fName, new char[]{'_'}));
			
			// dataType
			String fieldType = (String)row.get("fieldType");
			// For numeric fields, "12" gives Long, "8" gives Integer, "12,2" gives Double and
			// "8,2" gives Float. A null or non-numeric length throws NumberFormatException and
			// falls back to Integer; all other field types map to String.
			if ("N".equals(fieldType)) {
				try {
					String fieldLength = (String)row.get("fieldLen");
					
					if (fieldLength==null || fieldLength.indexOf(",") < 0) {
						Long fieldLen = Long.parseLong(fieldLength);
						if (fieldLen >= 10) {
							row.put("dataType", "Long");
						} else {
							row.put("dataType", "Integer");
						}
					} else {
						String[] args = fieldLength.split(",");

						Long fieldLen = Long.parseLong(args[0]);
						if (fieldLen >= 10) {
							row.put("dataType", "Double");
						} else {
							row.put("dataType", "Float");
						}
					}
				} catch (NumberFormatException e) {
					row.put("dataType", "Integer");
				}
			} else {
				row.put("dataType", "String");
			}
		}
		
		int tableIndex = 0;
		String queryTableName = "";
		for (Iterator it2=queryTableMap.keySet().iterator(); it2.hasNext();) {
			String key = (String)it2.next();
			// Joins the keys with ", ", e.g. "${projectSchema}.A a, ${projectSchema}.B b".
			queryTableName += (tableIndex == 0) ? key : ", " + key;
			tableIndex++;
		}
		block.set("queryTableName", queryTableName);
		block.set("mainTable", mainTable);
	}
}
