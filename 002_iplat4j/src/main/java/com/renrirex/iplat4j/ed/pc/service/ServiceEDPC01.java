/*
 * Handles images and their tags, backed by three mapped statements: EDPC01 for the image rows,
 * EDPC02 for tags and EDPC03 for image-to-tag links. The query methods page images eight at a time
 * and build each image's tag list. The write methods turn an "&"-joined tag string into tag and
 * link rows. They reuse an existing tag found by name, or create one under a random UUID and then
 * link it. On removal, a tag is deleted when its link is the last one left; otherwise only the
 * link goes. New tags and links are written through XLocalManager calls that name the EDPC02 or
 * EDPC03 service with method insert.
 */
package com.renrirex.iplat4j.ed.pc.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.pc.domain.EDPC01;
import com.renrirex.iplat4j.ed.pc.domain.EDPC02;
import com.renrirex.iplat4j.ed.pc.domain.EDPC03;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceEDPC01 extends ServiceBase {
    
    /**
     * 初始化加载数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 初始化加载数据
     */
    @Override
    public EiInfo initLoad(EiInfo inInfo) {
        EDPC01 edpc01 = new EDPC01();
        return super.initLoad(inInfo, edpc01);
    }
    
    /**
     * 查询图片信息数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 查询结果数据
     */
    public EiInfo query(EiInfo inInfo) {
        
        // If the caller sent a result block, its first row becomes the block's attributes;
        // otherwise a fresh result block gets a page limit of 8, the same page size used for
        // pageCount below.
        if (null != inInfo.getBlock("result")) {
            inInfo.getBlock("result").setAttr(inInfo.getBlock("result").getRow(0));
        }
        else {
            inInfo.addBlock(EiConstant.resultBlock);
            inInfo.getBlock(EiConstant.resultBlock).set(EiConstant.limitStr, 8);
        }
        
        Map map = inInfo.getBlock("inqu_status").getRow(0);
        
        // The raw tagName is removed from the filter map, so it is only put back in its rewritten
        // form when it is non-empty.
        String tagName = (String) map.remove("tagName");
        if (!"".equals(tagName) && null != tagName) {
            // Drops the leading character and turns the rest into a quoted list: ",a,b" becomes
            // "a,b", the buffer holds "('a','b','", and trimming the last two characters and
            // adding ")" gives "('a','b')". tagNameCount is then 2.
            tagName = tagName.substring(1, tagName.length());
            String tagNameArr[] = tagName.split(",");
            StringBuffer buffer = new StringBuffer();
            if (tagNameArr.length > 0) {
                buffer.append("('");
                for (int j = 0; j < tagNameArr.length; j++) {
                    buffer.append(tagNameArr[j] + "','");
                }
            }
            tagName = buffer.toString();
            map.put("tagName", tagName.substring(0, tagName.length() - 2) + ")");
            map.put("tagNameCount", tagNameArr.length);
        }
        
        // The count uses the same filter map as the paged query, so imgCount is the total across
        // all pages, not just the rows returned here.
        int imgCount = super.count("EDPC01.count", map);
        
        EiInfo eiInfo = super.query(inInfo, "EDPC01.query", new EDPC01());
        
        // Joins the ids of the returned page: rows "a" and "b" give "a,b," and then "a,b" after
        // the trim. With no rows the string stays empty and imageIdsArr is not set.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < eiInfo.getBlock(EiConstant.resultBlock).getRows().size(); i++) {
            stringBuffer.append(eiInfo.getCellStr("result", i, "imageId")).append(",");
        }
        
        String imageIds = stringBuffer.toString();
        
        if (imageIds.length() > 1) {
            imageIds = imageIds.substring(0, imageIds.length() - 1);
            String[] imageIdsArr = imageIds.split(",");
            eiInfo.set("imageIdsArr", imageIdsArr);
        }
        
        eiInfo.set("imgCount", imgCount);
        // This is ceiling division by the page size: 16 images give 2 pages and 17 give 16/8 + 1 =
        // 3.
        eiInfo.set("pageCount", (imgCount % 8 == 0) ? imgCount / 8 : (imgCount / 8 + 1));
        
        return eiInfo;
    }

    /**
     * 根据图片ID查询对应详细信息
     * 
     * @param inInfo
     *            输入对象
     * @return 查询结果
     */
    public EiInfo queryImage(EiInfo inInfo) {

        // Only the first result row is used afterwards, both to read imageId and to receive the
        // joined tag names.
        EiInfo eiInfo = super.query(inInfo, "EDPC01.queryImage", new EDPC01());

        String imageId = eiInfo.getString("result-0-imageId");

        EiInfo inInfoTag = new EiInfo();

        inInfoTag.addBlock(EiConstant.queryBlock);
        inInfoTag.getBlock(EiConstant.queryBlock).addBlockMeta(new EDPC03().eiMetadata);
        inInfoTag.setCell(EiConstant.queryBlock, 0, "imageId", imageId);

        StringBuffer tagName = new StringBuffer();

        // Finds every link row for this image, then looks up each linked tag by its tagId, one
        // query per link.
        EiInfo eiInfo3 = super.query(inInfoTag, "EDPC03.query", new EDPC03());

        for (int i = 0; i < eiInfo3.getBlock(EiConstant.resultBlock).getRows().size(); i++) {
            EiInfo inInfo2 = new EiInfo();

            inInfo2.addBlock(EiConstant.queryBlock);
            inInfo2.getBlock(EiConstant.queryBlock).addBlockMeta(new EDPC02().eiMetadata);
            inInfo2.setCell(EiConstant.queryBlock, 0, "tagId", eiInfo3.getBlock("result").getRow(i).get("tagId"));

            EiInfo eiInfo2 = super.query(inInfo2, "EDPC02.query", new EDPC02());

            // Names are joined with "&", the same separator that insert, update and delete split
            // on, so "red" and "blue" become "red&blue" once the trailing "&" is cut.
            tagName.append(eiInfo2.getCellStr("result", 0, "tagName")).append("&");
        }
        
        // With no links the result row gets no tagName cell at all.
        if (tagName.length() > 0) {
            String tagName2 = tagName.toString();

            tagName2 = tagName2.substring(0, tagName2.length() - 1);

            eiInfo.setCell("result", 0, "tagName", tagName2);
        }

        return eiInfo;
    }
    
    /**
     * 删除图片数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 删除图片结果
     */
    @Override
    public EiInfo delete(EiInfo inInfo) {

        // Without a query block nothing is deleted, but the success message is still set.
        if (null != inInfo.getBlock(EiConstant.queryBlock)) {

            // The image id is read up front because the imageId column is removed from the query
            // block inside the loop.
            String imageId = inInfo.getString("inqu_status-0-imageId");
            String tagName = inInfo.getString("inqu_status-0-tagName");
            String strArrTag[] = tagName.split("&");
            
            if (null != strArrTag && strArrTag.length > 0) {
                for (int k = 0; k < strArrTag.length; k++) {
                    
                    EDPC02 edpc02 = new EDPC02();
                    // Each tag name is written into the shared query block so the EDPC02 query
                    // resolves that one name to its tag row.
                    inInfo.setCell("inqu_status", 0, "tagName", strArrTag[k]);
                    EiInfo eiInfo02 = super.query(inInfo, "EDPC02.query", edpc02);
                    
                    if (eiInfo02.getBlock(EiConstant.resultBlock).getRows().size() > 0) {
                        String tagId = eiInfo02.getString("result-0-tagId");

                        EDPC03 edpc03 = new EDPC03();
                        // Dropping imageId makes the EDPC03 query match links of this tag for
                        // every image. Dropping tagId afterwards keeps the next tag-name lookup
                        // from being narrowed by it.
                        inInfo.getBlock(EiConstant.queryBlock).removeCol("imageId");
                        inInfo.setCell("inqu_status", 0, "tagId", tagId);
                        EiInfo eiInfo03 = super.query(inInfo, "EDPC03.query", edpc03);
                        inInfo.getBlock(EiConstant.queryBlock).removeCol("tagId");
                        
                        // A single link row means this is the tag's last link, so the tag row is
                        // deleted along with it. With more rows only this image's link is removed.
                        if (eiInfo03.getBlock(EiConstant.resultBlock).getRows().size() > 0
                                && eiInfo03.getBlock(EiConstant.resultBlock).getRows().size() == 1) {
                            Map map02 = new HashMap();
                            map02.put("tagId", tagId);
                            dao.delete("EDPC02.delete", map02);
                            
                            Map map03 = new HashMap();
                            map03.put("tagId", tagId);
                            map03.put("imageId", imageId);
                            dao.delete("EDPC03.delete", map03);
                        } else {
                            Map map03 = new HashMap();
                            map03.put("tagId", tagId);
                            map03.put("imageId", imageId);
                            dao.delete("EDPC03.delete", map03);
                        }
                    }
                }

                // The image row and its EDPC04 and EDPC05 rows are removed by imageId after all
                // tag links are handled. This happens whatever the tag loop found.
                Map map01 = new HashMap();
                map01.put("imageId", imageId);
                dao.delete("EDPC01.delete", map01);
                
                Map map04 = new HashMap();
                map04.put("imageId", imageId);
                dao.delete("EDPC04.deleteByImageId", map04);
                
                Map map05 = new HashMap();
                map05.put("imageId", imageId);
                dao.delete("EDPC05.deleteByImageId", map05);
            }
        }
        
        inInfo.setMsg("删除成功！");
        return inInfo;
    }
    
    /**
     * 新增数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 新增数据结果
     */
    public EiInfo insert(EiInfo inInfo) {
        // The result block is given EDPC01 metadata before its rows are stamped and inserted.
        EiBlock block = inInfo.getBlock(EiConstant.resultBlock);
        block.setBlockMeta(new EDPC01().eiMetadata);
        int i = 0;
        int count = block.getRowCount();

        // The loop counter i is declared outside the loop so that after it ends it equals the row
        // count used in the message.
        String userId = String.valueOf(UserSession.getLoginName());
        for (i = 0; i < count; i++) {
            String imageId = (String) inInfo.getBlock(EiConstant.resultBlock).getCell(i, "imageId");
            
            String dateTime = DateUtils.curDateTimeStr14();
            // Every row gets the fixed image path, the current user and time as creator, blank
            // revision fields, archive flag "0" and tenant "BDAS".
            inInfo.getBlock("result").setCell(i, "imagePath", "pc/images");
            inInfo.getBlock("result").setCell(i, "recCreator", userId);
            inInfo.getBlock("result").setCell(i, "recCreateTime", dateTime);
            inInfo.getBlock("result").setCell(i, "recRevisor", " ");
            inInfo.getBlock("result").setCell(i, "recReviseTime", " ");
            inInfo.getBlock("result").setCell(i, "archiveFlag", "0");
            inInfo.getBlock("result").setCell(i, "tenantId", "BDAS");
            
            String tagName = (String) inInfo.getCell(EiConstant.resultBlock, i, "tagName");
            // An empty tag string yields no tags, while "a&b" yields two. Each tag is then
            // resolved on its own.
            String strArrTag[] = "".equals(tagName) ? new String[0] : tagName.split("&");
            if (null != strArrTag && strArrTag.length > 0) {
                for (int k = 0; k < strArrTag.length; k++) {
                    
                    EiInfo inInfoTag = new EiInfo();
                    inInfoTag.addBlock(EiConstant.queryBlock);
                    inInfoTag.getBlock(EiConstant.queryBlock).addBlockMeta(new EDPC02().eiMetadata);
                    inInfoTag.setCell(EiConstant.queryBlock, 0, "tagName", strArrTag[k]);
                    EiInfo eiInfoTag = super.query(inInfoTag, "EDPC02.query", new EDPC02());
                    
                    // An existing tag of that name is reused: only a link from this imageId to its
                    // tagId is inserted.
                    if (eiInfoTag.getBlock(EiConstant.resultBlock).getRows().size() > 0) {
                        EiInfo inInfo3 = new EiInfo();
                        inInfo3.addBlock(EiConstant.resultBlock);
                        inInfo3.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC03().eiMetadata);
                        inInfo3.setCell(EiConstant.resultBlock, 0, "imageId", imageId);
                        inInfo3.setCell(EiConstant.resultBlock, 0, "tagId", eiInfoTag.getString("result-0-tagId"));
                        inInfo3.set(EiConstant.serviceName, "EDPC03");
                        inInfo3.set(EiConstant.methodName, "insert");
                        XLocalManager.call(inInfo3);
                    } else {
                        // An unknown name gets a new tag whose id is a random UUID, and a link is
                        // made to that same UUID. The tag is inserted before the link that refers
                        // to it.
                        UUID randomUUID2 = UUID.randomUUID();
                        String uuidTag = randomUUID2.toString();
                        EiInfo inInfo2 = new EiInfo();
                        inInfo2.addBlock(EiConstant.resultBlock);
                        inInfo2.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC02().eiMetadata);
                        inInfo2.setCell(EiConstant.resultBlock, 0, "tagId", uuidTag);
                        inInfo2.setCell(EiConstant.resultBlock, 0, "tagName", strArrTag[k]);
                        inInfo2.set(EiConstant.serviceName, "EDPC02");
                        inInfo2.set(EiConstant.methodName, "insert");
                        XLocalManager.call(inInfo2);

                        EiInfo inInfo3 = new EiInfo();
                        inInfo3.addBlock(EiConstant.resultBlock);
                        inInfo3.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC03().eiMetadata);
                        inInfo3.setCell(EiConstant.resultBlock, 0, "imageId", imageId);
                        inInfo3.setCell(EiConstant.resultBlock, 0, "tagId", uuidTag);
                        inInfo3.set(EiConstant.serviceName, "EDPC03");
                        inInfo3.set(EiConstant.methodName, "insert");
                        XLocalManager.call(inInfo3);
                    }
                }
            }
        }
        
        // The image rows are inserted only after all tag and link rows have been written.
        EiInfo eiInfo = super.insert(inInfo, "EDPC01.insert");
        
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(i), "新增" });
        return eiInfo;
    }

    /**
     * 更新数据API
     * 
     * @param inInfo
     *            输入对象
     * @return 更新数据结果
     */
    public EiInfo update(EiInfo inInfo) {

        if (null != inInfo.getBlock(EiConstant.resultBlock)) {
            
            // Only row 0 of the result block is handled, for both tags and the audit fields.
            String imageId = inInfo.getString("result-0-imageId");

            String tagName = inInfo.getString("result-0-tagName");
            // oldTag is the "&"-joined tag string the caller saw before editing, and it is
            // compared with the new tagName.
            String oldTag = inInfo.getString("result-0-oldTag");
            
            String strArrTag[] = "".equals(tagName) ? new String[0] : tagName.split("&");
            String strArrOldTag[] = "".equals(oldTag) ? new String[0] : oldTag.split("&");
            
            // Sorting both arrays makes the comparison ignore order: old "a&b" and new "b&a" are
            // equal, so no tag rows change.
            Arrays.sort(strArrTag);
            Arrays.sort(strArrOldTag);
            
            if (!Arrays.equals(strArrTag, strArrOldTag)) {
                
                // When the sets differ, every old link is removed first, deleting a tag whose last
                // link it is. Every new tag is then linked again, including tags present in both
                // lists.
                if (null != strArrOldTag && strArrOldTag.length > 0) {
                    for (int k = 0; k < strArrOldTag.length; k++) {
                        
                        EDPC02 edpc02 = new EDPC02();
                        inInfo.setCell("inqu_status", 0, "tagName", strArrOldTag[k]);
                        EiInfo eiInfo02 = super.query(inInfo, "EDPC02.query", edpc02);
                        
                        if (eiInfo02.getBlock(EiConstant.resultBlock).getRows().size() > 0) {
                            String tagId = eiInfo02.getString("result-0-tagId");

                            EDPC03 edpc03 = new EDPC03();
                            // As in delete, imageId is dropped so the link count covers all
                            // images, and tagId is dropped after the query so the next lookup is
                            // by name only.
                            inInfo.getBlock(EiConstant.queryBlock).removeCol("imageId");
                            inInfo.setCell("inqu_status", 0, "tagId", tagId);
                            EiInfo eiInfo03 = super.query(inInfo, "EDPC03.query", edpc03);
                            inInfo.getBlock(EiConstant.queryBlock).removeCol("tagId");
                            
                            if (eiInfo03.getBlock(EiConstant.resultBlock).getRows().size() > 0
                                    && eiInfo03.getBlock(EiConstant.resultBlock).getRows().size() == 1) {
                                Map map02 = new HashMap();
                                map02.put("tagId", tagId);
                                dao.delete("EDPC02.delete", map02);
                                
                                Map map03 = new HashMap();
                                map03.put("tagId", tagId);
                                map03.put("imageId", imageId);
                                dao.delete("EDPC03.delete", map03);
                            } else {
                                Map map03 = new HashMap();
                                map03.put("tagId", tagId);
                                map03.put("imageId", imageId);
                                dao.delete("EDPC03.delete", map03);
                            }
                        }
                    }
                }
                
                // New tags follow the same rule as insert: reuse a tag found by name, or create
                // one with a UUID id and then link it.
                if (null != strArrTag && strArrTag.length > 0) {
                    for (int k = 0; k < strArrTag.length; k++) {
                        
                        EDPC02 edpc02 = new EDPC02();
                        inInfo.setCell("inqu_status", 0, "tagName", strArrTag[k]);
                        EiInfo eiInfo02 = super.query(inInfo, "EDPC02.query", edpc02);
                        
                        if (eiInfo02.getBlock(EiConstant.resultBlock).getRows().size() > 0) {
                            EiInfo inInfo3 = new EiInfo();
                            inInfo3.addBlock(EiConstant.resultBlock);
                            inInfo3.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC03().eiMetadata);
                            inInfo3.setCell(EiConstant.resultBlock, 0, "imageId", imageId);
                            inInfo3.setCell(EiConstant.resultBlock, 0, "tagId", eiInfo02.getString("result-0-tagId"));
                            inInfo3.set(EiConstant.serviceName, "EDPC03");
                            inInfo3.set(EiConstant.methodName, "insert");
                            XLocalManager.call(inInfo3);
                        } else {
                            UUID randomUUID2 = UUID.randomUUID();
                            String uuidTag = randomUUID2.toString();
                            EiInfo inInfo2 = new EiInfo();
                            inInfo2.addBlock(EiConstant.resultBlock);
                            inInfo2.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC02().eiMetadata);
                            inInfo2.setCell(EiConstant.resultBlock, 0, "tagId", uuidTag);
                            inInfo2.setCell(EiConstant.resultBlock, 0, "tagName", strArrTag[k]);
                            inInfo2.set(EiConstant.serviceName, "EDPC02");
                            inInfo2.set(EiConstant.methodName, "insert");
                            XLocalManager.call(inInfo2);

                            EiInfo inInfo3 = new EiInfo();
                            inInfo3.addBlock(EiConstant.resultBlock);
                            inInfo3.getBlock(EiConstant.resultBlock).addBlockMeta(new EDPC03().eiMetadata);
                            inInfo3.setCell(EiConstant.resultBlock, 0, "imageId", imageId);
                            inInfo3.setCell(EiConstant.resultBlock, 0, "tagId", uuidTag);
                            inInfo3.set(EiConstant.serviceName, "EDPC03");
                            inInfo3.set(EiConstant.methodName, "insert");
                            XLocalManager.call(inInfo3);
                        }
                    }
                }
            }
        }
        
        // The revisor and revise time are set even when the tag lists were equal, so every call
        // records a revision.
        inInfo.getBlock("result").setCell(0, "recRevisor", String.valueOf(UserSession.getLoginName()));
        inInfo.getBlock("result").setCell(0, "recReviseTime", DateUtils.curDateTimeStr14());
        
        EiInfo eiInfo = super.update(inInfo, "EDPC01.update");
        eiInfo.setMsgByKey("ep.1000", new String[] { String.valueOf(1), "更新" });
        return eiInfo;
    }

}
