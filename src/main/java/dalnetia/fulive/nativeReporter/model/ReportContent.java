/*
 * The body of a report: text, a MediaType, audio and video URLs, image URLs and an optional total
 * time. It is filled from a database row or from server JSON. The image list is stored in the row
 * as JSON array text built by toJsonString and parsed back by readCursor. The helper methods
 * derive sized-image, thumbnail and video-frame URLs by appending query suffixes to the stored
 * URLs.
 */
package dalnetia.fulive.nativeReporter.model;

import android.database.Cursor;

import dalnetia.fulive.comm.support.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import dalnetia.fulive.nativeReporter.types.MediaType;

public class ReportContent {
    private String content = "";
    private MediaType type = MediaType.TXT;
    private String audioUrl = "";
    private String videoUrl = "";
    /**
     * Holds Strings only. Both readers append to the existing list, so reading twice into one
     * object duplicates images.
     */
    private ArrayList imageUrls = new ArrayList();
    /**
     * Stays null unless readJson finds a non-empty "totalTime". ReportItem.toContentValues does
     * not write it.
     */
    private Double totalTime;

    /**
     * A blank input returns "" rather than a bare suffix. Example: ("a.jpg", 200, 150) gives
     * "a.jpg?imageView2/1/w/200/h/150".
     */
    public static String buildImageUrl(String imageUrl, int width, int height) {
        if (AppUtil.isNotBlank(imageUrl)) {
            return imageUrl + "?imageView2/1/w/" + width + "/h/" + height;
        } else {
            return "";
        }
    }

    public static String buildThumbnailUrl(String imageUrl) {
        return buildImageUrl(imageUrl, 100, 100);
    }

    public MediaType getType() {
        return type;
    }

    public ReportContent() {
    }

    // URL of a still frame of the video at the given offset
    public String getVideoFrameUrl(int offset, int width, int height) {
        // Example: offset 3 and 320x240 on "v.mp4" give
        // "v.mp4?vframe/png/offset/3/w/320/h/240/rotate/90". A blank video URL gives "".
        return AppUtil.isNotBlank(getVideoUrl()) ? getVideoUrl() + "?vframe/png" + "/offset/" + offset + "/w/" + width + "/h/" + height + "/rotate/90" : "";
    }

    /**
     * Returns a new list, which is empty when there are no images. Unlike buildImageUrl, there is
     * no blank check on each entry.
     */
    public ArrayList getSizedImageUrls(int width, int height) {
        ArrayList resultList = new ArrayList();
        if (imageUrls != null && !imageUrls.isEmpty()) {
            Iterator it = imageUrls.iterator();
            while (it.hasNext()) {
                String rawUrl = (String) it.next();
                resultList.add(rawUrl + "?imageView2/1/w/" + width + "/h/" + height);
            }
        }
        return resultList;
    }

    /**
     * The newsType column holds the MediaType ordinal written by ReportItem.toContentValues, so
     * the enum's order must stay stable. The imageUrl column holds toJsonString output.
     */
    public void readCursor(Cursor cursor) {
        int newsType = cursor.getInt(cursor.getColumnIndex("newsType"));
        if (newsType >= 0 || newsType < MediaType.values().length) {
            setType(MediaType.values()[newsType]);
        }
        setContent(cursor.getString(cursor.getColumnIndex("content")));

        JSONArray array = JSONArray.fromObject(cursor.getString(cursor.getColumnIndex("imageUrl")));
        for (int i = 0; i < array.size(); ++i) {
            imageUrls.add(array.get(i).toString());
        }

        setAudioUrl(cursor.getString(cursor.getColumnIndex("audioUrl")));
        setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
    }

    public void setType(MediaType mediaType) {
        this.type = mediaType;
    }

    public void setTotalTime(Double totalTime) {
        this.totalTime = totalTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void readJson(JSONObject json) {
        if (json != null) {
            if (json.has("newsType")) {
                // JSON carries the constant's name, whereas the row stores its ordinal. valueOf
                // throws for a name with no matching constant.
                setType(MediaType.valueOf(json.getString("newsType")));
            }
            if (json.has("content")) {
                setContent(json.getString("content"));
            }
            // Skips the list when the key holds something other than an array.
            if (json.has("imageUrlList") && JSONArray.class.isInstance(json.get("imageUrlList"))) {
                JSONArray array = json.getJSONArray("imageUrlList");
                for (int i = 0; i < array.size(); ++i) {
                    imageUrls.add(array.get(i).toString());
                }
            }
            if (json.has("audioUrl")) {
                setAudioUrl(json.getString("audioUrl"));
            }
            if (json.has("videoUrl")) {
                setVideoUrl(json.getString("videoUrl"));
            }
            // Calls getDouble only when the value is non-empty; an empty value leaves totalTime
            // null.
            if (json.has("totalTime") && json.getString("totalTime").length() != 0) {
                setTotalTime(json.getDouble("totalTime"));
            }
        }
    }

    public String getContent() {
        return content;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public ArrayList getImageList() {
        return this.imageUrls;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Serializes only the image URLs, e.g. ["a.jpg","b.jpg"]; an empty list gives [].
     */
    public String toJsonString() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < imageUrls.size(); ++i) {
            array.add(imageUrls.get(i));
        }
        return array.toString();
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Double getTotalTime() {
        return totalTime;
    }

    public ArrayList getThumbnails() {
        return getSizedImageUrls(100, 100);
    }
}
