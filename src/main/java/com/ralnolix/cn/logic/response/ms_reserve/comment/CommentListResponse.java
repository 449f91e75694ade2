/*
 * Wraps one CommentListPage as its result over the ApiResponse base; the result stays null unless
 * a setter or deserializer fills it.
 */
package com.ralnolix.cn.logic.response.ms_reserve.comment;

import com.ralnolix.cn.logic.response.ApiResponse;

public class CommentListResponse extends ApiResponse {

    private CommentListPage result ;

    public CommentListPage getResult() {
        return result;
    }

    public void setResult(CommentListPage result) {
        this.result = result;
    }
}
