package app.ui

import androidx.recyclerview.widget.RecyclerView

/** Kept on each junk-SMS child row with the list it belongs to. */
class ConfirmDialogFunction(val recyclerView: RecyclerView)
