/*
 * Holds a list of CollectionData as its result over the ApiResponse base; each entry pairs a House
 * with its inTime.
 */
package com.ralnolix.cn.logic.response.my.collection;

import com.ralnolix.cn.logic.response.ApiResponse;

import java.util.List;

/*收藏*/

public class CollectionResponse extends ApiResponse  {
    private List<CollectionData> result ;

    public List<CollectionData> getResult() {
        return result;
    }

    public void setResult(List<CollectionData> result) {
        this.result = result;
    }
}
