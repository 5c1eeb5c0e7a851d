package eu.davidea.flexibleadapter.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class to build a {@code List<Model>} coming from a {@link androidx.lifecycle.LiveData} item,
 * in a standard {@code List<AdapterItem>}.
 * <p><b>Relax! Nullability is handled!</b></p>
 *
 * @param <Model> the model to operate
 * @param <AdapterItem> the flexible item
 */
public class FlexibleItemProvider<Model, AdapterItem> {

    /**
     * The factory.
     */
    private final Factory<Model, AdapterItem> mFactory;

    /**
     * Constructor.
     * @param factory the factory
     */
    private FlexibleItemProvider(Factory<Model, AdapterItem> factory) {
        // The factory is stored as given; a null factory fails only once from() maps a non-empty
        // list.
        mFactory = factory;
    }

    /**
     * Null and empty lists are treated alike, so from() skips mapping and returns an empty list
     * for both.
     */
    private boolean isSourceValid(List<?> items) {
        return items != null && !items.isEmpty();
    }

    /**
     * Instantiate a new {@code FlexibleItemProvider} setting a {@link Factory} to map the
     * {@link Model} items into {@link Flexible}.
     *
     * @param factory the factory to be used for mapping
     * @param <Model> the model to operate
     * @param <Flexible> the flexible item
     * @return a new FlexibleItemProvider
     */
    @MainThread
    public static <Model, Flexible> FlexibleItemProvider<Model, Flexible> with(@NonNull Factory<Model, Flexible> factory) {
        return new FlexibleItemProvider<>(factory);
    }

    /**
     * Converts a {@code List<Model>} coming from a {@link androidx.lifecycle.LiveData} item, to a
     * list of {@code List<AdapterItem>}.
     *
     * @param items the list to be mapped in {@code List<AdapterItem>}
     * @return a valid {@code List<AdapterItem>}, safe to {@code null} objects
     * @see #from(List, Comparator)
     */
    @MainThread
    @NonNull
    public List<AdapterItem> from(List<Model> items) {
        // Always a new mutable list, never null, so callers may sort or change it freely.
        List<AdapterItem> result = new ArrayList<>();
        if (isSourceValid(items)) {
            AdapterItem flexibleItem;
            for (Model item : items) {
                flexibleItem = mFactory.create(item);
                // A null from the factory drops that model, so five models with two nulls give
                // three items.
                if (flexibleItem != null) result.add(flexibleItem);
            }
        }
        return result;
    }

    /**
     * Converts a {@code List<Model>} coming from a {@link androidx.lifecycle.LiveData} item, to a
     * list of {@code List<AdapterItem>}. The list will be sorted according to {@code comparator}.
     *
     * @param items the list to be mapped in {@code List<AdapterItem>}
     * @param comparator the comparator to sort the result
     * @return a valid {@code List<AdapterItem>}, safe to {@code null} objects
     * @see #from(List)
     */
    @MainThread
    @NonNull
    public List<AdapterItem> from(List<Model> items, Comparator<AdapterItem> comparator) {
        List<AdapterItem> result = from(items);
        // A null comparator keeps the factory's order. Collections.sort is stable, so equal items
        // keep their input order.
        if (comparator != null) Collections.sort(result, comparator);
        return result;
    }

    /**
     * Factory used to map the model into flexible item.
     *
     * @param <Model> the model to operate
     * @param <Flexible> the flexible item
     */
    public interface Factory<Model, Flexible> {

        /**
         * Gets a flexible item mapped to the local model item.
         *
         * @param item the local item that represents the business model
         * @return the mapped flexible item based on {@code item}, or {@code null}
         */
        @Nullable
        Flexible create(Model item);
    }

}
