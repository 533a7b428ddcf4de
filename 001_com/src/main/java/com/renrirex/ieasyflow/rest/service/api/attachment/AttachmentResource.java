/*
 * Handles a multipart POST that uploads a file. The form parts are parsed into a folder code, an
 * optional document id and the file item, which go to the RestFileUploadManager bean; the
 * resulting ids are returned with status 201.
 */
package com.renrirex.ieasyflow.rest.service.api.attachment;

import com.renrirex.ieasyflow.rest.manager.RestFileUploadManager;
import com.renrirex.ieasyflow.rest.service.api.SecuredResource;
import com.renrirex.iplat4j.core.spring.SpringApplicationContext;

import java.io.IOException;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.ext.fileupload.RestletFileUpload;
import org.restlet.representation.Representation;
import org.restlet.resource.Post;
import org.restlet.resource.ResourceException;

/**
 * REST endpoint to create a attachment
 */
public class AttachmentResource extends SecuredResource {

  @Post
  public AttachmentResponse createAttachment(Representation representation) {

    // When authenticate() returns false, the method returns null at once without reading the body.
    if (!authenticate()) {
      return null;
    }
    AttachmentResponse result = null;
    try {
      // Only multipart/form-data bodies are parsed; any other media type leaves result null, which
      // is still returned with status 201.
      if (MediaType.MULTIPART_FORM_DATA.isCompatible(representation.getMediaType())) {
        result = createBinaryAttachment(representation);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw new ResourceException(Status.CLIENT_ERROR_BAD_REQUEST, e);
    } catch (FileUploadException e) {
      e.printStackTrace();
      throw new ResourceException(Status.CLIENT_ERROR_BAD_REQUEST, e);
    } catch (Exception e) {
      e.printStackTrace();
      throw new ResourceException(Status.CLIENT_ERROR_BAD_REQUEST, e);
    }

    setStatus(Status.SUCCESS_CREATED);
    return result;
  }

  @SuppressWarnings("unchecked")
  protected AttachmentResponse createBinaryAttachment(Representation representation) throws Exception {
    RestletFileUpload upload = new RestletFileUpload(new DiskFileItemFactory());
    // 解析request 获得文件上传项
    List<FileItem> items = upload.parseRepresentation(representation);

    String code = null;
    String documentId = null;
    FileItem uploadItem = null;
    // 遍历
    for (FileItem fileItem : items) {
      // 进行判断 当前item对象是否是上传文件项
      if (fileItem.isFormField()) {
        // 普通表单项
        if ("code".equals(fileItem.getFieldName())) {
          code = fileItem.getString("UTF-8");
        } else if ("documentId".equals(fileItem.getFieldName())) {
          documentId = fileItem.getString("UTF-8");
        }
      } else {
        // 上传文件项
        if (fileItem.getName() != null) {
          uploadItem = fileItem;
        }
      }
    }
    AttachmentResponse response = new AttachmentResponse();
    // The manager is looked up from the Spring context on every call.
    RestFileUploadManager fuManager = (RestFileUploadManager) SpringApplicationContext.getBean("restFileUpLoadManager");
    // 执行文件上传逻辑
    response = fuManager.uploadFiles(code, documentId, uploadItem);

    setStatus(Status.SUCCESS_CREATED);
    return response;
  }
}
