// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), not the vendor's library, holding only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * An image given either by URL or by a local file path.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imageUrl;
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    @Override
    public String toString() {
        return imagePath != null ? "image file " + imagePath : "image " + imageUrl;
    }
}
