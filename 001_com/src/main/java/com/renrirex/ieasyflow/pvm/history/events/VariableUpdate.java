/*
 * Rewrites a stored process variable after its value changes. It loads the existing Tewwf02 row by
 * execution dbid and key and copies the columns unrelated to the value from it. It then recomputes
 * the string, long and double fields from the current value and saves the row under the variable's
 * dbid.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.VariableDAO;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.pvm.type.Variable;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;

import java.math.BigDecimal;

public class VariableUpdate extends HistoryEvent{
  
	private static final long serialVersionUID = 1L;
	
	Variable variable;
	
	//更新后保存流程Instance中的变量
	public VariableUpdate(Variable variable) {
	    this.variable = variable;
	}
	
	public void process() {
		  long dbid = variable.getDbid();
		  long executionDbid = variable.getExecution().getDbid();
		  String key = variable.getKey();
		  Tewwf02 tewwf02;
		  VariableDAO VaDAO = new VariableDAO();
		  // The loaded row supplies version, class, converter, history flag, task, lob, date,
		  // text, class name and exesys, so an update keeps what VariableCreate or earlier updates
		  // stored there. A row must already exist for this execution and key.
		  tewwf02 = VaDAO.getVariableValue(executionDbid, key);
		  Tewwf02 updatetewwf02 = new Tewwf02();
		  //保存取值
		  updatetewwf02.setDbid(dbid);
		  updatetewwf02.setFclass(tewwf02.getFclass());
		  updatetewwf02.setDbversion(tewwf02.getDbversion());
		  updatetewwf02.setKey(key);
		  updatetewwf02.setConverter(tewwf02.getConverter());
		  updatetewwf02.setHist(tewwf02.getHist());
		  updatetewwf02.setExecution(executionDbid);
		  updatetewwf02.setTask(tewwf02.getTask());
		  updatetewwf02.setLob(tewwf02.getLob());
		  // Same field choice as on creation: replacing "a" with 7L stores " " as the string and 7
		  // as the long.
		  if (variable.getValue(execution).getClass().getSimpleName().equals("String"))
			  updatetewwf02.setStringValue(variable.getValue(execution).toString());
		  else
			  updatetewwf02.setStringValue(" ");
		  if (variable.getValue(execution).getClass().getSimpleName().equals("Long"))
			  updatetewwf02.setLongValue(Long.parseLong(variable.getValue(execution).toString()));
		  else
			  updatetewwf02.setLongValue(new Long(0));
		  if (variable.getValue(execution).getClass().getSimpleName().equals("Double"))
			  updatetewwf02.setDoubleValue(BigDecimal.valueOf(Double.parseDouble(variable.getValue(execution).toString())));
		  else
			  updatetewwf02.setDoubleValue(new BigDecimal("0"));
		  updatetewwf02.setDateValue(tewwf02.getDateValue());
		  updatetewwf02.setTextValue(tewwf02.getTextValue());
		  updatetewwf02.setClassname(tewwf02.getClassname());
		  updatetewwf02.setExesys(tewwf02.getExesys());
		    
		  VaDAO.updateVariableValue(updatetewwf02);
	}
	
	public Variable getVariable(){
		return variable;
	}
}
