// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): base of the kit's fragments
// (an androidx Fragment, so activities can put it through getSupportFragmentManager()).
package com.tencent.qcloud.uikit.common;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
