package com.obsato.entity.response;

import com.obsato.entity.AnchorEntity;

import java.util.List;

/**
 * A page of users (recommend, new, follow and voucher lists).
 */
public class RecommandData {
    private List<AnchorEntity> data;

    public List<AnchorEntity> getData() {
        return data;
    }
}
