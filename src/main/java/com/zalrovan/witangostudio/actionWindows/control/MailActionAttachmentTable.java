/*
 * Provides a single-column "File Names" DNDTable whose cells are edited with a file-browse editor.
 * The editor is both registered with the table and set on that column.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public class MailActionAttachmentTable extends DNDTable{

    private final static String[] COLUMN_NAMES = new String[]{
            "File Names"//$NON-NLS-1$
            };
    
    public MailActionAttachmentTable() {
        super(new MailActionAttachmentTableModel(COLUMN_NAMES));
        TableCompoundFileBrowsEditor editor 
            = new TableCompoundFileBrowsEditor();
        addEditor(editor);
        
        // Column 0 is the only column, so every cell uses the browse editor.
        getColumnModel().getColumn(0).setCellEditor(editor);
    }

}
