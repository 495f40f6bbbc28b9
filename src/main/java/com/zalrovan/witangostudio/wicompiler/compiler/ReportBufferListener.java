/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.zalrovan.witangostudio.wicompiler.compiler;

public interface ReportBufferListener
{
}
