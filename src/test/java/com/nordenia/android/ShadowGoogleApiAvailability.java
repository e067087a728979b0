/*
 * Robolectric shadow that makes isGooglePlayServicesAvailable return the public static
 * availability field, SUCCESS by default; a test picks another result by assigning the field
 * before the code asks.
 */
package com.nordenia.android;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device has Play services unless a run sets another code.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static int availability = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
