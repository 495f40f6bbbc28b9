/*
 * Keeps every compiler report detail plus a filtered view of them for a Swing list, and fires list
 * events as rows appear or vanish. addDetail stores each detail and passes it through
 * filterDetail, which decides visibility from the three show flags; notes are always shown and
 * unknown types never are. applyFilters rebuilds the visible list from the stored details, while
 * setFilters drops both lists before storing new flags. Both lists are created lazily, so a fresh
 * model reports size 0.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.wicompiler.compiler.ReportDetail;

import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.AbstractListModel;

class CompileResultListModel extends AbstractListModel {
    boolean showWarnings = true;
    boolean showInfos = true;
    boolean showErrors = true;
    private ArrayList visibleDetails = null;
    private ArrayList allDetails = null;

    public CompileResultListModel() {
    }

    @Override
    public Object getElementAt(int index) {
        return this.visibleDetails.get(index);
    }

    /**
     * Joins the string forms of the visible rows, each followed by a newline; returns an empty
     * string when nothing has been added.
     */
    public String getListData() {
        String listData = "";
        if (this.visibleDetails != null) {
            ListIterator it = this.visibleDetails.listIterator();
            while (it.hasNext()) {
                listData = String.valueOf(listData) + it.next();
                listData = String.valueOf(listData) + "\n";
            }
        }
        return listData;
    }

    @Override
    public int getSize() {
        return this.visibleDetails == null ? 0 : this.visibleDetails.size();
    }

    public final void addDetail(ReportDetail detail) {
        if (this.allDetails == null) {
            this.allDetails = new ArrayList();
        }
        this.allDetails.add(detail);
        if (this.visibleDetails == null) {
            this.visibleDetails = new ArrayList();
        }
        // Row counts taken before and after filtering bound the added row: with 3 visible rows and
        // a passing detail, startRow 3 and endRow 4 fire interval 3..3, while a hidden detail
        // fires nothing.
        int startRow = this.visibleDetails.size();
        filterDetail(detail);
        int endRow = this.visibleDetails.size();
        if (endRow > startRow) {
            fireIntervalAdded(this, startRow, endRow - 1);
        }
    }

    // Adds the detail to the visible list when its type passes the current filters.
    private void filterDetail(ReportDetail detail) {
        if (detail.getType() == ReportDetail.TYPE_INFO) {
            if (this.showInfos) {
                this.visibleDetails.add(detail);
            }
        } else if (detail.getType() == ReportDetail.TYPE_WARNING) {
            if (this.showWarnings) {
                this.visibleDetails.add(detail);
            }
        } else if (detail.getType() == ReportDetail.TYPE_ERROR) {
            if (this.showErrors) {
                this.visibleDetails.add(detail);
            }
        } else if (detail.getType() == ReportDetail.TYPE_NOTE) {
            this.visibleDetails.add(detail);
        }
    }

    private void clearVisible() {
        if (this.visibleDetails != null && this.visibleDetails.size() != 0) {
            // The last index is taken before clearing because the removal event must describe the
            // rows that existed.
            int endIndex = this.visibleDetails.size() - 1;
            this.visibleDetails.clear();
            if (endIndex >= 0) {
                fireIntervalRemoved(this, 0, endIndex);
            }
        }
    }

    /**
     * Stored details are discarded along with the visible rows, so the new flags apply only to
     * details added afterwards.
     */
    public final void setFilters(boolean showErrors, boolean showInfos, boolean showWarnings) {
        if (this.allDetails != null) {
            this.allDetails.clear();
        }
        clearVisible();
        this.showWarnings = showWarnings;
        this.showInfos = showInfos;
        this.showErrors = showErrors;
    }

    public final void applyFilters() {
        clearVisible();
        if (this.allDetails != null) {
            if (this.visibleDetails == null) {
                this.visibleDetails = new ArrayList();
            }
            ListIterator it = this.allDetails.listIterator();
            while (it.hasNext()) {
                filterDetail((ReportDetail) it.next());
            }
            // One event covers the whole rebuilt range, so 5 passing details fire 0..4 and none
            // passing fires nothing.
            int endIndex = this.visibleDetails.size() - 1;
            if (endIndex >= 0) {
                fireIntervalAdded(this, 0, endIndex);
            }
        }
    }
}
