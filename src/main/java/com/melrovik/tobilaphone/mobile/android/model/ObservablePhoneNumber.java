/*
 * Bindable holder for a call-log phone number. The constructor normalises the input into rawNumber
 * and formattedNumber. getStrippedNumber reads rawNumber back without hyphens, and setDisplayText
 * caps the shown name and notifies data binding.
 */
package com.melrovik.tobilaphone.mobile.android.model;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;
import androidx.databinding.library.baseAdapters.BR;

import app.ui3.PhoneUtils;

import java.util.regex.Pattern;

/**
 * コールログの、電話番号を表示するクラス。
 */
public class ObservablePhoneNumber extends BaseObservable {
    public final ObservableField<String> rawNumber = new ObservableField<>();
    public final ObservableField<String> formattedNumber = new ObservableField<>();

    public String displayText = "";

    /**
     * Null becomes empty. Hyphens are removed before PhoneUtils.formatPhoneNumber runs, and
     * rawNumber keeps only the last element of its result. formattedNumber keeps the original
     * input, hyphens included, but is empty for inputs of two characters or fewer: "110" is kept,
     * "11" is not.
     */
    public ObservablePhoneNumber(String number) {
        if (number == null) {
            number = "";
        }
        String str = number.replaceAll("-", "");
        String[] parts = PhoneUtils.formatPhoneNumber(str);

        this.rawNumber.set(parts[parts.length - 1]);
        this.formattedNumber.set(number.length() <= 2 ? "" : number);
        this.setDisplayText("");
    }

    @NonNull
    public final String getStrippedNumber() {
        String str = this.rawNumber.get();
        return str.replaceAll("-", "");
    }

    /**
     * Null becomes empty and text is cut to 25 characters; for example, a 30-character name keeps
     * its first 25. BR.name is raised on every call, even when the text is unchanged.
     */
    public final void setDisplayText(String str) {
        if (str == null) {
            str = "";
        }
        this.displayText = str.length() > 25 ? str.substring(0, 25) : str;
        this.notifyPropertyChanged(BR.name);
    }
}
