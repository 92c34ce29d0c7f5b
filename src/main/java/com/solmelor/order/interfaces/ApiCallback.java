/*
 * Generic callback that receives either fetched data or failure response info.
 */
package com.solmelor.order.interfaces;

import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;

public interface ApiCallback<T> {

    void onFetch(T data);
    void onFailure(RestResponseInfo responseInfo);
}
