package com.renrirex.iplat4j.upload;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletRequestContext;
import org.apache.commons.fileupload.util.Streams;

/**
 * Multipart parser that checks each file's extension against the bean's allowed types before
 * storing it.
 */
public class FileUploadEx extends FileUpload{
	/**
	 * Holds the text of any type error. It grows across calls on the same instance.
	 */
	private String msg = "";
	private FileUploadBean bean = null;
	private String headerEncoding;
	
	/**
	 * The Content-type HTTP header name. 
	 * */
    public static final String CONTENT_TYPE = "Content-type";
    /**
     * The Content-disposition HTTP header name. 
     */
    public static final String CONTENT_DISPOSITION = "Content-disposition";

    /**
     * Content-disposition string: {@code "form-data"}.
     */
    public static final String FORM_DATA = "form-data";

    /**
     * Content-disposition string: {@code "attachment"}.
     */
    public static final String ATTACHMENT = "attachment";

    /**
     * Part of HTTP content type header.
     */
    public static final String MULTIPART = "multipart/";

    /**
     * HTTP content type header for multipart forms.
     */
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * HTTP content type header for multiple uploads.
     */
    public static final String MULTIPART_MIXED = "multipart/mixed";

    /**
     * The maximum length of a single header line that will be parsed
     * (1024 bytes).
     */
    public static final int MAX_HEADER_SIZE = 1024;
	
	public FileUploadEx(DiskFileItemFactory fileItemFactory,FileUploadBean bean){
		super(fileItemFactory);
		this.bean = bean;
	}
	
	 /**
     * Parses the RFC 1867 compliant <code>multipart/form-data</code>
     * stream, checking the type of each uploaded file.
     *
     * @param req The request to be parsed.
     *
     * @return A list of <code>FileItem</code> instances
     *         parsed from the request.
     *
     * @throws FileUploadException An error occurred while
     *   parsing the request, or a file has a disallowed type.
     */
	 public List parseRequestEx(HttpServletRequest req)
			 throws FileUploadException {
		 try {
			 	ServletRequestContext ctx = new ServletRequestContext(req);
		        FileItemIterator iter = getItemIterator(ctx);
		        List items = new ArrayList();
		        FileItem fileItem = null;
		        FileItemFactory fac = getFileItemFactory();
		        if (fac == null) {
		            throw new NullPointerException(
		                    "No FileItemFactory has been set.");
		        }
		        while (iter.hasNext()) {
		            final FileItemStream item = iter.next();
		            
		            String tempName = "";
		            // A null file name is passed to the factory as "".
		            if(item.getName()!=null){
		            	tempName = item.getName();
		            }
		            fileItem = fac.createItem(item.getFieldName(),
		                    item.getContentType(),
		                    item.isFormField(),
		                    tempName);
		            
	                if (!item.isFormField()){
	                	// The extension is the text after the last dot. A name with no dot uses
	                	// the whole name. An empty name gives "", which is reported as an empty
	                	// upload.
	                	String [] filetypes = item.getName().split("\\.");
	                	
	                	// Both sides are wrapped in commas and lower-cased, so "a.PNG" matches a
	                	// setting of "jpg,png", and "pn" cannot match inside "png". An empty
	                	// allowed-type setting accepts every type.
	                	if(-1==(","+bean.getUploadFiletype()+",").toLowerCase().indexOf((","+filetypes[filetypes.length-1]+",").toLowerCase())&&!bean.getUploadFiletype().equals("")){
	                		msg=msg+item.getName()+"文件格式不正确！或者为文件为空";
	                		
	                		if(filetypes[filetypes.length-1].equals("")){
	                			throw new FileUploadException("上传文件为空!");
	                		}else{
	                		    throw new FileUploadException("文件格式不正确 请上传"+bean.getUploadFiletype()+"文件!");
	                		}
	                	}     
	                    try {
	                        // The last argument true closes both streams after copying.
	                        Streams.copy(item.openStream(),
	                        		fileItem.getOutputStream(), true);
	                    } catch (FileUploadBase.FileUploadIOException e) {
	                        // The real FileUploadException is carried as the cause, so it is
	                        // unwrapped and rethrown.
	                        throw (FileUploadException) e.getCause();
	                    } catch (IOException e) {
	                        throw new FileUploadBase.IOFileUploadException("Processing of "
	                                + MULTIPART_FORM_DATA
	                                + " request failed. " + e.getMessage(), e);
	                    }
	                    
	                    items.add(fileItem);
	                }
	                else{
	                	// Form fields skip the type check but are still stored in the returned
	                	// list.
	                	Streams.copy(item.openStream(),
	                			fileItem.getOutputStream(), true);
	                	items.add(fileItem);
	                }
		        }
		        return items;
		    } catch (FileUploadBase.FileUploadIOException e) {
		        throw (FileUploadException) e.getCause();
		    } catch (IOException e) {
		        throw new FileUploadException(e.getMessage(), e);
		    }
	 }
}
