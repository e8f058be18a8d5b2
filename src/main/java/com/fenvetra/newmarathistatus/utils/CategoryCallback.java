/*
 * Callback interface whose one method takes no arguments and returns nothing.
 */
package com.fenvetra.newmarathistatus.utils;

public interface CategoryCallback {

    void getCategory();
}
