/*
 * Page of IntimacyEntity items: the paging fields come from BasePageData, and the items sit in
 * data, which is public and also exposed by getData and setData.
 */
package com.obsato.entity.response;

import com.obsato.entity.BasePageData;
import com.obsato.entity.IntimacyEntity;
import com.obsato.entity.base.ProguardKeep;

import java.util.ArrayList;

public class IntimacyResponse extends BasePageData implements ProguardKeep {
    public ArrayList<IntimacyEntity> data;

    public ArrayList<IntimacyEntity> getData() {
        return data;
    }

    public void setData(ArrayList<IntimacyEntity> data) {
        this.data = data;
    }
}
