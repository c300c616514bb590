/*
 * Classifies a path as video or image by the lowercased text after its last dot, checked against
 * two fixed extension lists.
 */
package hlhj.fhp.supreme.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件扩展名判断媒体类型
 */
public class MediaFile {
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "m4v", "ts");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private static String extension(String path) {
        // A null path or one with no dot gives an empty extension, which matches neither list,
        // while "photo.JPG" gives "jpg" and so counts as an image.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isIMG(String path) {
        return IMAGE.contains(extension(path));
    }
}
