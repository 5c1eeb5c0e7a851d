package app.ui4

/** The deny-list adapter: rows of nuisance_number_list_item, clicks go to the fragment's overrides. */
abstract class NuisanceNumberListAdapter : BaseJunkSmsAdapter()
