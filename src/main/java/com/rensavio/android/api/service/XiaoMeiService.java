/*
 * Declares the app's HTTP endpoints as a Retrofit interface, so Retrofit builds the implementation
 * and no code here sends requests itself. Every method sends a form-encoded POST whose body holds
 * the entries of the given map, and returns an RxJava Observable that parses the reply into the
 * named response class. The paths are relative and are resolved against the base URL of the
 * Retrofit instance that creates the service. Under Retrofit's RxJava adapter the request starts
 * only when the Observable is subscribed to, and it starts again for each new subscription.
 */
package com.rensavio.android.api.service;

import com.rensavio.android.api.response.AppointmentHouseResponse;
import com.rensavio.android.api.response.CancelFavHouseResponse;
import com.rensavio.android.api.response.ChangePassResponse;
import com.rensavio.android.api.response.CheckoutResponse;
import com.rensavio.android.api.response.ConfirmContractResposne;
import com.rensavio.android.api.response.FastLoginResponse;
import com.rensavio.android.api.response.FavHouseResposne;
import com.rensavio.android.api.response.ForgetPassResponse;
import com.rensavio.android.api.response.GetAdsResponse;
import com.rensavio.android.api.response.GetAppartDetailResponse;
import com.rensavio.android.api.response.GetAppartRoomDetailResponse;
import com.rensavio.android.api.response.GetAppartmentResponse;
import com.rensavio.android.api.response.GetAppointmentListResponse;
import com.rensavio.android.api.response.GetCitySubwayResponse;
import com.rensavio.android.api.response.GetContractDetailResponse;
import com.rensavio.android.api.response.GetContractListResponse;
import com.rensavio.android.api.response.GetFavListResponse;
import com.rensavio.android.api.response.GetHouseDetailResponse;
import com.rensavio.android.api.response.GetHouseListResponse;
import com.rensavio.android.api.response.GetNearByHouseResponse;
import com.rensavio.android.api.response.GetRentWayResponse;
import com.rensavio.android.api.response.GetRepaymentResponse;
import com.rensavio.android.api.response.GetRepaymentsResponse;
import com.rensavio.android.api.response.GetSmsCodeResponse;
import com.rensavio.android.api.response.GetSubRegionResponse;
import com.rensavio.android.api.response.GetTagResponse;
import com.rensavio.android.api.response.GetUserInfoResponse;
import com.rensavio.android.api.response.LoginResponse;
import com.rensavio.android.api.response.RegistResponse;
import com.rensavio.android.api.response.SignUpResponse;
import com.rensavio.android.api.response.SubmitDepositResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Callers put all request parameters into the map themselves; no method here adds fields such as
 * tokens.
 */
public interface XiaoMeiService {

