package com.obsato.entity;

/**
 * Paging fields of a page reply; subclasses add the "data" list.
 */
public class BasePageData {
    private int current_page;
    private int last_page;
    private int per_page;
    private int total;
}
