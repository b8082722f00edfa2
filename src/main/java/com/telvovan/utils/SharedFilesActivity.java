/*
 * Asks other installed apps, one at a time, for the contents of a named text file, and hands the
 * first successful result to SharedFiles. onCreate builds a RUN_PROVIDER intent that carries the
 * file path, queues every other package that can handle it, and calls tryNextPackage. Each attempt
 * starts for result with request code 78. onActivityResult reads the returned URI on success and
 * otherwise moves on to the next package, until the queue is empty and an empty string goes to the
 * callback.
 */
package com.telvovan.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class SharedFilesActivity extends Activity {
    private static LinkedList<String> pendingPackages = new LinkedList<>();
    private static Intent retryIntent = null;
    private static String fileName = "";

    private void tryNextPackage() {
        // With no intent or no packages left, the chain ends with an empty callback and the
        // activity finishes.
        if (retryIntent != null && !pendingPackages.isEmpty()) {
            String packageName = pendingPackages.getFirst();
            retryIntent.setPackage(packageName);
            // The package is removed before the request starts, so each package is tried at most
            // once per queue.
            pendingPackages.removeFirst();

            SharedFiles.logDebug("Sending request attempt to : " + packageName);

            startActivityForResult(retryIntent, 78);
        } else {
            SharedFiles.logDebug("retrieveUUID - failed to retrieve from another package");
            SharedFiles.doCallback("");
            finish();
        }
    }

    private void onRequestFailed() {
        SharedFiles.logDebug("SharedFilesActivity - failed, retrying with alternative package if available.");
        tryNextPackage();
    }

    // Receive the file response.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (requestCode == 78) {
            SharedFiles.logDebug("SharedFilesActivity - result with code : " + resultCode);

            // 78 is the request code we used to retrieve the URI.
            // Make sure the request was successful before continuing with any data processing.
            if (resultCode == Activity.RESULT_OK && resultData != null && resultData.getData() != null) {
                // The uri could be anything. But we know that it points
                // to the ID file.
                Uri uri = resultData.getData();

                // The descriptor is closed however the read ends. A URI of this app's own data
                // is refused like an unreadable one, as only this app's rights could open it.
                try (ParcelFileDescriptor parcelFileDescriptor =
                             isOwnData(uri) ? null : getContentResolver().openFileDescriptor(uri, "r")) {

                    if (parcelFileDescriptor != null) {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        FileInputStream fileInputStream = new FileInputStream(fileDescriptor);

                        //Switch to reader as the text should be rather short and we know it's always text
                        BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));

                        StringBuilder writer = new StringBuilder();
                        String line;
                        // readLine strips line endings, so a multi-line file is joined into one
                        // string with no separators.
                        while ((line = reader.readLine()) != null) {
                            writer.append(line);
                        }
                        reader.close();

                        String readResult = writer.toString();

                        SharedFiles.setUUID(this, fileName, readResult);
                        SharedFiles.doCallback(readResult.length() > 0 ? readResult : "");

                        finish();

                        return;
                    }
                } catch (IOException | SecurityException e) {
                    e.printStackTrace();
                }
            }

            // Reached on a non-OK result, no URI, a null descriptor, this app's own data or a read
            // or permission error, so each of these falls back to the next package.
            onRequestFailed();
        }
    }

    // A URI of one of this app's providers, or a file inside this app's data folder.
    private boolean isOwnData(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ProviderInfo provider = getPackageManager().resolveContentProvider(uri.getAuthority(), 0);
            return provider != null && provider.packageName.equals(getPackageName());
        }
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && new File(uri.getPath()).getCanonicalPath()
                .startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        super.onCreate(savedInstanceState);

        fileName = intent.getStringExtra("filename");

        // The intent and queue are static, so they outlive any single instance of this activity;
        // packages left queued by an earlier run are dropped.
        pendingPackages.clear();
        retryIntent = new Intent();
        retryIntent.setAction("com.telvovan.utils.RUN_PROVIDER");
        retryIntent.setType("text/plain");

        //we have full path to file as -dir + / + -filename
        retryIntent.putExtra("filepath", intent.getStringExtra("directory") + "/" + fileName);

        PackageManager packageManager = getPackageManager();

        // Only activities that declare a filter matching this action and the text/plain type are
        // returned.
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(retryIntent, PackageManager.GET_RESOLVED_FILTER);

        //retrieve all packages matching our request
        if (activities != null) {
            for (ResolveInfo info : activities) {
                //don't add ourself
                if (!info.activityInfo.packageName.equals(getPackageName())) {
                    // This app's own package is skipped and a repeated name is added once, so each
                    // app is asked only once.
                    if (!pendingPackages.contains(info.activityInfo.packageName)) {
                        SharedFiles.logDebug("Available package : " + info.activityInfo.packageName);
                        pendingPackages.add(info.activityInfo.packageName);
                    }
                }
            }
        }

        tryNextPackage();
    }
}
