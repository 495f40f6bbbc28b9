/*
 * Cell editor whose browse button opens a "Select File" chooser and puts the chosen path into the
 * cell.
 */
package com.zalrovan.witangostudio.actionWindows.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;

class TableCompoundFileBrowsEditor extends TableCompoundEditor
{
  protected String getEditPanelValue()
  {
    return ZalrovanStudioApplication.getFilePath("Select File", null, true);
  }
}
