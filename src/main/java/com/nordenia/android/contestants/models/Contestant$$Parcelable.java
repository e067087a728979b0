/*
 * Wraps a Contestant so it can travel in an Android Parcel, writing and reading its private fields
 * by name through InjectionUtil. write and read must keep the same order: an identity key, then
 * country, profilePicUrl, city, name, votedCount, the video count and videos, then id and state.
 * Changing one side without the other shifts every later value. A shared IdentityCollection lets
 * an instance that appears twice in one parcel be stored once and rebuilt as one object. Nested
 * videos go through Video$$Parcelable with the same map.
 */
package com.nordenia.android.contestants.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenia.android.common.models.Video;
import com.nordenia.android.common.models.Video$$Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Contestant$$Parcelable implements Parcelable, ParcelWrapper<Contestant> {

    /**
     * Android calls CREATOR to rebuild the wrapper, and each top-level read starts with a fresh
     * identity map, so shared instances are only recognised within one parcel.
     */
    public static final Parcelable.Creator<Contestant$$Parcelable> CREATOR = new Parcelable.Creator<Contestant$$Parcelable>() {
        @Override
        public Contestant$$Parcelable createFromParcel(Parcel parcel) {
            return new Contestant$$Parcelable(Contestant$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Contestant$$Parcelable[] newArray(int size) {
            return new Contestant$$Parcelable[size];
        }
    };

    private Contestant contestant;

    public Contestant$$Parcelable(Contestant contestant) {
        this.contestant = contestant;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh map is used for each top-level write, matching the fresh map CREATOR passes to
        // read.
        write(contestant, parcel, flags, new IdentityCollection());
    }

    /**
     * The first int written is always a key from identityMap, and the reader needs its own map to
     * resolve keys that stand for earlier instances.
     */
    public static void write(Contestant contestant, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(contestant);
        if (identity != -1) {
            // Already written: only the reference id is stored
            parcel.writeInt(identity);
        } else {
            // The instance is registered before its fields are written, so any reference back to
            // this same contestant reached during the video loop is written as just its key
            // instead of recursing.
            parcel.writeInt(identityMap.put(contestant));
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "country"));
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "profilePicUrl"));
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "city"));
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "name"));
            parcel.writeInt(InjectionUtil.getField(int.class, Contestant.class, contestant, "votedCount").intValue());
            if (InjectionUtil.getField(new InjectionUtil.GenericType<List<Video>>(), Contestant.class, contestant, "videos") == null) {
                // -1 marks a null list so read can tell it apart from an empty list, which writes
                // 0 and no elements.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(InjectionUtil.getField(new InjectionUtil.GenericType<List<Video>>(), Contestant.class, contestant, "videos")
                        .size());
                for (Iterator iterator = InjectionUtil.getField(new InjectionUtil.GenericType<List<Video>>(), Contestant.class, contestant,
                        "videos").iterator(); iterator.hasNext();) {
                    Video video = (Video) iterator.next();
                    // Each video is written inline with the shared map, so a video object that
                    // appears twice is stored once and referenced by key after that.
                    Video$$Parcelable.write(video, parcel, flags, identityMap);
                }
            }
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "id"));
            parcel.writeString(InjectionUtil.getField(String.class, Contestant.class, contestant, "state"));
        }
    }

    @Override
    public Contestant getParcel() {
        return contestant;
    }

    /**
     * Reads one contestant in the same field order write uses. For example, a contestant seen for
     * the first time arrives with a new key, so a fresh object is built, filled and returned. A
     * later marker with that key returns the same object without reading any fields.
     */
    public static Contestant read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Contestant) identityMap.get(identity);
        }
        // The empty Contestant is stored under a reservation before its fields and videos are
        // read, so a nested reference back to it can resolve to this object.
        int reservation = identityMap.reserve();
        Contestant contestant = new Contestant();
        identityMap.put(reservation, contestant);
        InjectionUtil.setField(Contestant.class, contestant, "country", parcel.readString());
        InjectionUtil.setField(Contestant.class, contestant, "profilePicUrl", parcel.readString());
        InjectionUtil.setField(Contestant.class, contestant, "city", parcel.readString());
        InjectionUtil.setField(Contestant.class, contestant, "name", parcel.readString());
        InjectionUtil.setField(Contestant.class, contestant, "votedCount", Integer.valueOf(parcel.readInt()));
        int size = parcel.readInt();
        ArrayList list;
        // A negative size marks a null list
        if (size < 0) {
            list = null;
        } else {
            // The loop reads exactly the written count of videos so that the id and state strings
            // that follow stay aligned.
            list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(Video$$Parcelable.read(parcel, identityMap));
            }
        }
        InjectionUtil.setField(Contestant.class, contestant, "videos", list);
        InjectionUtil.setField(Contestant.class, contestant, "id", parcel.readString());
        InjectionUtil.setField(Contestant.class, contestant, "state", parcel.readString());
        // Records the object under the key read from the parcel, so later markers with that key in
        // the same parcel return it.
        identityMap.put(identity, contestant);
        return contestant;
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so no content flags are reported.
        return 0;
    }
}
