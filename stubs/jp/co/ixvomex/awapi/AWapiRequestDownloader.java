package jp.co.ixvomex.awapi;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Stand-in for the maker's web API client and its ranking server (a game's server, not rebuilt).
 * It contacts nothing: an upload reads the file that the image_file param names (a file:// URL)
 * and answers with what it would have sent, or with the reason it could not.
 */
public class AWapiRequestDownloader {
	/** Told the outcome of a request. */
	public interface Callback {
		void onFinish(boolean success, String message);
	}

	private final HashMap<String, String> config;

	public AWapiRequestDownloader(HashMap<String, String> config) {
		this.config = config;
	}

	public void requestUpload(String api, HashMap<String, String> params, String body, Callback callback) {
		byte[] image;
		try {
			image = Files.readAllBytes(new File(Uri.parse(params.get("image_file")).getPath()).toPath());
		} catch (IOException e) {
			callback.onFinish(false, "cannot read " + e.getMessage());
			return;
		}
		callback.onFinish(true, "POST " + config.get("BASE_URL") + api + " user_id=" + params.get("user_id")
				+ " image_file=" + image.length + " bytes");
	}
}
