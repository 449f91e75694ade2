/*
 * Wraps a list of WordsData as its result over the ApiResponse base; the field is null until a
 * setter or deserializer assigns it.
 */
package com.ralnolix.cn.logic.response.ms_reserve.search;

import com.ralnolix.cn.logic.response.ApiResponse;

import java.util.List;

/*搜索词*/
public class WordsResponse extends ApiResponse {
    private List<WordsData> result ;

    public List<WordsData> getResult() {
        return result;
    }

    public void setResult(List<WordsData> result) {
        this.result = result;
    }


}
