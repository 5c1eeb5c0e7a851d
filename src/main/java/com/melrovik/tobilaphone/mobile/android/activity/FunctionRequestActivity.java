/*
 * Function request screen that requires a license, built like the bug report screen. It has a
 * bound input form, a LogUploader view model whose result stream is subscribed, and a toolbar
 * whose up button finishes the activity. Unlike that screen, it logs no analytics event.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import app.binding.InputBinding;
import app.call.popup.CallbackAdapter;
import app.dialogs.ClickActionListener;
import app.dispatch.LambdaDispatcher;
import app.viewmodel.LogUploader;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.melrovik.tobilaphone.mobile.android.R;

public class FunctionRequestActivity extends BaseActivity {
    public static final int STATE_DEFAULT = 0;
    public LogUploader viewModel;
    public InputBinding binding;

    @Override
    public boolean requiresLicense() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, 2131427360);
        this.viewModel = new LogUploader(this);


        // One string supplies both the submit listener's text and the toolbar title.
        String text = this.getResources().getString(2131820902);
        this.binding.submitButton.setOnClickListener(new ClickActionListener(2, this, text));

        // Here LambdaDispatcher takes the error slot, while the bug report screen gives it the
        // result slot; the ints passed in differ too.
        this.viewModel.resultSubject.subscribe(new CallbackAdapter(this, 20), new LambdaDispatcher(this, 24));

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
}
