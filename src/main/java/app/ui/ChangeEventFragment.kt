package app.ui

import androidx.fragment.app.Fragment

/** The main menu's child fragment in R.id.eventList; it has no view of its own. */
class ChangeEventFragment : Fragment()
