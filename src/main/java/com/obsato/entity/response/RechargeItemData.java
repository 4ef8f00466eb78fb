/*
 * Holds the RechargeItem list under item_list; the setter stores the given list reference and the
 * getter returns that same reference.
 */
package com.obsato.entity.response;

import com.obsato.entity.RechargeItem;

import java.util.List;

public class RechargeItemData {
    private List<RechargeItem> item_list;

    public List<RechargeItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<RechargeItem> item_list) {
        this.item_list = item_list;
    }
}
