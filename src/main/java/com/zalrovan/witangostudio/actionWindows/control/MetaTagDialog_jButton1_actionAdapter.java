/*
 * Forwards Insert clicks, including Enter through the default button, to confirm, which builds the
 * tag and closes the dialog.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MetaTagDialog_jButton1_actionAdapter implements ActionListener {

    private MetaTagDialog dialog;

    MetaTagDialog_jButton1_actionAdapter(MetaTagDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }

}