    /**
     * FormUrlEncoded together with FieldMap means each map key becomes a form field name and its
     * value is URL-encoded; Retrofit rejects a null map and a map with a null value by throwing
     * IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("api/ad/query")
    Observable<GetAdsResponse> getAds(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/apartment/gettheme")
    Observable<GetAppartRoomDetailResponse> getAppartRoomDetail(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/apartment/queryapartment")
    Observable<GetAppartmentResponse> getAppartments(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/apartment/getapartment")
    Observable<GetAppartDetailResponse> getAppartDetail(
            @FieldMap Map<String, String> params
    );

    /**
     * The path is spelled "hourse_info" as the server route; changing it here changes the URL that
     * is called.
     */
    @FormUrlEncoded
    @POST("api/hourse_info/gethourse")
    Observable<GetHouseDetailResponse> getHouseDetail(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_info/queryhourse")
    Observable<GetHouseListResponse> getHouseList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/region/querychild")
    Observable<GetSubRegionResponse> getSubRegion(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/subway/getbyregion")
    Observable<GetCitySubwayResponse> getCitySubway(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/sms/sendcode")
    Observable<GetSmsCodeResponse> getSmsCode(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/passport/regist")
    Observable<RegistResponse> regist(
            @FieldMap Map<String, String> params
    );

    /**
     * The path ends in "authbypass" and fastLogin's ends in "authbycode": two separate routes that
     * return different response types.
     */
    @FormUrlEncoded
    @POST("api/passport/authbypass")
    Observable<LoginResponse> login(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_collect/collecthourse")
    Observable<FavHouseResposne> fav(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_collect/cancelcollecthourse")
    Observable<CancelFavHouseResponse> cancelFav(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_collect/querycollecthourse")
    Observable<GetFavListResponse> favList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_subscribe/subscribehourse")
    Observable<AppointmentHouseResponse> appointmentHouse(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_subscribe/querysubscribehourse")
    Observable<GetAppointmentListResponse> appointmentList(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/contract/get")
    Observable<GetContractDetailResponse> getContractDetail(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/contract/confirmContract")
    Observable<ConfirmContractResposne> confirmContract(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/contract/checkoutContract")
    Observable<CheckoutResponse> checkout(
            @FieldMap Map<String, String> params
    );

    /**
     * Returns the AppointmentHouseResponse type even though it posts to a different route, so the
     * reply must fit that class's fields.
     */
    @FormUrlEncoded
    @POST("api/feedback/feedback")
    Observable<AppointmentHouseResponse> feedback(
            @FieldMap Map<String, String> params
    );

    /**
     * Also parsed into AppointmentHouseResponse, like feedback.
     */
    @FormUrlEncoded
    @POST("api/user/authentication")
    Observable<AppointmentHouseResponse> authentication(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/user/editpassword")
    Observable<ChangePassResponse> changePass(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/contract/query")
    Observable<GetContractListResponse> getContracts(
            @FieldMap Map<String, String> params
    );

    /**
     * Posts to the same route as getRepayments, and the reply is parsed into GetRepaymentResponse;
     * the caller picks the shape by choosing which method to call.
     */
    @FormUrlEncoded
    @POST("api/contract/queryRepayment")
    Observable<GetRepaymentResponse> getRepayment(
            @FieldMap Map<String, String> params
    );
    /**
     * Same URL as getRepayment, with the reply parsed as GetRepaymentsResponse instead; the two
     * classes must each fit that one payload.
     */
    @FormUrlEncoded
    @POST("api/contract/queryRepayment")
    Observable<GetRepaymentsResponse> getRepayments(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/passport/resetpassword")
    Observable<ForgetPassResponse> forgetPass(
            @FieldMap Map<String, String> params
    );

    /**
     * Its reply is a GetNearByHouseResponse, whose DataBean entries turn pic_files into URLs only
     * when getRoomPic is called.
     */
    @FormUrlEncoded
    @POST("api/hourse_info/querybycenter")
    Observable<GetNearByHouseResponse> getNearByHouse(
            @FieldMap Map<String, String> params
    );
    /**
     * Its reply is a GetRentWayResponse, which wraps a data list of RentWay entries.
     */
    @FormUrlEncoded
    @POST("api/rent_type/query")
    Observable<GetRentWayResponse> getRentWay(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/hourse_tag/query")
    Observable<GetTagResponse> getTags(
            @FieldMap Map<String, String> params
    );

    /**
     * The route is under "hourse_landlord" while the method is named submitDeposit; the route
     * string decides the call.
     */
    @FormUrlEncoded
    @POST("api/hourse_landlord/pushhourse")
    Observable<SubmitDepositResponse> submitDeposit(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/user/getinfo")
    Observable<GetUserInfoResponse> getUserInfo(
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/passport/authbycode")
    Observable<FastLoginResponse> fastLogin(
            @FieldMap Map<String, String> params
    );

    /**
     * The only path here under "v1/" instead of "api/", so it resolves to a different prefix on
     * the same base URL.
     */
    @FormUrlEncoded
    @POST("v1/course_info/signUp")
    Observable<SignUpResponse> signUp(
            @FieldMap Map<String, String> params
    );

}
