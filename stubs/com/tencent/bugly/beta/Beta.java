// Stand-in for Tencent Bugly's upgrade module (see com.tencent.bugly.Bugly): the screens on which
// an upgrade prompt may show. No upgrade is ever fetched here.
package com.tencent.bugly.beta;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static List<Class<?>> canShowUpgradeActs = new ArrayList<>();
}
