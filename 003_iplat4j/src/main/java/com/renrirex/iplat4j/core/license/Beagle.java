/*
 * Checks a signed XML license file and holds its entries for lookup. The private constructor calls
 * open() at once, so each instance is built, parsed and verified in a single step, and the result
 * is fixed as errorCode. open() finds the license element whose code attribute matches, fills the
 * keyValue and keyDesc maps and the allInfo text, checks a DSA signature over the entries, and
 * then checks the expiry date. The getters only read state that open() left behind, so after a
 * failure they may return null.
 */
package com.renrirex.iplat4j.core.license;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 1、读出证书。
 * 2、翻译成“证书密钥”与“证书明文”；
 * 3、取得“系统密钥”；
 * 4、用“系统密钥”验证“证书密钥”；
 * 5、未验证通过，返回相应的错误码。
 */
public class Beagle {
    private static final Logger logger = LogManager.getLogger(Beagle.class);
    /**
     * 打开许可文件成功
     */
    public static final long LM_OK = 0;
    /**
     * 许可文件非法
     */
    public static final long LM_INVALID_LICENSE = 90001;
    /**
     * 未找到指定Code的许可证
     */
    public static final long LM_CANT_FIND_LICENSE_CODE = 90005;
    /**
     * 打开许可文件出错
     */
    public static final long LM_CANT_OPEN_LICENSE_FILE = 90010;
    /**
     * 许可文件根元素格式出错
     */
    public static final long LM_CANT_READ_LICENSE_ROOT = 90011;
    /**
     * 许可证书过期
     */
    public static final long LM_LICENSE_EXPIRED = 90016;

    /**
     * Element and attribute names, and the charset used both for reading the file and for turning
     * the signed text into bytes.
     */
    private static final String OPT_DESC_ATTR = "desc";
    private static final String SIGNATURE_TAG = "signature";
    private static final String ENCODING_CHARSET = "UTF-8";
    /**
     * Hex text of the X.509-encoded DSA public key that every signature is checked against;
     * decodeHex turns it into bytes.
     */
    private static final String PUBLIC_KEY = "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a0381850002818100bd092f9d98f9b80a687e15617408e0e7c2bbd7ca5c6f3ba7521e774e41c0127f6b4c6ba720f8e5e82cbe00c718f331f4a83eee3de7ad65f5841e10b95117d2a7cfdf8de57ff093149c73868eea22c8eea53999807daaee7d76cc083f520851edc1043c7781c64cbf45527050e6b66a63654b32ea54ec363b78dfa5b53ee8e87c";

    /**
     * 存放许可证书的各项，包括签名信息<signature>
     */
    private Map keyValue = new HashMap();
    /**
     * 存放许可证书各项的desc描述
     */
    private Map keyDesc = new HashMap();

    /**
     * 证书文件路径
     */
    private String file;
    /**
     * 证书Code
     */
    private String code;
    /**
     * 有效期
     */
    private String expiringDate;
    /**
     * 证书的所有明文中间加换行所连接的字符串（不包括签名信息）
     */
    private String allInfo;
    /**
     * 错误码
     */
    private long errorCode;

    /**
     * open() runs inside the constructor, so errorCode is final for this instance; an edited file
     * needs a new instance.
     */
    private Beagle(String file, String code) {
        this.file = file;
        this.code = code;

        errorCode = open();
    }

    /**
     * Each call builds a new instance, which reads and verifies the file again.
     */
    public static Beagle getInstance(String file, String code) {
        return new Beagle(file, code);
    }

    public long getErrorCode() {
        return errorCode;
    }

