/*
 * Moves a Video through an Android Parcel by writing and reading its five string fields by
 * reflection through InjectionUtil. An IdentityCollection shared across one write or read pass
 * lets an instance seen before be written as just its integer key and read back as the same
 * object. write and read must handle the fields in the same order: duration, link, caption, id,
 * views.
 */
package com.nordenia.android.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Video$$Parcelable
        implements Parcelable, ParcelWrapper<Video> {
    private Video video;
    /**
     * Each createFromParcel starts a fresh IdentityCollection, so identity sharing spans only one
     * read.
     */
    public static final Parcelable.Creator<Video$$Parcelable> CREATOR = new Parcelable.Creator<Video$$Parcelable>() {
        @Override
        public Video$$Parcelable createFromParcel(Parcel parcel) {
            return new Video$$Parcelable(Video$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Video$$Parcelable[] newArray(int size) {
            return new Video$$Parcelable[size];
        }
    };

    public Video$$Parcelable(Video video) {
        this.video = video;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(video, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey gives -1 for an instance not yet recorded; put then assigns a key, which is written
     * before the fields. A repeat of the same instance in this pass writes only its key.
     */
    public static void write(Video video, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(video);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(video));
            parcel.writeString(InjectionUtil.getField(String.class, Video.class, video, "duration"));
            parcel.writeString(InjectionUtil.getField(String.class, Video.class, video, "link"));
            parcel.writeString(InjectionUtil.getField(String.class, Video.class, video, "caption"));
            parcel.writeString(InjectionUtil.getField(String.class, Video.class, video, "id"));
            parcel.writeString(InjectionUtil.getField(String.class, Video.class, video, "views"));
        }
    }

    @Override
    public Video getParcel() {
        return this.video;
    }

    public static Video read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key whose slot is still reserved means that object is still being built, which
        // is an instance loop, so reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Video) identityMap.get(identity);
        } else {
            // The slot is reserved and filled with the new Video before its fields are read. The
            // Video is then also stored under the key read from the parcel, so later references
            // resolve to it.
            int nextId = identityMap.reserve();
            Video video = new Video();
            identityMap.put(nextId, video);
            InjectionUtil.setField(Video.class, video, "duration", parcel.readString());
            InjectionUtil.setField(Video.class, video, "link", parcel.readString());
            InjectionUtil.setField(Video.class, video, "caption", parcel.readString());
            InjectionUtil.setField(Video.class, video, "id", parcel.readString());
            InjectionUtil.setField(Video.class, video, "views", parcel.readString());
            identityMap.put(identity, video);
            return video;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
