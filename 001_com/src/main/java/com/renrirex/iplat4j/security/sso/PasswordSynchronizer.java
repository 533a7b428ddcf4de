/*
 * Reacts to a password change by sending the new password for the user to each configured target
 * name, in list order. It calls synchronize a second time for a target whose first call returns
 * false.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.security.epass.EpassWebServiceLocator;

import java.util.List;

/**
 * 同步子系统用户密码的类。
 */
public class PasswordSynchronizer implements PasswordChangedObserver
{
	private static Logger logger=LoggerFactory.getLogger(PasswordSynchronizer.class);
	
	private static final String AUTHENTICATION_MANAGER_BEAN="AuthenticationManagerBean";
	private static final String EPASS_UTILITY_BEAN="EPassUtilityBean";
	private List targets;
	
	private EpassWebServiceLocator webServiceLocator;

	public void onPasswordChanged(String user, String oldPwd, String newPwd)
	{
		// Each entry of targets is cast to String, so the list must hold only strings.
		for(int i=0;i<targets.size();i++)
		{
			String target=(String)targets.get(i);
			// retry once on failure
			if (!synchronize(target,user,newPwd))
			{
				synchronize(target,user,newPwd);
			}
		}

	}
	
	private final boolean synchronize(String target,String user,String newPwd)
	{
		throw new UnsupportedOperationException();
	}

	public void setTargets(List targets)
	{
		this.targets=targets;
	}

	public void setWebServiceLocator(EpassWebServiceLocator webServiceLocator)
	{
		this.webServiceLocator=webServiceLocator;
	}
}
