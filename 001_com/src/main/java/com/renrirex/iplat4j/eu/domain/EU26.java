package com.renrirex.iplat4j.eu.domain;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.ep.DaoEPBase;
import com.renrirex.iplat4j.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  Title:       联系人
 */
public class EU26 extends DaoEPBase {
	//联系人ID    
	private String contactid = " ";
	//姓名    
	private String name = " ";
	//昵称    
	private String nickname = " ";
	//联系人头像    
	private String photo = " ";
	//联系人组名    
	private String groupname = " ";

 	/**
 	 * contactid has length 64 here as in EU25, where it is also described as the contact ID.
 	 */
 	public void initMetaData(){
	        EiColumn eiColumn =null;
    	eiColumn= new EiColumn("contactid");
		// contactid is the only column marked as primary key, so it alone identifies a contact
		// row.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("联系人ID");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("name");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("姓名");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("nickname");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("昵称");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("photo");
		eiColumn.setFieldLength(128);
		eiColumn.setDescName("联系人头像");
		eiMetadata.addMeta(eiColumn);
    	eiColumn= new EiColumn("groupname");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("联系人组名");
		eiMetadata.addMeta(eiColumn);
	}
	/**
	 * Metadata is registered on construction because toMap looks up every column through
	 * eiMetadata.getMeta.
	 */
	public EU26() {
		initMetaData();
	}

	/**
	 * 联系人ID
	 * @return the contactid
	 */
	public String getContactid () {
		return this.contactid;
	}	

	/**
	 * 联系人ID
	 * @param contactid the contactid to set
	 */
	public void setContactid (String contactid) {
		this.contactid = contactid;
	}
	
	/**
	 * 姓名
	 * @return the name
	 */
	public String getName () {
		return this.name;
	}	

	/**
	 * 姓名
	 * @param name the name to set
	 */
	public void setName (String name) {
		this.name = name;
	}
	
	/**
	 * 昵称
	 * @return the nickname
	 */
	public String getNickname () {
		return this.nickname;
	}	

	/**
	 * 昵称
	 * @param nickname the nickname to set
	 */
	public void setNickname (String nickname) {
		this.nickname = nickname;
	}
	
	/**
	 * 联系人头像
	 * @return the photo
	 */
	public String getPhoto () {
		return this.photo;
	}	

	/**
	 * 联系人头像
	 * @param photo the photo to set
	 */
	public void setPhoto (String photo) {
		this.photo = photo;
	}
	
	/**
	 * 联系人组名
	 * @return the groupname
	 */
	public String getGroupname () {
		return this.groupname;
	}	

	/**
	 * 联系人组名
	 * @param groupname the groupname to set
	 */
	public void setGroupname (String groupname) {
		this.groupname = groupname;
	}
	


	/**
	 * Only keys present with a non-empty value overwrite a field. The others keep their current
	 * value, so this cannot clear a field to empty.
	 */
	public void fromMap(Map map) {
        //值为空时保留当前值
		setContactid(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("contactid")),contactid));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("name")),name));
		setNickname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nickname")),nickname));
		setPhoto(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("photo")),photo));
		setGroupname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("groupname")),groupname));
	}
	
	/**
	 * Returns a new map with all five keys, each formatted with its column metadata.
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("contactid", StringUtils.toString(contactid,eiMetadata.getMeta("contactid")));
	
		map.put("name", StringUtils.toString(name,eiMetadata.getMeta("name")));
	
		map.put("nickname", StringUtils.toString(nickname,eiMetadata.getMeta("nickname")));
	
		map.put("photo", StringUtils.toString(photo,eiMetadata.getMeta("photo")));
	
		map.put("groupname", StringUtils.toString(groupname,eiMetadata.getMeta("groupname")));
	
		return map;
	}

}
