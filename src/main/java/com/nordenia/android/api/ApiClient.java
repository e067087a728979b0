/*
 * Builds one Retrofit-backed client for the app's HTTP API and forwards each call to the
 * ApiService interface it creates. The constructor sets up Gson with lenient parsing and explicit
 * nulls. It also sets up an OkHttp client that logs every request and response body. getInstance
 * hands out a single shared instance. Each wrapper method returns a Call that has not run yet, so
 * the caller decides whether to execute it synchronously or enqueue it.
 */
package com.nordenia.android.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.contestants.models.CityContestantsList;
import com.nordenia.android.contestants.models.ContestantsResponse;
import com.nordenia.android.search.model.SuggestionsResponse;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private ApiService service;

    private ApiClient(String baseUrl) {
        // serializeNulls writes null fields into request JSON instead of dropping them, and
        // setLenient lets the converter accept loosely formed JSON responses.
        Gson gson = new GsonBuilder().serializeNulls().setLenient().create();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(loggingInterceptor);
        service = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(clientBuilder.build()).build()
                .create(ApiService.class);
    }

    /**
     * Only the first call's baseUrl is used; later calls return the existing instance and ignore
     * their argument, so the base URL stays fixed for the rest of the process.
     */
    public static ApiClient getInstance(String baseUrl) {
        if (instance == null) {
            instance = new ApiClient(baseUrl);
        }
        return instance;
    }

    public Call<ComponentContainer> getHome(String languagePref) {
        return service.getHome(languagePref);
    }

    public Call<ComponentContainer> getVideosBySection(String section, String languagePref) {
        return service.getVideosBySection(section, languagePref);
    }

    public Call<ComponentContainer> getVideosByIds(List<String> ids, String languagePref) {
        return service.getVideosByIds(ids, languagePref);
    }

    public Call<ComponentContainer> getVideo(String videoId, String languagePref) {
        return service.getVideo(videoId, languagePref);
    }

    public Call<SuggestionsResponse> search(String query, String languagePref) {
        return service.search(query, languagePref);
    }

    public Call<CityContestantsList> getContestants(String languagePref) {
        return service.getContestants(languagePref);
    }

    public Call<ContestantsResponse> getContestant(String contestantId, String languagePref) {
        return service.getContestant(contestantId, languagePref);
    }
}
