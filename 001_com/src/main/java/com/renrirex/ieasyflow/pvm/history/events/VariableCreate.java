/*
 * Persists a new process variable as a Tewwf02 row under a freshly generated dbid, linked to the
 * owning execution's dbid. The value goes into the string, long or double field according to its
 * runtime class, and every other column gets a placeholder.
 */
package com.renrirex.ieasyflow.pvm.history.events;

import com.renrirex.ieasyflow.dao.VariableDAO;
import com.renrirex.ieasyflow.engine.IdGenerator;
import com.renrirex.ieasyflow.pvm.history.HistoryEvent;
import com.renrirex.ieasyflow.pvm.type.Variable;
import com.renrirex.iplat4j.common.ew.domain.Tewwf02;

import java.math.BigDecimal;

public class VariableCreate extends HistoryEvent{

	private static final long serialVersionUID = 1L;
	
	Variable variable;
	
	//保存流程Instance中的变量
	public VariableCreate(Variable variable) {
		this.variable = variable;
	}
	
	public void process() {
		  long dbid = IdGenerator.getIdGenerator().getNextKey("DATA_ID");
		  // VariableUpdate writes back under the variable's dbid
		  variable.setDbid(dbid);
		  long executionDbid = variable.getExecution().getDbid();
		  String key = variable.getKey();
		  Tewwf02 tewwf02 = new Tewwf02();
		  tewwf02.setDbid(dbid);
		  tewwf02.setFclass("V");
		  tewwf02.setDbversion(new Long(0));
		  tewwf02.setKey(key);
		  tewwf02.setConverter(" ");
		  tewwf02.setHist(new Integer(0));
		  tewwf02.setExecution(executionDbid);
		  tewwf02.setTask(new Long(0));
		  tewwf02.setLob(new Long(0));
		  // The value's simple class name picks the field. A String fills only the string field, a
		  // Long fills the long field, and a Double goes through BigDecimal.valueOf into the
		  // double field; the other two get " " or 0. For example, 3.5 stores " ", 0 and 3.5. An
		  // Integer leaves all three at placeholders.
		  if (variable.getValue(execution).getClass().getSimpleName().equals("String"))
		  	  tewwf02.setStringValue(variable.getValue(execution).toString());
		  else
		      tewwf02.setStringValue(" ");
		  if (variable.getValue(execution).getClass().getSimpleName().equals("Long"))
			  tewwf02.setLongValue(Long.parseLong(variable.getValue(execution).toString()));
		  else
			  tewwf02.setLongValue(new Long(0));
		  if (variable.getValue(execution).getClass().getSimpleName().equals("Double"))
			  tewwf02.setDoubleValue(BigDecimal.valueOf(Double.parseDouble(variable.getValue(execution).toString())));
		  else
			  tewwf02.setDoubleValue(new BigDecimal("0"));
		  tewwf02.setDateValue(" ");
		  tewwf02.setTextValue(" ");
		  // Classname records the Variable implementation class, not the class of the value.
		  tewwf02.setClassname(variable.getClass().getName());
		  tewwf02.setExesys(new Long(0));
		  
		  VariableDAO VaDAO = new VariableDAO();
		  VaDAO.insertVariableValue(tewwf02);
	}
	
	public Variable getVariable() {
		return variable;
	}
}
