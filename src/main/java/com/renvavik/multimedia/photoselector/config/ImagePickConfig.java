/*
 * Carries the photo selector's options from caller to screen. Callers chain the setters on a new
 * instance, and the instance crosses the intent as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: the type count, each type's enum
 * name, the maximum, then four flag bytes.
 */
package com.renvavik.multimedia.photoselector.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvavik.multimedia.photoselector.entity.MimeType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * What the photo selector offers: picture types, how many may be picked, camera, cropping and
 * numbered selection. Built with get() and the chained setters, passed as "image_pick_config".
 */
public class ImagePickConfig implements Parcelable {
    /**
     * The selector uses maxImageSelectable both to cap the picks and as the title's denominator,
     * as in "2/9".
     */
    private Set<MimeType> mimeTypeSet = EnumSet.allOf(MimeType.class);
    private int maxImageSelectable = 1;
    private boolean showSingleMediaType;
    private boolean isCutPhoto;
    private boolean capture;
    private boolean countable;

    /**
     * A new config with the defaults: every picture type, one picture.
     */
    public static ImagePickConfig get() {
        return new ImagePickConfig();
    }

    public ImagePickConfig() {
    }

    public ImagePickConfig setMimeTypeSet(Set<MimeType> mimeTypeSet) {
        // Stores the given set itself, not a copy, so later changes to that set show through in
        // this config.
        this.mimeTypeSet = mimeTypeSet;
        return this;
    }

    public ImagePickConfig setMaxImageSelectable(int maxImageSelectable) {
        this.maxImageSelectable = maxImageSelectable;
        return this;
    }

    public ImagePickConfig setShowSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public ImagePickConfig setIsCutPhoto(boolean isCutPhoto) {
        this.isCutPhoto = isCutPhoto;
        return this;
    }

    public ImagePickConfig setCapture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public ImagePickConfig setCountable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public Set<MimeType> getMimeTypeSet() {
        return mimeTypeSet;
    }

    public int getMaxImageSelectable() {
        return maxImageSelectable;
    }

    public boolean isShowSingleMediaType() {
        return showSingleMediaType;
    }

    public boolean isCutPhoto() {
        return isCutPhoto;
    }

    public boolean isCapture() {
        return capture;
    }

    public boolean isCountable() {
        return countable;
    }

    protected ImagePickConfig(Parcel in) {
        // The set always comes back as a HashSet, whatever kind was written. A null set was
        // written with count 0 and so returns as an empty set, which the selector's filter treats
        // as admitting only untyped rows.
        mimeTypeSet = new HashSet<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Names were written with name(), so valueOf maps each one back to its constant. A
            // name with no matching constant throws IllegalArgumentException.
            mimeTypeSet.add(MimeType.valueOf(in.readString()));
        }
        maxImageSelectable = in.readInt();
        showSingleMediaType = in.readByte() != 0;
        isCutPhoto = in.readByte() != 0;
        capture = in.readByte() != 0;
        countable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mimeTypeSet == null ? 0 : mimeTypeSet.size());
        if (mimeTypeSet != null) {
            for (MimeType type : mimeTypeSet) {
                dest.writeString(type.name());
            }
        }
        dest.writeInt(maxImageSelectable);
        // Each boolean goes as one byte, 1 or 0, and the reader takes any nonzero byte as true.
        dest.writeByte((byte) (showSingleMediaType ? 1 : 0));
        dest.writeByte((byte) (isCutPhoto ? 1 : 0));
        dest.writeByte((byte) (capture ? 1 : 0));
        dest.writeByte((byte) (countable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImagePickConfig> CREATOR = new Creator<ImagePickConfig>() {
        @Override
        public ImagePickConfig createFromParcel(Parcel in) {
            return new ImagePickConfig(in);
        }

        @Override
        public ImagePickConfig[] newArray(int size) {
            return new ImagePickConfig[size];
        }
    };
}
