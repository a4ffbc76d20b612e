/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.bytedance.sdk.component;

public interface Marker {
}
