/*
 * Declares an empty class with no fields or methods.
 */
package com.zalrovan.witangostudio.querySpecification;

public class BuilderActionFormBuilder {
}
