/*
 * Declares the Retrofit HTTP calls the app makes to its order backend, each answer wrapped in
 * RestResponseInfo around the typed payload. Authorise is the only call without an AuthToken path
 * segment; every other call puts the token into its URL path. Read calls use GET with query
 * parameters, and calls that change data, or take a request object, use POST with a body. The
 * order status changes all share the StatusRequest body and report a Boolean result.
 */
package com.solmelor.order.api;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiEndpointInterface {

    /**
     * Sends the login name and password as form-encoded fields rather than a JSON body, unlike the
     * other POST calls here.
     */
    @FormUrlEncoded
    @POST("User/Authorise")
    Call<RestResponseInfo<Authorise>> Authorise (@Field("LoginName") String LoginName, @Field("Password") String Password);

    /**
     * The explicit JSON Accept and Content-Type headers apply only to this call; the other body
     * calls rely on whatever the Retrofit converter sets.
     */
    @Headers({
            "Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("TaOrder/GetDataChanges/{AuthToken}")
    Call<RestResponseInfo<DataChangeResponseInfo>> GetDataChanges(@Path("AuthToken") String Token, @Body DataChangeRequestInfo requestInfo);

    @GET("TaOrderStatus/GetRefundReasonList/{AuthToken}")
    Call<RestResponseInfo<List<RefundReasonList>>> GetRefundReasonList (@Path("AuthToken") String AuthToken);

    /**
     * OrderDate is passed as a plain string query value, so the caller decides its format;
     * SiteCode selects which site's orders come back.
     */
    @GET("TaOrder/GetOrderList/{AuthToken}")
    Call<RestResponseInfo<List<RestOrderInfo>>> GetOrderList(@Path("AuthToken") String Token, @Query("SiteCode") int sitecode, @Query("OrderDate") String orderdate);

    /**
     * Fetches one order's full detail by its integer OrderCode, the same code the order list
     * stores as the current selection.
     */
    @GET("TaOrder/GetOrderDetail/{AuthToken}")
    Call<RestResponseInfo<OrderInfo>> GetOrderDetail(@Path("AuthToken") String Token, @Query("OrderCode") int ordercode);

    @POST("TaFoodItem/GetTaFoodItemInfoList/{AuthToken}")
    Call<RestResponseInfo<List<ResultInfoItemList>>> GetFoodItemList(@Path("AuthToken") String AuthToken,@Body MenuItemRequest menuItemRequest);

    @POST("TaBlockDay/GetBlockDayInfoList/{AuthToken}")
    Call<RestResponseInfo<List<BlockDayInfoList>>> GetBlockDayInfoList(@Path("AuthToken") String Token, @Body BlockDayRequestInfo blockDayRequestInfo);

    /**
     * Needs both a company code and a site code as query parameters to find one site's settings.
     */
    @GET("Site/GetTaSiteSettingInfo/{AuthToken}")
    Call<RestResponseInfo<TaSiteSettingInfo>> GetTaSiteSettingInfo(@Path("AuthToken") String Token,@Query("CompanyCode") int company,@Query("SiteCode") int site);

    /**
     * Insert returns an insert response object, while Delete below returns only a Boolean success
     * flag.
     */
    @POST("TaBlockDay/Insert/{AuthToken}")
    Call<RestResponseInfo<BlockDayInsertResponse>> BlockDayInsert(@Path("AuthToken") String AuthToken,@Body BlockDaysInsertRequest blockDaysInsertRequest);

    @POST("TaBlockDay/Delete/{AuthToken}")
    Call<RestResponseInfo<Boolean>> BlockDayDelete(@Path("AuthToken") String AuthToken,@Body BlockDaysDeleteRequest blockDaysDeleteRequest);

    /**
     * Switches a food item's availability, as described by ItemStatusRequest, and answers with a
     * Boolean.
     */
    @POST("TaFoodItem/UpdateStatus/{AuthToken}")
    Call<RestResponseInfo<Boolean>> ToggleItemStatus(@Path("AuthToken") String AuthToken,@Body ItemStatusRequest itemStatusRequest);

    /**
     * Accept, Ready, Complete, Cancel and Reject each post the same StatusRequest body to their
     * own path under TaOrderStatus.
     */
    @POST("TaOrderStatus/Accept/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Accept(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    @POST("TaOrderStatus/Ready/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Ready(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    @POST("TaOrderStatus/Complete/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Complete(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    @POST("TaOrderStatus/Cancel/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Cancel(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    @POST("TaOrderStatus/Reject/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Reject(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    /**
     * Posts to the UndoReady path with the same StatusRequest body as the forward status changes.
     */
    @POST("TaOrderStatus/UndoReady/{AuthToken}")
    Call<RestResponseInfo<Boolean>> UndoReady(@Path("AuthToken") String AuthToken,@Body StatusRequest statusRequest);

    /**
     * Asks the server to print using a PrintRequest body; the Boolean reports whether the request
     * succeeded.
     */
    @POST("TaOrder/Print/{AuthToken}")
    Call<RestResponseInfo<Boolean>> Print(@Path("AuthToken") String AuthToken,@Body PrintRequest printRequest);

}
