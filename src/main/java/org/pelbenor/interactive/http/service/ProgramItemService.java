/*
 * Declares the Retrofit call that fetches program items for one channel. It sends only channelId
 * as a query parameter and returns the items wrapped in HttpResponse, ResultVO and
 * ProgramItemResultVO layers.
 */
package org.pelbenor.interactive.http.service;

import org.pelbenor.interactive.entity.HttpResponse;
import org.pelbenor.interactive.entity.ProgramItemResultVO;
import org.pelbenor.interactive.entity.ProgramItemVO;
import org.pelbenor.interactive.entity.ResultVO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProgramItemService {

    @GET("api/system-service/programitems/channelProgramItems")
    Call<HttpResponse<ResultVO<ProgramItemResultVO<ProgramItemVO>>>>
    getProgramItemsByChannelIdAndDate(@Query("channelId") String channelId);
}
