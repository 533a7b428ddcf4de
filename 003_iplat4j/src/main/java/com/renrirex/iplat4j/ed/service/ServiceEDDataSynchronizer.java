/*
 * Writes rows received in an EiInfo into a database table through three dynamic SQL statements:
 * dynamicInsert, dynamicUpdate and dynamicDelete. The checks run in a fixed order: project,
 * module, table name, the table's block, column names, then operation. The first check that fails
 * sets status "-1" and an error message on inInfo and returns it. The block named by the "table"
 * value supplies the column metadata, the "operation" and the "isPlatSchema" flag. On success,
 * status is "1" and message holds one Result per row. Column names are converted from lower camel
 * case to upper underscore before they reach SQL.
 */
package com.renrirex.iplat4j.ed.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.CaseFormat;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

public class ServiceEDDataSynchronizer extends ServiceEPBase {

	private static final Logger logger = LoggerFactory.getLogger(ServiceEDDataSynchronizer.class);

	/**
	 * 解析传入的数据后分别调用SQL模型执行，然后返回执行结果。
	 * 
	 * @param inInfo 必须按照固定格式存在以下值：  project : 工程名  componentEname : 模块名  table : 要同步的数据库表名
	 *                   table_x（表名）：对应一个eiBlock，eiBlock的meta列表信息为同步表的字段信息，
	 *                   其中operation为针对数据库表的操作，值有【insert、delete、update】
	 * @return 返回每一行记录的执行结果
	 */
	public EiInfo translate(EiInfo inInfo) {

		// 验证工程名
		String localProjectName = PlatApplicationContext.getProperty("projectName");
		// The value is compared with the local "projectName" property, ignoring case; commons-lang
		// treats two nulls as equal.
		String inComingProjectName = inInfo.getString("project");
		if (!StringUtils.equalsIgnoreCase(localProjectName, inComingProjectName)) {
			String errorMessage = "projectName is not acceptable, " + "except " + localProjectName + ", but actually is " + inComingProjectName;
			logger.error(errorMessage);
			inInfo.set("status", "-1");
			inInfo.set("message", errorMessage);
			return inInfo;
		}

		// 验证模块名
		String localModuleName = PlatApplicationContext.getProperty("componentEname");
		String inComingModuleName = inInfo.getString("componentEname");
		if (!StringUtils.equalsIgnoreCase(localModuleName, inComingModuleName)) {
			String errorMessage = "moduleName is not acceptable, " + "except " + localModuleName + ", but actually is " + inComingModuleName;
			logger.error(errorMessage);
			inInfo.set("status", "-1");
			inInfo.set("message", errorMessage);
			return inInfo;
		}

		// 验证表名
		String inComingTableName = inInfo.getString("table");
		// isEmpty is true for both null and "".
		if (StringUtils.isEmpty(inComingTableName)) {
			String errorMessage = "table is not acceptable, " + "except a value, but actually is empty";
			logger.error(errorMessage);
			inInfo.set("status", "-1");
			inInfo.set("message", errorMessage);
			return inInfo;
		}
		// The table name is put into SQL by name, so it must start with a letter or underscore and
		// continue with letters, digits or underscores; "t_order1" passes, while "1order" and
		// "a.b" fail.
		if (!isIdentifier(inComingTableName)) {
			String errorMessage = "table is not acceptable, " + "except a valid table name, but actually is " + inComingTableName;
			logger.error(errorMessage);
			inInfo.set("status", "-1");
			inInfo.set("message", errorMessage);
			return inInfo;
		}

		// 验证数据表的数据
		EiBlock inComingTableBlock = inInfo.getBlock(inComingTableName);
		// The data block is looked up under the table name itself; if that block is missing, the
		// else branch at the end reports the error.
		if (null != inComingTableBlock) {

			// 验证字段名
			if (!inComingTableBlock.getBlockMeta().getMetas().keySet().stream().allMatch(k -> isIdentifier(k))) {
				String errorMessage = "columns with eiBlock name " + inComingTableName + " are not acceptable, " + "except valid column names";
				logger.error(errorMessage);
				inInfo.set("status", "-1");
				inInfo.set("message", errorMessage);
				return inInfo;
			}

			// 判断是否是平台的数据库
			String schema = "";
			// Only the string "true", in any case, switches to the platSchema property; anything
			// else leaves the schema as an empty string.
			if (StringUtils.equalsIgnoreCase("true", inComingTableBlock.getString("isPlatSchema"))) {
				schema = PlatApplicationContext.getProperty("platSchema");
			}
			// The lambdas below can capture only effectively final locals, so the schema is copied
			// here.
			String finalSchema = schema;

			// 操作返回结果
			List<Result> result = new ArrayList<>();

			// 判断操作类型
			if (StringUtils.isEmpty(inComingTableBlock.getString("operation"))) {
				String errorMessage = "operation with eiBlock name " + inComingTableName + " is not acceptable, " + "except insert or delete or update, but actually is empty";
				logger.error(errorMessage);
				inInfo.set("status", "-1");
				inInfo.set("message", errorMessage);
				return inInfo;
			}

			// The empty check above matters here: a switch on a null String throws
			// NullPointerException. Matching is case-sensitive, so "Insert" goes to default.
			switch (inComingTableBlock.getString("operation")) {
				case "insert":
					// Each row maps to its own Result. A RuntimeException from the dao is caught
					// per row, so one failing row does not stop the others.
					result = (List) inComingTableBlock.getRows().stream().map(row -> {
						if (row instanceof Map) {
							// 插入数据库
							Map rowMap = (Map) row;
							try {
								// Names and values come from two passes over the same metadata key
								// set, so position i in each list refers to the same column;
								// "productId" becomes "PRODUCT_ID", and a key missing from the row
								// gives a null value.
								dao.insert("EDDataSynchronizer.dynamicInsert",
										ImmutableMap.builder().put("schema", finalSchema).put("table", inComingTableName)
												.put("name", inComingTableBlock.getBlockMeta().getMetas().keySet().stream()
														.map(s -> CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_UNDERSCORE, (String) s)).collect(Collectors.toList()))
												.put("value", inComingTableBlock.getBlockMeta().getMetas().keySet().stream().map(k -> rowMap.get(k)).collect(Collectors.toList()))
												.build());
							} catch (RuntimeException e) {
								return new Result("-1", e.getMessage());
							}
							try {
								// The success message includes the row written as JSON; a new
								// ObjectMapper is built for each row.
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is insert ok");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						} else {
							try {
								// A row that is not a Map never reaches the database, yet it is
								// still reported with status "1".
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is not map");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
					break;
				case "update":
					result = (List) inComingTableBlock.getRows().stream().map(row -> {
						if (row instanceof Map) {
							// 更新数据库
							Map rowMap = (Map) row;
							try {
								ArrayList<Object> data = new ArrayList<>();
								ArrayList<Object> condition = new ArrayList<>();
								// Primary-key columns go to the condition list and all other
								// columns go to the data list, each as a name/value map built by
								// nameValue.
								Map metas = inComingTableBlock.getBlockMeta().getMetas();
								metas.forEach((k, v) -> {
									if (metas.get(k) instanceof EiColumn) {
										EiColumn meta = (EiColumn) metas.get(k);
										if (meta.isPrimaryKey()) {
											condition.add(nameValue(k, rowMap.get(k)));
										} else {
											data.add(nameValue(k, rowMap.get(k)));
										}
									}
								});
								// An update without a primary key would have no condition, so the
								// row is rejected with "-1" before dao.update runs.
								if (condition.isEmpty()) {
									try {
										return new Result("-1",
												"row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is update error because didn't have a primary key");
									} catch (JsonProcessingException e) {
										return new Result("-1", e.getMessage());
									}
								}
								dao.update("EDDataSynchronizer.dynamicUpdate",
										ImmutableMap.builder().put("schema", finalSchema).put("table", inComingTableName).put("data", data).put("condition", condition).build());
							} catch (RuntimeException e) {
								return new Result("-1", e.getMessage());
							}
							try {
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is update ok");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						} else {
							try {
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is not map");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
					break;
				case "delete":
					result = (List) inComingTableBlock.getRows().stream().map(row -> {
						if (row instanceof Map) {
							// 删除数据库
							Map rowMap = (Map) row;
							try {
								ArrayList<Object> condition = new ArrayList<>();
								Map metas = inComingTableBlock.getBlockMeta().getMetas();
								metas.forEach((k, v) -> {
									if (metas.get(k) instanceof EiColumn) {
										EiColumn meta = (EiColumn) metas.get(k);
										if (meta.isPrimaryKey()) {
											// A delete needs only the key columns; it builds the
											// same upper-underscore name/value pairs inline.
											condition.add(ImmutableMap.builder().put("name", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_UNDERSCORE, (String) k)).put("value", rowMap.get(k))
													.build());
										}
									}
								});
								// Without a key column the delete would have no condition, so the
								// row is rejected instead.
								if (condition.isEmpty()) {
									try {
										return new Result("-1",
												"row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is delete error because didn't have a primary key");
									} catch (JsonProcessingException e) {
										return new Result("-1", e.getMessage());
									}
								}
								dao.delete("EDDataSynchronizer.dynamicDelete",
										ImmutableMap.builder().put("schema", finalSchema).put("table", inComingTableName).put("condition", condition).build());
							} catch (RuntimeException e) {
								return new Result("-1", e.getMessage());
							}
							try {
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is delete ok");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						} else {
							try {
								return new Result("1", "row " + Jackson2ObjectMapperBuilder.json().build().writeValueAsString(row) + " is not map");
							} catch (JsonProcessingException e) {
								return new Result("-1", e.getMessage());
							}
						}
					}).filter(Objects::nonNull).collect(Collectors.toList());
					break;
				default:
					// An unknown operation fails the whole request before any row is processed.
					String errorMessage = "operation with eiBlock name " + inComingTableName + " is not acceptable, " + "except insert or delete or update, but actually is " + inComingTableBlock.getString("operation");
					logger.error(errorMessage);
					inInfo.set("status", "-1");
					inInfo.set("message", errorMessage);
					return inInfo;
			}

			inInfo.set("status", "1");
			// Here the message is the list of Result objects, not a string as on the error paths.
			inInfo.set("message", result);
			return inInfo;

		} else {
			String errorMessage = "date with eiBlock name " + inComingTableName + " is not acceptable, " + "except a value, but actually is empty";
			logger.error(errorMessage);
			inInfo.set("status", "-1");
			inInfo.set("message", errorMessage);
			return inInfo;
		}
	}

	/**
	 * Any value that is not a String, including null, gives false; String.matches must match the
	 * whole string, so trailing characters fail.
	 */
	private static boolean isIdentifier(Object name) {
		return name instanceof String && ((String) name).matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static Map<String, Object> nameValue(Object name, Object value) {
		Map<String, Object> column = new HashMap<>();
		// For example, "recCreator" becomes "REC_CREATOR". The cast works because every key has
		// already passed isIdentifier, which accepts only Strings.
		column.put("name", CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_UNDERSCORE, (String) name));
		column.put("value", value);
		return column;
	}

	/**
	 * Holds the outcome of one row: status "1" or "-1" plus a message. It is an inner class, not a
	 * static nested one, so each instance is tied to the enclosing service.
	 */
	public class Result {

		private String status;

		private String message;

		public Result(String status, String message) {
			this.status = status;
			this.message = message;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
