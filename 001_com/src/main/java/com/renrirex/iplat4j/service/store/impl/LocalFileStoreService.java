/*
 * Maps file names to files under a configurable base directory and offers read, write, copy,
 * stream and delete operations on them through Commons IO and java.io. Every operation resolves
 * its name through getFile. Existence, length and delete treat a name that cannot be resolved as
 * absent. The other operations go through getAndValidateFile and throw PlatException, which also
 * wraps I/O failures with the file name.
 */
package com.renrirex.iplat4j.service.store.impl;

import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.service.store.FileStoreService;
import com.renrirex.iplat4j.upload.UpLoadUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class LocalFileStoreService implements FileStoreService{
	/**
	 * Taken from UpLoadUtil when the object is built and replaced by the setter. Only relative
	 * names are joined to it.
	 */
	private String baseFileStoreDir = UpLoadUtil.getUploadFileKeepedDir();

	public void setBaseFileStoreDir(String baseFileStoreDir) {
		this.baseFileStoreDir = baseFileStoreDir;
	}

	/**
	 * Gives null for a null name or for a path naming an existing directory. Absolute paths are
	 * kept as given, and relative ones are joined with the platform separator, e.g. base "/data"
	 * and "a/b.txt" give "/data/a/b.txt" on Unix. A path that does not exist yet is still
	 * returned, so writes can target new files.
	 */
	protected File getFile(String fileName){
		if(fileName == null) return null;
		
		File file = new File(fileName);
		if(!file.isAbsolute()){
			file = new File(baseFileStoreDir + File.separator + fileName);
		}
		if(file.isDirectory()){
			return null;
		}else{
			return file;
		}
	}
	
	/**
	 * Turns getFile's null (a null name or a directory) into a PlatException, so callers always
	 * get a File to open.
	 */
	protected File getAndValidateFile(String fileName){
		File file = getFile(fileName);
		if(file == null){
			throw new PlatException("invalid file name[" + fileName + "]!");
		}
		return file;
	}
	
	@Override
	public boolean fileExists(String fileName) {
		File file = getFile(fileName);
		return file == null ? false : file.exists();
	}

	@Override
	public long fileLength(String fileName) {
		File file = getFile(fileName);
		// Gives 0 for null or directory names, and File.length also gives 0 for a missing file, so
		// 0 alone does not tell empty from absent.
		return file == null ? 0 : file.length();
	}

	@Override
	public void copyFile(String fileName, String newFileName) {
		File source = getAndValidateFile(fileName);
		// Both names are checked before copying, so a directory target fails before any bytes
		// move.
		File dest = getAndValidateFile(newFileName);
		try {
			FileUtils.copyFile(source, dest);
		} catch (IOException e) {
			throw new PlatException("copy file failed: from[" + fileName + "] to [" + newFileName + "]!",e);
		}
	}

	@Override
	public List<String> readFile(String fileName,String charset) {
		File file = getAndValidateFile(fileName);
		try {
			return FileUtils.readLines(file, charset);
		} catch (IOException e) {
			throw new PlatException("read file failed: file name[" + fileName + "]!",e);
		}
	}

	@Override
	public byte[] readFile(String fileName) {
		File file = getAndValidateFile(fileName);
		try {
			return FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			throw new PlatException("read file failed: file name[" + fileName + "]!",e);
		}
	}

	@Override
	public BufferedReader newReader(String fileName,String charset) {
		File file = getAndValidateFile(fileName);
		try {
			// Catches Exception because Charset.forName throws unchecked exceptions for unknown or
			// illegal charset names. The caller owns the returned reader and must close it.
			return new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.forName(charset)));
		} catch (Exception e) {
			throw new PlatException("get file reader failed: file name[" + fileName + "], charset[" + charset + "]!",e);
		}
	}

	@Override
	public InputStream newInputStream(String fileName) {
		File file = getAndValidateFile(fileName);
		try {
			return FileUtils.openInputStream(file);
		} catch (Exception e) {
			throw new PlatException("get file input stream failed: file name[" + fileName + "]!" ,e);
		}
	}

	@Override
	public String writeFile(String fileName, List<String> lines,String charset,boolean append) {
		File file = getAndValidateFile(fileName);
		try {
			FileUtils.writeLines(file,charset,lines,append);
			// Returns the name exactly as passed, not the resolved absolute path.
			return fileName;
		} catch (IOException e) {
			throw new PlatException("write file failed: file name[" + fileName + "], charset[" + charset + "]!",e);
		}
	}

	@Override
	public String writeFile(String fileName, byte[] data,boolean append) {
		File file = getAndValidateFile(fileName);
		try {
			FileUtils.writeByteArrayToFile(file,data,append);
			return fileName;
		} catch (IOException e) {
			throw new PlatException("write file failed: file name[" + fileName + "]!",e);
		}
	}

	@Override
	public BufferedWriter newWriter(String fileName, String charset,boolean append) {
		File file = getAndValidateFile(fileName);
		try {
			// With append false an existing file is truncated. The caller must close the writer.
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file,append), Charset.forName(charset)));
		} catch (Exception e) {
			throw new PlatException("get file writer failed: file name[" + fileName + "], charset[" + charset + "]!",e);
		}
	}

	@Override
	public OutputStream newOutputStream(String fileName,boolean append) {
		File file = getAndValidateFile(fileName);
		try {
			// Commons IO creates missing parent directories before opening the stream.
			return FileUtils.openOutputStream(file,append);
		} catch (IOException e) {
			throw new PlatException("get file output stream failed: file name[" + fileName + "]!",e);
		}
	}

	@Override
	public void deleteFile(String fileName) {
		File file = getFile(fileName);
		// A null or directory name does nothing, and neither a missing file nor a failed delete
		// raises an error.
		if(file != null){
			file.delete();
		}
	}
}
