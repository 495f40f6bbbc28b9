/*
 * Declares TableId, an empty package-private class with no members.
 */
package com.zalrovan.witangostudio.querySpecification;

class TableId {
}
