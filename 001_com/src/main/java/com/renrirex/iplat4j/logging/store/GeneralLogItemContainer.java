/*
 * A write-only container that splits incoming BizLogItems across two configured stores. The item
 * itself goes to the message store when it has a message, and its 'EXCEPTION' entry goes to the
 * exception store. Reading throws UnsupportedOperationException.
 */
package com.renrirex.iplat4j.logging.store;

import com.renrirex.iplat4j.base.store.Container;
import com.renrirex.iplat4j.base.store.ContainerBase;
import com.renrirex.iplat4j.logging.BizLogItem;
import com.renrirex.iplat4j.logging.ThrowableItem;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * 实现<code>Container</code>接口中的增加方法，将元素的增加操作委托给其它容器，不允许从本容器中读取数据。
 */
public class GeneralLogItemContainer extends ContainerBase {
    private Logger logger = Logger.getLogger(GeneralLogItemContainer.class);
    private Container expStore;
    private Container  msgStore;
    public GeneralLogItemContainer() {
        
    }
    public Object[] getAllItems() {
        // 不允许从本容器中取对象
        throw new UnsupportedOperationException();
    }

    public void addItem(Object item) {
        // Objects other than BizLogItem are ignored without error, and a null store simply skips
        // its part.
        if (item instanceof BizLogItem) {
            BizLogItem bizItem = (BizLogItem) item;
            Object msg = bizItem.getMessage();
            if(msgStore!=null && msg !=null)
                msgStore.addItem(bizItem);
            // One item can reach both stores; an 'EXCEPTION' value that is not a ThrowableItem
            // makes this cast throw ClassCastException.
            ThrowableItem th = (ThrowableItem) bizItem.get("EXCEPTION");
            if (expStore != null && th != null)
                expStore.addItem(th);
        }
    }

    public Container getExpStore() {
        return expStore;
    }
    public void setExpStore(Container expStore) {
        this.expStore = expStore;
    }
    
    public Container getMsgStore() {
        return msgStore;
    }
    public void setMsgStore(Container msgStore) {
        this.msgStore = msgStore;
    }
    public Iterator getItems() {
        throw new UnsupportedOperationException();
    }
}
