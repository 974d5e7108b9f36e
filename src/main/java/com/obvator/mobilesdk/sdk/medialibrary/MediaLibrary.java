package com.obvator.mobilesdk.sdk.medialibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public class MediaLibrary {

    /**
     * Puts the image file at path into the gallery (MediaStore Images).
     *
     * @return the new image's content URI
     */
    public static String saveImageToPhotoLib(Context context, String path, String title, String description) throws FileNotFoundException {
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        if (image == null) {
            throw new FileNotFoundException(path);
        }
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), image, title, description);
    }
}
