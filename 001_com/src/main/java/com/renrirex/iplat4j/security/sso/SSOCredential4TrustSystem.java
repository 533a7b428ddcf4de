/*
 * Creates and verifies signed SSO tickets between systems. Composing takes the current system name
 * in upper case, stamps the minute, and signs the colon-joined text with that system's private
 * key. Verifying splits the ticket, checks the time window, then requires this system as
 * destination and the given user. Finally it verifies the signature with the source system's
 * public key. Both key lookups go through the injected keyPairLocator, which must be set before
 * use.
 */
package com.renrirex.iplat4j.security.sso;

import com.renrirex.iplat4j.core.FrameworkInfo;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.logging.Logger;
import com.renrirex.iplat4j.logging.LoggerFactory;
import com.renrirex.iplat4j.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 受信任的子系统可以以自己的名义对用户的登录进行代理。
 * 由于接收单点登录的系统信任该系统，因此可以实现单点登录的效果。
 *
 * 票据原始字串：
 * 由<CREDENTIAL_TIME:USER-NAME:SOURCE-SYSTEM-NAME:DESTINATION-SYSTEM-NAME>
 * 组成，后面再附加签名（十六进制）作为第5段。
 * 
 * 其中，
 * CREDENTIAL_TIME按照yyyyMMddHHmm格式，只有在生命周期内生成的票据才有效。
 * 
 * 当DESTINATION-SYSTEM-NAME为当前系统且USER-NAME与当前用户一致时，认为USER-NAME已通过SOURCE-SYSTEM-NAME登录。
 * 
 * 为了保证其不被伪造，
 * 该字串需要用源系统的私钥（SHA1WithDSA）签名。
 *
 */
public class SSOCredential4TrustSystem extends SSOCredentialBase
{
	private static Logger logger=LoggerFactory.getLogger(SSOCredential4TrustSystem.class);
	
	/**
	 * One shared formatter serves both creating and parsing ticket times, and each use takes its
	 * lock because SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat CRED_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmm");
	private static String CRED_SEPERATOR = ":";
	private static String signatureAlg="SHA1WithDSA";
	private SecretKeyPairLocator keyPairLocator;//每一个系统一个keypair
	/**
	 * Both system names are upper-cased, so the key map and the ticket segments use upper-case
	 * system names. Any checked exception is logged and rethrown as PlatException.
	 */
	public String composeCredential(String user, String target)
	{
		try
		{
			String self=FrameworkInfo.getProjectEname();
			return composeCredential(user,self.toUpperCase(),target.toUpperCase());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new PlatException(e);
		}
	}

	/**
	 * Only this system's name is upper-cased here. The user name segment is compared exactly, so
	 * case differences in the user name fail.
	 */
	public Calendar checkCredential(String cre, String user)
	{
		try
		{
			String self=FrameworkInfo.getProjectEname();
			return checkCredential(cre,user,self.toUpperCase());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			throw new PlatException(e);
		}
	}
	
