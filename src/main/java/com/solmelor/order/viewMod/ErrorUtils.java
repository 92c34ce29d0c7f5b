/*
 * Turns a failed Retrofit response's error body into an APIError through the shared Retrofit
 * converter and toasts the server's error text, or T's default message when that text is null. If
 * conversion throws, it toasts the default and returns an empty APIError.
 */
package com.solmelor.order.viewMod;

import android.content.Context;

import com.solmelor.order.singletons.RetrofitSingleton;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {
    public static APIError parseError(Response<?> response, Context context) {
        Converter<ResponseBody, APIError> converter =
                RetrofitSingleton.getInstance()
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;
        try {
            error = converter.convert(response.errorBody());
            if(error.error()!=null)
                T.t(context,error.error());
            else   T.t(context);
        } catch (Exception e) {
            e.printStackTrace();
            T.t(context);
            return new APIError();
        }

        return error;
    }
}
