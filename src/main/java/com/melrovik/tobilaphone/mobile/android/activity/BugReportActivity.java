/*
 * Bug report screen that requires a license. It shows a form, wires the save button and the result
 * stream of the LogUploader view model, and logs a screen-view analytics event on every resume.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import app.dispatch.LambdaDispatcher;
import app.analytics2.AnalyticsEvent;
import app.binding.FormBinding;
import app.dialogs.ContentClickListener;
import app.push.PushCallbackHandler;
import app.viewmodel.LogUploader;
import app.inject.AppContextHolder;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrovik.tobilaphone.mobile.android.R;

public class BugReportActivity extends BaseActivity {
    public static final int STATE_DEFAULT = 0;
    public LogUploader viewModel;
    public FormBinding binding;

    @Override
    public boolean requiresLicense() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, 2131427358);
        // The view model must exist before the subscription below, which reads its resultSubject.
        this.viewModel = new LogUploader(this);

        // One string serves as the listener's text and, below, as the toolbar title.
        String text = this.getResources().getString(2131820901);
        this.binding.saveButton.setOnClickListener(new ContentClickListener(4, this, text));

        // The first handler receives each result and the second receives the error, following
        // RxJava's subscribe order.
        this.viewModel.resultSubject.subscribe(new LambdaDispatcher(this, 23), new PushCallbackHandler(this, 22));

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(text);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = AnalyticsEvent.SCREEN_BUG_REPORT;
        String key = event.key;
        Bundle bundle = new Bundle();
        // Logs with an empty parameter bundle each time the screen returns to the foreground, not
        // once per creation.
        FirebaseAnalytics.getInstance(AppContextHolder.context).logEvent(key, bundle);
    }
}
