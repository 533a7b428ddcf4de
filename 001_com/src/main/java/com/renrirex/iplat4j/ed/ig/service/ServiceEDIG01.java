/*
 * Builds the data behind a database design document: it reads numbered selection strings from the
 * request, resolves each one through DDManager into ProjectInfo trees of modules, tables, columns
 * and indexes, and writes those trees back into the same EiInfo as linked blocks. getData drives
 * the work: getSelectedData collects the selections and merges them into one list, then
 * addData2EiInfo flattens that list into blocks. Merging only ever looks at the last list entry,
 * so selections for one project must arrive next to each other. A project or module selected
 * earlier stops its later modules or tables from being fetched again. Each block row names its
 * child block with a string built from the project, module, table and index names, which is how a
 * reader walks from the top ProjectInfoList block down to the index columns.
 */
package com.renrirex.iplat4j.ed.ig.service;

import com.renrirex.iplat4j.common.ed.domain.Teddbt1;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.ep.ServiceEPBase;
import com.renrirex.iplat4j.eu.dbToolUtil.DBMetadataViewFactory;
import com.renrirex.iplat4j.eu.dbToolUtil.dbMetadataView.DBMetadataView;
import com.renrirex.iplat4j.eu.dbUtil.ColumnMapping;
import com.renrirex.iplat4j.eu.dbUtil.DDManager;
import com.renrirex.iplat4j.eu.dbUtil.ModuleInfo;
import com.renrirex.iplat4j.eu.dbUtil.ProjectInfo;
import com.renrirex.iplat4j.eu.dbUtil.TableIndex;
import com.renrirex.iplat4j.eu.dbUtil.TableIndexColumn;
import com.renrirex.iplat4j.eu.dbUtil.TableMapping;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Service whose public entry points are initLoad and getData; every other method is a private
 * helper called from getData or used to lay out block columns.
 */
