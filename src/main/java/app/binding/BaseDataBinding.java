/*
 * Adds nothing to ViewDataBinding: its constructor forwards the component, the root view and the
 * observable slot count unchanged.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {

    public BaseDataBinding(Object localFieldId, View mRoot, int localFieldCount) {
        super(localFieldId, mRoot, localFieldCount);
    }
}
