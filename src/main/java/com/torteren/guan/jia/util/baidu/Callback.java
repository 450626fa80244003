/*
 * Receives an asynchronous text result or failure message; onFail defaults to doing nothing.
 */
package com.torteren.guan.jia.util.baidu;

public interface Callback {

    void onSuccess(String text);

    default void onFail(String error) {

    }
}
