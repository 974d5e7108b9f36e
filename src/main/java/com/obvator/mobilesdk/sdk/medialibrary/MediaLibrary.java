package com.obvator.mobilesdk.sdk.medialibrary;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaLibrary {

    /**
     * Puts the image file at path into the gallery (MediaStore Images).
     *
     * @return the new image's content URI
     */
    public static String saveImageToPhotoLib(Context context, String path, String title, String description) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), path, title, description);
    }
}
