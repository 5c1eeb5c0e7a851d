package viewmodel;

import android.app.Activity;
import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.ui4.ChangeEvent;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import data.repository.RecordRepository;
import org.greenrobot.eventbus.EventBus;

/**
 * State of the register-or-edit screen (RegisterMyListNumberActivity, layout register_my_list_number):
 * the chosen list flag and category, the note and the repository the form saves through.
 */
public class TransferViewModel extends BaseObservable {
    public final Context context;
    /** The activity's type flag from NUMBER_TYPE until a flag is chosen. */
    public final int typeFlag;
    public boolean active = true;
    /** True once the stored row was applied; the delete menu shows only then. */
    public boolean loaded;
    public final ObservableBoolean hasDetails = new ObservableBoolean(false);
    public final ObservableField<String> note = new ObservableField<>("");
    public final ObservableField<String> amount = new ObservableField<>("");
    public final ObservableField<String> errorMessage = new ObservableField<>();
    public final ObservableBoolean rememberChecked = new ObservableBoolean(false);
    public final ObservableBoolean rememberSwitched = new ObservableBoolean(false);
    /** View id of the checked category button, -1 when none. */
    public int methodId = -1;
    public String currency;
    public RegisterInfo.RegisterInfoFlag flag;
    public final RecordRepository repository = new RecordRepository();

    public TransferViewModel(Context context, int typeFlag) {
        this.context = context;
        this.typeFlag = typeFlag;
    }

    public void setFlag(RegisterInfo.RegisterInfoFlag flag) {
        this.flag = flag;
        notifyChange();
    }

    /** The category radio group reports its checked button here. */
    public void selectMethod(int viewId) {
        methodId = viewId;
    }

    /** A stored category selects its button. */
    public void selectCategory(int viewId) {
        methodId = viewId;
        notifyChange();
    }

    /** After a save: the lists reload and the screen closes. */
    public void onRegistered() {
        active = false;
        EventBus.getDefault().post(new ChangeEvent(ChangeEvent.ChangeKind.RELOAD));
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
