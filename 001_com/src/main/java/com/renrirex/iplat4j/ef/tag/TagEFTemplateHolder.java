/*
 * Abstract widget tag base that gathers TreeTemplate objects in an untyped list for subclasses to
 * add, read and reset.
 */
package com.renrirex.iplat4j.ef.tag;

import com.renrirex.iplat4j.ef.tag.tagabstract.TagEFWidgetBase;
import com.renrirex.iplat4j.ef.ui.template.tree.TreeTemplate;

import java.util.ArrayList;
import java.util.List;

public abstract class TagEFTemplateHolder extends TagEFWidgetBase {

    private List templates = new ArrayList();

    public void addTemplate(TreeTemplate template){
        this.templates.add(template);
    }

    public List getAllTemplate(){
        return this.templates;
    }
    public void clearAllTemplates(){
        // Swaps in a new list, so a list fetched earlier keeps its old templates.
        this.templates = new ArrayList();
    }

}
