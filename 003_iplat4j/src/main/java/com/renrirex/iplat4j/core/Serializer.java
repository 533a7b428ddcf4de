/*
 * Converts Serializable objects to and from byte arrays with Java object streams, and makes deep
 * copies by writing and then reading them back in memory. toObject and toByteArray log IO and
 * class errors and return null, while deepCopy lets those errors propagate to the caller.
 */
package com.renrirex.iplat4j.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
* 对象序列化与反序列化类,用于对象转换为byte[]对象的序列化以及反序列化
*/
public class Serializer {
	private static final Logger logger = LogManager.getLogger(Serializer.class);
	
	private Serializer() {
	}

	/**
	* 将byte[]转换为Object
	*/
	public static Object toObject(byte[] bytes) throws Exception {
		ObjectInputStream objectInputStream = null;
		Object obj = null;
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
			// A null array fails with NullPointerException when the ByteArrayInputStream is built;
			// that exception is not caught here and reaches the caller.
			objectInputStream = new ObjectInputStream(byteArrayInputStream);
			obj = objectInputStream.readObject();
		} catch (IOException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:"
					+ e.getStackTrace());
		} catch (ClassNotFoundException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:"
					+ e.getStackTrace());
		} finally {
			if (objectInputStream != null) {
				objectInputStream.close();
			}
		}
		return obj;
	}

	/**
	* 将Object转换为byte[]
	*/
	public static byte[] toByteArray(Object obj) throws Exception {
		ObjectOutputStream objectOutputStream = null;
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			objectOutputStream = new ObjectOutputStream(bytearrayoutputstream);
			// An object graph with a non-Serializable member throws NotSerializableException,
			// which is an IOException, so the method logs it and returns null.
			objectOutputStream.writeObject(obj);
			// The flush pushes the stream's buffered block data into the byte buffer; calling
			// toByteArray before it can give a truncated result.
			objectOutputStream.flush();
			bytes = bytearrayoutputstream.toByteArray();
		} catch (IOException e) {
			logger.error("[" + e.getCause() + "][" + e.getMessage() + "]:"
					+ e.getStackTrace());
		} finally {
			if (objectOutputStream != null) {
				objectOutputStream.close();
			}
		}
		return bytes;
	}

	/**
	* 深度拷贝，先序列化对象，再反序列化对象
	*/
	public static Object deepCopy(Object obj) throws Exception{
		ObjectOutputStream objectoutputstream = null;
		ObjectInputStream objectinputstream = null;
		Object copyObj ;
		try {
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			objectoutputstream = new ObjectOutputStream(bytearrayoutputstream);
			objectoutputstream.writeObject(obj);
			objectoutputstream.flush();
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(
					bytearrayoutputstream.toByteArray());
			objectinputstream = new ObjectInputStream(bytearrayinputstream);
			// The copy shares no references with obj; transient fields come back with their
			// default values, and a class that is missing at read time throws
			// ClassNotFoundException.
			copyObj = objectinputstream.readObject();
		} finally {
			if (objectoutputstream != null) {
				objectoutputstream.close();
			}
			if (objectinputstream != null) {
				objectinputstream.close();
			}
		}
		return copyObj;
	}
}
