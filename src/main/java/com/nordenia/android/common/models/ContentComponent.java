/*
 * One content item of a component feed, decoded by Gson, with fields for every kind of item;
 * componentType says which of them a given instance fills. The static factories build items
 * locally by setting the type plus only the fields that type reads, leaving the rest null.
 * favourite is the one field changed after construction, through its setter.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;
import com.nordenia.android.contestants.models.Contestant;

import java.util.List;

public class ContentComponent {

    /**
     * Decides which of the other fields are meaningful; Gson's enum handling leaves it null for an
     * unrecognised type string.
     */
    @SerializedName("type")
    private ComponentType componentType;

    @SerializedName("orientation")
    private Orientation orientation;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("href")
    private ViewAllLink href;

    @SerializedName("videos")
    private List<Video> videos;

    @SerializedName("video")
    private Video video;

    @SerializedName("caption")
    private String caption;

    @SerializedName("duration")
    private String duration;

    @SerializedName("uploader")
    private Uploader uploader;

    @SerializedName("comment")
    private Comment comment;

    @SerializedName("contestants")
    private List<Contestant> contestants;

    /**
     * Boxed Long, so a response without an expiry key leaves it null rather than zero, and callers
     * must check before unboxing.
     */
    @SerializedName("expiry")
    private Long expiryTime;

    private boolean favourite;
    @SerializedName("id")
    private String id;

    /**
     * Builds an item without Gson; orientation, lists and every other field stay null.
     */
    public ContentComponent(ComponentType componentType, String title, ViewAllLink href, Video video) {
        this.componentType = componentType;
        this.title = title;
        this.href = href;
        this.video = video;
    }

    /**
     * Fills only type, title and text.
     */
    public ContentComponent(ComponentType componentType, String title, String text) {
        this.componentType = componentType;
        this.title = title;
        this.text = text;
    }

    /**
     * Needed by Gson and by the factories below, which assign the private fields directly.
     */
    public ContentComponent() {
    }


    /**
     * Only type and comment are set, so getters such as getVideo return null on the result.
     */
    public static ContentComponent newCommentInstance(Comment comment) {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.COMMENT;
        component.comment = comment;

        return component;
    }

    /**
     * Sets only type and title.
     */
    public static ContentComponent newSectionTitleInstance(String title) {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.SECTION_TITLE;
        component.title = title;

        return component;
    }

    /**
     * Sets only type and the link target.
     */
    public static ContentComponent newSectionViewAllInstance(ViewAllLink href) {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.SECTION_VIEW_ALL;
        component.href = href;

        return component;
    }

    /**
     * Carries nothing but its type.
     */
    public static ContentComponent newAddCommentInstance() {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.ADD_COMMENT;

        return component;
    }

    /**
     * Sets only type and video; title and href stay null, unlike items from the four-argument
     * constructor.
     */
    public static ContentComponent newVideoWithSummaryInstance(Video video) {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.VIDEO_WITH_SUMMARY;
        component.video = video;

        return component;
    }

    /**
     * Sets the caption and attaches a fixed Uploader instead of one from the server, so every item
     * from this factory carries the same uploader.
     */
    public static ContentComponent newStaticVideoInfoInstance(String caption) {
        ContentComponent component = new ContentComponent();
        component.componentType = ComponentType.VIDEO_INFO;
        component.caption = caption;
        component.uploader = new Uploader("1", "Example Studio");

        return component;
    }


    public ComponentType getComponentType() {
        return componentType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public ViewAllLink getHref() {
        return href;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public Video getVideo() {
        return video;
    }

    public String getCaption() {
        return caption;
    }

    public String getDuration() {
        return duration;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public Comment getComment() {
        return comment;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public List<Contestant> getContestants() {
        return contestants;
    }

    public Long getExpiryTime() {
        return expiryTime;
    }

    public String getId() {
        return id;
    }
}
