/*
 * Callback interface with one no-argument method, retryPageLoad, that implementers supply.
 */
package com.fenvetra.newmarathistatus.utils;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
