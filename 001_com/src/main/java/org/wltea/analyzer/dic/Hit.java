/*
 * Keeps a state as bit flags: setMatch and setPrefix each add their own flag, so both can hold at
 * once, while setUnmatch clears every flag.
 */
package org.wltea.analyzer.dic;

public class Hit
{
    /**
     * MATCH and PREFIX use separate bits (1 and 16), so OR-ing keeps both; UNMATCH is zero,
     * meaning no bit is set.
     */
    private static final int UNMATCH = 0x00000000;
    private static final int MATCH   = 0x00000001;
    private static final int PREFIX  = 0x00000010;
    
    private int hitState;
    
    public Hit(){
        this.hitState = UNMATCH;
    }

    public boolean isMatch() {
        return (this.hitState & MATCH) > 0;
    }

    public void setMatch() {
        this.hitState = this.hitState | MATCH;
    }
    
    public boolean isPrefix() {
        return (this.hitState & PREFIX) > 0;
    }

    public void setPrefix() {
        this.hitState = this.hitState | PREFIX;
    }
    
    public boolean isUnmatch() {
        return this.hitState == UNMATCH ;
    }

    public void setUnmatch() {
        this.hitState = UNMATCH;
    }
}
