/*
 * Declares an empty interface; it has no methods, so implementing it requires nothing.
 */
package com.zenvino.base;

public interface IActivityFragment {
}
