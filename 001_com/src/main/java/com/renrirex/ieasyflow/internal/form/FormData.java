/*
 * Carries a form's values and converts them to and from EiInfo blocks. Writing: toEiInfo emits the
 * main form as one single-row block named "result" plus one multi-row block per SubFormData, each
 * tagged with formKey and isMainForm attributes. Reading: toFormData walks the blocks of an
 * incoming EiInfo, rebuilds the main form from the block flagged as main and a SubFormData from
 * every other block, then copies the main form's key, definition and values into this instance.
 * Column metadata comes from the Form's property names, so a Form must be set before writing.
 */
package com.renrirex.ieasyflow.internal.form;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfo2Json;
import com.renrirex.iplat4j.ew.util.EiInfoUtilWF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormData implements Serializable {

  protected String formKey;
  
  protected Form form;
  
  /**
   * Main-form values keyed by property name; this map becomes the single row of the main block.
   */
  protected Map<String,Object> mainFieldDatas=new HashMap<String,Object>();
 
  /**
   * Stays null until set; toEiInfo then writes only the main block.
   */
  protected List<SubFormData> subFormDatas=null;
  
  public FormData() {}
  
  /**
   * Marks the result as a main form and takes the key from the given Form, so form must not be
   * null.
   */
  public FormData(Form form,Map<String,Object> mainFieldDatas) {
    this.mainFieldDatas=mainFieldDatas;
    this.form=form;
    this.formKey=form.getFormKey();
    this.isMainForm=true;
  }
  /**
   * Builds a Form holding only the key, so a block written from it has no columns until properties
   * are added.
   */
  public FormData(String formKey) {
    this.formKey=formKey;
    Form form=new Form();
    form.setFormKey(formKey);
    this.form=form;
    this.isMainForm=true;
  }
  
  public Form getForm() {
    return form;
  }

  public void setForm(Form form) {
    this.form = form;
  }

  public List<SubFormData> getSubFormDatas() {
    return subFormDatas;
  }

  public void setSubFormDatas(List<SubFormData> subFormDatas) {
    this.subFormDatas = subFormDatas;
  }

  protected List<String> subGridNames=new ArrayList<String>();
  
  protected boolean isMainForm;

  public String getFormKey() {
    return formKey;
  }

  public void setFormKey(String formKey) {
    this.formKey = formKey;
  }

  public boolean isMainForm() {
    return isMainForm;
  }

  public void setMainForm(boolean isMainForm) {
    this.isMainForm = isMainForm;
  }

  public Map<String,Object> getMainFieldDatas() {
    return mainFieldDatas;
  }

  public void setMainFieldDatas(Map<String,Object> mainFieldDatas) {
    this.mainFieldDatas = mainFieldDatas;
  }
  
  
  
  /**
   * Every property becomes a column of type "N" whatever its FormType; the meta id is the form
   * key.
   */
  public EiBlockMeta genEiMeta(FormData formData) {
    EiColumn col=null;
    EiBlockMeta meta=new EiBlockMeta(formData.getForm().getFormKey());
    for(FormProperty fp:formData.getForm().getFormProperties()) {
        col=new EiColumn(fp.getName());
        col.setType("N");
        meta.addMeta(col);
    }
    return meta;
  }
  
  /**
   * Same as above, but the meta id is the given id, which lets toEiInfo name the main block
   * "result" while the real key travels in the formKey attribute.
   */
  public EiBlockMeta genEiMeta(String formKey,List<FormProperty> formProperties) {
    EiColumn col=null;
    EiBlockMeta meta=new EiBlockMeta(formKey);
    for(FormProperty fp:formProperties) {
        col=new EiColumn(fp.getName());
        col.setType("N");
        meta.addMeta(col);
    }
    return meta;
  }
  
  public void toFormData(EiInfo inInfo) {
    Map<String,EiBlock> blocks = inInfo.getBlocks();
    Map<String,FormData> fdms=new HashMap<String,FormData>();
    FormData mainFormData=null;
    Set<String> blockIds = blocks.keySet();
    List<FormData> fds=new ArrayList<FormData>();
    List<SubFormData> subFormDatas=new ArrayList<SubFormData>();
    for(String blockId:blockIds) {
      EiBlock block=blocks.get(blockId);
      // String.valueOf accepts both a Boolean set by toEiBlock and a string: Boolean.TRUE gives
      // "true" and the block is read as main, while a missing attribute gives "null" and the block
      // is read as a sub-form.
      String isMainForm = String.valueOf(block.get("isMainForm"));
      if("true".equals(isMainForm)) {
        FormData fd=eiBlockToFormData(block);
        fds.add(fd);
        fdms.put(blockId, fd);
        // If several blocks are flagged main, the last one visited in the map's key order wins.
        mainFormData=fd;
      }
      else {
        SubFormData sfd=eiBlockToSubFormData(block);
        subFormDatas.add(sfd);
      }
    }
    // At least one block must be flagged main, since mainFormData is used here without a check.
    mainFormData.setSubFormDatas(subFormDatas);
    setForm(mainFormData.getForm());
    // The form key is taken from the rebuilt Form, which eiBlockToFormData sets from the block's
    // formKey attribute.
    setFormKey(mainFormData.getForm().getFormKey());
    setMainFieldDatas(mainFormData.getMainFieldDatas());
    setSubFormDatas(mainFormData.getSubFormDatas());
  }
  
  /**
   * Reads only row 0: each meta column becomes both a map entry and a FormProperty holding that
   * cell's string, so a two-row block keeps only its first row.
   */
  public FormData eiBlockToFormData(EiBlock block) {
    String formKey=(String)block.get("formKey");
    String processDefKey=(String)block.get("processDefKey");
    String dataId=(String)block.get("dataId");
    String isMainForm = String.valueOf(block.get("isMainForm"));
    EiBlockMeta meta = block.getBlockMeta();
    block.getRows();
    Map metas = meta.getMetas();
    Set<String> metaNames = metas.keySet();
    Map<String,Object> mainFieldDatas=new HashMap<String,Object>();
    List<FormProperty> formProperties=new ArrayList<FormProperty>();
    for(String columnName:metaNames) {
      String value = block.getCellStr(0, columnName);
      mainFieldDatas.put(columnName, value);
      FormProperty fp=new FormProperty();
      fp.setName(columnName);
      fp.setValue(value);
      formProperties.add(fp);
    }
    Form form=new Form();
    form.setFormKey(formKey);
    form.setFormProperties(formProperties);
    FormData formData=new FormData(form, mainFieldDatas);
    formData.setMainForm("true".equals(isMainForm)?true:false);
    return formData;
  }
  
  public SubFormData eiBlockToSubFormData(EiBlock block) {
    String formKey=(String)block.get("formKey");
    String processDefKey=(String)block.get("processDefKey");
    String dataId=(String)block.get("dataId");
    String isMainForm = String.valueOf(block.get("isMainForm"));
    EiBlockMeta meta = block.getBlockMeta();
    List<Map<String,Object>> rows = block.getRows();
    Map metas = meta.getMetas();
    Set<String> metaNames = metas.keySet();
    Map<String,Object> mainFieldDatas=new HashMap<String,Object>();
    for(String columnName:metaNames) {
      String value = block.getCellStr(0, columnName);
      mainFieldDatas.put(columnName, value);
    }
    SubFormData sfd=new SubFormData();
    // Sub-form data keeps every row of the block, not just row 0. Its form key comes from the block.
    sfd.setFormKey(formKey);
    // Callers pass only non-main blocks, so the rows are always set on that path; a main block
    // would give a SubFormData with a null data list.
    if(!"true".equals(isMainForm)) {
      sfd.setDataList(rows);
    }
    return sfd;
  }
  /**
   * The main block comes first, then one block per sub-form entry in list order.
   */
  public EiInfo toEiInfo() {
    EiInfo out=new EiInfo();
    EiBlock block=toEiBlock("result", this);
    out.addBlock(block);
    List<SubFormData> subFormDatas = getSubFormDatas();
    if(subFormDatas==null) return out;
    for(SubFormData sfd:subFormDatas) {
      out.addBlock(toEiBlock(this, sfd));
    }
    return out;
  }
  
  public String toJsonStr() {
    return EiInfo2Json.toJsonString(toEiInfo());
  }
 
  /**
   * Unlike the variant taking a block id, the block id here is the form key itself.
   */
  public EiBlock toEiBlock(FormData fd) {
    EiBlock block=new EiBlock(genEiMeta(fd));
    block.addRow(fd.getMainFieldDatas());
    block.set("formKey",fd.getForm().getFormKey());
    block.set("isMainForm",fd.isMainForm());
    return block;
  }
  
  public EiBlock toEiBlock(String blockId,FormData fd) {
    EiBlock block=new EiBlock(genEiMeta(blockId,fd.getForm().getFormProperties()));
    block.addRow(fd.getMainFieldDatas());
    block.set("formKey",fd.getForm().getFormKey());
    block.set("isMainForm",fd.isMainForm());
    return block;
  }
  
  /**
   * Needs getForm() and its sub-form list to be non-null; a plain new Form has an empty list, so
   * every sub-form then takes the no-meta branch.
   */
  public EiBlock toEiBlock(FormData fd,SubFormData sfd) {
    String formKey=sfd.getFormKey();
    List<Form> sfl = fd.getForm().getSubFormList();
    Form subForm=null;
    // Finds the definition whose key equals the SubFormData key; with duplicate keys the last
    // match wins.
    for(Form sf:sfl) {
      if(sf.getFormKey().equals(sfd.getFormKey())) {
        subForm=sf;
      }
    }
    EiBlock block=null;
    // Without a matching definition the block gets only an id and no column meta, yet the rows are
    // still added.
    if(subForm==null) {
      block=new EiBlock(formKey);
    }
    else {
      block=new EiBlock(genEiMeta(formKey,subForm.getFormProperties()));
    }
    
    block.addRows(sfd.getDataList());
    block.set("formKey",sfd.getFormKey());
    block.set("isMainForm",false);
    return block;
  }
  /**
   * A repeated property name overwrites the earlier value in the row.
   */
  public Map<String,Object> toRow(List<FormProperty> fps){
    Map<String,Object> row=new HashMap<String,Object>();
    for(FormProperty fp:fps) {
      row.put(fp.getName(), fp.getValue());
    }
    return row;
  }
 
  /**
   * Needs a non-null form, since properties and sub-forms are read through getForm().
   */
  public String toString() {
    StringBuilder sb=new StringBuilder("FormData:");
    sb.append("\n");
    sb.append("FormKey:"+getFormKey()).append("\n");
    sb.append("FormProperties:"+getForm().getFormProperties()).append("\n");
    sb.append("SubForm:"+getForm().getSubFormList()).append("\n");
    sb.append("SubFormDatas:"+getSubFormDatas()).append("\n");
    return sb.toString();
  }
  
  /**
   * Demo: builds a main form with one sub-form reusing the same two properties, fills one main row
   * and one sub-form row, then prints the FormData and the XML of toEiInfo, which holds a "result"
   * block and a "subform" block.
   */
  public static void main(String[] args) {
    
    String formKey="mainForm";
    String processDefKey="processDefKey";
    String dataId="testDataId";
    
    List<FormProperty>  formProperties=new ArrayList<FormProperty>();
    FormProperty fp1=new FormProperty();
    fp1.setName("name");
    fp1.setValue("sample_user_a");
    
    FormProperty fp2=new FormProperty();
    fp2.setName("id");
    fp2.setValue("178699");
    formProperties.add(fp1);
    formProperties.add(fp2);
    
    
    Form form=new Form();
    form.setFormKey(formKey);
    form.setFormProperties(formProperties);
    
    Form sf=new Form();
    sf.setFormKey("subform");
    sf.setFormProperties(formProperties);
    form.getSubFormList().add(sf);
    
    Map<String,Object> mfds=new HashMap<String,Object>();
    mfds.put("name", "sample_user_a");
    mfds.put("id", "178699");
    FormData mfd=new FormData(form, mfds);
    mfd.setMainForm(true);
    mfd.setMainFieldDatas(mfds);
    
    List<Map<String,Object>> dataList=new ArrayList<Map<String,Object>>();
    Map<String,Object> data=new HashMap<String,Object>();
    data.put("name", "sample_user_b");
    data.put("id", "178689");
    dataList.add(data);
    
    SubFormData sfd=new SubFormData();
    sfd.setFormKey("subform");
    sfd.setDataList(dataList);
    
    List<SubFormData> subFormDatas=new ArrayList<SubFormData>();
    subFormDatas.add(sfd);
    mfd.setSubFormDatas(subFormDatas);
    System.out.println(mfd);
    EiInfo out = mfd.toEiInfo();
    System.out.println(EiInfoUtilWF.toXML(out));
  }
}
