/*
 * Workflow activity that calls a remote SOA service over REST and copies the results into process
 * variables. On execute it records the activity's start and end in history, then builds an EiInfo
 * request from inParams (literal values or current process variables), the function id and the
 * remote target, and calls SoaManager.invokeRemote. An invocation exception or a reply status of
 * -1 becomes a PlatException before any variable is written or any transition is taken. Otherwise
 * each outParam with value source processVariable is read from the reply by name and stored, and
 * the execution then follows the activity's default outgoing transition. WebServiceBinding fills
 * the fields through the setters before execution.
 */
package com.renrirex.ieasyflow.internal.activity;

import com.renrirex.ieasyflow.engine.Transition;
import com.renrirex.ieasyflow.engine.activity.ActivityExecution;
import com.renrirex.ieasyflow.pvm.model.ExecutionImpl;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.soa.SoaManager;
import com.renrirex.iplat4j.util.util.EiInfoUtil;

import java.util.List;

public class WebServiceActivity extends EasyflowActivity {

  private static final long serialVersionUID = 1L;
  private String soaRemoteTarget = null;
  private String funcId = null;
  private String funcDesc = null;
  /**
   * Request parameters: each entry's value source picks either its literal value or the process
   * variable of the same name.
   */
  private List<WebServiceParameter> inParams = null;
  /**
   * Reply parameters: only entries with value source processVariable are written back after the
   * call.
   */
  private List<WebServiceParameter> outParams = null;

  public String getFuncDesc() {
    return funcDesc;
  }

  public void setFuncDesc(String funcDesc) {
    this.funcDesc = funcDesc;
  }

  public String getSoaRemoteTarget() {
    return soaRemoteTarget;
  }

  public void setSoaRemoteTarget(String soaRemoteTarget) {
    this.soaRemoteTarget = soaRemoteTarget;
  }

  public String getFuncId() {
    return funcId;
  }

  public void setFuncId(String funcId) {
    this.funcId = funcId;
  }

  public List<WebServiceParameter> getInParams() {
    return inParams;
  }

  public void setInParams(List<WebServiceParameter> inParams) {
    this.inParams = inParams;
  }

  public List<WebServiceParameter> getOutParams() {
    return outParams;
  }

  public void setOutParams(List<WebServiceParameter> outParams) {
    this.outParams = outParams;
  }

  @Override
  public void execute(ActivityExecution execution) {
    // Narrows to ExecutionImpl, which the history, variable and transition calls need; any other
    // ActivityExecution implementation fails here with ClassCastException.
    this.execute((ExecutionImpl) execution);
  }

  public void execute(ExecutionImpl execution) {
    System.out.println("I am an extended activity.");
    // 记录活动开始时间
    execution.historyActivityStart();
    // 记录活动结束时间
    execution.historyActivityEnd(" ");

    // 构造EiInfo实例
    EiInfo info = new EiInfo();
    // 设置输入参数,从inParams中取，把名称和取值常量值设置为input，名称和值对应取流程变量值
    for (WebServiceParameter key : getInParams()) {
      String vs = key.getValueSource();
      // Value sources other than constants and processVariable add nothing to the request.
      if (vs.equals("constants")) {
        info.set(key.getName(), key.getValue());
      }
      if (vs.equals("processVariable")) {
        // The request key and the process variable share the parameter's name.
        info.set(key.getName(), execution.getVariable(key.getName()));
      }
    }
    // 设置服务
    info.set(EiConstant.funcId, this.getFuncId());
    info.set("soaRemoteTarget", this.getSoaRemoteTarget());
    info.set("soaInvokeProtocol", "REST");
    // 远程调用
    EiInfo out = null;
    try {
      out = SoaManager.invokeRemote(info);
    } catch (Exception e) {
      // Only the message is carried over, so the original exception and its stack trace are not
      // attached.
      throw new PlatException(e.getLocalizedMessage());
    }

    // 判断返回的EiInfo的status值是否为失败
    if (out.getStatus() == -1) {
      // Status -1 marks failure; the reply's message becomes the exception text and no output
      // variable is set.
      throw new PlatException(out.getMsg());
    }
    // 设置工作流变量
    // 从outparams中取，把名称和变量，去EiInfo中对应取值，对应值赋值给工作流中的变量。
    for (WebServiceParameter key : getOutParams()) {
      String vs = key.getValueSource();
      if (vs.equals("processVariable")) {
        Object outParameterValue = out.get(key.getName());
        if (outParameterValue != null) {
          // 对于返回值中所有整数，一律转化成double
          if (outParameterValue instanceof Integer) {
            // Integer results are stored as Double, e.g. 42 becomes 42.0; other numeric types pass
            // through unchanged.
            outParameterValue = Double.parseDouble(outParameterValue.toString());
          }
          execution.setVariable(key.getName(), outParameterValue);
        } else {
          // A key missing from the reply sets the variable to an empty string rather than keeping
          // its old value.
          execution.setVariable(key.getName(), "");
        }
      }
    }

    // 打印EiInfo
    System.out.print(EiInfoUtil.toXML(out));
    // 取当前活动的默认出口transition
    Transition transition = execution.getActivity().getDefaultOutgoingTransition();
    // 来到下一个活动
    execution.take(transition);
  }
}
