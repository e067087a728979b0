package com.nordenia.android.api;

import com.google.a.f_2;
import com.google.a.g_2;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.contestants.models.CityContestantsList;
import com.nordenia.android.contestants.models.ContestantsResponse;
import com.nordenia.android.search.model.SuggestionsResponse;

import g.b_2;
import g.m;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.a.a_2;

public class ApiClient {

    /**
     * Built lazily by getInstance and never replaced for the life of the process.
     */
    private static ApiClient instance;
    private ApiService service;

    /**
     * The service is built once here, and every wrapper below reuses it.
     */
    private ApiClient(String baseUrl) {
        f_2 gson = new g_2().a().b().c();
        a_2 loggingInterceptor = new a_2();
        loggingInterceptor.a(a_2.a_3.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.a(loggingInterceptor);
        service = new m.a_2().a(baseUrl)
                .a(g.a.a.a_2.a(gson))
                .a(clientBuilder.a()).a()
                .a(ApiService.class);
    }

    /**
     * Only the first baseUrl is ever used. Once the instance exists, later calls return it and
     * ignore the argument, even a different URL.
     */
    public static ApiClient getInstance(String baseUrl) {
        if (instance == null) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    /**
     * Each wrapper passes its arguments through unchanged and returns the call object without
     * running it.
     */
    public b_2<ComponentContainer> getHome(String languagePref) {
        return service.getHome(languagePref);
    }

    public b_2<ComponentContainer> getVideosBySection(String category, String languagePref) {
        return service.getVideosBySection(category, languagePref);
    }

    public b_2<ComponentContainer> getVideosByIds(List<String> ids, String languagePref) {
        return service.getVideosByIds(ids, languagePref);
    }

    public b_2<ComponentContainer> getVideo(String videoId, String languagePref) {
        return service.getVideo(videoId, languagePref);
    }

    public b_2<SuggestionsResponse> search(String query, String languagePref) {
        return service.search(query, languagePref);
    }

    public b_2<CityContestantsList> getContestants(String languagePref) {
        return service.getContestants(languagePref);
    }

    public b_2<ContestantsResponse> getContestant(String contestantId, String languagePref) {
        return service.getContestant(contestantId, languagePref);
    }
}
