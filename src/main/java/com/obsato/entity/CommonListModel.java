/*
 * Public fields only: the comments on one page plus the current page, last page and total count,
 * with no paging logic.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

import java.util.ArrayList;

// 评论分页列表
public class CommonListModel implements ProguardKeep {
    public ArrayList<CommentEntity> data;
    public int current_page;
    public int last_page;
    public int total;
}
