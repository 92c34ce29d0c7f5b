/*
 * Static wrappers that send the app's REST calls through the shared Retrofit instance and reduce
 * every reply to two callback outcomes. Each method enqueues its call asynchronously and returns
 * at once. When both the HTTP status and the envelope's success flag are good, onFetch receives
 * only the result payload. A rejected envelope, an HTTP error or a transport failure reaches
 * onFailure as a RestResponseInfo whose success flag is false. Endpoints that return a Boolean
 * share processCall instead of their own callback.
 */
package com.solmelor.order.controllers.retrofit;

import android.content.Context;

import com.solmelor.order.api.ApiEndpointInterface;
import com.solmelor.order.interfaces.ApiCallback;
import com.solmelor.order.pojo.Authorise.Authorise;
import com.solmelor.order.pojo.Authorise.TaSiteSettingInfo;
import com.solmelor.order.pojo.TaBlockDay.BlockDayInfoList;
import com.solmelor.order.pojo.TaBlockDay.BlockDayInsertResponse;
import com.solmelor.order.pojo.TaBlockDay.BlockDayRequestInfo;
import com.solmelor.order.pojo.TaBlockDay.BlockDaysDeleteRequest;
import com.solmelor.order.pojo.TaBlockDay.BlockDaysInsertRequest;
import com.solmelor.order.pojo.TaGetDataChanges.DataChangeRequestInfo;
import com.solmelor.order.pojo.TaGetDataChanges.DataChangeResponseInfo;
import com.solmelor.order.pojo.TaGetDataChanges.RestResponseInfo;
import com.solmelor.order.pojo.TaGetOrderDetail.OrderInfo;
import com.solmelor.order.pojo.TaGetRefundReasonList.RefundReasonList;
import com.solmelor.order.pojo.TaMenuItemList.ItemStatusRequest;
import com.solmelor.order.pojo.TaMenuItemList.MenuItemRequest;
import com.solmelor.order.pojo.TaMenuItemList.ResultInfoItemList;
import com.solmelor.order.pojo.TaOrderList.RestOrderInfo;
import com.solmelor.order.pojo.TaOrderStatus.StatusRequest;
import com.solmelor.order.pojo.TaPrint.PrintRequest;
import com.solmelor.order.singletons.RetrofitSingleton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state: callers pass the auth token into every method except Authorise, and the callback
 * is the only route back to them.
 */
