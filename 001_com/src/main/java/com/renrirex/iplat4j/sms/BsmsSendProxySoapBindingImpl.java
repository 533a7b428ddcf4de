/*
 * Server-side implementation of BsmsSendProxy whose operations return fixed values without doing
 * any work. sendMessage answers 0 as the batch id, and every status or reply query answers null.
 */
package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.sms.model.ReplyMessage;
import com.renrirex.iplat4j.sms.model.SentState;

import java.rmi.RemoteException;

public class BsmsSendProxySoapBindingImpl implements com.renrirex.iplat4j.sms.BsmsSendProxy {

    @Override
    public long sendMessage(String[] mobileNumber, String message, int priority, int option,
            String identity) throws RemoteException {
        return 0;
    }

    @Override
    public SentState getSentStatus(long messageId, long sequenceId, String identity)
            throws RemoteException {
        return null;
    }

    /**
     * This overload is not declared in BsmsSendProxy, so it can be reached only through this class
     * type, not through the service interface.
     */
    public SentState[] getSentStatus(long messageId, String identity)
            throws RemoteException {
        return null;
    }

    /**
     * The parameters are the message group serial number and the user identity, in the interface's
     * order.
     */
    @Override
    public SentState[] getAllSentStatus(long in0, String in1)
            throws RemoteException {
        return null;
    }

    @Override
    public ReplyMessage[] getReplyMessage(boolean hold, String identity)
            throws RemoteException {
        return null;
    }
}
