package com.ralnolix.cn.logic.response.ms_reserve.comment;

import com.ralnolix.cn.logic.response.Page;

/**
 * One page of comments.
 */
public class CommentListPage extends Page<CommentData> {
}
