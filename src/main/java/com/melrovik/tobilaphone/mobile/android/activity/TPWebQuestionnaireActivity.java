/*
 * Web questionnaire screen that requires a license; it overrides the base class's layout and URL
 * hooks, and the URL comes from a string resource. onCreate sets the toolbar title, enables the up
 * button and logs a screen analytics event each time the activity is created.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import app.analytics.AnalyticsEvent;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrovik.tobilaphone.mobile.android.R;

public class TPWebQuestionnaireActivity extends BaseWebViewActivity2 {

    @Override
    public boolean requiresLicense() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return 2131427396;
    }

    @Override
    public String getUrl() {
        return getString(2131820984);
    }

    @Override
    public void onCreate(@Nullable Bundle arg1) {
        super.onCreate(arg1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(2131820923);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AnalyticsEvent.Screen_Wep_Questionnaire.log();
    }
}
