/*
 * Holds recognised fields keyed by name under words_result, starting as an empty HashMap; the
 * getter returns that same map instance.
 */
package com.torteren.guan.jia.util.baidu;

import java.util.HashMap;
import java.util.Map;

public class OcrResult {

    private Map<String, OcrBean> words_result = new HashMap<>();

    public Map<String, OcrBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(Map<String, OcrBean> words_result) {
        this.words_result = words_result;
    }
}
