package com.pritanix.gov.api;

import io.reactivex.Observable;

import com.pritanix.commonlibrary.bean.BaseResponse;
import com.pritanix.gov.data.PermsBean;
import com.pritanix.gov.data.ShelterItem;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 政务处理模块相关接口服务类
 */
public interface GovApi {

    /**
     * 权限列表
     */
    @GET("govperms")
    Observable<BaseResponse<List<PermsBean>>> getPermissions();

    /**
     * 获取周围的避难场所
     */
    @GET("app/shelter/getAround/{coordinate}")
    Observable<BaseResponse<List<ShelterItem>>> getAroundShelters(@Path("coordinate") String coordinate);

    /**
     * 上传位置信息
     */
    @POST("app1/uploadLocationInfo")
    Observable<BaseResponse> uploadLocation(@Body RequestBody body);

    /**
     * 搜索避难场所
     */
    @GET("app/shelter/search/{name}")
    Observable<BaseResponse<List<ShelterItem>>> searchShelters(@Path("name") String name);

    /**
     * 拨打电话
     */
    @POST("app1/contact/call")
    Observable<BaseResponse> callContact(@Body RequestBody body);

}
