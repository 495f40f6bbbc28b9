/*
 * Action event signalling a file change, optionally carrying a query specification that callers
 * read back through the getter.
 */
package com.zalrovan.witangostudio.fileView;

import com.zalrovan.witangostudio.querySpecification.QuerySpecification;

import java.awt.event.ActionEvent;

public class FileModifiedActionEvent extends ActionEvent{
        public FileModifiedActionEvent(Object source) {
                super(source, 0, "File Modified");
        }

        private QuerySpecification querySpecification; 
		/**
		 * Both constructors pass ID 0 and differ only in command string, plus the stored
		 * specification here.
		 */
		public FileModifiedActionEvent(Object source,
				QuerySpecification querySpecification) {
			super(source, 0, "QuerySpecification updated");
            this.querySpecification  = querySpecification; 
		}

		/**
		 * Null for events built with the one-argument constructor.
		 */
		public QuerySpecification getUpdatedQuerySpecification(){
			return querySpecification;
		}
        
        
}
