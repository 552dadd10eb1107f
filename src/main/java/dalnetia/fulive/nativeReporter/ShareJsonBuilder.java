/*
 * Builds the share payload for one article as a JSON string. It holds the id, a fixed title, a
 * description made from the first 25 characters of the text plus a fixed tag, and a 100×100
 * thumbnail when the content offers one. Type 5 and the share link from ReporterManager complete
 * it.
 */
package dalnetia.fulive.nativeReporter;

import dalnetia.fulive.comm.support.AppUtil;
import dalnetia.fulive.nativeReporter.model.ReportContent;
import dalnetia.fulive.nativeReporter.model.ReportItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareJsonBuilder {

	public static String buildShareJson(ReportItem item) {
		// Articles without a server id get an empty string instead of JSON.
		if (item.isServerIdEmpty()) {
			return "";
		}
		JSONObject json = new JSONObject();
		ReporterManager mgr = ReporterManager.getInstance();
		String url = mgr.getShareUrl(item.getServerId());
		try {
			json.put("id", item.getReportId());
			ReportContent content = item.getContent();
			json.put("title", "富事汇报道");
			if ((item.getContent()!= null) && (AppUtil.isNotBlank(item.getContent().getContent()))){
				String text = item.getContent().getContent();
				// Example: a 40-character text keeps characters 0 to 24, while shorter text is
				// used whole.
				String desc = text.length() > 25 ? text.substring(0, 25) : text;
				json.put("description", desc + "【来自富事汇】");
			} else {
				json.put("description", "【来自富事汇】");
			}
			// The local icon is the default; VIDEO and CAMERA content overwrite it below when they
			// have media.
			json.put("imageUrl",
					"file://sdcard/Fulive/preInstall/Icons/add_ic_report_small.png");
			if (content != null) {
				switch (content.getType()) {
				case VIDEO:
					if (AppUtil.isNotBlank(content.getVideoUrl())) {
						json.put("imageUrl",
								content.getVideoFrameUrl(0, 100, 100));
					}
					break;
				case CAMERA:
					if ((content.getImageList() != null)
							&& (!content.getImageList().isEmpty())) {
						// The first image's URL gets a suffix asking for width and height 100.
						json.put("imageUrl", ((String) content.getImageList()
								.get(0)) + "?imageView2/1/w/100/h/100");
					}
					break;
				}
			}

			json.put("type", 5);
			json.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
