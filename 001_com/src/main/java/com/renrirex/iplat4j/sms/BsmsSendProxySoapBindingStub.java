/*
 * Client for the SMS server's sending operations. Each public method boxes its primitive
 * arguments, lists their XML types in order and passes both to invoke. invoke builds a new Axis
 * Call for each request, registers the bean and array mappings and returns the decoded result.
 * invoke and NS have package access, so BsmsAuthenticationSoapBindingStub reuses them.
 */
package com.renrirex.iplat4j.sms;

import com.renrirex.iplat4j.sms.model.ReplyMessage;
import com.renrirex.iplat4j.sms.model.SentState;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis客户端：以RPC/encoded方式调用短信服务器的BsmsSendProxy端口
 */
public class BsmsSendProxySoapBindingStub extends Stub implements BsmsSendProxy {

    /**
     * Namespace for every operation name and for the complex types below.
     */
    static final String NS = "http://bsms.renrirex.com";

    /**
     * XML type names that the registered mappings bind to String[], ReplyMessage, ReplyMessage[],
     * SentState and SentState[].
     */
    private static final QName STRING_ARRAY = new QName(NS, "ArrayOf_xsd_string");
    private static final QName REPLY_MESSAGE = new QName(NS, "ReplyMessage");
    private static final QName REPLY_MESSAGE_ARRAY = new QName(NS, "ArrayOfReplyMessage");
    private static final QName SENT_STATE = new QName(NS, "SentState");
    private static final QName SENT_STATE_ARRAY = new QName(NS, "ArrayOfSentState");

    public BsmsSendProxySoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        super.service = service == null ? new org.apache.axis.client.Service() : service;
        super.cachedEndpoint = endpointURL;
    }

    /**
     * priority and option are boxed to Integer for the xsd:int parameters; the xsd:long result is
     * passed through JavaUtils.convert to Long and then unboxed.
     */
    public long sendMessage(String[] mobileNumber, String message, int priority, int option, String identity)
            throws RemoteException {
        Object ret = invoke(this, "sendMessage", new Object[] {mobileNumber, message, new Integer(priority), new Integer(option), identity},
                new QName[] {STRING_ARRAY, XMLType.XSD_STRING, XMLType.XSD_INT, XMLType.XSD_INT, XMLType.XSD_STRING},
                XMLType.XSD_LONG, long.class);
        return ((Long) JavaUtils.convert(ret, Long.class)).longValue();
    }

    public ReplyMessage[] getReplyMessage(boolean hold, String identity) throws RemoteException {
        return (ReplyMessage[]) JavaUtils.convert(invoke(this, "getReplyMessage", new Object[] {Boolean.valueOf(hold), identity},
                new QName[] {XMLType.XSD_BOOLEAN, XMLType.XSD_STRING}, REPLY_MESSAGE_ARRAY, ReplyMessage[].class), ReplyMessage[].class);
    }

    public SentState[] getAllSentStatus(long groupindex, String identity) throws RemoteException {
        return (SentState[]) JavaUtils.convert(invoke(this, "getAllSentStatus", new Object[] {new Long(groupindex), identity},
                new QName[] {XMLType.XSD_LONG, XMLType.XSD_STRING}, SENT_STATE_ARRAY, SentState[].class), SentState[].class);
    }

    /**
     * The single SentState is decoded by its bean deserializer into the declared class, so a plain
     * cast is used here instead of convert.
     */
    public SentState getSentStatus(long groupindex, long sequenceid, String identity) throws RemoteException {
        return (SentState) invoke(this, "getSentStatus", new Object[] {new Long(groupindex), new Long(sequenceid), identity},
                new QName[] {XMLType.XSD_LONG, XMLType.XSD_LONG, XMLType.XSD_STRING}, SENT_STATE, SentState.class);
    }

    /**
     * 调用一个RPC/encoded操作，参数依次命名为in0、in1…；returnType为null时无返回值
     */
    static Object invoke(Stub stub, String operation, Object[] args, QName[] types, QName returnType, Class returnClass)
            throws RemoteException {
        // A new Call is made for each request, so the parameters and return type set below never
        // carry over from one operation to another.
        Call call;
        try {
            call = stub._createCall();
        } catch (ServiceException e) {
            // The ServiceException is wrapped in an AxisFault, which is a RemoteException, to fit
            // the declared throws clause.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        // The endpoint is read from the stub's ENDPOINT_ADDRESS_PROPERTY on every call.
        call.setTargetEndpointAddress((String) stub._getProperty(javax.xml.rpc.Stub.ENDPOINT_ADDRESS_PROPERTY));
        call.setOperationName(new QName(NS, operation));
        call.setOperationStyle(Style.RPC);
        call.setOperationUse(Use.ENCODED);
        call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        call.setUseSOAPAction(true);
        // The SOAPAction header is sent with an empty value.
        call.setSOAPActionURI("");
        // All five mappings are registered on every call, whatever the operation, so any request
        // or response using these types can be encoded and decoded.
        call.registerTypeMapping(String[].class, STRING_ARRAY, new ArraySerializerFactory(String.class, XMLType.XSD_STRING), new ArrayDeserializerFactory());
        call.registerTypeMapping(ReplyMessage.class, REPLY_MESSAGE, new BeanSerializerFactory(ReplyMessage.class, REPLY_MESSAGE), new BeanDeserializerFactory(ReplyMessage.class, REPLY_MESSAGE));
        call.registerTypeMapping(ReplyMessage[].class, REPLY_MESSAGE_ARRAY, new ArraySerializerFactory(ReplyMessage.class, REPLY_MESSAGE), new ArrayDeserializerFactory());
        call.registerTypeMapping(SentState.class, SENT_STATE, new BeanSerializerFactory(SentState.class, SENT_STATE), new BeanDeserializerFactory(SentState.class, SENT_STATE));
        call.registerTypeMapping(SentState[].class, SENT_STATE_ARRAY, new ArraySerializerFactory(SentState.class, SENT_STATE), new ArrayDeserializerFactory());
        // Parameters are named by position: the first argument goes as in0, the second as in1, and
        // so on. args and types must line up, one entry per parameter.
        for (int i = 0; i < types.length; i++) {
            call.addParameter(new QName("", "in" + i), types[i], ParameterMode.IN);
        }
        if (returnType == null) {
            call.setReturnType(XMLType.AXIS_VOID);
        } else {
            call.setReturnType(returnType, returnClass);
        }
        Object ret = call.invoke(args);
        // A RemoteException delivered as the result value is rethrown, so callers never receive it
        // as data.
        if (ret instanceof RemoteException) {
            throw (RemoteException) ret;
        }
        // After a successful call, any attachments on the response are extracted onto the stub.
        stub.extractAttachments(call);
        return ret;
    }
}
