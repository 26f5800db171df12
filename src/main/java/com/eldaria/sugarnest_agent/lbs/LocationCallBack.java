/*
 * Receives the result of a Baidu location request, either a BDLocation or a failure message.
 */
package com.eldaria.sugarnest_agent.lbs;

import com.baidu.location.BDLocation;

public interface LocationCallBack {

    void Success(BDLocation bdLocation);

    void Fail(String result);
}