	protected String composeCredential(String user,String self,String target) throws Exception
	{
		// The private key is looked up by this system's name. A missing key stops composition
		// rather than producing an unsigned ticket.
		PrivateKey priKey=keyPairLocator.getPrivate(self);
		if (priKey==null)
		{
			throw new IllegalStateException("Can NOT find private key for "+self);
		}
		Calendar now = Calendar.getInstance();
		String minuteStr;
		// The minute field has no seconds, so the ticket time is accurate only to the minute it
		// was created in.
		synchronized (CRED_TIME_FORMAT)
		{
			minuteStr = CRED_TIME_FORMAT.format(now.getTime());
		}
		StringBuffer str=new StringBuffer();
		str.append(minuteStr)
		.append(CRED_SEPERATOR)
		.append(user)
		.append(CRED_SEPERATOR)
		.append(self)
		.append(CRED_SEPERATOR)
		.append(target);

	     // The signature covers the four colon-joined fields encoded as UTF-8. Verification must
	     // rebuild exactly the same bytes.
	     Signature sig = Signature.getInstance(signatureAlg);
	     sig.initSign(priKey);
	     sig.update(getBytes(str.toString()));
	     byte[] signature=sig.sign();
	     String signatureStr=ByteUtils.encodeHex(signature);
	     
	     // The hex signature contains no colon, so it becomes the fifth segment and the last colon
	     // marks where the signed text ends.
	     str.append(CRED_SEPERATOR).append(signatureStr);
	     return str.toString();
	}

	
	/**
	 * The window runs from now plus from-1 minutes to now plus to+1 minutes, with both ends
	 * inclusive. With defaults -60 and 30, tickets stamped 61 minutes ago through 31 minutes ahead
	 * pass.
	 */
	private static boolean inCredentialLifeCycle(Calendar ticketCal,int from,int to) throws Exception
	{
		Calendar lifeCycleStart=Calendar.getInstance();
		lifeCycleStart.add(Calendar.MINUTE, from-1);//redundent 1m both front and behind。
		Calendar lifeCycleEnd=Calendar.getInstance();
		lifeCycleEnd.add(Calendar.MINUTE, to+1);
		if (ticketCal.before(lifeCycleStart)||ticketCal.after(lifeCycleEnd))
		{
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param cre
	 * @param user
	 * @param self
	 * @return Calendar of visit if ok, otherwise null
	 */
	protected Calendar checkCredential(String cre, String user,String self) throws Exception
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("\u4e3a\u7528\u6237["+user+"]\u9a8c\u8bc1\u5355\u70b9\u767b\u5f55\u7968\u636e:"+cre);
		}
		// A user or system name containing a colon yields more than five segments and is rejected
		// here.
		String[] segments=cre.split(CRED_SEPERATOR);
		if (segments.length!=5)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("\u7968\u636e\u5e94\u8be5\u662f5\u6bb5");
			}
			return null;
		}
		String ticketTime=segments[0];
		String ssoUser=segments[1];
		String srcSystem=segments[2];
		String targetSystem=segments[3];
		String signatureTxt=segments[4];
		Date ticketDate;
		synchronized (CRED_TIME_FORMAT)
		{
			// A time field that does not parse throws ParseException. The public checkCredential
			// turns it into a logged PlatException instead of returning null.
			ticketDate=CRED_TIME_FORMAT.parse(ticketTime);
		}
		Calendar ticketCal=Calendar.getInstance();
		ticketCal.setTime(ticketDate);
		// The time window is checked before any key lookup or signature work, so stale tickets are
		// rejected cheaply.
		if (!inCredentialLifeCycle(ticketCal,lifecycleFrom,lifecycleTo))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("\u7968\u636e\u7684\u751f\u547d\u5468\u671f\u5df2\u7ecf\u5931\u6548");
			}
			return null;
		}
		int lastSepIdx=cre.lastIndexOf(CRED_SEPERATOR);
		// The signed text is everything before the last colon, which is the exact string
		// composeCredential signed.
		String signTarget=cre.substring(0, lastSepIdx);
		// Tickets addressed to another system or naming another user are refused before any
		// cryptography, and fall through to null.
		if (self.equals(targetSystem) && ssoUser.equals(user))
		{
			// The public key is chosen by the source name written in the ticket. The ticket itself
			// therefore picks the key, and the signature must be valid under that system's key.
			PublicKey pubKey=keyPairLocator.getPublic(srcSystem);
			if (pubKey==null)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug("\u65e0\u6cd5\u83b7\u53d6\u7cfb\u7edf["+srcSystem+"]\u7684\u516c\u94a5");
				}
				return null;
			}

	        // A non-hex signature makes decodeHex or verify fail in a way that is reported through
	        // the public method's exception wrapping.
	        byte[] signature=ByteUtils.decodeHex(signatureTxt);
	        Signature sig = Signature.getInstance(signatureAlg); 
	        sig.initVerify(pubKey);
		    sig.update(getBytes(signTarget));

		    boolean ok=sig.verify(signature);
		    if (!ok)
		    {
				if (logger.isDebugEnabled())
				{
					logger.debug("\u975e\u6cd5\u7968\u636e,\u672a\u901a\u8fc7\u7b7e\u540d\u9a8c\u8bc1");
				}
		    	return null;
		    }
			// The returned Calendar is the ticket's own minute. The base class uses it to expire
			// one-time entries.
			return ticketCal;
		} else
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("\u975e\u6cd5\u7968\u636e: \u5f53\u524d\u7cfb\u7edf\u662f["+self+"], \u5f53\u524d\u7528\u6237\u662f["+user+"]");
			}
		}
		return null;
	}

	/**
	 * UTF-8 is fixed on both sides so that signing and verifying hash identical bytes whatever the
	 * platform default charset.
	 */
	private final byte[] getBytes(String v) throws UnsupportedEncodingException
	{
		return v.getBytes("UTF8");
	}

	public void setKeyPairLocator(SecretKeyPairLocator keyPairLocator)
	{
		this.keyPairLocator=keyPairLocator;
	}

}
