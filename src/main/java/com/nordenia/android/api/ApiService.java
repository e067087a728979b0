/*
 * Declares the HTTP GET endpoints that Retrofit turns into the service used by ApiClient. Each
 * endpoint takes the language preference as a lang query parameter. Path parameters fill the
 * braces in the endpoint template, and query parameters are appended to the URL.
 */
package com.nordenia.android.api;

import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.contestants.models.CityContestantsList;
import com.nordenia.android.contestants.models.ContestantsResponse;
import com.nordenia.android.search.model.SuggestionsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @GET(value = ".")
    Call<ComponentContainer> getHome(@Query(value = "lang") String languagePref);

    @GET(value = "videos")
    Call<ComponentContainer> getVideosBySection(@Query(value = "section") String section, @Query(value = "lang") String languagePref);

    /**
     * With a leading slash the path resolves against the host root, dropping any path in the base
     * URL, unlike the relative "videos" above. Each list element is sent as its own id[]
     * parameter, for example id[]=a&id[]=b.
     */
    @GET(value = "/videos")
    Call<ComponentContainer> getVideosByIds(@Query(value = "id[]") List<String> ids, @Query(value = "lang") String languagePref);

    @GET(value = "/contestants")
    Call<CityContestantsList> getContestants(@Query(value = "lang") String languagePref);

    @GET(value = "videos/{videoId}")
    Call<ComponentContainer> getVideo(@Path(value = "videoId") String videoId, @Query(value = "lang") String languagePref);

    @GET(value = "/search")
    Call<SuggestionsResponse> search(@Query(value = "q") String query, @Query(value = "lang") String languagePref);

    @GET(value = "/contestants/{contestantId}")
    Call<ContestantsResponse> getContestant(@Path(value = "contestantId") String contestantId, @Query(value = "lang") String languagePref);
}
