/*
 * An ImageView whose content is clipped to an oval; it can be inflated from layout XML.
 */
package cn.com.torlario.yuoa.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new ShapeDrawable(new OvalShape()));
        // The view's outline comes from the oval background, so clipping to it rounds the image.
        setClipToOutline(true);
    }
}
