package com.renrirex.iplat4j.sms;

import java.rmi.RemoteException;

/**
 * Server-side implementation of BsmsAuthentication in which every operation does nothing. Both
 * login methods return null as the user identity, and logoff and the two password methods return
 * with no effect or error.
 */
public class BsmsAuthenticationSoapBindingImpl implements com.renrirex.iplat4j.sms.BsmsAuthentication {

    @Override
    public void logoff(String identity) throws RemoteException {
    }

    @Override
    public String login(String account, String password) throws RemoteException {
        return null;
    }

    @Override
    public void changePassword(String account, String oldPassword, String newPassword)
            throws RemoteException {
    }

    /**
     * The positional parameters follow the interface order: login name, password, then IP address.
     */
    @Override
    public String loginWithIpAddress(String in0, String in1, String in2)
            throws RemoteException {
        return null;
    }

    @Override
    public void changePasswordWithIpAddress(String in0, String in1,
            String in2, String in3) throws RemoteException {
    }


}
