/*
 * Shows the placeholder at once, then downloads and decodes the image on a new background thread.
 * The bitmap is handed back to the view's UI thread, so the placeholder stays if the download or
 * decode fails.
 */
package cn.com.torlario.yuoa.applet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.net.URL;

public class ImageLoadUtil {

    public static void loadAvatar(Context context, ImageView imageView, String url, int placeholder) {
        imageView.setImageResource(placeholder);
        new Thread(() -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                if (bitmap != null) {
                    // Views may only be touched on the main thread, so the bitmap is posted to the
                    // view rather than set from this worker thread.
                    imageView.post(() -> imageView.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
