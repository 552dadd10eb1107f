/*
 * Turns an intent that describes a share into a WeChat SendMessageToWX request and relays the
 * outcome to a registered callback. A caller stores a ShareResultCallback with registerCallback
 * and passes the returned id as the "transaction" extra. onCreate sets up the API and starts
 * ShareTask, which calls handleShareIntent in the background. handleShareIntent dispatches on
 * "type" to one of five senders; each checks API support, attaches a 150-pixel thumbnail where
 * there is an image, and sends under that transaction. The static pendingCallbacks map is shared
 * with ShareTask, and each entry is removed either there on failure or in onResp.
 */
package dalnetia.fulive.ui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	/**
	 * Root prepended to relative image paths and used as the boundary in isInsideSdcard.
	 */
	private static final String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Maps transaction ids from generateTransactionId to ShareResultCallback instances.
	 */
	static Map pendingCallbacks = new HashMap();

	/**
	 * Returns 3 when the reported support level is 0, and 4 for target 2 below the threshold;
	 * otherwise 0. Every sender returns a nonzero code unchanged.
	 */
	private int checkApiSupport(int shareTarget) {
		if (wxApi.getWXAppSupportAPI() == 0) {
			return 3;
		}
		if (shareTarget == 2 && wxApi.getWXAppSupportAPI() < 553779201) {
			return 4;
		}
		return  0;
	}

	/**
	 * Compares canonical paths so that ".." segments or links leading out of the base are
	 * rejected. The added separator stops a sibling matching: with base "/storage/emulated/0", the
	 * target "/storage/emulated/0x/a.png" fails the prefix "/storage/emulated/0/". An IOException
	 * counts as outside.
	 */
	private boolean isInsideSdcard(File file) {
		try {
			String base = new File(sdcardPath).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * pathSrc is appended directly to sdcardPath, so a value without a leading separator names a
	 * sibling of the root and returns 5. An undecodable file or a false from sendReq gives -1.
	 */
	private int sendLocalImage(String tId, String pathSrc, int shareTarget) {
		int ret = checkApiSupport(shareTarget);
		if (ret != 0) {
			return ret;
		}
		String filePath = sdcardPath + pathSrc;
		File file = new File(filePath);
		if (!isInsideSdcard(file) || !file.exists()) {
			return 5;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(filePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp == null) {
			return -1;
		}
		// The scaling ignores aspect ratio. If createScaledBitmap hands back the same object, it
		// must not be recycled here, because compressThumbnail still draws it.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		if (thumbBmp != bmp) {
			bmp.recycle();
		}
		msg.thumbData = compressThumbnail(thumbBmp, true, pathSrc);

		com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
		req.transaction = tId;
		req.message = msg;
		// Target 2 selects scene 1; any other target selects scene 0.
		req.scene = shareTarget == 2 ? 1 : 0;
		return wxApi.sendReq(req) ? 0 : -1;
	}

	private int sendTextMessage(String tId, String text, String description, int shareTarget) {
		int ret = checkApiSupport(shareTarget);
		if (ret != 0) {
			return ret;
		}
		com.tencent.mm.sdk.modelmsg.WXTextObject textObj = new com.tencent.mm.sdk.modelmsg.WXTextObject();
		textObj.text = text;
		com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = description;
		req.transaction = tId;
		req.message = msg;
		req.scene = shareTarget == 2 ? 1 : 0;
		return wxApi.sendReq(req) ? 0 : -1;
	}

	/**
	 * Applies the same file checks as sendLocalImage, but the local image only supplies the
	 * thumbnail; the shared link is url.
	 */
	private int sendLocalWebpage(String tId, String title, String description, String pathSrc, String url, int shareTarget) {
		int ret = checkApiSupport(shareTarget);
		if (ret != 0) {
			return ret;
		}
		String filePath = sdcardPath + pathSrc;
		File file = new File(filePath);
		if (!isInsideSdcard(file) || !file.exists()) {
			return 5;
		}
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (bmp == null) {
			return -1;
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
		if (thumbBmp != bmp) {
			bmp.recycle();
		}
		msg.thumbData = compressThumbnail(thumbBmp, true, pathSrc);
		com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
		req.transaction = tId;
		req.message = msg;
		req.scene = shareTarget == 2 ? 1 : 0;
		return wxApi.sendReq(req) ? 0 : -1;
	}

	/**
	 * Chooses PNG only for a "png" extension in any case; anything else, including a URL with no
	 * extension, becomes JPEG.
	 */
	private CompressFormat getCompressFormat(String path) {
		if ("png".equalsIgnoreCase(getFileExtension(path))) {
			return CompressFormat.PNG;
		}
		return CompressFormat.JPEG;
	}

	/**
	 * Call this before launching the activity and put the returned id in the "transaction" extra.
	 * Ids are millisecond timestamps, so two registrations in the same millisecond share a key and
	 * the later callback replaces the earlier.
	 */
	public static String registerCallback(ShareResultCallback cb) {
		String transaction = generateTransactionId();
		pendingCallbacks.put(transaction, cb);
		return transaction;
	}

	/**
	 * Copies the top-left square whose side is the smaller dimension into an RGB_565 bitmap, then
	 * encodes it at quality 100. The copy is always recycled; recycle decides only whether the
	 * input is freed.
	 */
	private byte[] compressThumbnail(Bitmap thumb, boolean recycle, String outputPath) {
		int dstSize;
		Bitmap rgb565Thumb;
		if (thumb.getHeight() > thumb.getWidth()) {
			dstSize = thumb.getWidth();
		} else {
			dstSize = thumb.getHeight();
		}
		rgb565Thumb = Bitmap.createBitmap(dstSize, dstSize, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(rgb565Thumb);
		// Identical source and destination rects copy pixels unscaled, so a 150x100 input keeps
		// its left 100x100 rather than shrinking.
		canvas.drawBitmap(thumb, new Rect(0, 0, dstSize, dstSize), new Rect(0, 0, dstSize, dstSize), null);
		if (recycle) {
			thumb.recycle();
		}
		ByteArrayOutputStream tmpOutput = new ByteArrayOutputStream();
		rgb565Thumb.compress(getCompressFormat(outputPath), 100, tmpOutput);
		rgb565Thumb.recycle();
		byte[] result = tmpOutput.toByteArray();
		try {
			tmpOutput.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs on ShareTask's background thread. A missing or unknown type (default 0) returns -1
	 * without contacting WeChat, and a missing "to" falls back to 0, which means scene 0.
	 */
	final int handleShareIntent(){
		int type = getIntent().getIntExtra("type", 0);
		int to = getIntent().getIntExtra("to", 0);
		String transaction = getIntent().getStringExtra("transaction");
		switch (type) {
			case 1:
				String text = getIntent().getStringExtra("text");
				String description = getIntent().getStringExtra("description");
				return sendTextMessage(transaction, text, description, to);
			case 2:
				String imgPath = getIntent().getStringExtra("imagePath");
				return sendLocalImage(transaction, imgPath, to);
			case 3:
				String imgUrl = getIntent().getStringExtra("imageUrl");
				return sendNetworkImage(transaction, imgUrl, to);
			case 4:
				String localTitle = getIntent().getStringExtra("title");
				String localDescription = getIntent().getStringExtra("description");
				String localImgPath = getIntent().getStringExtra("imagePath");
				String localUrl = getIntent().getStringExtra("url");
				return sendLocalWebpage(transaction, localTitle, localDescription, localImgPath, localUrl, to);
			case 5:
				String netTitle = getIntent().getStringExtra("title");
				String netDescription = getIntent().getStringExtra("description");
				String netImgUrl = getIntent().getStringExtra("imageUrl");
				String netUrl = getIntent().getStringExtra("url");
				return sendNetworkWebpage(transaction, netTitle, netDescription, netImgUrl, netUrl, to);
		}
		return -1;
	}

	/**
	 * Downloads the image synchronously only to build the thumbnail; the message itself carries
	 * the URL. Any exception while downloading, decoding or sending ends in -1.
	 */
	private int sendNetworkImage(String tId, String url, int shareTarget) {
		int ret = checkApiSupport(shareTarget);
		if (ret != 0) {
			return ret;
		}
		try {
			WXImageObject imgObj = new WXImageObject();
			imgObj.imageUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			InputStream in = new URL(url).openStream();
			Bitmap bmp;
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			if (thumbBmp != bmp) {
				bmp.recycle();
			}
			msg.thumbData = compressThumbnail(thumbBmp, true, url);

			com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
			req.transaction = tId;
			req.message = msg;
			req.scene = shareTarget == 2 ? 1 : 0;
			return wxApi.sendReq(req) ? 0 : -1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	private int sendNetworkWebpage(String tId, String title, String description, String imgUrl, String url, int shareTarget) {
		int ret = checkApiSupport(shareTarget);
		if (ret != 0) {
			return ret;
		}
		try {
			com.tencent.mm.sdk.modelmsg.WXWebpageObject webPage = new com.tencent.mm.sdk.modelmsg.WXWebpageObject();
			webPage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = title;
			msg.description = description;
			InputStream in = new URL(imgUrl).openStream();
			Bitmap bmp;
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			// fromCache marks a bitmap owned by the ImageLoader memory cache, which this method
			// must not recycle.
			boolean fromCache = false;
			if (bmp == null) {
				// fall back to the image loader's memory cache
				bmp = ImageLoader.getInstance().getMemoryCache().get(imgUrl);
				fromCache = true;
			}
			// maxKB is 32000/1000 = 32 and is compared with the size in KiB. For example, a
			// 150x150 bitmap at 4 bytes per pixel is 90000 bytes, or 87 KiB, so it is first
			// reduced to 100x100, and the result is no longer the cached object.
			int maxByteCount = 32000;
			int maxKB = maxByteCount / 1000;
			if (bmp.getByteCount() / 1024 > maxKB) {
				bmp = ThumbnailUtils.extractThumbnail(bmp, 100, 100);
				fromCache = false;
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			if (!fromCache) {
				bmp.recycle();
			}
			// The thumbnail escapes recycling only when it is the very bitmap from the cache.
			msg.thumbData = compressThumbnail(thumbBmp, !fromCache || thumbBmp != bmp, imgUrl);
			com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
			req.transaction = tId;
			req.message = msg;
			req.scene = shareTarget == 2 ? 1 : 0;
			return wxApi.sendReq(req) == true ? 0 : -1;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Returns the text after the last dot, so "a/b.PNG" gives "PNG". With no dot or a trailing
	 * dot, the input comes back unchanged, and null or empty is returned as is.
	 */
	private String getFileExtension(String path) {
		String result = path;
		if (result != null && result.length() > 0) {
			int i = result.lastIndexOf('.');
			if (i > -1 && i < result.length() - 1) {
				result = result.substring(i + 1);
			}
		}
		return result;
	}

	/**
	 * Must run before ShareTask starts, since every sender reads wxApi; handleIntent also passes
	 * any WeChat callback in the launch intent to onReq or onResp.
	 */
	private void initApi() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		this.wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	private static String generateTransactionId() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Each creation performs exactly one share attempt, and ShareTask finishes the activity
	 * afterwards.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApi();
		new ShareTask(WXEntryActivity.this).execute();
	}

	/**
	 * Replaces the stored intent so later getIntent calls see this one, then lets the SDK deliver
	 * any response to onResp.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Removes the entry while reading it, so each transaction's callback fires at most once;
	 * responses with unknown transactions are ignored.
	 */
	@Override
	public void onResp(BaseResp resp) {
		ShareResultCallback shareResultCallback = (ShareResultCallback)pendingCallbacks.get(resp.transaction);
		pendingCallbacks.remove(resp.transaction);
		if (shareResultCallback != null) {
			shareResultCallback.onWxResponse(resp.errCode);
		}
	}
}
