/*
 * Boolean value plus a marker recording whether that value was ever given.
 */
package com.zalrovan.witangostudio.wicompiler.AST;

public class LoopFlag {
    public boolean active;
    public boolean initialized;

    /**
     * With no argument, initialized stays false, so active is only a default.
     */
    public LoopFlag() {
        this.initialized = false;
        this.active = false;
    }

    public LoopFlag(boolean active) {
        this.initialized = true;
        this.active = active;
    }

}
