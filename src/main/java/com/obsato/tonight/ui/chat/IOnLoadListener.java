/*
 * Callback that receives an anchor profile after a successful load.
 */
package com.obsato.tonight.ui.chat;

import com.obsato.entity.AnchorEntity;

public interface IOnLoadListener {

    void onSuccess(AnchorEntity anchor);

}
