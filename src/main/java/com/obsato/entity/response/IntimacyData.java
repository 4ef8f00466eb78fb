/*
 * Wraps one IntimacyResponse page under top_page, which is null until set.
 */
package com.obsato.entity.response;

public class IntimacyData {
    private IntimacyResponse top_page;

    public IntimacyResponse getTop_page() {
        return top_page;
    }

    public void setTop_page(IntimacyResponse top_page) {
        this.top_page = top_page;
    }
}
