package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for the image loading library: with(context).load(path or drawable id).into(view)
 * decodes the picture on the calling thread and sets it on the view.
 */
public class ImageLoader {
    private final Context context;
    private Bitmap bitmap;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        return this;
    }

    public ImageLoader load(int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return this;
    }

    public void into(ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
