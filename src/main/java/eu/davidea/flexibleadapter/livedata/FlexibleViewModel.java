package eu.davidea.flexibleadapter.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * This class contains the relation between the {@link LiveData} business Model and its related
 * flexible item, the real item to present in the adapter.
 * <p>
 * Using the {@code ViewModel}, the adapter items can be persisted across device configuration changes.
 * Combined with the {@link LiveData} items, changes in the data are reflected in the UI immediately.
 *
 * @param <Source> business items to be fetched from the {@link Identifier}
 * @param <AdapterItem> the flexible item emitted by the method {@link #getLiveItems()}
 * @param <Identifier> the identifier for {@link MutableLiveData} {@code Source}
 */
public abstract class FlexibleViewModel<Source, AdapterItem, Identifier> extends ViewModel {

    /**
     * The identifier used to map the {@link Source} {@link LiveData} transformations.
     */
    protected MutableLiveData<Identifier> identifier = new MutableLiveData<>();

    /**
     * The flexible items as live data.
     */
    protected LiveData<List<AdapterItem>> liveItems;
    {
        // ALWAYS mapped to allow swapping the source
        liveItems = Transformations.switchMap(identifier, new Function1<Identifier, LiveData<List<AdapterItem>>>() {
            // switchMap observes only the source for the latest identifier. Updates from a
            // previous source stop once the id changes. getSource runs only when identifier has a
            // value and liveItems is observed, never during construction.
            @Override
            public LiveData<List<AdapterItem>> invoke(Identifier id) {
                // Each emission of the current source is turned into a list here, on the main
                // thread where LiveData delivers values.
                return Transformations.map(getSource(id), new Function1<Source, List<AdapterItem>>() {
                    @Override
                    public List<AdapterItem> invoke(Source source) {
                        // An invalid source returns the list already shown instead of clearing it.
                        // Before any valid source that value is null.
                        if (isSourceValid(source))
                            return map(source);
                        // keep old list
                        return liveItems.getValue();
                    }
                });
            }
        });
    }

    /**
     * Converts a {@code LiveData<Source>} item to a {@code LiveData<List<AdapterItem>>}.
     * <p>
     * When {@code identifier} changes value then {@code liveItems} is
     * updated accordingly. Mapping new data is performed when the {@link Source} is
     * (re)assigned and the item is valid via {@link #isSourceValid(Object)} method.
     *
     * @return the {@code LiveData<List<AdapterItem>>} corresponding to {@link Source}
     * @see #isSourceValid(Object)
     */
    @NonNull
    public LiveData<List<AdapterItem>> getLiveItems() {
        // Always the same instance, built in the initializer, so observers can subscribe before
        // any source is loaded.
        return liveItems;
    }

    /**
     * Returns the {@link LiveData} {@link Source} allowing the conversion to {@code List<AdapterItem>}.
     * <p>
     * This method is called from {@link #getLiveItems()} when the {@link #identifier} changes
     * value. Contextually the method {@link #isSourceValid(Object)} verifies the validity of the
     * {@link Source} and then maps it via {@link #map(Object)}.
     *
     * @param id the identifier to fetch the corresponding {@link Source} via its {@link LiveData}
     * @return the {@link LiveData} {@link Source}
     * @see #getLiveItems()
     * @see #isSourceValid(Object)
     */
    @NonNull
    public abstract LiveData<Source> getSource(@NonNull Identifier id);

    /**
     * Gets whether or not the provided {@code object} is valid.
     * If {@code true} the {@link #map(Object)} is called.
     *
     * @param object the object to be checked
     * @return {@code true} if valid, {@code false} otherwise
     * @see #getLiveItems()
     * @see #map(Object)
     */
    public abstract boolean isSourceValid(@Nullable Source object);

    /**
     * Maps {@code object} into a {@code List<AdapterItem>}.
     *
     * @param object the source fetched by the {@link #getSource(Object)} and validated by {@link #isSourceValid(Object)}
     * @return a {@code List<AdapterItem>} mapped from the {@code source}
     * @see #getLiveItems()
     */
    @MainThread
    public abstract List<AdapterItem> map(@NonNull Source object);

    /**
     * Loads the {@link Source} from the given {@code identifier}. The conversion to
     * {@link AdapterItem} happens internally.
     *
     * @param id the identifier of {@link Source}
     * @see #isSourceValid(Object)
     */
    public void loadSource(@NonNull Identifier id) {
        // The id must be non-null because equals is called on it. An unchanged id is ignored, so
        // getSource is not called again for the same source. setValue requires the main thread.
        if (!id.equals(identifier.getValue()))
            identifier.setValue(id);
    }

}
