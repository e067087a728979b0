/*
 * User profile record that Gson reads from keys matching its field names, including a nested
 * audition entry. hasMandatoryFieldEmpty checks the three required fields. toMap turns the profile
 * back into a key-value map that leaves out every empty string field and the audition entry.
 */
package com.nordenia.android.common.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nordenia.android.audition.model.AuditionEntry;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {

    @SerializedName("uId")
    private String uId;
    @SerializedName("name")
    private String name;
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;
    @SerializedName("profileImageUrl")
    private String profileImageUrl;
    @SerializedName("email")
    private String email;
    @SerializedName("city")
    private String city;
    @SerializedName("userDescription")
    private String userDescription;
    @SerializedName("nrcNumber")
    private String nrcNumber;
    @SerializedName("township")
    private String township;
    @SerializedName("state")
    private String state;
    /**
     * Only read from JSON; toMap never writes it.
     */
    @SerializedName("audition")
    private AuditionEntry audition;

    /**
     * Leaves email, city, description, nrcNumber, township, state and audition null, so toMap
     * omits them.
     */
    public UserProfile(String uId, String name, String dob, String gender, String profileImageUrl) {
        this.uId = uId;
        this.name = name;
        this.dob = dob;
        this.gender = gender;
        this.profileImageUrl = profileImageUrl;
    }

    public UserProfile() {
    }

    public String getuId() {
        return uId;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public AuditionEntry getAudition() {
        return audition;
    }

    /**
     * True when any of name, gender or dob is null or empty; for example, a profile with name and
     * dob set but gender equal to an empty string gives true.
     */
    public boolean hasMandatoryFieldEmpty() {
        return TextUtils.isEmpty(name)
                || TextUtils.isEmpty(gender)
                || TextUtils.isEmpty(dob);
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * Each field goes in only when TextUtils.isEmpty is false, so nulls and empty strings are both
     * dropped; a profile with just uId and name set yields a two-entry map.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(uId)) {
            map.put("uId", uId);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(dob)) {
            map.put("dob", dob);
        }
        if (!TextUtils.isEmpty(gender)) {
            map.put("gender", gender);
        }
        if (!TextUtils.isEmpty(profileImageUrl)) {
            map.put("profileImageUrl", profileImageUrl);
        }
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(userDescription)) {
            map.put("userDescription", userDescription);
        }
        if (!TextUtils.isEmpty(nrcNumber)) {
            map.put("nrcNumber", nrcNumber);
        }
        if (!TextUtils.isEmpty(township)) {
            map.put("township", township);
        }
        if (!TextUtils.isEmpty(state)) {
            map.put("state", state);
        }

        return map;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getUserDescription() {
        return userDescription;
    }

    public String getNrcNumber() {
        return nrcNumber;
    }

    public String getTownship() {
        return township;
    }

    public String getState() {
        return state;
    }
}
