package hlhj.fhp.supreme.javabean;

import android.graphics.Bitmap;

/** EventBus event from CameraAty: a photo (type 120) or a video (type 110, path and first frame). */
public class TempBean {

    private final Bitmap bitmap;
    private final String path;
    private final int type;

    public TempBean(Bitmap bitmap, String path, int type) {
        this.bitmap = bitmap;
        this.path = path;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
