package adwords.fl.com.awords.Utils;

import adwords.fl.com.awords.Activity.BaseActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images of the course, read from the assets: thumbnails scaled to a width, and a reading image
 * that expands to a zoomable view on a tap.
 */
public class ImageAnimator {

    /**
     * @return the asset image scaled to width pixels, or null when there is no such image
     */
    public static Bitmap getImageBitmapFromAssets(Context context, String fileName, int width) {
        if (Utils.isEmptyString(fileName) || width <= 0) {
            return null;
        }
        try {
            InputStream is = context.getAssets().open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                return null;
            }
            int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Shows the image in ivDisplay, or hides ivDisplay when there is none. A tap on it shows the
     * image large in ivExpanded; a tap there hides it again.
     */
    public static void bindImagesFromResources(BaseActivity activity, String fileName, ImageView ivDisplay, final PhotoView ivExpanded) {
        Bitmap bitmap = getImageBitmapFromAssets(activity, fileName, Utils.getRealScreenWidth(activity));
        ivExpanded.setVisibility(View.GONE);
        if (bitmap == null) {
            ivDisplay.setVisibility(View.GONE);
            return;
        }
        ivDisplay.setVisibility(View.VISIBLE);
        ivDisplay.setImageBitmap(bitmap);
        ivExpanded.setImageBitmap(bitmap);
        ivDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivExpanded.setVisibility(View.VISIBLE);
            }
        });
        ivExpanded.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ivExpanded.setVisibility(View.GONE);
            }
        });
    }
}
