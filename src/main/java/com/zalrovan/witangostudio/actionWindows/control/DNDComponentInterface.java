/*
 * Marker interface that declares no methods or constants, so implementing it adds only the type.
 */
package com.zalrovan.witangostudio.actionWindows.control;

public abstract interface DNDComponentInterface {
}
