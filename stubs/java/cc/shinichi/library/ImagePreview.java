// Stand-in for ImagePreview of the image preview library cc.shinichi.library, written for this app:
// collects what to show and opens ImagePreviewActivity.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean showCloseButton;
    private boolean showDownButton;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGE, image);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showCloseButton);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN, showDownButton);
        context.startActivity(intent);
        // not kept, so no screen leaks through this singleton
        context = null;
    }
}