public class TaController {
    /**
     * Sends the credentials and hands the Authorise payload to onFetch; nothing is returned,
     * because the method finishes before the reply arrives.
     */
    public static void Authorise(final String username, final String password, final ApiCallback callback) {
        // A fresh endpoint proxy is created from the shared Retrofit instance on each call, and
        // enqueue does not block.
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Authorise(username, password)
                .enqueue(new Callback<RestResponseInfo<Authorise>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<Authorise>> call, Response<RestResponseInfo<Authorise>> response) {
                        // isSuccessful is true only for HTTP codes 200 to 299; any other code goes
                        // to the else branch below.
                        if (response.isSuccessful()) {
                            RestResponseInfo<Authorise> responseInfo = response.body();
                            // A 2xx reply can still carry a refusal, signalled by the envelope's
                            // success flag. Only when both checks pass does the payload go to
                            // onFetch.
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                // The server's own envelope is forwarded, so its description
                                // reaches the caller unchanged.
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            // An HTTP error has no usable envelope, so one is built from the
                            // status message, the HTTP reason phrase such as Unauthorized for a
                            // 401.
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<Authorise>> call, Throwable t) {
                        // Reached on network errors, timeouts, cancellation or a body that cannot
                        // be converted. The throwable's message, which may be null, becomes the
                        // description.
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Fetches orders for one site and passes processDateTime through as a plain string; onFetch
     * receives a List of RestOrderInfo.
     */
    public static void GetOrderList(String authToken, final int siteCode, final String processDateTime, final ApiCallback callback) {
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetOrderList(authToken, siteCode, processDateTime)
                .enqueue(new Callback<RestResponseInfo<List<RestOrderInfo>>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<List<RestOrderInfo>>> call, Response<RestResponseInfo<List<RestOrderInfo>>> response) {
                        if (response.isSuccessful()) {
                            RestResponseInfo<List<RestOrderInfo>> responseInfo = response.body();
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<List<RestOrderInfo>>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Same three-way handling as Authorise; the payload is the OrderInfo for the given order code.
     */
    public static void GetOrderDetail(String authToken, final int orderCode, final ApiCallback callback) {
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetOrderDetail(authToken, orderCode)
                .enqueue(new Callback<RestResponseInfo<OrderInfo>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<OrderInfo>> call, Response<RestResponseInfo<OrderInfo>> response) {
                        if (response.isSuccessful()) {
                            RestResponseInfo<OrderInfo> responseInfo = response.body();
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<OrderInfo>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Loads refund reasons; the token is the only request input, and onFetch receives a List of
     * RefundReasonList.
     */
    public static void GetRefundReasonList(String authToken, final ApiCallback callback) {
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetRefundReasonList(authToken)
                .enqueue(new Callback<RestResponseInfo<List<RefundReasonList>>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<List<RefundReasonList>>> call, Response<RestResponseInfo<List<RefundReasonList>>> response) {
                        if (response.isSuccessful()) {
                            RestResponseInfo<List<RefundReasonList>> responseInfo = response.body();
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<List<RefundReasonList>>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }


    /**
     * Builds the envelope for client-side failures, so onFailure sees one type whatever went
     * wrong. Only the success flag and the description are set; the result payload is never filled
     * in here.
     */
    private static RestResponseInfo createErrorResponseInfo(String message) {
        RestResponseInfo restResponseInfo = new RestResponseInfo<>();
        restResponseInfo.setIsSuccess(false);
        restResponseInfo.setDescription(message);
        return restResponseInfo;
    }

    /**
     * Sends a DataChangeRequestInfo; onFetch receives a DataChangeResponseInfo.
     */
    public static void GetDataChanges(String authToken, DataChangeRequestInfo changesInfo, final ApiCallback callback){
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetDataChanges(authToken, changesInfo)
                .enqueue(new Callback<RestResponseInfo<DataChangeResponseInfo>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<DataChangeResponseInfo>> call, Response<RestResponseInfo<DataChangeResponseInfo>> response) {
                        if(response.isSuccessful()){
                            RestResponseInfo<DataChangeResponseInfo> responseInfo = response.body();
                            // Without braces this if governs only the next line, so a second
                            // statement on the success path needs braces added.
                            if(responseInfo.isIsSuccess())
                                callback.onFetch(responseInfo.getResultInfo());
                            else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<DataChangeResponseInfo>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Requests block-day entries matching requestInfo; onFetch receives a List of
     * BlockDayInfoList.
     */
    public static void GetBlockDayInfoList(String authToken, BlockDayRequestInfo requestInfo, final ApiCallback callback){
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetBlockDayInfoList(authToken,requestInfo)
                .enqueue(new Callback<RestResponseInfo<List<BlockDayInfoList>>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<List<BlockDayInfoList>>> call, Response<RestResponseInfo<List<BlockDayInfoList>>> response) {
                        if(response.isSuccessful()){
                            RestResponseInfo<List<BlockDayInfoList>> responseInfo = response.body();
                            if(responseInfo.isIsSuccess())
                                callback.onFetch(responseInfo.getResultInfo());
                            else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<List<BlockDayInfoList>>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Submits new block days and delivers a BlockDayInsertResponse; deletion goes through
     * BlockDayDelete and processCall instead.
     */
    public static void BlockDayInsert(String authToken, BlockDaysInsertRequest requestInfo, final ApiCallback callback){
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .BlockDayInsert(authToken, requestInfo)
                .enqueue(new Callback<RestResponseInfo<BlockDayInsertResponse>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<BlockDayInsertResponse>> call, Response<RestResponseInfo<BlockDayInsertResponse>> response) {
                        if(response.isSuccessful()){
                            RestResponseInfo<BlockDayInsertResponse> responseInfo = response.body();
                            if(responseInfo.isIsSuccess())
                                callback.onFetch(responseInfo.getResultInfo());
                            else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<BlockDayInsertResponse>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Accept, Reject, Ready, Complete, UndoReady and Cancel each send the same StatusRequest type
     * to a different endpoint and return through processCall, so onFetch receives a Boolean.
     */
    public static void Accept(String authToken,  StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Accept(authToken, statusRequest), callback);
    }

    public static void Reject(String authToken,  StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Reject(authToken, statusRequest), callback);
    }

    public static void Ready(String authToken, StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Ready(authToken, statusRequest), callback);
    }

    public static void Complete(String authToken, StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Complete(authToken, statusRequest), callback);
    }

    public static void UndoReady(String authToken, StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .UndoReady(authToken, statusRequest), callback);
    }

    public static void Cancel(String authToken, StatusRequest statusRequest, Context context, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Cancel(authToken, statusRequest), callback);
    }

    /**
     * Removes block days; the Boolean envelope in the reply is handled by processCall.
     */
    public static void BlockDayDelete(String authToken, BlockDaysDeleteRequest blockDaysDeleteRequest, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .BlockDayDelete(authToken, blockDaysDeleteRequest), callback);
    }

    /**
     * Asks the server to print; as with the status calls, success yields only a Boolean.
     */
    public static void Print(String authToken, PrintRequest printRequest, ApiCallback callback){
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .Print(authToken, printRequest), callback);
    }

    /**
     * Shared callback for the nine endpoints whose envelope carries a Boolean. It applies the same
     * success and failure rules as the typed methods, so any change to that handling has to be
     * made here and in each of them.
     */
    private static void processCall(Call<RestResponseInfo<Boolean>> call, final ApiCallback callback){
        call.enqueue(new Callback<RestResponseInfo<Boolean>>() {
            @Override
            public void onResponse(Call<RestResponseInfo<Boolean>> call, Response<RestResponseInfo<Boolean>> response) {
                if (response.isSuccessful()) {
                    RestResponseInfo<Boolean> responseInfo = response.body();
                    if (responseInfo.isIsSuccess()) {
                        // A true success flag with a false result still goes to onFetch, so
                        // callers must inspect the Boolean itself.
                        callback.onFetch(responseInfo.getResultInfo());
                    } else {
                        callback.onFailure(responseInfo);
                    }
                } else {
                    // HTTP errors from these endpoints give the same synthesised envelope as the
                    // typed calls, carrying the status message.
                    callback.onFailure(createErrorResponseInfo(response.message()));
                }
            }

            @Override
            public void onFailure(Call<RestResponseInfo<Boolean>> call, Throwable t) {
                callback.onFailure(createErrorResponseInfo(t.getMessage()));
            }
        });
    }

    /**
     * Calls the endpoint method GetFoodItemList, whose name differs from this wrapper's; onFetch
     * receives a List of ResultInfoItemList.
     */
    public static void GetMenuItemList(String authToken, MenuItemRequest request, final ApiCallback callback){
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetFoodItemList(authToken, request)
                .enqueue(new Callback<RestResponseInfo<List<ResultInfoItemList>>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<List<ResultInfoItemList>>> call, Response<RestResponseInfo<List<ResultInfoItemList>>> response) {
                        if (response.isSuccessful()) {
                            RestResponseInfo<List<ResultInfoItemList>> responseInfo = response.body();
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<List<ResultInfoItemList>>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }

    /**
     * Switches a menu item on or off; onFetch gets only a Boolean.
     */
    public static void ToggleItemStatus(String authToken, ItemStatusRequest statusRequest, ApiCallback callback){
        // Uses processCall, so failures follow the same rules as the order status calls.
        processCall(RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .ToggleItemStatus(authToken, statusRequest), callback);
    }

    /**
     * Fetches site settings for one company and location pair; onFetch receives a
     * TaSiteSettingInfo.
     */
    public static void GetTaSiteSettingInfo(String authToken, int compId, int locationId, final ApiCallback callback){
        RetrofitSingleton.getInstance().create(ApiEndpointInterface.class)
                .GetTaSiteSettingInfo(authToken, compId, locationId)
                .enqueue(new Callback<RestResponseInfo<TaSiteSettingInfo>>() {
                    @Override
                    public void onResponse(Call<RestResponseInfo<TaSiteSettingInfo>> call, Response<RestResponseInfo<TaSiteSettingInfo>> response) {
                        if (response.isSuccessful()) {
                            RestResponseInfo<TaSiteSettingInfo> responseInfo = response.body();
                            if (responseInfo.isIsSuccess()) {
                                callback.onFetch(responseInfo.getResultInfo());
                            } else {
                                callback.onFailure(responseInfo);
                            }
                        } else {
                            callback.onFailure(createErrorResponseInfo(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<RestResponseInfo<TaSiteSettingInfo>> call, Throwable t) {
                        callback.onFailure(createErrorResponseInfo(t.getMessage()));
                    }
                });
    }
}
