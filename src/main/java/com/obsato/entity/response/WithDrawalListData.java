/*
 * Wraps one WithDrawalDataList under list, which stays null until setList runs.
 */
package com.obsato.entity.response;

import com.obsato.entity.WithDrawalDataList;

public class WithDrawalListData {
    private WithDrawalDataList list;

    public WithDrawalDataList getList() {
        return list;
    }

    public void setList(WithDrawalDataList list) {
        this.list = list;
    }
}
