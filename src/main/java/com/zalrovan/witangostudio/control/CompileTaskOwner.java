/*
 * Callbacks an owner of a compile task receives: start, a list of results, end.
 */
package com.zalrovan.witangostudio.control;

import java.util.ArrayList;

public interface CompileTaskOwner {
    void onTaskStart();

    void onTaskResult(ArrayList results);

    void onTaskEnd();
}
