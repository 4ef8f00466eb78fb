/*
 * Public fields only: a CommonListModel page plus a float average score, with no logic.
 */
package com.obsato.entity;

import com.obsato.entity.base.ProguardKeep;

// 包含评论分页列表和平均分
public class CommonListInfoModel implements ProguardKeep {
    public CommonListModel list;
    public float avg_score;
}
