/*
 * Handles Cancel by marking the dialog as not accepted and hiding it. This ends the modal wait, so
 * showDialog returns false.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MetaTagDialog_jButton2_actionAdapter implements ActionListener {

    private MetaTagDialog dialog;

    MetaTagDialog_jButton2_actionAdapter(MetaTagDialog adaptee) {
        this.dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MetaTagDialog dia = dialog;
        dia.accepted = false;
        dia.setVisible(false);
        dia.dispose();
    }

}
