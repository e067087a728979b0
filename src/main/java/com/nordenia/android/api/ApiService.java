package com.nordenia.android.api;

import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.contestants.models.CityContestantsList;
import com.nordenia.android.contestants.models.ContestantsResponse;
import com.nordenia.android.search.model.SuggestionsResponse;

import g.b.f_2;
import g.b.s;
import g.b.t;
import g.b_2;

import java.util.List;

/**
 * Every endpoint takes the language preference as well as its own arguments. Keep ApiClient's
 * wrapper methods matching these signatures one-to-one.
 */
public interface ApiService {

    @f_2(a = ".")
    b_2<ComponentContainer> getHome(@t(a = "lang") String languagePref);

    @f_2(a = "videos")
    b_2<ComponentContainer> getVideosBySection(@t(a = "section") String category, @t(a = "lang") String languagePref);

    @f_2(a = "/videos")
    b_2<ComponentContainer> getVideosByIds(@t(a = "id[]") List<String> ids, @t(a = "lang") String languagePref);

    @f_2(a = "/contestants")
    b_2<CityContestantsList> getContestants(@t(a = "lang") String languagePref);

    @f_2(a = "videos/{videoId}")
    b_2<ComponentContainer> getVideo(@s(a = "videoId") String videoId, @t(a = "lang") String languagePref);

    @f_2(a = "/search")
    b_2<SuggestionsResponse> search(@t(a = "q") String query, @t(a = "lang") String languagePref);

    @f_2(a = "/contestants/{contestantId}")
    b_2<ContestantsResponse> getContestant(@s(a = "contestantId") String contestantId, @t(a = "lang") String languagePref);
}
