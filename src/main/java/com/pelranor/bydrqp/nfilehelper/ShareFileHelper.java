package com.pelranor.bydrqp.nfilehelper;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareFileHelper {
    /**
     * A content Uri of the app's FileProvider from API 24, a file Uri below.
     */
    public static Uri adaptorUriFromFile(Context pContext, File pFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(pContext, pContext.getPackageName() + ".fileprovider", pFile);
        }
        return Uri.fromFile(pFile);
    }
}
