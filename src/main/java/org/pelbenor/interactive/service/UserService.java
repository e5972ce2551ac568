/*
 * Declares the Retrofit calls for login, version lookup, SMS verify-code request and TV
 * registration. The two POSTs still pass their values with @Query, so they travel in the URL query
 * string rather than in a request body.
 */
package org.pelbenor.interactive.service;

import org.pelbenor.interactive.entity.HttpResponse;
import org.pelbenor.interactive.entity.LoginResult;
import org.pelbenor.interactive.entity.VersionInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    @GET("LIVEMI/servies/user/userLoginService/login")
    Call<LoginResult> getLoginResult(@Query("username") String username, @Query("password") String password);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/epg_new/services/rest/versionService/queryVersion")
    Call<VersionInfo> getVersion(@Query("platform") int platform);

    @POST("api/system-service/user/smsSend")
    Call<HttpResponse> requestVerifyCode(@Query("phone") String userPhone);

    @POST("api/system-service/user/tv/register")
    Call<HttpResponse> signIn(@Query("phoneNumber") String userPhone,
                              @Query("verifyCode") String verifyCode);
}
