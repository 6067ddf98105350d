// Stand-in for Play Core's in-app review (not the real library): the granted review for one app.
package com.google.android.play.core.review;

public class ReviewInfo {

    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
