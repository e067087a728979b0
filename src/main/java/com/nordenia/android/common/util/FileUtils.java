/*
 * Builds paths under the external storage root for images, videos and a log file. It creates those
 * files, turns files into Uris other apps can open, and reads streams into byte arrays. Each
 * create method first makes the directory and returns null on any failure. readBytes is shared
 * with CopyUriTask and getUriSizeKb, and both load a whole stream into memory.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * fileName is appended straight after imageDirectory(), which ends in a slash, so the name
     * needs no leading slash; jpegName can add the extension.
     */
    public static File createImageFile(String fileName) {
        try {
            File dir = new File(imageDirectory());
            // Goes on if the directory already exists or could be created; otherwise returns null.
            if (!(dir.exists() || dir.mkdirs())) {
                return null;
            }

            File imageFile = new File(imageDirectory() + fileName);
            // If the file exists it is deleted and not recreated; if it is missing it is created
            // empty. Either way the File for that path is returned.
            if (imageFile.exists()){
                imageFile.delete();
            } else {
                imageFile.createNewFile();
            }
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same create pattern as createImageFile, using the fixed path logFilePath() under
     * secureDirectory().
     */
    public static File createLogFile() {
        try {
            File dir = new File(secureDirectory());
            if (!(dir.exists() || dir.mkdirs())) {
                return null;
            }

            File logFile = new File(logFilePath());
            if (logFile.exists()){
                logFile.delete();
            } else {
                logFile.createNewFile();
            }
            return logFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks only whether a file exists at logFilePath(), not what it contains.
     */
    public static boolean hasLogFile() {
        return new File(logFilePath()).exists();
    }

    public static File createVideoFile(String fileName) {
        try {
            File dir = new File(videoDirectory());
            if (!(dir.exists() || dir.mkdirs())) {
                return null;
            }

            File videoFile = new File(videoDirectory() + fileName);
            if (videoFile.exists()) {
                videoFile.delete();
            } else {
                videoFile.createNewFile();
            }
            return videoFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String videoFilePath(String fileName) {
        // For "clip" this gives videoDirectory() + "clip.mp4".
        return videoDirectory() + mp4Name(fileName);
    }

    public static String jpegName(String fileName) {
        // The extension is appended as is: "photo" becomes "photo.jpeg", and "photo.jpeg" becomes
        // "photo.jpeg.jpeg".
        return (fileName + ".jpeg");
    }

    public static String mp4Name(String fileName) {
        return (fileName + ".mp4");
    }

    public static String imageDirectory() {
        // Rebuilt from Environment on each call. The trailing slash lets callers append a file
        // name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/NordeNia/Images/";
    }

    public static String videoDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/NordeNia/Videos/";
    }

    public static String secureDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/securemdb/";
    }

    public static String logFilePath() {
        return secureDirectory() + "secure_log.txt";
    }

    public static Uri getUriForFile(File file, Context context) {
        // Above API level 23, FileProvider returns a content Uri under this authority, which must
        // match a provider declared in the manifest or it throws. On 23 and below, a plain file
        // Uri is returned.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(context, "com.nordenia.android.provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Reads in 1 KB chunks until read returns -1 and returns every byte. The stream is left open
     * for the caller to close, and a null stream throws NullPointerException.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    public static float getUriSizeKb(Uri uri, Context context) {
        try {
            String uriScheme = uri.getScheme();

            if (uriScheme.equals("content")) {
                InputStream input = context.getContentResolver().openInputStream(uri);
                // Integer division truncates before the float conversion: 1535 bytes gives 1.0,
                // not 1.5.
                float size = readBytes(input).length / 1024;
                input.close();
                return size;
            } else if (uriScheme.equals("file")) {
                // Division by 1024L also truncates, and a missing file has length 0, so it gives
                // 0.
                return new File(uri.getPath()).length() / 1024L;
            }
            // Other schemes give 0, and so does any exception, including one from a null scheme or
            // a failed open.
            return 0f;
        } catch (Exception e) {
            return 0f;
        }
    }
}
