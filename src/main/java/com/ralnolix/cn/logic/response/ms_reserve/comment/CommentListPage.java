package com.ralnolix.cn.logic.response.ms_reserve.comment;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments.
 */
public class CommentListPage implements Serializable {

    /**
     * The items of this page, in the server's order.
     */
    private List<CommentData> content;

    /**
     * Number of pages; 0 when nothing matched.
     */
    private int totalPages;

    /**
     * Number of items on all pages together.
     */
    private int totalElements;

    /**
     * True for the first page, which replaces the shown list.
     */
    private boolean first;

    /**
     * True for the last page, after which no more pages are asked for.
     */
    private boolean last;

    public List<CommentData> getContent() {
        return content;
    }

    public void setContent(List<CommentData> content) {
        this.content = content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