public class ServiceEDIG01 extends ServiceEPBase {
	 
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// A null request gives back null rather than an empty result, so callers must handle null.
		if(inInfo == null){return null;}
		Teddbt1 bean = new Teddbt1();
		// Hands the initial load to the base class, passing it a new Teddbt1 instance.
		return super.initLoad(inInfo, bean);
	}
	/**
     * 显示表信息
     * @param inInfo
     * @return 填充过记录集的EI信息
     */
    public EiInfo getData(EiInfo inInfo)
    {
            // Same null rule as initLoad: no request, no response object.
            if(inInfo == null)
                    return null;

            System.out.println("info:::::::::"+EiInfoUtilWF.toXML(inInfo));
            
            inInfo.set("backInfo", "ookk");
            
            /**在inInfo中获取被选择项目信息的列表*/
            List procjectInfoList = getSelectedData(inInfo);
            /**填充EiInfo*/
            inInfo = addData2EiInfo(inInfo,procjectInfoList);
            
            System.out.println("info:::::::::"+EiInfoUtilWF.toXML(inInfo));
            // The message is set whatever the selection produced, including an empty list when the
            // request held no selectedInfo entries.
            inInfo.setMsg("生成数据库设计文档，后台数据生成成功！");
      
            // This is the object returned by addData2EiInfo, which is the request itself with the
            // new blocks added.
            return inInfo;
    }
    /**
     * 在inInfo中获取被选择项目信息的列表
     * @param inInfo
     * @return
     */
    private List getSelectedData(EiInfo inInfo){
    	/**项目信息列表*/
    	List procjectInfoList = new ArrayList();
    	/**项目标识*/
    	String pHead = "P@";
    	/**模块标识*/
    	String mHead = "M@";
    	/**表标识*/
    	String tHead = "T@";
    	
    	/**已处理的项目信息存储map*/
    	Map hadProjectMap = new HashMap();
    	// Keys are "project-module" strings, for example "PRJ-MOD1". A later table selection whose
    	// module key is here is skipped, because that whole module has already been fetched.
    	Map hadModulMap = new HashMap();
    	
    	// One DDManager serves every lookup in this call.
    	DDManager ddMgr = new DDManager();
    	/**循环从inInfo中获取当前需要显示的被选择项目信息*/
    	for(int i=0;;i++){
    		// Selections are read as selectedInfo:0, selectedInfo:1 and so on, and the first
    		// missing index ends the loop. A gap in the numbering therefore hides every later
    		// entry, and strings that match none of the three prefixes are passed over.
    		String selectedInfo = (String)inInfo.get("selectedInfo:"+i);
    		if(selectedInfo==null){break;}
    		ProjectInfo pInfo;
    		/**项目数据标识*/
    		if(selectedInfo.startsWith(pHead)){
    			// Drops the two-character prefix, so "P@PRJ" gives "PRJ". A whole-project entry is
    			// always appended and never merged, and its name is recorded so that later module
    			// and table selections of that project are ignored.
    			String projectEname = selectedInfo.substring(2);
        		pInfo = ddMgr.getProjectInfo(projectEname);
        		/**将当前项目信息加入项目信息列表*/
        		procjectInfoList.add(pInfo);
        		hadProjectMap.put(projectEname, projectEname);
    		}/**模块数据标识*/
    		else if(selectedInfo.startsWith(mHead)){
    			String tStr = selectedInfo.substring(2);
        		// Trace for "M@PRJ@MOD1": tStr is "PRJ@MOD1" and its first '@' is at index 3,
        		// giving project "PRJ" and module "MOD1". Only the first '@' splits, so everything
        		// after it is taken as the module name.
        		String projectEname = tStr.substring(0,tStr.indexOf("@"));
        		String selectedModuleEname = tStr.substring(tStr.indexOf("@")+1, tStr.length());
        		
        		/**如果当前项目信息在上方处理过项目数据的Map中已经存在，则不需要进行查询与加入信息列表操作*/
        		if(hadProjectMap.get(projectEname)==null){
        			/**查询当前需要显示的项目信息*/
            		pInfo = ddMgr.getProjectInfo(projectEname,selectedModuleEname);
        			/**如果被选项目列表中已经有信息，则判断是否需要将新项目信息融合到已存在的项目信息中，否则直接将项目信息添加到被选项目列表中*/
                	if(procjectInfoList.size()>0){
                		/**获取最后一个项目信息*/
                		ProjectInfo lastProjectInfo = (ProjectInfo)procjectInfoList.get(procjectInfoList.size()-1);
                		/**判断当前项目信息是否需要加入到最后一个项目信息中*/
                		if(isNeededFuse2Module(lastProjectInfo,pInfo)){
                			/**将新项目信息融入使用到已存在的项目信息中*/
                			fuseProjectInfo2Module(lastProjectInfo,pInfo);
                		}
                		else{
                			/**不需要融合时，将项目信息添加到被选项目列表中*/
                			procjectInfoList.add(pInfo);
                		}
                	}
                	else{
                		/**小于1时，将项目信息添加到被选项目列表中*/
                		procjectInfoList.add(pInfo);
                	}
                	// Recorded only when the module was actually fetched; a module of an already
                	// selected project never reaches this line.
                	hadModulMap.put(projectEname+"-"+selectedModuleEname,projectEname+"-"+selectedModuleEname);
        		}
    		}/**表数据标识*/
    		else if(selectedInfo.startsWith(tHead)){
    			String tStr = selectedInfo.substring(2);
    			// Trace for "T@PRJ@MOD1@TB1": tStr is "PRJ@MOD1@TB1", with firstMark 3 and
    			// lastMark 8. This gives project "PRJ", module substring(4,8) "MOD1" and table
    			// substring(9) "TB1".
    			int firstMark = tStr.indexOf("@");
        		int lastMark = tStr.lastIndexOf("@");
        		String projectEname = tStr.substring(0, firstMark);
        		String selectedModuleEname = tStr.substring(firstMark+1, lastMark);
        		// The table is skipped when its project was selected whole or its module was
        		// selected as a module earlier. Otherwise the fetched entry is merged into the
        		// last list entry in one of three ways. If that entry is the same project and ends
        		// with this module, the table is appended to that module. If it is the same
        		// project with a module list, the new modules are appended to it. Failing both,
        		// the fetched entry is added to the list as a new entry.
        		String selectedTableEname = tStr.substring(lastMark+1, tStr.length());
        		
        		/**如果当前项目信息在上方处理过项目数据的Map中已经存在，则不需要进行查询与加入信息列表操作*/
        		if((hadProjectMap.get(projectEname)==null)&&(hadModulMap.get(projectEname+"-"+selectedModuleEname)==null)){
        			/**查询当前需要显示的项目信息*/
            		pInfo = ddMgr.getProjectInfo(projectEname,selectedModuleEname,selectedTableEname);
        			/**如果被选项目列表中已经有信息，则判断是否需要将新项目信息融合到已存在的项目信息中，否则直接将项目信息添加到被选项目列表中*/
                	if(procjectInfoList.size()>0){
                		/**获取最后一个项目信息*/
                		ProjectInfo lastProjectInfo = (ProjectInfo)procjectInfoList.get(procjectInfoList.size()-1);
                		/**判断当前项目信息是否需要加入到最后一个项目信息中*/
                		if(isNeededFuse2Table(lastProjectInfo,pInfo)){
                			/**将新项目信息融入使用到已存在的项目信息中*/
                			fuseProjectInfo2Table(lastProjectInfo,pInfo);
                		}
                		else if(lastProjectInfo.getModuleList()!=null&&isNeededFuse2Module(lastProjectInfo,pInfo)){
                			/**同一项目的其他模块时，将新模块融入到已存在的项目信息中*/
                			fuseProjectInfo2Module(lastProjectInfo,pInfo);
                		}
                		else{
                			/**不需要融合时，将项目信息添加到被选项目列表中*/
                			procjectInfoList.add(pInfo);
                		}
                	}
                	else{
                		/**小于1时，将项目信息添加到被选项目列表中*/
                		procjectInfoList.add(pInfo);
                	}
        		}
    		}
    	}
    	// A project can appear here more than once when another project's selections came between
    	// its own, since only the last entry is ever merged into.
    	return procjectInfoList;
    }
    /**
     * 判断传入的两个ProjectInfo，是否需要融合为一个
     * @param oldProjectInfo
     * @param newProjectInfo
     * @return
     */
    private boolean isNeededFuse2Module(ProjectInfo oldProjectInfo,ProjectInfo newProjectInfo){
    	// Only the project names are compared, so "PRJ" against "PRJ" gives true whatever modules
    	// each entry holds.
    	if(oldProjectInfo.getProjectEname().equals(newProjectInfo.getProjectEname())){
    		return true;
    	}
    	return false;
    }
    /**
     * 判断传入的两个ProjectInfo，是否需要融合为一个
     * @param oldProjectInfo
     * @param newProjectInfo
     * @return
     */
    private boolean isNeededFuse2Table(ProjectInfo oldProjectInfo,ProjectInfo newProjectInfo){
    	// Gives true only when both entries are the same project and the old entry's last module
    	// has the same name as the new entry's first module. For example, old modules [MOD1, MOD2]
    	// with new MOD2 gives true, but new MOD1 gives false, because only the last module is
    	// compared.
    	if(oldProjectInfo.getProjectEname().equals(newProjectInfo.getProjectEname())){
    		List moduelList = oldProjectInfo.getModuleList();
    		// An entry with no modules cannot take a table here, so the caller handles the new
    		// entry instead.
    		if(moduelList==null||moduelList.size()<1){return false;}
    		ModuleInfo lastModuel = (ModuleInfo)moduelList.get(moduelList.size()-1);
    		String lastModuleEname = lastModuel.getModuleEname();
    		// Reads module index 0 of the new entry, so the new entry must hold at least one
    		// module.
    		String newModuleEname = ((ModuleInfo)newProjectInfo.getModuleList().get(0)).getModuleEname();
    		if(lastModuleEname.equals(newModuleEname)){return true;}
    	}
    	return false;
    }
    /**
     * 将newProjectInfo融入到oldProjectInfo中
     * @param oldProjectInfo
     * @param newProjectInfo
     */
    private void fuseProjectInfo2Module(ProjectInfo oldProjectInfo,ProjectInfo newProjectInfo){
    	// Appends every module of the new entry, in order, to the old entry's own module list,
    	// changing the old entry in place.
    	List moduleList = oldProjectInfo.getModuleList();
    	for(int i=0;i<newProjectInfo.getModuleList().size();i++){
    		moduleList.add(newProjectInfo.getModuleList().get(i));
    	}
    }
    /**
     * 将newProjectInfo融入到oldProjectInfo中
     * @param oldProjectInfo
     * @param newProjectInfo
     */
    private void fuseProjectInfo2Table(ProjectInfo oldProjectInfo,ProjectInfo newProjectInfo){
    	// Moves only the first table of the new entry's first module into the table list of the
    	// old entry's last module. Any other tables in the new entry are not carried over. This
    	// pairing matches isNeededFuse2Table, which has already checked that those two modules
    	// share a name.
    	List moduelList = oldProjectInfo.getModuleList();
		ModuleInfo lastModuel = (ModuleInfo)moduelList.get(moduelList.size()-1);
		List tableList = lastModuel.getTableList();
		TableMapping newTableMapping = (TableMapping)((ModuleInfo)newProjectInfo.getModuleList().get(0)).getTableList().get(0);
		tableList.add(newTableMapping);
    }
    /**
     * 填充EiInfo
     * @param inInfo
     * @param procjectInfoList
     * @return
     */
    private EiInfo addData2EiInfo(EiInfo inInfo,List procjectInfoList){
            /**循环填充项目信息Blog*/
            if(procjectInfoList.size()>0){
                // The top block is created only when there is at least one project, so an empty
                // selection leaves no ProjectInfoList block in the response.
                inInfo.addBlock("ProjectInfoList");
                inInfo.getBlock("ProjectInfoList").setBlockMeta(initProjectInfoListMetaData());
            }
            // Row i of ProjectInfoList corresponds to entry i of the list.
            for(int i=0;i<procjectInfoList.size();i++){
        	    /**获取当前项目信息*/
        	    ProjectInfo pInfo = (ProjectInfo)procjectInfoList.get(i);
        	    /**获取当前项目英文名称*/
        	    String projectEname = pInfo.getProjectEname();
        	    /**填充项目信息列表*/
        	    inInfo.getBlock("ProjectInfoList").setCell(i, "projectCName", pInfo.getProjectCname());
        		inInfo.getBlock("ProjectInfoList").setCell(i, "projectEName", projectEname);
        		
        		/**循环填充模块信息Blog*/
                List moduleList = pInfo.getModuleList();
                // Block names are built from the names along the path, so project "PRJ" gives
                // "PRJ_ModuleList". Two list entries for the same project therefore build the same
                // block name.
                String moduleBlockName = projectEname+"_"+"ModuleList";
                if(moduleList.size()>0){
                    inInfo.addBlock(moduleBlockName);
                    inInfo.getBlock(moduleBlockName).setBlockMeta(initModuleListMetaData());
                    // The moduleList cell holds the child block's name, not its data; a reader
                    // follows that name to the module rows.
                    inInfo.getBlock("ProjectInfoList").setCell(i, "moduleList", moduleBlockName);
                }
                /**循环一个项目下所有module信息*/
                for(int k=0;k<moduleList.size();k++){
                	/**获取当前模块信息*/
            	    ModuleInfo mInfo = (ModuleInfo)moduleList.get(k);
            	    /**获取当前模块英文名*/
            	    String moduleEname = mInfo.getModuleEname();
            	    /**填充模块信息列表*/
            	    inInfo.getBlock(moduleBlockName).setCell(k, "moduleCName", mInfo.getModuleCname());
            	    inInfo.getBlock(moduleBlockName).setCell(k, "moduleEName", moduleEname);
            	    
            	    /**循环填充表信息Blog*/
                    List tableList = mInfo.getTableList();
                    // For example "PRJ_MOD1_tableList". Like the module block, it is created and
                    // linked from the parent row only when it has at least one table.
                    String moduleTableBlockName = projectEname+"_"+moduleEname+"_tableList";
                    if(tableList.size()>0){
                        inInfo.addBlock(moduleTableBlockName);
                        inInfo.getBlock(moduleTableBlockName).setBlockMeta(initTableListMetaData());
                        inInfo.getBlock(moduleBlockName).setCell(k, "tableList", moduleTableBlockName);
                    }
                    /**循环一个模块下所有表信息*/
                    for(int m=0;m<tableList.size();m++){
                    	TableMapping tableMapping = (TableMapping)tableList.get(m);
                    	String tableName = tableMapping.getTableName();
                    	String tableComment = tableMapping.getComment();
                    	String pkName = tableMapping.getPkName();    
                    	// Kept as an int here and turned into text when it is written below.
                    	int recCount = tableMapping.getRecCount();
                    	String remark = tableMapping.getRemark();
                    	
                    	inInfo.getBlock(moduleTableBlockName).setCell(m, "tableCName", tableComment);
                    	inInfo.getBlock(moduleTableBlockName).setCell(m, "tableEName", tableName);
                    	inInfo.getBlock(moduleTableBlockName).setCell(m, "pkName", pkName);
                    	// Numbers and booleans are stored as their String.valueOf text, so a count
                    	// of 120 becomes "120".
                    	inInfo.getBlock(moduleTableBlockName).setCell(m, "recCount", String.valueOf(recCount));
                    	inInfo.getBlock(moduleTableBlockName).setCell(m, "remark", remark);
                    	
                        /**循环填充字段信息Blog*/
                        List columnMappingList = tableMapping.getColumnMappingList();
                        String columnMappingBlockName;
                        if(columnMappingList!=null){
                            // For example "PRJ_MOD1_TB1_columnMappingList". The table row is given
                            // this name whenever the list is not null, even when the list is empty
                            // and the block itself is not added.
                            columnMappingBlockName = projectEname+"_"+moduleEname+"_"+tableName+"_"+"columnMappingList";
                            
                            inInfo.getBlock(moduleTableBlockName).setCell(m, "columnMappingList", columnMappingBlockName);
                            
                            if(columnMappingList.size()>0){
                                inInfo.addBlock(columnMappingBlockName);
                                inInfo.getBlock(columnMappingBlockName).setBlockMeta(initColumnMappingListMetaData());
                            }
                            /**循环当前表中所有字段信息*/
                            for(int n=0;n<columnMappingList.size();n++){
                        	    // Row n of the column block holds column n of the table, written
                        	    // under the eleven keys declared in initColumnMappingListMetaData.
                        	    ColumnMapping columnMap = (ColumnMapping)columnMappingList.get(n);
                        	    String columnName = columnMap.getColumnName();
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "columnName", columnName);
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "comment", columnMap.getComment());
                        	    // Boolean flags become "true" or "false", and the column size
                        	    // becomes its decimal text.
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "primaryKey", String.valueOf(columnMap.isPrimaryKey()));
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "columnType", columnMap.getColumnType());
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "columnSize", String.valueOf(columnMap.getColumnSize()));
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "nullable", String.valueOf(columnMap.isNullable()));
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "unit", columnMap.getUnit());
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "upperValue", columnMap.getUpperValue());
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "lowerValue", columnMap.getLowerValue());
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "defaultValue", columnMap.getDefaultValue());
                        	    inInfo.getBlock(columnMappingBlockName).setCell(n, "columnRemark", columnMap.getColumnRemark());
                            }
                        }
                    	
                        /**循环填充索引信息Blog*/
                        List indexList = tableMapping.getIndexList();
                        String indexBlockName;
                        if(indexList!=null){
                            // For example "PRJ_MOD1_TB1_indexList". Unlike the column block, the
                            // table row names this block only when at least one index exists.
                            indexBlockName = projectEname+"_"+moduleEname+"_"+tableName+"_"+"indexList";
                            
                            if(indexList.size()>0){
                                inInfo.addBlock(indexBlockName);
                                inInfo.getBlock(moduleTableBlockName).setCell(m, "indexList", indexBlockName);
                                inInfo.getBlock(indexBlockName).setBlockMeta(initIndexListMetaData());
                            }
                            /**循环当前表中所有索引*/
                            for(int q=0;q<indexList.size();q++){
                        	    TableIndex tableIndex = (TableIndex)indexList.get(q);
                        	    inInfo.getBlock(indexBlockName).setCell(q, "indexEname", tableIndex.getIndexEname());
                        	    inInfo.getBlock(indexBlockName).setCell(q, "indexType", tableIndex.getIndexType());
                                // Each index has its own list of columns, which is read here and
                                // written to a separate block below.
                                List indexColumnList = tableIndex.getIndexColumnList();
                                
                                /**循环填充当前索引下的列信息*/
                                String indexColumnBlockName = projectEname+"_"+moduleEname+"_"+tableName+"_"+tableIndex.getIndexEname()+"_"+"indexColumnList";
                                // The block name adds the index name, for example
                                // "PRJ_MOD1_TB1_IDX1_indexColumnList", so each index gets its own
                                // column block. It is linked from the index row only when
                                // non-empty.
                                if(indexColumnList.size()>0){
                                    inInfo.addBlock(indexColumnBlockName);
                                    inInfo.getBlock(indexBlockName).setCell(q, "indexColumnList", indexColumnBlockName);
                                    inInfo.getBlock(indexColumnBlockName).setBlockMeta(initIndexColumnListMetaData());
                                }
                                /**循环当前索引中所有列*/
                                for(int w=0;w<indexColumnList.size();w++){
                            	    TableIndexColumn indexColumn = (TableIndexColumn)indexColumnList.get(w);
                            	    inInfo.getBlock(indexColumnBlockName).setCell(w, "columnEname", indexColumn.getColumnEname());
                            	    inInfo.getBlock(indexColumnBlockName).setCell(w, "columnCname", indexColumn.getComment());
                            	    // Each index column row holds the column name, the comment as
                            	    // its second name and the sort setting.
                            	    inInfo.getBlock(indexColumnBlockName).setCell(w, "sortTyp", indexColumn.getSortTyp());
                                }
                            }
                        }
                    }
                }
            }

            // The same EiInfo that was passed in is returned, now holding one block for each
            // non-empty level of every entry.
            return inInfo;
    }
    private DBMetadataView getDBView(){
            String leftJdbcDriver = "oracle.jdbc.driver.OracleDriver";
            String leftJdbcUrl = "jdbc:oracle:thin:@203.0.113.13:1521:iplatins";
            String leftUsername = "iplat";
            String leftPassword = "PASSWORD_PLACEHOLDER";

            DBMetadataView leftView = DBMetadataViewFactory.getDbMetadataView(leftJdbcDriver, leftJdbcUrl, leftUsername, leftPassword);
            
            return leftView;
    }
    private EiBlockMeta initMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("tableEName");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("表英文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("tableCName");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表中文名");
            eiMetadata.addMeta(eiColumn);

            return eiMetadata;
    }
    /**
     * 初始化项目信息元数据
     * @return
     */
    private EiBlockMeta initProjectInfoListMetaData(){
            // Layout of the ProjectInfoList block. Its three column names are the keys that
            // addData2EiInfo writes for each project row. As in the other layouts here, the first
            // column is given length 18 and the rest 50.
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("projectCName");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("项目中文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("projectEName");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("项目英文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("moduleList");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("项目中包含的模块信息列表");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
    /**
     * Layout of each module block. The tableList column carries the name of that module's table
     * block rather than table data.
     */
    private EiBlockMeta initModuleListMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("moduleCName");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("模块中文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("moduleEName");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("模块英文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("tableList");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("包含数据库表列表");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
    /**
     * Layout of each table block, with seven columns matching the keys written per table row. The
     * columnMappingList and indexList columns hold child block names, and recCount holds the count
     * as text.
     */
    private EiBlockMeta initTableListMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("tableCName");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("表中文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("tableEName");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表英文名");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("pkName");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表主键名称");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("columnMappingList");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表中含有的字段映射信息");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("indexList");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表中含有的索引映射信息");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("recCount");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("预估表中存储的记录条数");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("remark");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("表备注");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
    /**
     * Layout of each index block. The indexColumnList column holds the name of that index's column
     * block.
     */
    private EiBlockMeta initIndexListMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("indexEname");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("数据库索引英文名称");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("indexType");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("数据库索引类型");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("indexColumnList");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("索引中所包含的字段列表");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
    /**
     * Layout of each index column block. Its three columns are the keys written for each index
     * column row, with columnCname filled from the column's comment.
     */
    private EiBlockMeta initIndexColumnListMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("columnEname");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("columnCname");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("sortTyp");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
    /**
     * Layout of each column mapping block, with eleven columns matching the keys written for each
     * table column row. Flags and sizes arrive in these cells as text produced by String.valueOf.
     */
    private EiBlockMeta initColumnMappingListMetaData(){
            EiBlockMeta eiMetadata = new EiBlockMeta();
            EiColumn eiColumn = new EiColumn("columnName");
            eiColumn.setFieldLength(18);
            eiColumn.setDescName("字段名称");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("comment");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段注释");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("primaryKey");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("主键");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("columnType");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("数据库中的字段类型");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("columnSize");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("数据库中字段的长度");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("nullable");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("可否取空值");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("unit");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段单位  描述数据库数据项的单位");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("upperValue");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段上限值");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("lowerValue");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段下限值");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("defaultValue");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段缺省值");
            eiMetadata.addMeta(eiColumn);
            eiColumn = new EiColumn("columnRemark");
            eiColumn.setFieldLength(50);
            eiColumn.setDescName("字段备注");
            eiMetadata.addMeta(eiColumn);
            
            return eiMetadata;
    }
}
