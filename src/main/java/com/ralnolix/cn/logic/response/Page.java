package com.ralnolix.cn.logic.response;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list reply; the subclasses name the item type.
 */
public class Page<T> implements Serializable {

    /**
     * The items of this page, in the server's order.
     */
    private List<T> content;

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

    public List<T> getContent() {
        return content;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
