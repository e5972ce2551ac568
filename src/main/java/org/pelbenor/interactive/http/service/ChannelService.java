/*
 * Declares the Retrofit call that fetches the channel list, capped by limit and sorted by
 * orderSort. LiveActivity asks for 500 channels ordered by channel number ascending.
 */
package org.pelbenor.interactive.http.service;

import org.pelbenor.interactive.entity.Channel;
import org.pelbenor.interactive.entity.HttpResponse;
import org.pelbenor.interactive.entity.ResultVO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChannelService {

    @GET("api/system-service/channels")
    Call<HttpResponse<ResultVO<Channel>>> getAllChannelList(@Query("limit") int limit,
                                                            @Query("orderSort") String orderSort);
}
