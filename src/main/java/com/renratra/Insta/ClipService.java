/*
 * A background service listens for clipboard changes from onCreate until onDestroy, using the same
 * manager and listener for both calls. When the first clip item's text starts with the Instagram
 * web address, it starts InstaURLactivity in a new task. onBind returns null, so the service
 * cannot be bound.
 */
package com.renratra.Insta;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Watches the clipboard while the app runs; when an Instagram link is copied it opens
 * InstaURLactivity, which reads the link from the clipboard and checks it.
 */
public class ClipService extends Service {
    ClipboardManager clipboardManager;

    ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboardManager.getPrimaryClip();
            // String.valueOf turns a null text, such as a clip holding only a URI, into the word
            // null, so the prefix test never throws.
            if (clip != null && clip.getItemCount() > 0
                    && String.valueOf(clip.getItemAt(0).getText()).startsWith("https://www.instagram.com")) {
                Intent intent = new Intent(ClipService.this, InstaURLactivity.class);
                // A Service has no activity task of its own, so the new activity must start in a
                // new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
