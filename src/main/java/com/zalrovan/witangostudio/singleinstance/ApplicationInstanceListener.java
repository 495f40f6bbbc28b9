package com.zalrovan.witangostudio.singleinstance;

/**
 * Receives arguments that later launches forward to the first running instance.
 */
public interface ApplicationInstanceListener {
	 /**
     * Called when another instance of this application try to run. This is a 
     * notification received by first instance. 
     * 
     * @param args the argument passed to the new instance.
     */
    void onInstanceMessage(String args);
}
