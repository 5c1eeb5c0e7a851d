package com.melrovik.tobilaphone.mobile.android.model

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.viewholders.FlexibleViewHolder

abstract class BaseIdItem<VH : FlexibleViewHolder>(
    val id: String
) : AbstractFlexibleItem<VH>() {
    /**
     * Items are identified by their id.
     *
     * @param obj the object to compare
     * @return true if the object is an item with the same id, false otherwise
     */
    override fun equals(obj: Any?): Boolean {
        // Equality checks only the id, not the subclass, so two different item types with the same
        // id compare equal. hashCode uses the same id, so the two stay consistent.
        return if (obj is BaseIdItem<*>) id == obj.id else false
    }

    /**
     * @return the hash code of the id
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
