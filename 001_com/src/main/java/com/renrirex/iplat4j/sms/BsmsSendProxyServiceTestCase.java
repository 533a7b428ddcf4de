/*
 * Exercises BsmsSendProxy over SOAP with JUnit 3. Each test builds a BsmsSendProxyServiceLocator
 * with its default endpoint address, casts the returned proxy to the stub type, sets a one-minute
 * timeout and calls one operation with empty or zero arguments. The calls go to a live server at
 * that default address, so that server must be reachable. Return values are stored but never
 * checked, so a test passes whenever the call completes without throwing.
 */
package com.renrirex.iplat4j.sms;

import junit.framework.TestCase;

public class BsmsSendProxyServiceTestCase extends TestCase {
    /**
     * JUnit 3 passes in the name of the test method to run.
     */
    public BsmsSendProxyServiceTestCase(java.lang.String name) {
        super(name);
    }

    public void test1BsmsSendProxySendMessage() throws Exception {
        com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub binding;
        try {
            // getBsmsSendProxy returns the stub type, so the cast holds. On an AxisFault it
            // returns null, which the assertNotNull below reports.
            binding = (com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub) new com.renrirex.iplat4j.sms.BsmsSendProxyServiceLocator().getBsmsSendProxy();
        }
        catch (javax.xml.rpc.ServiceException jre) {
            // The linked cause, such as a MalformedURLException for a bad address, is printed so
            // that the underlying error shows in the test output before the test fails.
            if (jre.getLinkedCause() != null)
                jre.getLinkedCause().printStackTrace();
            throw new junit.framework.AssertionFailedError("JAX-RPC ServiceException caught: " + jre);
        }
        assertNotNull("binding is null", binding);

        // Time out after a minute
        binding.setTimeout(60000);

        // Test operation
        long value = -3;
        // Sends an empty number array, an empty message and an empty identity, with priority 0 and
        // option 0. Any RemoteException from the server fails the test through the throws clause.
        value = binding.sendMessage( new String[] {}, new java.lang.String(), 0, 0, new java.lang.String());
        // TBD - validate results
    }

    public void test2BsmsSendProxyGetSentStatus() throws Exception {
        com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub binding;
        try {
            binding = (com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub) new com.renrirex.iplat4j.sms.BsmsSendProxyServiceLocator().getBsmsSendProxy();
        }
        catch (javax.xml.rpc.ServiceException jre) {
            if (jre.getLinkedCause() != null)
                jre.getLinkedCause().printStackTrace();
            throw new junit.framework.AssertionFailedError("JAX-RPC ServiceException caught: " + jre);
        }
        assertNotNull("binding is null", binding);

        // Time out after a minute
        binding.setTimeout(60000);

        // Test operation
        com.renrirex.iplat4j.sms.model.SentState value = null;
        // Queries the status of group 0, sequence 0 with an empty identity.
        value = binding.getSentStatus(0, 0, new java.lang.String());
        // TBD - validate results
    }

    public void test3BsmsSendProxyGetSentStatus() throws Exception {
        com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub binding;
        try {
            binding = (com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub) new com.renrirex.iplat4j.sms.BsmsSendProxyServiceLocator().getBsmsSendProxy();
        }
        catch (javax.xml.rpc.ServiceException jre) {
            if (jre.getLinkedCause() != null)
                jre.getLinkedCause().printStackTrace();
            throw new junit.framework.AssertionFailedError("JAX-RPC ServiceException caught: " + jre);
        }
        assertNotNull("binding is null", binding);

        // Time out after a minute
        binding.setTimeout(60000);

        // Test operation
        com.renrirex.iplat4j.sms.model.SentState value = null;
        // Repeats the call made in test2, with the same arguments.
        value = binding.getSentStatus(0, 0, new java.lang.String());
        // TBD - validate results
    }

    public void test4BsmsSendProxyGetReplyMessage() throws Exception {
        com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub binding;
        try {
            binding = (com.renrirex.iplat4j.sms.BsmsSendProxySoapBindingStub) new com.renrirex.iplat4j.sms.BsmsSendProxyServiceLocator().getBsmsSendProxy();
        }
        catch (javax.xml.rpc.ServiceException jre) {
            if (jre.getLinkedCause() != null)
                jre.getLinkedCause().printStackTrace();
            throw new junit.framework.AssertionFailedError("JAX-RPC ServiceException caught: " + jre);
        }
        assertNotNull("binding is null", binding);

        // Time out after a minute
        binding.setTimeout(60000);

        // Test operation
        com.renrirex.iplat4j.sms.model.ReplyMessage[] value = null;
        // Asks for reply messages with hold set to true and an empty identity.
        value = binding.getReplyMessage( true, new java.lang.String());
        // TBD - validate results
    }

}