    /**
     * Returns one of the LM_ codes. The first license whose code attribute matches decides the
     * result, and LM_OK is reached only if its signature verifies and its date has not passed.
     */
    private long open() {
        Reader read = null;
        try {
            // If the first character read is a byte order mark, this reader is kept with the mark
            // consumed. Otherwise the file is reopened so the parser also gets the first
            // character.
            read = new InputStreamReader(new FileInputStream(file), ENCODING_CHARSET);
            final int bom = read.read();
            if (bom != 0xFEFF && bom != 0xFFFE) {
                read.close();
                read = new InputStreamReader(new FileInputStream(file), ENCODING_CHARSET);
            }

            // false builds a non-validating parser, so no DTD check is made against the document.
            SAXBuilder builder = new SAXBuilder(false);
            // 禁止解析外部实体
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(read);
            Element root = doc.getRootElement();

            String rootName = root.getName();
            // Any root other than licenses fails before a single license is looked at.
            if (!"licenses".equals(rootName)) {
                return LM_CANT_READ_LICENSE_ROOT;
            }

            boolean find = false;
            // Only direct license children of the root are searched. Those with a missing or
            // different code attribute are skipped.
            List eList = root.getChildren("license");
            Iterator it = eList.iterator();
            while (it.hasNext()) {
                Element license = (Element) it.next();
                String code = license.getAttributeValue("code");
                if (!this.code.equals(code)) {
                    continue; //判断证书Code
                }
                find = true; //找到了指定code的证书

                // buf holds the exact text the signature must cover, and allInfo holds the
                // readable form of the same entries.
                StringBuilder buf = new StringBuilder(1000);
                StringBuilder allInfo = new StringBuilder(1000);
                List children = license.getChildren();
                Iterator it1 = children.iterator();
                String sign = "";
                while (it1.hasNext()) {
                    Element anElement = (Element) it1.next();
                    String optionName = anElement.getName().trim();
                    String optionValue = anElement.getText();
                    String optionDesc = anElement.getAttributeValue(OPT_DESC_ATTR);

                    // Every child goes into both maps, signature included. If a name repeats, the
                    // later value replaces the earlier one in the maps, but both still go into the
                    // signed text.
                    keyValue.put(optionName, optionValue);
                    keyDesc.put(optionName, optionDesc);

                    // The signature tag matches in any letter case and is left out of both buf and
                    // allInfo.
                    if (SIGNATURE_TAG.equalsIgnoreCase(optionName)) {
                        sign = anElement.getText().trim(); //记录签名信息表达式
                        continue; //签名信息不用记录到集合中参与认证
                    }

                    // With no desc attribute, the element name is used as the label in allInfo.
                    if (optionDesc == null) {
                        optionDesc = "";
                        allInfo.append(optionName);
                    } else {
                        allInfo.append(optionDesc);
                    }

                    allInfo.append(" : ");
                    allInfo.append(optionValue);
                    allInfo.append("\r\n"); //换行

                    // For example, <Seats desc="Users">10</Seats> adds "Seats[10]" here and "Users
                    // : 10" plus CRLF to allInfo. Values are not trimmed, so whitespace is part of
                    // what gets signed.
                    buf.append(optionName + "[" + optionValue + "]");

                    //记录有效期
                    if ("ExpiringDate".equals(optionName)) {
                        this.expiringDate = optionValue;
                    }
                }
                // Set before verification, so getAllInfo() returns the text even when the license
                // is later rejected.
                this.allInfo = allInfo.toString();

                try {
                    byte[] pub = decodeHex(PUBLIC_KEY);
                    X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pub);
                    KeyFactory keyFactory = KeyFactory.getInstance("DSA");
                    PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);

                    Signature sig = Signature.getInstance("DSA");
                    sig.initVerify(pubKey);
                    // The signed bytes are the UTF-8 encoding of the concatenated name[value]
                    // pairs, in document order.
                    sig.update(buf.toString().getBytes(ENCODING_CHARSET));

                    //证书部分信息有改动过，将会导致验证错误！！！！！！！
                    if (!sig.verify(decodeHex(sign))) {
                        return LM_INVALID_LICENSE;
                    }

                    //验证证书有效期是否过期
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    Date now = new Date(System.currentTimeMillis());
                    Date ed = f.parse(expiringDate);
                    if (now.after(ed)) {
                        return LM_LICENSE_EXPIRED;
                    }
                } catch (NoSuchAlgorithmException e) {
                    return LM_INVALID_LICENSE;
                } catch (InvalidKeySpecException e) {
                    return LM_INVALID_LICENSE;
                } catch (InvalidKeyException e) {
                    return LM_INVALID_LICENSE;
                } catch (SignatureException e) {
                    return LM_INVALID_LICENSE;
                } catch (UnsupportedEncodingException e) {
                    return LM_INVALID_LICENSE;
                } catch (ParseException e) {
                    return LM_INVALID_LICENSE;
                }

                // Only the first matching license is used; any later license with the same code is
                // ignored.
                break;
            }

            if (!find) {
                return LM_CANT_FIND_LICENSE_CODE;
            }
        } catch (Exception e) {
            //返回失败码
            logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:" + e.getStackTrace());
            // Any other exception, such as a missing file, an I/O error or malformed XML, is
            // logged and reported as LM_CANT_OPEN_LICENSE_FILE.
            return LM_CANT_OPEN_LICENSE_FILE;
        } finally {
            // Closes whichever reader is current, the first one or the reopened one, on every
            // return path.
            if (read != null) {
                try {
                    read.close();
                } catch (IOException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }

        return LM_OK;
    }

    /**
     * Returns the raw element text, the signature included, or null if open() never stored that
     * name.
     */
    public String getInfo(String key) {
        return (String) keyValue.get(key);
    }

    public String getDesc(String key) {
        return (String) keyDesc.get(key);
    }

    /**
     * Lines are "label : value" separated by CRLF. The value is null if no matching license was
     * found or open() failed first.
     */
    public String getAllInfo() {
        return this.allInfo;
    }

    /**
     * Each pair of characters makes one byte, high nibble first. For example, "3a" gives (3 << 4)
     * | 10 = 58.
     */
    private final byte[] decodeHex(String hex) {
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[chars.length / 2];

        int byteCount = 0;
        for (int i = 0; i < chars.length; i += 2) {
            int newByte = 0;
            newByte |= hexCharToByte(chars[i]);
            newByte <<= 4;
            newByte |= hexCharToByte(chars[i + 1]);
            bytes[byteCount] = (byte) newByte;
            byteCount++;
        }

        return bytes;
    }

    /**
     * Only 0-9 and lowercase a-f are mapped; any other character adds 0.
     */
    private final byte hexCharToByte(char ch) {
        byte ret = 0;
        switch (ch) {
            case '0':
                ret = 0;
                break;
            case '1':
                ret = 1;
                break;
            case '2':
                ret = 2;
                break;
            case '3':
                ret = 3;
                break;
            case '4':
                ret = 4;
                break;
            case '5':
                ret = 5;
                break;
            case '6':
                ret = 6;
                break;
            case '7':
                ret = 7;
                break;
            case '8':
                ret = 8;
                break;
            case '9':
                ret = 9;
                break;
            case 'a':
                ret = 10;
                break;
            case 'b':
                ret = 11;
                break;
            case 'c':
                ret = 12;
                break;
            case 'd':
                ret = 13;
                break;
            case 'e':
                ret = 14;
                break;
            case 'f':
                ret = 15;
                break;
        }

        return ret;
    }
}
