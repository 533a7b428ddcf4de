/*
 * Builds one node of a call chain. Each node links to its parent, counts its children and fixes
 * its level, trace level and span id at construction, writing the traceId and spanId back into the
 * wrapped XEyeEntity.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.io.Serializable;

/**
 * 包含层级关系的调用链数据对象
 * 若子节点的traceId与父节点不同，则子节点作为一个新的调用链起点，重置层级
 * spanId为当前节点的层级路径，同一级别的spanId用尾缀区分，比如2.1的子节点层级路径为2.1.1
 *
 */
public class PlatEyeEntity implements Serializable{

	private XEyeEntity thisXEyeEntity;

	private PlatEyeEntity parentEyeEntity;
	
	//当前传入的 调用链的层级
	private int traceLevel;
	//当前调用层级
	private int level;
	//当前层内顺序
	private int currentLevelSequence;
	
	/**
	 * Only ever grows, so sequence numbers keep rising after earlier children have ended.
	 */
	private int childrenEntitiesCount = 0;

	private String spanId;

	private String traceId;
	
	private String globalUserId;
	
	//标记该实体是否通过XEyeIn注入内容，true:spanId和当chain有所不同;false:spanId和chain相同
	private boolean xEyeInFlag = false;

	//isTraceIdChanged:默认为false;true:表示会导致新的调用链的产生
	public PlatEyeEntity(XEyeEntity xEyeEntity,PlatEyeEntity parentEyeEntity ,boolean isTraceIdChanged) {
		
		//如果是初始化节点
		if (parentEyeEntity == null) {
			level = 0;
			currentLevelSequence = 0;
			traceId=xEyeEntity.getTraceId();
		}
		else {
			this.parentEyeEntity = parentEyeEntity;
			level = parentEyeEntity.getLevel() + 1;
			
			//标记是否重新调用链
			String childrenTraceId;
			if(isTraceIdChanged) {
				childrenTraceId=xEyeEntity.getTraceId();
			}else {
				childrenTraceId=parentEyeEntity.getTraceId();
			}
			
			// A child whose traceId differs from its parent's keeps traceLevel 0 and so takes its
			// span id from its own entity, starting a new chain.
			if (parentEyeEntity.getTraceId().equals(childrenTraceId)) {
				traceLevel = parentEyeEntity.getTraceLevel() + 1;
			}
			
			// Sequences are 1-based, so the third child of "2.1" gets "2.1.3".
			currentLevelSequence = parentEyeEntity.getChildrenEntitiesCount() + 1;

			parentEyeEntity.addChildrenEyeEntity(this);

			traceId=childrenTraceId;
			
			
			xEyeEntity.setTraceId(traceId);

		}
		
		if(traceLevel==0) {
			// A root or restarted node keeps its given span id and reads its sequence from the
			// last segment: "2.3" gives 3 and "5" gives 0. A non-numeric last segment makes
			// parseInt throw; an empty span id becomes "1".
			if(StringUtils.isNotEmpty(xEyeEntity.getSpanId())) {
				spanId=xEyeEntity.getSpanId();
				int index=spanId.lastIndexOf(".");
				if(index<0) {
					currentLevelSequence=0;
				}else {
					currentLevelSequence=Integer.parseInt(spanId.substring(index+1));
				}
			}else {
				spanId="1";
			}
		}else if (traceLevel == 1) {
			// Under a parent with span id "0", as generateTraceId assigns, children are numbered
			// "1", "2" rather than "0.1".
			if ("0".equals(parentEyeEntity.getXEyeEntity().getSpanId())) {
				spanId = String.valueOf(currentLevelSequence);
			}
			else {
				spanId = parentEyeEntity.getXEyeEntity().getSpanId() + "." + currentLevelSequence;
			}
		}
		else {
			spanId = parentEyeEntity.getXEyeEntity().getSpanId() + "." + currentLevelSequence;
		}

		xEyeEntity.setSpanId(spanId);

		thisXEyeEntity = xEyeEntity;

	}
	
	public PlatEyeEntity(XEyeEntity xEyeEntity,PlatEyeEntity parentEyeEntity) {
		this(xEyeEntity,parentEyeEntity,false);

	}

	public XEyeEntity getXEyeEntity() {
		return thisXEyeEntity;
	}

	public int getLevel() {
		return level;
	}
	
	public int getTraceLevel() {
		return traceLevel;
	}

	public int getCurrentLevelSequence() {
		return currentLevelSequence;
	}

	public PlatEyeEntity getParentEyeEntity() {
		return parentEyeEntity;
	}

	public int getChildrenEntitiesCount() {
		return childrenEntitiesCount;
	}
	
	/**
	 * The argument is not stored; only the count changes.
	 */
	public void addChildrenEyeEntity(PlatEyeEntity platEyeEntity) {
		childrenEntitiesCount = childrenEntitiesCount + 1;
	}

	public String getSpanId() {
		return spanId;
	}

	public String getTraceId() {
		return traceId;
	}

	public boolean getXEyeInFlag() {
		return xEyeInFlag;
	}
	public void setXEyeInFlag(boolean xEyeInFlag) {
		this.xEyeInFlag=xEyeInFlag;
	}
	public String getGlobalUserId() {
		return globalUserId;
	}

	public void setGlobalUserId(String globalUserId) {
		this.globalUserId = globalUserId;
	}
}
