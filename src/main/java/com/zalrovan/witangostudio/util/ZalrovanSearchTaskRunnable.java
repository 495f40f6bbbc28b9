/*
 * Posted by ZalrovanSearchTask.search to select the active unit's match on the event thread.
 */
package com.zalrovan.witangostudio.util;

class ZalrovanSearchTaskRunnable implements Runnable
{
    private ZalrovanSearchTask task;
    ZalrovanSearchTaskRunnable(ZalrovanSearchTask searchTask)
    {
        task = searchTask;
    }
    
    @Override
    public void run()
    {
        task.activeUnit.selectMatch();
    }

}
