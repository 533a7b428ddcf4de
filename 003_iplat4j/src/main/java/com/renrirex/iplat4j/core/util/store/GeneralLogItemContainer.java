/*
 * Splits business log items between two optional backing containers. The item itself goes to the
 * message store when it carries a message, and any ThrowableItem held under the "EXCEPTION" key
 * goes to the exception store. Reading back is not supported: getAllItems and getItems() throw
 * UnsupportedOperationException, so the counting, filtering and range methods inherited from
 * SourceBase fail too.
 */
package com.renrirex.iplat4j.core.util.store;

import com.renrirex.iplat4j.core.log.BizLogItem;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.log.ThrowableItem;

import java.util.Iterator;

/**
 * 由于<code>BizLogItem</code>中有可能会嵌套一个<code>ThrowableItem</code>，
 * 所以这个容器会将<code>BizLogItem</code>对象拆开，分别存入不同的背后容器。
 */
public class GeneralLogItemContainer extends ContainerBase{
    private Logger logger = LoggerFactory.getLogger(GeneralLogItemContainer.class);

    private Container  expStore ;
    private Container  msgStore ;

	public Object[] getAllItems() {
		throw new UnsupportedOperationException();
	}

    /**
     * @see com.renrirex.iplat4j.core.util.store.Container#addItem(java.lang.Object)
     */
    public void addItem(Object item) {
        // Objects that are not BizLogItem are ignored silently.
        if(item instanceof BizLogItem){
        	BizLogItem bizItem = (BizLogItem)item;
        	Object msg = bizItem.getMessage();
        	
        	if(msgStore!=null&&msg!=null){
        		// The whole BizLogItem is stored, not only its message, and an item with both a
        		// message and an exception reaches both stores.
        		msgStore.addItem(bizItem);
        	}

        	ThrowableItem th = (ThrowableItem)bizItem.get("EXCEPTION");
        	if(expStore!=null&&th!=null){
        		expStore.addItem(th);
        	}
        }
    }

    /**
     * 返回存储异常的背后容器。
     * @return expStore - 可以为<code>null</code>。
     */
    public Container getExpStore() {
        return expStore;
    }

    /**
     * 设置存储异常的背后容器。
     * @param expStore - 可以为<code>null</code>。
     */
    public void setExpStore(Container expStore) {
        this.expStore = expStore;
    }

    /**
     * 返回存储消息的背后容器。
     * @return msgStore - 可以为<code>null</code>。
     */
    public Container getMsgStore() {
        return msgStore;
    }

    /**
     * 设置存储消息的背后容器。
     * @param msgStore - 可以为<code>null</code>。
     */
    public void setMsgStore(Container msgStore) {
        this.msgStore = msgStore;
    }

    /**
     * 不支持的操作，本方法直接抛出异常。
     * @see com.renrirex.iplat4j.core.util.store.Source#getItems()
     */
    public Iterator getItems() {
        throw new UnsupportedOperationException();
    }
}
