package com.renrirex.iplat4j.ed.md.formbuilder;

/**
 * 控件处理器
 * 
 */
public interface ControlHandler {
}
