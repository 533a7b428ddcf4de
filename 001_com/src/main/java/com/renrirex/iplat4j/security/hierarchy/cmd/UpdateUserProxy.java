/*
 * Changes a stored proxy relation: execute stamps the ES25 bean with the current time and the
 * session login name as revisor, then updates it through the dao passed in. Principal, proxy, end
 * time, executor and remark are read once and given to the diagnostic start, end or error call, so
 * every log entry carries the whole change; getDesc builds a readable sentence from the same bean.
 */
package com.renrirex.iplat4j.security.hierarchy.cmd;

import com.renrirex.iplat4j.core.threadlocal.UserSession;
import com.renrirex.iplat4j.dao.Dao;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJob;
import com.renrirex.iplat4j.ep.monitor.DiagnosticJobType;
import com.renrirex.iplat4j.ep.monitor.Diagnostics;
import com.renrirex.iplat4j.es.domain.ES25;
import com.renrirex.iplat4j.security.cmd.Command;
import com.renrirex.iplat4j.util.DateUtils;
import com.renrirex.iplat4j.util.ExceptionUtil;

public class UpdateUserProxy implements Command {

    private Dao dao;
    private ES25 bean;

    public UpdateUserProxy(Dao _dao, ES25 _bean) {
        this.dao = _dao;
        this.bean = _bean;
    }

    @Override
    public String getDesc() {
        return "[" + UserSession.getLoginName() + "]将给用户[" + bean.getPrincipal() + "]对用户[" +
                bean.getProxy() + "]的代理有效期修改为" + bean.getEffectEndTime() +
                ",备注为:" + bean.getRemark();
    }


    public void execute() {
        DiagnosticJob log = null;
        String errorMsg = null;
        // Time and executor are captured once, before the try, so the bean stamp and all
        // diagnostic records use the same values.
        final String operateTime = DateUtils.curDateMselStr17();
        final String executor = UserSession.getLoginName();
        String principal = bean.getPrincipal();
        String proxy = bean.getProxy();
        String effectEndTime = bean.getEffectEndTime();
        String remark = bean.getRemark();
        try {
            log = Diagnostics.start(DiagnosticJobType._1111_UPDATE_USER_PROXY,
                    principal, proxy, effectEndTime, executor, remark);
            bean.setRecReviseTime(operateTime);
            bean.setRecRevisor(executor);
            dao.update("ES25.update", bean);
        } catch (RuntimeException re) {
            errorMsg = ExceptionUtil.getRootCauseMessage(re);
            throw re;
        } finally {
            if (errorMsg == null) {
                Diagnostics.end(log, null, principal, proxy, effectEndTime, executor, remark);
            } else {
                Diagnostics.error(log, errorMsg, principal, proxy, effectEndTime, executor, remark);
            }
        }
    }


    public void undo() {
    }
}
